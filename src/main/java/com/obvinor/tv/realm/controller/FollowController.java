/*
 * Wraps the default Realm instance to add, delete and look up followed-channel records by id. The
 * instance is opened in the constructor and kept until close(). Realm instances belong to the
 * thread that opened them, so each controller is used and closed on that thread.
 */
package com.obvinor.tv.realm.controller;

import com.obvinor.tv.realm.follow.ChannelFollowLocal;

import io.realm.Realm;

public class FollowController {
    private Realm realm;

    public FollowController() {
        realm = Realm.getDefaultInstance();
    }

    public void insertOrUpdateFollow(final ChannelFollowLocal channelLocal) {
        realm.beginTransaction();
        // copyToRealm needs the open transaction and adds a new managed copy; the passed object
        // itself stays unmanaged.
        realm.copyToRealm(channelLocal);
        realm.commitTransaction();
    }

    public void removeFollow(String id) {
        realm.beginTransaction();
        // Deletes every row with this id, so duplicates all go; an unknown id deletes nothing.
        realm.where(ChannelFollowLocal.class).equalTo("id", id).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public ChannelFollowLocal getChannelById(String id) {
        // Null when no record has this id.
        return realm.where(ChannelFollowLocal.class).equalTo("id", id).findFirst();
    }

    public void close() {
        if (realm != null) {
            realm.close();
        }
    }

}
