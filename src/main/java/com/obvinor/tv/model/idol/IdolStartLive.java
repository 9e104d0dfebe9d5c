/*
 * Mutable Gson model with an id, a stream token and a URL read from JSON keys of the same names;
 * its setters let code build or change one without JSON.
 */
package com.obvinor.tv.model.idol;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class IdolStartLive {
    @SerializedName("id")
    @Expose
    private int id;

    /**
     * Typed int, so the JSON value must be an integer that fits 32 bits or Gson throws while
     * parsing.
     */
    @SerializedName("streamToken")
    @Expose
    private int streamToken;

    @SerializedName("url")
    @Expose
    private String url;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getStreamToken() {
        return streamToken;
    }

    public void setStreamToken(int streamToken) {
        this.streamToken = streamToken;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
