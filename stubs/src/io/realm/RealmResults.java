// Stands in for Realm's io.realm.RealmResults (Realm cannot run off a device): the live result of a query, run again
// against the in-memory store on each access, so it follows later writes as Realm's results do.
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Field sortField;

    RealmResults(RealmQuery<E> query, Field sortField) {
        this.query = query;
        this.sortField = sortField;
    }

    @Override
    public E get(int location) {
        return query.run(sortField).get(location);
    }

    @Override
    public int size() {
        return query.run(sortField).size();
    }

    /** Deletes every object in the result; like Realm, only inside a write transaction. */
    public boolean deleteAllFromRealm() {
        query.realm().checkWrite();
        List<E> rows = query.run(sortField);
        for (E object : rows) {
            query.realm().remove(object);
        }
        return !rows.isEmpty();
    }
}
