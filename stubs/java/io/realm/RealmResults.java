/*
 * Stand-in for Realm Java's io.realm.RealmResults, part of this project's in-memory Realm
 * stand-in (Realm's only Java build is for Android devices with native libraries, and the app
 * calls members that later versions removed).
 */
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

/**
 * The stored objects a query found, in query order. It is live as Realm's results on a looper
 * thread are: after a committed write, the main thread raises the store's version, selects again
 * the results that have change listeners and tells their listeners; other results select again
 * when next read. Read-only: add and remove throw UnsupportedOperationException, as in Realm.
 */
public class RealmResults<E> extends AbstractList<E> implements OrderedRealmCollection<E> {

    private final Realm realm;
    private final RealmStore store;
    private final Class<E> type;
    private final Predicate<Object> filter;
    private final Comparator<Object> order;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private volatile List<E> rows;
    private volatile int version;

    RealmResults(Realm realm, RealmStore store, Class<E> type, Predicate<Object> filter, Comparator<Object> order) {
        this.realm = realm;
        this.store = store;
        this.type = type;
        this.filter = filter;
        this.order = order;
        select();
    }

    private void select() {
        version = store.version;
        rows = store.select(type, filter, order);
    }

    private List<E> rows() {
        realm.checkOpen();
        if (version != store.version) {
            select();
        }
        return rows;
    }

    /** Selects again and tells the listeners (on the main thread), while its Realm is open. */
    void refresh() {
        if (!isValid()) {
            return;
        }
        select();
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return Collections.unmodifiableList(rows()).iterator();
    }

    @Override
    public E last() {
        List<E> current = rows();
        if (current.isEmpty()) {
            throw new IndexOutOfBoundsException("No results were found.");
        }
        return current.get(current.size() - 1);
    }

    /**
     * Deletes every object the query finds now from the store, inside a write transaction.
     * Returns whether there was any.
     */
    public boolean deleteAllFromRealm() {
        store.checkWrite();
        List<E> found = store.select(type, filter, null);
        store.delete(found);
        rows = new ArrayList<>();
        return !found.isEmpty();
    }

    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        if (listener == null) {
            throw new IllegalArgumentException("Listener should not be null");
        }
        listeners.add(listener);
        store.listen(this, true);
    }

    /** Whether its Realm is still open. */
    public boolean isValid() {
        return !realm.isClosed();
    }

    public void removeAllChangeListeners() {
        listeners.clear();
        store.listen(this, false);
    }

    public void removeChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        listeners.remove(listener);
        if (listeners.isEmpty()) {
            store.listen(this, false);
        }
    }
}
