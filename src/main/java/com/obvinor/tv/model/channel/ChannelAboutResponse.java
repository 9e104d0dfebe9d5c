/*
 * Gson reads the payload into About; a missing "des" key leaves the HTML null, so a caller must
 * check before rendering it.
 */
package com.obvinor.tv.model.channel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Response envelope whose payload holds the channel's HTML description.
 */
public class ChannelAboutResponse extends AbstractDataResponse<ChannelAboutResponse.About> {

    public static class About {
        @SerializedName("des")
        @Expose
        private String des;

        public String getDes() {
            return des;
        }
    }
}
