/*
 * Adds a top-level id beside code, msg and data, so one reply brings both the word list and the
 * cursor.
 */
package com.obvinor.tv.realm.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

import java.util.List;

/**
 * Stored search words; id is the cursor the next request sends back.
 */
public class SearchResponse extends AbstractDataResponse<List<SearchResponseData>> {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
