/*
 * Gson holder for the "ls" array of news entries; getLs returns null when that key is absent,
 * since the field has no initializer.
 */
package com.obvinor.tv.model.news;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.RecyclerDataNotify;

import java.util.ArrayList;

public class NewsResponseList {
    @SerializedName("ls")
    @Expose
    private ArrayList<RecyclerDataNotify> ls;

    public ArrayList<RecyclerDataNotify> getLs() {
        return ls;
    }
}
