// Stands in for Realm's io.realm.RealmList (Realm cannot run off a device): a to-many field of a model, here a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmModel> extends ArrayList<E> {
}
