/*
 * Read-only Gson model pairing a search payload with an int type tag from "type"; the tag is 0
 * when the key is missing.
 */
package com.obvinor.tv.model.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SearchDatum {
    @SerializedName("data")
    @Expose
    private SearchData data;
    @SerializedName("type")
    @Expose
    private int type;

    public SearchData getData() {
        return data;
    }

    public int getType() {
        return type;
    }
}
