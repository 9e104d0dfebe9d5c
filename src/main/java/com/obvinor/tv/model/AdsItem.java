/*
 * Gson fills both fields from the "iconUrl" and "url" keys; a key missing from the JSON leaves its
 * field null.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * An ad: its image and the link it opens ("http..." in a web view, "obvinor://id/orient" a video).
 */
public class AdsItem {

    @Expose
    @SerializedName("iconUrl")
    private String iconUrl;
    @Expose
    @SerializedName("url")
    private String url;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getUrl() {
        return url;
    }
}
