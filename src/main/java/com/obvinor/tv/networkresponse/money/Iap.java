/*
 * Read-only Gson entry of the iap list in MoneyResponse.Tariffs; numeric keys missing from the
 * reply read as 0, and a missing name reads as null.
 */
package com.obvinor.tv.networkresponse.money;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A coin package of the tariff list: its name, the coins it gives and its price.
 */
public class Iap {

    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("virtualAmt")
    private int virtualAmt;
    @Expose
    @SerializedName("money")
    private int money;

    public String getName() {
        return name;
    }

    public int getVirtualAmt() {
        return virtualAmt;
    }

    public int getMoney() {
        return money;
    }
}
