/*
 * The base envelope's payload is typed Object, so Gson yields plain maps or lists for it; the
 * created item's id is read from a top-level "id" key instead.
 */
package com.obvinor.tv.model.action;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.obvinor.tv.networkresponse.AbstractDataResponse;

/**
 * Reply to an action servlet: code, msg and the id of what the action made (a new playlist).
 */
public class DefaultActionResponse extends AbstractDataResponse<Object> {

    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
