/*
 * Holds the comment entries that Gson reads from the JSON key ls; the list stays empty, not null,
 * when that key is missing.
 */
package com.obvinor.tv.model.comment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.model.RecyclerDataComment;

import java.util.ArrayList;
import java.util.List;

public class CommentData
{
    @Expose
    @SerializedName("ls")
    private List<RecyclerDataComment> latest=new ArrayList<>();

    public List<RecyclerDataComment> getLatest()
    {
        return latest;
    }

    public void setLatest(List<RecyclerDataComment> latest)
    {
        this.latest = latest;
    }
}
