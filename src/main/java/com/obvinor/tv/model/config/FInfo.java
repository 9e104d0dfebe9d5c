/*
 * Pairs a lan string with a list of LoginSlideInfo entries read from the JSON key ls; ConfigData
 * holds a list of these under f_info.
 */
package com.obvinor.tv.model.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class FInfo
{

    @Expose
    @SerializedName("lan")
    private String lan;
    /**
     * Empty by default, so getLs returns a non-null list when the ls key is absent.
     */
    @Expose
    @SerializedName("ls")
    private List<LoginSlideInfo> ls = new ArrayList<>();

    public List<LoginSlideInfo> getLs()
    {
        return ls;
    }

    public void setLs(List<LoginSlideInfo> ls)
    {
        this.ls = ls;
    }

    public String getLan()
    {
        return lan;
    }

    public void setLan(String lan)
    {
        this.lan = lan;
    }

}
