/*
 * Top-level Gson model that sits outside the code/msg/data envelope, so the url is read straight
 * from the reply's image_url key.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply to a thumbnail upload: the uploaded image's url.
 */
public class UpdateImageThumbnailResponse {

    @SerializedName("image_url")
    @Expose
    private String image_url;

    public String getImage_url() {
        return image_url;
    }
}
