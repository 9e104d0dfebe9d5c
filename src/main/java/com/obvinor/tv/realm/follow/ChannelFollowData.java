/*
 * Gson payload extending the shared data type that carries the follow object from the "follow"
 * key.
 */
package com.obvinor.tv.realm.follow;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;

public class ChannelFollowData extends AbstractData {

    @SerializedName("follow")
    @Expose
    private ChannelFollow follow;

    public ChannelFollow getFollow() {
        // Null when the reply had no follow key.
        return follow;
    }

}
