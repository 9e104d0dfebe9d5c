/*
 * Every amount is a boxed Integer, so a key absent from the JSON stays null rather than 0, which
 * is how a missing amount is told apart from a real zero. Callers must check for null before
 * unboxing; otherwise, for example, an int assigned from getPrice() on a row without "price"
 * throws NullPointerException.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One row of the coin history (transactions, payments, gifts); a key absent from the JSON stays
 * null and its line is hidden.
 */
public class HistoryItemData {

    @Expose
    @SerializedName("type")
    private String type;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("cash")
    private Integer cash;
    @Expose
    @SerializedName("money")
    private Integer money;
    @Expose
    @SerializedName("note")
    private String note;
    @Expose
    @SerializedName("price")
    private Integer price;
    @Expose
    @SerializedName("paymentPrice")
    private Integer paymentPrice;
    @Expose
    @SerializedName("quantity")
    private Integer quantity;

    public String getType() {
        return type;
    }

    public String getTime() {
        return time;
    }

    public Integer getCash() {
        return cash;
    }

    public Integer getMoney() {
        return money;
    }

    public String getNote() {
        return note;
    }

    public Integer getPrice() {
        return price;
    }

    public Integer getPaymentPrice() {
        return paymentPrice;
    }

    public Integer getQuantity() {
        return quantity;
    }
}
