// Stands in for Realm's io.realm.RealmObject (Realm cannot run off a device): base of the stored model classes.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** Whether the store holds this object. Transient so Gson and the store's copies skip it. */
    transient boolean managed;

    /** Removes this stored object; like Realm, only inside a write transaction. */
    public final void deleteFromRealm() {
        if (!managed) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        // Uses this thread's instance; Realm checks the object's own.
        Realm.threadRealm().remove(this);
    }
}
