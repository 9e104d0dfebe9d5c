/*
 * Typed replies extend this class and bind T to their payload class, which lets Gson build data as
 * that type; any field whose key is absent stays null or 0.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Envelope of the server's replies: {"code":0,"msg":"...","data":...}. Code 0 is success for the
 * servlets, 1 for /webhandler; code 99 makes CallAdapters log the user out.
 */
public class AbstractDataResponse<T> {

    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    /**
     * Null when the reply has no data key.
     */
    @SerializedName("data")
    @Expose
    private T data;

    /** Unread private message count, sent by /webhandler. */
    @SerializedName("totalMsg")
    @Expose
    private int totalMsg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }

    public int getTotalMsg() {
        return totalMsg;
    }
}
