/*
 * Stand-in for Realm Java's io.realm.RealmObject, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed).
 */
package io.realm;

import java.util.Collections;

/**
 * Base class of the app's models. It holds no state: the store knows which instances it keeps.
 */
public abstract class RealmObject implements RealmModel {

    /**
     * Removes this stored object from the store, inside a write transaction. Links to it in other
     * stored objects become null and lists drop it, as in Realm. An object the store does not
     * keep (a new or copied one) cannot be deleted.
     */
    public final void deleteFromRealm() {
        RealmStore store = RealmStore.owning(this);
        if (store == null) {
            throw new IllegalStateException("Object malformed: missing object in Realm. Make sure to instantiate RealmObjects with Realm.createObject()");
        }
        store.checkWrite();
        store.delete(Collections.singletonList(this));
    }
}
