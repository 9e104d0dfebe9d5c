package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A gift that can be sent in a live room: its id (sent as the socket "item"), price in coins and
 * icon.
 */
public class RecyclerDataGift implements Serializable {

    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("money")
    private int money;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;

    public int getId() {
        return id;
    }

    public int getMoney() {
        return money;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
