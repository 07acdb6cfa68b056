/*
 * Stand-in for Realm Java's io.realm.OrderedRealmCollection, part of this project's in-memory
 * Realm stand-in (Realm's only Java build is for Android devices with native libraries, and the
 * app calls members that later versions removed).
 */
package io.realm;

import java.util.List;

/**
 * An ordered collection of Realm objects: RealmResults (read-only, live) or RealmList.
 */
public interface OrderedRealmCollection<E> extends List<E> {

    /**
     * The last element; throws IndexOutOfBoundsException when the collection is empty.
     */
    E last();
}
