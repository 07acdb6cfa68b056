/*
 * Stand-in for Realm Java's io.realm.Case, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed).
 */
package io.realm;

/**
 * Whether RealmQuery.beginsWith and contains compare letters with or without regard to case.
 */
public enum Case {
    SENSITIVE,
    INSENSITIVE
}
