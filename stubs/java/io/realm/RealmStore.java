/*
 * Part of this project's stand-in for Realm Java (Realm's only Java build is for Android devices
 * with native libraries, and the app calls members that later versions removed). Not a Realm
 * class: the in-memory store behind Realm, RealmQuery, RealmResults and RealmObject.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Predicate;

/**
 * The objects of one configuration, kept by class in insertion order and indexed by their
 * {@link PrimaryKey} field. The stored instances are the ones handed out. One writer at a time
 * holds the write lock; after a commit, the main thread refreshes the results that have
 * listeners and tells them, and other results read again when next used.
 */
final class RealmStore {

    private static final Map<String, RealmStore> STORES = new HashMap<>();
    private static final Map<Class<?>, Map<String, Field>> FIELDS = new ConcurrentHashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Raised on the main thread after each commit; results older than it select again. */
    volatile int version;

    private final Map<Class<?>, Table> tables = new HashMap<>();
    private final Set<Object> managed = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
    private final Set<RealmResults<?>> listened = Collections.newSetFromMap(new IdentityHashMap<RealmResults<?>, Boolean>());

    private static final class Table {
        final List<Object> rows = new ArrayList<>();
        final Map<Object, Object> byKey = new HashMap<>();
    }

    static synchronized RealmStore named(String name) {
        return STORES.computeIfAbsent(name, n -> new RealmStore());
    }

    /** Forgets every store, as a fresh install starts empty. */
    static synchronized void clearAll() {
        STORES.clear();
    }

    /** The store that keeps this instance, or null for an object no store keeps. */
    static synchronized RealmStore owning(Object object) {
        for (RealmStore store : STORES.values()) {
            if (store.manages(object)) {
                return store;
            }
        }
        return null;
    }

    // ---- model fields, read by reflection ----

    /**
     * The kept fields of a model class by name: those declared in the class and its superclasses
     * below RealmObject, less static, transient and {@link Ignore} ones.
     */
    static Map<String, Field> fields(Class<?> type) {
        Map<String, Field> fields = FIELDS.get(type);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            for (Class<?> c = type; c != null && c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    int m = f.getModifiers();
                    if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()
                            || f.isAnnotationPresent(Ignore.class) || fields.containsKey(f.getName())) {
                        continue;
                    }
                    f.setAccessible(true);
                    fields.put(f.getName(), f);
                }
            }
            FIELDS.put(type, fields);
        }
        return fields;
    }

    static Field primaryKey(Class<?> type) {
        for (Field f : fields(type).values()) {
            if (f.isAnnotationPresent(PrimaryKey.class)) {
                return f;
            }
        }
        return null;
    }

    static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object newInstance(Class<?> type) {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + type.getName(), e);
        }
    }

    // ---- transactions ----

    void begin() {
        if (writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        writeLock.lock();
    }

    void commit() {
        checkWrite();
        writeLock.unlock();
        mainHandler.post(this::refreshListened);
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    // ---- reading ----

    synchronized boolean manages(Object object) {
        return managed.contains(object);
    }

    private Table table(Class<?> type) {
        return tables.computeIfAbsent(type, t -> new Table());
    }

    /** The stored objects of a class that pass the filter, in insertion order or sorted. */
    @SuppressWarnings("unchecked")
    synchronized <E> List<E> select(Class<E> type, Predicate<Object> filter, Comparator<Object> order) {
        List<E> rows = new ArrayList<>();
        for (Object row : table(type).rows) {
            if (filter.test(row)) {
                rows.add((E) row);
            }
        }
        if (order != null) {
            Collections.sort(rows, order);
        }
        return rows;
    }

    // ---- writing ----

    /**
     * Stores an object and the objects it links: the stored object of the same primary key takes
     * its field values (a class without a key gets a new object each time), linked objects and
     * list elements are stored by their own keys, and the stored instance is returned. An object
     * the store already keeps stays itself. done maps each object met to its stored instance.
     */
    @SuppressWarnings("unchecked")
    synchronized Object upsert(Object object, Map<Object, Object> done) {
        Object stored = done.get(object);
        if (stored != null) {
            return stored;
        }
        Class<?> type = object.getClass();
        Field key = primaryKey(type);
        if (managed.contains(object)) {
            stored = object;
        } else if (key != null) {
            stored = table(type).byKey.get(get(key, object));
        }
        boolean added = stored == null;
        if (added) {
            stored = newInstance(type);
        }
        done.put(object, stored);
        for (Field f : fields(type).values()) {
            Object value = get(f, object);
            if (value instanceof RealmModel) {
                value = upsert(value, done);
            } else if (value instanceof RealmList) {
                RealmList<Object> list = new RealmList<>();
                for (Object element : (RealmList<?>) value) {
                    list.add(element instanceof RealmModel ? upsert(element, done) : element);
                }
                // A stored list is refilled in place, so whoever holds it sees the new elements.
                Object old = get(f, stored);
                if (old instanceof RealmList) {
                    ((RealmList<Object>) old).clear();
                    ((RealmList<Object>) old).addAll(list);
                    list = (RealmList<Object>) old;
                }
                value = list;
            }
            set(f, stored, value);
        }
        if (added) {
            table(type).rows.add(stored);
            managed.add(stored);
            if (key != null) {
                table(type).byKey.put(get(key, stored), stored);
            }
        }
        return stored;
    }

    /** A detached deep copy of a value: models and lists are copied, other values shared. */
    synchronized Object detach(Object value, Map<Object, Object> done) {
        if (value instanceof RealmList) {
            RealmList<Object> list = new RealmList<>();
            for (Object element : (RealmList<?>) value) {
                list.add(detach(element, done));
            }
            return list;
        }
        if (!(value instanceof RealmModel)) {
            return value;
        }
        Object copy = done.get(value);
        if (copy == null) {
            copy = newInstance(value.getClass());
            done.put(value, copy);
            for (Field f : fields(value.getClass()).values()) {
                set(f, copy, detach(get(f, value), done));
            }
        }
        return copy;
    }

    /**
     * Removes stored objects; links to them in the objects left become null and lists drop
     * them, as in Realm.
     */
    synchronized void delete(Collection<?> objects) {
        final Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<Object, Boolean>());
        for (Object object : objects) {
            if (!managed.remove(object)) {
                throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
            }
            gone.add(object);
            Table table = table(object.getClass());
            Field key = primaryKey(object.getClass());
            if (key != null && table.byKey.get(get(key, object)) == object) {
                table.byKey.remove(get(key, object));
            }
        }
        Predicate<Object> isGone = gone::contains;
        for (Table table : tables.values()) {
            table.rows.removeIf(isGone);
            for (Object row : table.rows) {
                for (Field f : fields(row.getClass()).values()) {
                    Object value = get(f, row);
                    if (value instanceof RealmList) {
                        ((RealmList<?>) value).removeIf(isGone);
                    } else if (value != null && gone.contains(value)) {
                        set(f, row, null);
                    }
                }
            }
        }
    }

    // ---- change notification ----

    synchronized void listen(RealmResults<?> results, boolean on) {
        if (on) {
            listened.add(results);
        } else {
            listened.remove(results);
        }
    }

    /** On the main thread: newer version, then each results with listeners selects and tells. */
    private void refreshListened() {
        List<RealmResults<?>> results;
        synchronized (this) {
            version++;
            results = new ArrayList<>(listened);
        }
        for (RealmResults<?> r : results) {
            r.refresh();
        }
    }
}
