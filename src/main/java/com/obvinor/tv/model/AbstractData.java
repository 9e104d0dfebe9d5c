package com.obvinor.tv.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Set khuon dang dulieu chung cho cac doi tuong khac ke thua
 */
public abstract class AbstractData {

    @Expose
    @SerializedName("id")
    public String id;

    /**
     * Method de clone doi tuong AbstractData thanh doi tuong khac ke thua no.
     * Method nay phai ghi de de thuc thi
     *
     * @param obj Doi tuong goc chua du lieu
     * @param <T> Kieu cua Doi tuong se dua du lieu vao
     */
    public <T extends AbstractData> void clone(T obj) {

    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

}
