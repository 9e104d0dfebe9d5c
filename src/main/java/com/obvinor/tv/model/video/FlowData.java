/*
 * Read-only Gson model of two counters; a key missing from the reply leaves its counter at 0,
 * since Gson sets only the keys it finds.
 */
package com.obvinor.tv.model.video;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A channel's counts after a follow action: total videos and followers.
 */
public class FlowData {

    @Expose
    @SerializedName("total")
    private int total;
    @Expose
    @SerializedName("follow")
    private int follow;

    public int getTotal() {
        return total;
    }

    public int getFollow() {
        return follow;
    }
}
