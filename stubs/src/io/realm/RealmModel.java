// Stands in for Realm's io.realm.RealmModel (Realm cannot run off a device): marks a class stored by the in-memory Realm.
package io.realm;

public interface RealmModel {
}
