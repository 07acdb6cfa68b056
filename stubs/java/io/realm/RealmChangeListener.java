/*
 * Stand-in for Realm Java's io.realm.RealmChangeListener, part of this project's in-memory Realm
 * stand-in (Realm's only Java build is for Android devices with native libraries, and the app
 * calls members that later versions removed).
 */
package io.realm;

/**
 * Told on the main thread, with the refreshed results, after each committed write and when an
 * async query has loaded.
 */
public interface RealmChangeListener<T> {
    void onChange(T t);
}
