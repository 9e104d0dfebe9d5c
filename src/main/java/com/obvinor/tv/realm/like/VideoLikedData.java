/*
 * Gson payload whose like field holds liked video ids joined by '#', split into an array on
 * demand.
 */
package com.obvinor.tv.realm.like;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;

public class VideoLikedData extends AbstractData {
    @SerializedName("like")
    @Expose
    private String like;

    public String[] getLikes() {
        // Null or empty gives null; "v1#v2" gives [v1, v2] and a single id gives a one-element
        // array.
        if (TextUtils.isEmpty(like)) {
            return null;
        } else if (like.contains("#")) {
            return like.split("#");
        }
        return new String[]{like};
    }
}
