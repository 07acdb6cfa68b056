/*
 * Stand-in for Realm Java's io.realm.RealmList, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed).
 */
package io.realm;

import java.util.ArrayList;

/**
 * A list field of a model. It is a plain ArrayList with a public no-arg constructor, so Gson can
 * fill it from JSON; the store keeps its elements with the object that holds the list.
 */
public class RealmList<E> extends ArrayList<E> implements OrderedRealmCollection<E> {

    public RealmList() {
    }

    @Override
    public E last() {
        if (isEmpty()) {
            throw new IndexOutOfBoundsException("The list is empty.");
        }
        return get(size() - 1);
    }
}
