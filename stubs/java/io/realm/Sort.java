/*
 * Stand-in for Realm Java's io.realm.Sort, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed).
 */
package io.realm;

/**
 * Sort order of RealmQuery.findAllSorted. Ascending puts null values first, descending last.
 */
public enum Sort {
    ASCENDING,
    DESCENDING
}
