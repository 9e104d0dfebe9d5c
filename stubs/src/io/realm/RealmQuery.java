// Stands in for Realm's io.realm.RealmQuery (Realm cannot run off a device): conditions on the fields of one model
// class, run against the in-memory store.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        Field field = field(fieldName);
        if (field.getType() != String.class) {
            throw new IllegalArgumentException("Field '" + fieldName + "': type mismatch. Was STRING, expected "
                    + field.getType().getSimpleName() + ".");
        }
        fields.add(field);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null);
    }

    /** Sorted ascending by the field, nulls first; equal values keep insertion order. */
    public RealmResults<E> findAllSorted(String fieldName) {
        return new RealmResults<>(this, field(fieldName));
    }

    public E findFirst() {
        List<E> rows = run(null);
        return rows.isEmpty() ? null : rows.get(0);
    }

    Realm realm() {
        return realm;
    }

    @SuppressWarnings("unchecked")
    List<E> run(final Field sortField) {
        List<E> rows = new ArrayList<>();
        for (RealmModel object : realm.objects(clazz)) {
            boolean matches = true;
            for (int i = 0; i < fields.size() && matches; i++) {
                Object value = get(fields.get(i), object);
                matches = value == null ? values.get(i) == null : value.equals(values.get(i));
            }
            if (matches) {
                rows.add((E) object);
            }
        }
        if (sortField != null) {
            Collections.sort(rows, new Comparator<E>() {
                @Override
                public int compare(E a, E b) {
                    // A sort field that is not Comparable fails here with ClassCastException, and
                    // only once two rows are compared; Realm rejects such a field with
                    // IllegalArgumentException.
                    Comparable<Object> x = (Comparable<Object>) get(sortField, a);
                    Object y = get(sortField, b);
                    return x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                }
            });
        }
        return rows;
    }

    private Field field(String name) {
        for (Class<?> c = clazz; c != null && c != RealmObject.class; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field;
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '"
                + clazz.getSimpleName() + "'.");
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
