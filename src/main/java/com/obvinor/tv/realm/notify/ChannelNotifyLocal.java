/*
 * Realm record holding one channel id for notifications.
 */
package com.obvinor.tv.realm.notify;

import io.realm.RealmObject;

public class ChannelNotifyLocal extends RealmObject {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChannelNotifyLocal(String id) {
        this.id = id;
    }

    /**
     * Realm needs this public no-argument constructor to build managed objects.
     */
    public ChannelNotifyLocal() {}

}
