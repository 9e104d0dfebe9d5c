/*
 * Gson model read from the chat socket's JSON; each field maps to the key of the same name and has
 * only a getter, so an instance is read-only once parsed.
 */
package com.obvinor.tv.model.socket;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One chat line of a ChatResponse batch: sender name, text, avatar ("fb:..." or a bare name) and
 * whether the sender is an idol.
 */
public class UserChatModel {
    @SerializedName("user")
    @Expose
    private String user;
    @SerializedName("msg")
    @Expose
    private String msg;
    @SerializedName("avatar")
    @Expose
    private String avatar;
    /**
     * A missing isIdol key leaves the field false, so the sender is read as not an idol.
     */
    @SerializedName("isIdol")
    @Expose
    private boolean isIdol;

    public String getUser() {
        return user;
    }

    public String getMsg() {
        return msg;
    }

    public String getAvatar() {
        return avatar;
    }

    public boolean getIsIdol() {
        return isIdol;
    }
}
