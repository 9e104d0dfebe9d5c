/*
 * Top-level Gson model that sits outside the code/msg/data envelope; status is a plain string and
 * is null when the key is absent.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a video upload; status is "success" when the video was stored.
 */
public class UpdateVideoResponse {

    @SerializedName("status")
    @Expose
    private String status;

    public String getStatus() {
        return status;
    }
}
