/*
 * Realm record holding one liked video id, written and deleted through LikeController.
 */
package com.obvinor.tv.realm.like;

import io.realm.RealmObject;

/* liked video stored in the local database */
public class VideoLikedLocal extends RealmObject {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public VideoLikedLocal(String id) {
        this.id = id;
    }

    /**
     * Realm needs this no-argument constructor for managed objects.
     */
    public VideoLikedLocal() {}
}
