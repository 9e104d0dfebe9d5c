/*
 * Gson holder for the JSON "ls" array of history items.
 */
package com.obvinor.tv.model.history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.HistoryItemData;

import java.util.ArrayList;

public class HistoryResponseList {
    /**
     * Stays null when the JSON has no "ls" key, so callers of getList must check for null.
     */
    @SerializedName("ls")
    @Expose
    private ArrayList<HistoryItemData> list = null;

    public ArrayList<HistoryItemData> getList() {
        return list;
    }
}
