/*
 * Friend list payload extending AbstractData; friends are read from the JSON "ls" array into a
 * list that stays null until parsed or set.
 */
package com.obvinor.tv.networkresponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.AbstractData;
import com.obvinor.tv.model.FriendData;

import java.util.List;

public class FriendListData extends AbstractData {
    @SerializedName("ls")
    @Expose
    private List<FriendData> ls = null;

    public List<FriendData> getLs() {
        return ls;
    }

    public void setLs(List<FriendData> ls) {
        this.ls = ls;
    }

}
