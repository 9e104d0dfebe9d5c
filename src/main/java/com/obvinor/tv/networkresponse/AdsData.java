/*
 * Ad list payload extending AbstractData that reads ad items from the JSON "ls" key; the list
 * stays null if that key is absent.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;
import com.obvinor.tv.model.AdsItem;

import java.util.List;

public class AdsData extends AbstractData {
    @SerializedName("ls")
    @Expose
    private List<AdsItem> ls = null;

    public List<AdsItem> getLs() {
        return ls;
    }

    public void setLs(List<AdsItem> ls) {
        this.ls = ls;
    }

}
