/*
 * Read-only Gson model of one data element; word is null when the key is absent.
 */
package com.obvinor.tv.realm.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One stored search word.
 */
public class SearchResponseData {

    @SerializedName("word")
    @Expose
    private String word;

    public String getWord() {
        return word;
    }
}
