/*
 * Read-only Gson model holding a single avatar value, with no setter and no other field.
 */
package com.obvinor.tv.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A viewer of a live video, shown by avatar.
 */
public class UserViewModel {

    @SerializedName("avatar")
    @Expose
    private String avatar;

    public String getAvatar() {
        return avatar;
    }
}
