/*
 * Realm record for a user playlist with its id and name; Realm builds it through the implicit
 * no-argument constructor.
 */
package com.obvinor.tv.realm.playlist;

import io.realm.RealmObject;

public class MyPlaylistLocal extends RealmObject {
    private String id;

    private String name;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
