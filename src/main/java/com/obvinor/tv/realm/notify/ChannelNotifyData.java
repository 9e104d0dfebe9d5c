/*
 * Gson payload extending the shared data type that carries the notify object from the "notify"
 * key.
 */
package com.obvinor.tv.realm.notify;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;

public class ChannelNotifyData extends AbstractData {

    @SerializedName("notify")
    @Expose
    private ChannelNotify notify;

    public ChannelNotify getNotify() {
        // Null when the reply had no notify key.
        return notify;
    }

}
