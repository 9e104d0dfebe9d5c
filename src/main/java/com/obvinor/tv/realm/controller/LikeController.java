/*
 * Wraps the default Realm instance to store and delete liked-video records by id, to look up
 * followed-channel records, and to delete the whole local database file.
 */
package com.obvinor.tv.realm.controller;

import com.obvinor.tv.realm.follow.ChannelFollowLocal;
import com.obvinor.tv.realm.like.VideoLikedLocal;

import io.realm.Realm;

public class LikeController {
    private Realm realm;

    public LikeController() {
        realm = Realm.getDefaultInstance();
    }

    public void insertOrUpdateFollow(final VideoLikedLocal videoLikedLocal) {
        realm.beginTransaction();
        // Needs the open transaction; adds a new managed copy and leaves the argument unmanaged.
        realm.copyToRealm(videoLikedLocal);
        realm.commitTransaction();
    }

    public void removeFollow(String id) {
        realm.beginTransaction();
        // Removes all rows with this id; no match removes nothing.
        realm.where(VideoLikedLocal.class).equalTo("id", id).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public void removeAllData() {
        try {
            // Realm.deleteRealm only succeeds once every instance on this configuration is closed,
            // so this controller closes its own first; any other open instance makes the delete
            // throw, which the catch absorbs.
            realm.close();
            Realm.deleteRealm(realm.getConfiguration());
        } catch (Exception e) {
            e.getStackTrace();
        }
    }

    public ChannelFollowLocal getChannelById(String id) {
        // Returns the first followed-channel record with this id, or null.
        return realm.where(ChannelFollowLocal.class).equalTo("id", id).findFirst();
    }

    public void close() {
        if (realm != null) {
            realm.close();
        }
    }

}
