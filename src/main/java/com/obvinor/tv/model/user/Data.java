/*
 * Gson holder for a "ls" array of user view models, with a setter; the list is null when the key
 * is missing.
 */
package com.obvinor.tv.model.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Data {
    @SerializedName("ls")
    @Expose
    private List<UserViewModel> ls = null;

    public List<UserViewModel> getLs() {
        return ls;
    }

    public void setLs(List<UserViewModel> ls) {
        this.ls = ls;
    }

}
