/*
 * Gson fills the room, the liker and the total from the socket message. totalLike is the room's
 * count after the like, so readers show it as it is rather than adding one.
 */
package com.obvinor.tv.model.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a like in a room (mid 5), with the room's new like count.
 */
public class LikeStreamingModel {
    @SerializedName("room")
    @Expose
    private int room;
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("totalLike")
    @Expose
    private int totalLike;

    public int getRoom() {
        return room;
    }

    public String getUser() {
        return user;
    }

    public int getTotalLike() {
        return totalLike;
    }
}
