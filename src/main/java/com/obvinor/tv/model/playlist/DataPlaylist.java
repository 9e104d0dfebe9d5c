/*
 * Gson model whose JSON "ls" array of playlist items is exposed as latest.
 */
package com.obvinor.tv.model.playlist;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.RecyclerDataPlaylist;

import java.util.ArrayList;
import java.util.List;

public class DataPlaylist {
    /**
     * Starts as an empty list, so a missing "ls" key yields an empty list; an explicit JSON null
     * or setLatest(null) still leaves it null.
     */
    @SerializedName("ls")
    @Expose
    private List<RecyclerDataPlaylist> latest = new ArrayList<RecyclerDataPlaylist>();

    public List<RecyclerDataPlaylist> getLatest() {
        return latest;
    }

    public void setLatest(List<RecyclerDataPlaylist> latest) {
        this.latest = latest;
    }
}
