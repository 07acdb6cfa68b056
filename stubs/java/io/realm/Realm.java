/*
 * Stand-in for Realm Java's io.realm.Realm, part of this project's in-memory Realm stand-in.
 * Realm's only Java build is for Android devices (native librealm-jni), which cannot load in a
 * desktop JVM, and the app calls members that later versions removed (findAllSorted...). This
 * keeps the objects in memory for the process with the members the app calls.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * A handle on the store of the default configuration. Writes run in a transaction: one thread
 * at a time holds it, and after the commit the results with listeners (and the
 * RealmRecyclerViewAdapters that listen) refresh on the main thread. The objects that queries
 * return are the stored instances; copyFromRealm gives detached copies.
 * As in Realm, each thread has one instance, counted: getDefaultInstance adds a reference and
 * close removes one on that thread; at none it is closed, and it and its results are unusable.
 */
public class Realm {

    private static RealmConfiguration defaultConfiguration;
    private static final ThreadLocal<Realm> CACHED = new ThreadLocal<>();

    private final RealmStore store;
    private final Thread owner = Thread.currentThread();
    private volatile int references = 1;

    private Realm(RealmStore store) {
        this.store = store;
    }

    /**
     * Starts Realm for the app with an empty store, as on a fresh install (the store lives in
     * memory only), and the default configuration "default.realm".
     */
    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Non-null context required.");
        }
        RealmStore.clearAll();
        defaultConfiguration = new RealmConfiguration.Builder().build();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        if (configuration == null) {
            throw new IllegalArgumentException("A non-null RealmConfiguration must be provided");
        }
        defaultConfiguration = configuration;
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        }
        RealmStore store = RealmStore.named(defaultConfiguration.getName());
        Realm cached = CACHED.get();
        if (cached != null && !cached.isClosed() && cached.store == store) {
            cached.references++;
            return cached;
        }
        cached = new Realm(store);
        CACHED.set(cached);
        return cached;
    }

    public void close() {
        if (owner != Thread.currentThread()) {
            throw new IllegalStateException("Realm access from incorrect thread. Realm instance can only be closed on the thread it was created.");
        }
        if (references > 0) {
            references--;
        }
    }

    public boolean isClosed() {
        return references == 0;
    }

    void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(this, store, clazz);
    }

    // ---- transactions ----

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    public void beginTransaction() {
        checkOpen();
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /**
     * Runs the transaction and commits it. If it throws, the transaction ends and the exception
     * goes on; the in-memory store has no rollback, so writes made before the throw stay.
     */
    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            commitTransaction();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null);
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess) {
        executeTransactionAsync(transaction, onSuccess, null);
    }

    /**
     * Runs the transaction at once on this thread; onSuccess runs on the main thread after the
     * results have refreshed, or onError if it threw. As in Realm, a transaction that throws,
     * having no error callback, fails on the main thread, and the callbacks of an instance
     * closed by then are dropped.
     */
    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        try {
            executeTransaction(transaction);
        } catch (final RuntimeException e) {
            store.mainHandler.post(() -> {
                if (onError == null) {
                    throw new RuntimeException("Async transaction failed", e);
                }
                if (!isClosed()) {
                    onError.onError(e);
                }
            });
            return;
        }
        if (onSuccess != null) {
            store.mainHandler.post(() -> {
                if (!isClosed()) {
                    onSuccess.onSuccess();
                }
            });
        }
    }

    // ---- writing ----

    public void insertOrUpdate(RealmModel object) {
        store.checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        store.upsert(object, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        store.checkWrite();
        if (objects == null) {
            throw new IllegalArgumentException("Null objects cannot be inserted into Realm.");
        }
        Map<Object, Object> done = new IdentityHashMap<>();
        for (RealmModel object : objects) {
            store.upsert(object, done);
        }
    }

    /** Stores the object like insertOrUpdate and returns the stored instance. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyToRealmOrUpdate(E object) {
        store.checkWrite();
        if (object == null) {
            throw new IllegalArgumentException("Null objects cannot be copied into Realm.");
        }
        if (RealmStore.primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: " + object.getClass());
        }
        return (E) store.upsert(object, new IdentityHashMap<Object, Object>());
    }

    // ---- detached copies ----

    /** A deep copy of a stored object, detached from the store; other objects are refused. */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        checkStored(realmObject);
        return (E) store.detach(realmObject, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        List<E> copies = new ArrayList<>();
        Map<Object, Object> done = new IdentityHashMap<>();
        for (E object : realmObjects) {
            checkStored(object);
            copies.add((E) store.detach(object, done));
        }
        return copies;
    }

    private void checkStored(Object object) {
        if (object == null || !store.manages(object)) {
            throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
        }
    }
}
