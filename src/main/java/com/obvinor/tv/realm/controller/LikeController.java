package com.obvinor.tv.realm.controller;

import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;

import io.realm.Realm;

/**
 * Holds one Realm instance, opened at construction; call close when finished.
 */
public class LikeController {
    private Realm realm;

    public LikeController() {
        realm = Realm.k();
    }

    public void insertOrUpdateFollow(final VideoLikedLocal videoLikedLocal) {
        realm.b();
        realm.b(videoLikedLocal);
        realm.c();
    }

    public void removeFollow(String id) {
        realm.b();
        realm.a(ChannelFollowLocal.class).a("id", id).a().b();
        realm.c();
    }

    /**
     * The instance is closed before line 105 runs, and any exception is swallowed, so a failed
     * wipe leaves no trace for the caller.
     */
    public void removeAllData() {
        try {
            realm.close();
            Realm.c(realm.g());
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public ChannelFollowLocal getChannelById(String id) {
        return realm.a(ChannelFollowLocal.class).a("id", id).b();
    }

    /**
     * Null check keeps close harmless when no instance was obtained.
     */
    public void close() {
        if (realm != null) {
            realm.close();
        }
    }

}
