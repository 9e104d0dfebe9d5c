/*
 * Holds one search hit as Gson reads it. Every hit type shares this class, so keys a type does not
 * send stay null for strings, 0 for ints and false for isLive. A 0 count therefore cannot tell an
 * absent key from a true zero.
 */
package com.obvinor.tv.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One search hit; which keys are filled depends on the hit's type (1 video, 2 channel,
 * 3 playlist).
 */
public class SearchData {

    @Expose
    @SerializedName("id")
    private String id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("avatar")
    private String avatar;
    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("follow")
    private int follow;
    @Expose
    @SerializedName("channelId")
    private String channelId;
    @Expose
    @SerializedName("channelIcon")
    private String channelIcon;
    @Expose
    @SerializedName("channelName")
    private String channelName;
    @Expose
    @SerializedName("view")
    private int view;
    @Expose
    @SerializedName("like")
    private int like;
    @Expose
    @SerializedName("comment")
    private int comment;
    /**
     * time and duration are plain ints as the server sends them; no conversion happens here.
     */
    @Expose
    @SerializedName("time")
    private int time;
    @Expose
    @SerializedName("duration")
    private int duration;
    @Expose
    @SerializedName("isLive")
    private boolean isLive;
    @Expose
    @SerializedName("liveType")
    private int liveType;
    /**
     * isPrivate is an int rather than a boolean, so callers compare it with a number; an absent
     * key gives 0.
     */
    @Expose
    @SerializedName("isPrivate")
    private int isPrivate;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public int getTotal() {
        return total;
    }

    public int getFollow() {
        return follow;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getChannelIcon() {
        return channelIcon;
    }

    public String getChannelName() {
        return channelName;
    }

    public int getView() {
        return view;
    }

    public int getLike() {
        return like;
    }

    public int getComment() {
        return comment;
    }

    public int getTime() {
        return time;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * The getter keeps the key's is prefix, giving getIsLive rather than a bean-style isLive.
     */
    public boolean getIsLive() {
        return isLive;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getIsPrivate() {
        return isPrivate;
    }
}
