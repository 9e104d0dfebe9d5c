/*
 * Separate Gson model rather than an AbstractDataResponse subclass, because its list is not under
 * data; code and msg mirror the envelope's fields.
 */
package com.obvinor.tv.networkresponse.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the private message list of /webhandler (mid 8); success is code 1 and the list
 * sits at the top level under "ls", not under "data".
 */
public class ListMsgPrivateResponse {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null, not an empty list, when the reply has no ls key.
     */
    @SerializedName("ls")
    @Expose
    private List<MsgPrivate> ls;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<MsgPrivate> getLs() {
        return ls;
    }
}
