/*
 * Gson fills the joiner and the room totals from the socket message. The counters are the values
 * sent with this join, not running sums, so a reader replaces its shown counts with them; missing
 * keys read as 0.
 */
package com.obvinor.tv.model.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a room join (mid 2): who joined, the room's notice text and its counters.
 */
public class JoinChatModel {
    @SerializedName("room")
    @Expose
    private int room;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("totalChat")
    @Expose
    private int totalChat;
    @SerializedName("totalLike")
    @Expose
    private int totalLike;
    @SerializedName("totalView")
    @Expose
    private int totalView;

    public int getRoom() {
        return room;
    }

    public String getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }

    public int getTotalChat() {
        return totalChat;
    }

    public int getTotalLike() {
        return totalLike;
    }

    public int getTotalView() {
        return totalView;
    }
}
