/*
 * Gson fills both counts from the reply; a missing key reads as 0.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A video's counts after a view, like or comment.
 */
public class VideoActionData {

    @Expose
    @SerializedName("view")
    private int view;
    @Expose
    @SerializedName("like")
    private int like;

    public int getView() {
        return view;
    }

    public int getLike() {
        return like;
    }
}
