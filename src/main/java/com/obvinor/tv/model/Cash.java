/*
 * Gson model holding a single integer balance read from the "cash" key, with the id inherited from
 * AbstractData.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Cash extends AbstractData {

    @Expose
    @SerializedName("cash")
    private int cash;

    public int getCash() {
        return cash;
    }

    public void setCash(int cash) {
        this.cash = cash;
    }
}
