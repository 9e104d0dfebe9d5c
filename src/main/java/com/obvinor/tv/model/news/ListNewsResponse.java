/*
 * Gson model of a news response envelope: a status code, a message and a wrapper around the news
 * list.
 */
package com.obvinor.tv.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListNewsResponse {

    /**
     * Boxed Integer, so it is null rather than 0 when the JSON omits "code"; unboxing it without a
     * check throws.
     */
    @SerializedName("code")
    @Expose
    private Integer code;

    @SerializedName("data")
    @Expose
    private NewsResponseList data;

    @SerializedName("msg")
    @Expose
    private String msg;

    public NewsResponseList getData() {
        return data;
    }

    public Integer getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
