/*
 * Gson fills the room, the sender and the gift number from the socket message. For example, item 3
 * is the third gift, at index 2 of a zero-based gift list.
 */
package com.obvinor.tv.model.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a gift sent in a room (mid 6); item is the 1-based gift number.
 */
public class GiftChatModel {
    @SerializedName("room")
    @Expose
    private int room;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("item")
    @Expose
    private int item;

    public int getRoom() {
        return room;
    }

    public String getUser() {
        return user;
    }

    public int getItem() {
        return item;
    }
}
