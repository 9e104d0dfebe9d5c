/*
 * Gson model of a response envelope holding an int status code, a message and a nested history
 * list wrapper; with no setters, its fields are filled only by parsing.
 */
package com.obvinor.tv.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HistoryResponseData {
    @SerializedName("code")
    @Expose
    private int code;

    @SerializedName("msg")
    @Expose
    private String msg;

    @SerializedName("data")
    @Expose
    private HistoryResponseList data;

    public HistoryResponseList getData() {
        return data;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
