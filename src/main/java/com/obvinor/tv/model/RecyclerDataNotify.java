/*
 * Gson fills the row's fields from the notification reply. refId and time stay Strings as sent, so
 * callers parse them; a missing type reads as 0.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A notification row: who (username, avatar), the text, when, its type and the id it refers to
 * (a video id, or an icon index for gifts).
 */
public class RecyclerDataNotify extends AbstractData {

    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("msg")
    private String msg;
    /**
     * A String, so a video id and a gift icon index travel in the same field and must be parsed by
     * the reader.
     */
    @Expose
    @SerializedName("refId")
    private String refId;
    @Expose
    @SerializedName("time")
    private String time;
    @Expose
    @SerializedName("type")
    private int type;
    @Expose
    @SerializedName("username")
    private String username;

    public String getAvatar() {
        return avatar;
    }

    public String getMsg() {
        return msg;
    }

    public String getRefId() {
        return refId;
    }

    public String getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getUsername() {
        return username;
    }
}
