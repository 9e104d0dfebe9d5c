/*
 * Gson model pairing a playlist read from the "ls" key with an isAll flag.
 */
package com.obvinor.tv.realm.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.playlist.DataPlaylist;

public class DataList {

    @SerializedName("ls")
    @Expose
    private DataPlaylist latest;

    /**
     * Here isAll is a real JSON boolean, not a string, so a missing key leaves it false and Gson
     * rejects values that are not booleans.
     */
    @SerializedName("isAll")
    @Expose
    private boolean isAll;

    public DataPlaylist getLatest() {
        return latest;
    }

    public void setLatest(DataPlaylist latest) {
        this.latest = latest;
    }

    public boolean isAll() {
        return isAll;
    }

    public void setAll(boolean isAll) {
        this.isAll = isAll;
    }
}
