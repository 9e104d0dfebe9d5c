/*
 * Realm record holding one followed channel id.
 */
package com.obvinor.tv.realm.follow;

import io.realm.RealmObject;

public class ChannelFollowLocal extends RealmObject {

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public ChannelFollowLocal(String id) {
        this.id = id;
    }

    /**
     * Realm needs this public no-argument constructor to build managed objects.
     */
    public ChannelFollowLocal() {}

}
