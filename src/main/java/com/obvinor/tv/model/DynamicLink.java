/*
 * Gson maps "status" and "data"; without a status key the flag stays false, and without data the
 * URL is null.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the live link service: status true and the playable URL in data.
 */
public class DynamicLink {

    @Expose
    @SerializedName("status")
    private boolean status;
    @Expose
    @SerializedName("data")
    private String data;

    public boolean isStatus() {
        return status;
    }

    public String getData() {
        return data;
    }
}
