/*
 * Gson reads the ranking into Data and then Ls; each Ls also carries two flags the app sets
 * itself. An absent "ls" key leaves the list null, and absent numeric keys read as 0.
 */
package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Response envelope of the channel ranking: data.ls lists the channels.
 */
public class ChannelTop extends AbstractDataResponse<ChannelTop.Data> {

    public static class Data {
        @Expose
        @SerializedName("ls")
        private List<Ls> ls;

        public List<Ls> getLs() {
            return ls;
        }
    }

    /**
     * A ranked channel. myFollow and getNotify are the user's local state, never read from JSON.
     */
    public static class Ls {
        /**
         * id, total and follow are ints, so a missing key reads as 0 rather than null.
         */
        @Expose
        @SerializedName("id")
        private int id;
        @Expose
        @SerializedName("name")
        private String name;
        @Expose
        @SerializedName("avatar")
        private String avatar;
        @Expose
        @SerializedName("total")
        private int total;
        @Expose
        @SerializedName("follow")
        private int follow;

        /**
         * Gson skips transient fields, so both flags start false on every fresh parse; after the
         * ranking reloads, callers have to set them again.
         */
        private transient boolean myFollow;
        private transient boolean getNotify;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public int getTotal() {
            return total;
        }

        public int getFollow() {
            return follow;
        }

        public boolean isMyFollow() {
            return myFollow;
        }

        public void setMyFollow(boolean myFollow) {
            this.myFollow = myFollow;
        }

        public boolean isGetNotify() {
            return getNotify;
        }

        public void setGetNotify(boolean getNotify) {
            this.getNotify = getNotify;
        }
    }
}
