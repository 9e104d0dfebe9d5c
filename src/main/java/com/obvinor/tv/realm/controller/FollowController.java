package com.obvinor.tv.realm.controller;

import com.obvinor.tv.realm.follow.ChannelFollowLocal;

import io.realm.Realm;

/**
 * Wraps one Realm instance, opened at construction, for followed-channel records; call close when
 * finished.
 */
public class FollowController {
    private Realm realm;

    public FollowController() {
        realm = Realm.k();
    }

    /**
     * The single write sits between the calls on lines 53 and 55; keep them paired.
     */
    public void insertOrUpdateFollow(final ChannelFollowLocal channelLocal) {
        realm.b();
        realm.b(channelLocal);
        realm.c();
    }

    public void removeFollow(String id) {
        realm.b();
        realm.a(ChannelFollowLocal.class).a("id", id).a().b();
        realm.c();
    }

    /**
     * Looks up a followed channel by its "id" field.
     */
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
