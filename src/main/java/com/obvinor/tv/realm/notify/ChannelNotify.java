/*
 * Gson model for a notify reply whose id packs several channel ids joined by '#', with a string
 * flag read as a boolean.
 */
package com.obvinor.tv.realm.notify;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ChannelNotify {

    @SerializedName("id")
    @Expose
    protected String id;

    @SerializedName("isAll")
    @Expose
    private String isAll;

    public String [] getNotifies() {
        // Null or empty id gives null; "a#b" gives [a, b] and "a" gives [a].
        if (TextUtils.isEmpty(id)) {
            return null;
        } else if (id.contains("#")) {
            return id.split("#");
        }
        return new String[]{id};
    }

    public boolean isAll() {
        // True only for "true" in any case; null or other text is false.
        return Boolean.parseBoolean(isAll);
    }

}
