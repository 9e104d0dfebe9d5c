/*
 * Realm record for a user, holding a string id and a list of liked-video records that Realm stores
 * with it.
 */
package com.obvinor.tv.realm;

import com.obvinor.tv.realm.like.VideoLikedLocal;

import io.realm.RealmList;
import io.realm.RealmObject;

public class UserLocal extends RealmObject {
    private String id;

    private RealmList<VideoLikedLocal> videosLiked;

    public UserLocal() {
        // The liked list starts as null rather than empty, so callers of getVideosLiked must
        // handle null until setVideosLiked is called.
        videosLiked = null;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public RealmList<VideoLikedLocal> getVideosLiked() {
        return videosLiked;
    }

    public void setVideosLiked(RealmList<VideoLikedLocal> videosLiked) {
        this.videosLiked = videosLiked;
    }

    public boolean containsVideoLiked(String id) {
        return false;
    }
}
