/*
 * Wraps the default Realm instance to add, delete and look up channel-notification records by id.
 * The instance lives from the constructor until close().
 */
package com.obvinor.tv.realm.controller;

import com.obvinor.tv.realm.notify.ChannelNotifyLocal;

import io.realm.Realm;

public class NotifyController {
    private Realm realm;

    public NotifyController() {
        realm = Realm.getDefaultInstance();
    }

    public void insertOrUpdateNotify(final ChannelNotifyLocal notifyLocal) {
        realm.beginTransaction();
        // Adds a new managed copy inside the transaction; the argument stays unmanaged.
        realm.copyToRealm(notifyLocal);
        realm.commitTransaction();
    }

    public void removeNotify(String id) {
        realm.beginTransaction();
        // Every row matching the id is removed.
        realm.where(ChannelNotifyLocal.class).equalTo("id", id).findAll().deleteAllFromRealm();
        realm.commitTransaction();
    }

    public ChannelNotifyLocal getChannelById(String id) {
        // Null when no record has this id.
        return realm.where(ChannelNotifyLocal.class).equalTo("id", id).findFirst();
    }

    public void close() {
        if (realm != null) {
            realm.close();
        }
    }

}
