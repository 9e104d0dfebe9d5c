package com.obvinor.tv.model;

/**
 * Emotion entry that pairs a drawable resource id with a display name.
 */
public class RecyclerDataEmotion {

    private int resImageId;
    private String name;

    public int getResImageId() {
        return resImageId;
    }

    public void setResImageId(int resImageId) {
        this.resImageId = resImageId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
