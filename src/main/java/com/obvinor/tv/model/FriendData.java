/*
 * Gson fills all four fields from the reply. A missing "isFriend" key reads as false, so an absent
 * flag looks the same as not being a friend.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user in the friend list or friend search, and whether they are already a friend.
 */
public class FriendData {

    /**
     * uid is kept as a String, so ids are compared as text.
     */
    @Expose
    @SerializedName("uid")
    private String uid;
    @Expose
    @SerializedName("username")
    private String username;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("isFriend")
    private boolean isFriend;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean isFriend() {
        return isFriend;
    }
}
