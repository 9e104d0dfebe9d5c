// Stands in for Realm (io.realm.Realm), which cannot run off a device: one in-memory store that keeps the objects of
// each model class in insertion order, with per-thread instances counted like Realm's, write transactions, queries
// and deletes.
package io.realm;

import android.content.Context;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm implements Closeable {
    private static RealmConfiguration defaultConfiguration;
    /** The one store: the objects of each model class, in insertion order. */
    private static final Map<Class<?>, List<RealmModel>> tables = new HashMap<>();
    private static final ThreadLocal<Realm> threadInstance = new ThreadLocal<>();
    private static int openInstances;

    private final RealmConfiguration configuration;
    private int references;
    private boolean inTransaction;

    private Realm(RealmConfiguration configuration) {
        this.configuration = configuration;
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        if (defaultConfiguration == null) {
            defaultConfiguration = new RealmConfiguration.Builder().build();
        }
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    /** Like Realm, one instance per thread, counted: each call must be matched by a close. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        Realm realm = threadInstance.get();
        if (realm == null) {
            realm = new Realm(defaultConfiguration);
            threadInstance.set(realm);
            openInstances++;
        }
        realm.references++;
        return realm;
    }

    /** Empties the store; like Realm, refused while any instance is open. */
    public static synchronized boolean deleteRealm(RealmConfiguration configuration) {
        // The configuration is ignored, and openInstances counts every thread, so the one store
        // shared by all configurations is cleared; Realm deletes only the given configuration's
        // file.
        if (openInstances > 0) {
            throw new IllegalStateException("It's not allowed to delete the file associated with an open Realm. "
                    + "Remove all open Realms before deleting the Realm.");
        }
        tables.clear();
        return true;
    }

    public RealmConfiguration getConfiguration() {
        return configuration;
    }

    @Override
    public void close() {
        synchronized (Realm.class) {
            if (references > 0 && --references == 0) {
                inTransaction = false;
                threadInstance.remove();
                openInstances--;
            }
        }
    }

    public boolean isClosed() {
        synchronized (Realm.class) {
            return references == 0;
        }
    }

    /**
     * Unlike Realm, writes reach the shared store at once for every thread; commit only clears the
     * flag, and nothing can undo them.
     */
    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Changes cannot be committed outside of a write transaction.");
        }
        inTransaction = false;
    }

    /** Stores a copy of an unmanaged object and returns the copy; a stored object is returned as it is. */
    public <E extends RealmModel> E copyToRealm(E object) {
        checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (object instanceof RealmObject && ((RealmObject) object).managed) {
            return object;
        }
        // Unlike Realm, the copy is shallow: linked objects and lists stay shared with the
        // original and are not stored, and there is no primary-key check.
        E copy = copyOf(object);
        if (copy instanceof RealmObject) {
            ((RealmObject) copy).managed = true;
        }
        synchronized (tables) {
            List<RealmModel> table = tables.get(object.getClass());
            if (table == null) {
                tables.put(object.getClass(), table = new ArrayList<>());
            }
            table.add(copy);
        }
        return copy;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, clazz);
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkWrite();
        List<RealmModel> removed;
        synchronized (tables) {
            removed = tables.remove(clazz);
        }
        if (removed != null) {
            for (RealmModel object : removed) {
                unmanage(object);
            }
        }
    }

    /** The open instance of this thread, which any stored object read on this thread belongs to. */
    static synchronized Realm threadRealm() {
        Realm realm = threadInstance.get();
        if (realm == null) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
        return realm;
    }

    /** The stored objects of a class, as a snapshot. */
    List<RealmModel> objects(Class<?> clazz) {
        checkOpen();
        synchronized (tables) {
            List<RealmModel> table = tables.get(clazz);
            return table == null ? new ArrayList<RealmModel>() : new ArrayList<>(table);
        }
    }

    void remove(RealmModel object) {
        checkWrite();
        synchronized (tables) {
            List<RealmModel> table = tables.get(object.getClass());
            for (int i = 0; table != null && i < table.size(); i++) {
                if (table.get(i) == object) {
                    table.remove(i);
                    break;
                }
            }
        }
        unmanage(object);
    }

    private static void unmanage(RealmModel object) {
        if (object instanceof RealmObject) {
            ((RealmObject) object).managed = false;
        }
    }

    private void checkOpen() {
        // Only the reference count is checked; Realm also throws when an instance is used or
        // closed from a thread other than its own.
        if (references == 0) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    void checkWrite() {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
        }
    }

    /** The instance is made with the model's no-argument constructor, as Realm does; transient fields are not kept. */
    @SuppressWarnings("unchecked")
    private static <E> E copyOf(E object) {
        try {
            Constructor<?> constructor = object.getClass().getDeclaredConstructor();
            constructor.setAccessible(true);
            E copy = (E) constructor.newInstance();
            for (Class<?> c = object.getClass(); c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                        field.setAccessible(true);
                        field.set(copy, field.get(object));
                    }
                }
            }
            return copy;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(object.getClass().getName() + " needs a no-argument constructor", e);
        }
    }
}
