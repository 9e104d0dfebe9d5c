/*
 * Envelope whose data object is read into Link, giving an icon url, a share url and a title.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Response envelope whose payload is the link to share, with its icon and title.
 */
public class LinkShareResponse extends AbstractDataResponse<LinkShareResponse.Link> {

    /**
     * Static so that Gson can create it without an enclosing LinkShareResponse; each getter
     * returns null when its key is absent.
     */
    public static class Link {
        @SerializedName("iconUrl")
        @Expose
        private String iconUrl;

        @SerializedName("url")
        @Expose
        private String url;

        @SerializedName("title")
        @Expose
        private String title;

        public String getIconUrl() {
            return iconUrl;
        }

        public String getUrl() {
            return url;
        }

        public String getTitle() {
            return title;
        }
    }
}
