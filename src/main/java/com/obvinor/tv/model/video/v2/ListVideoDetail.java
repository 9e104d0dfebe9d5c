/*
 * Gson holder for a "ls" array of video items; unlike DataVideo it has no name, id or Parcelable
 * support, and its list starts null.
 */
package com.obvinor.tv.model.video.v2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.RecyclerDataVideo;

import java.util.List;

public class ListVideoDetail {
    @SerializedName("ls")
    @Expose
    private List<RecyclerDataVideo> ls = null;

    public List<RecyclerDataVideo> getLs() {
        return ls;
    }

    public void setLs(List<RecyclerDataVideo> ls) {
        this.ls = ls;
    }

}
