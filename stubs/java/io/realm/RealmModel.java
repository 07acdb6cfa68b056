/*
 * Stand-in for Realm Java's io.realm.RealmModel, part of this project's in-memory Realm stand-in
 * (Realm's only Java build is for Android devices with native libraries, and the app calls
 * members that later versions removed).
 */
package io.realm;

/**
 * Marks a class whose objects the Realm store keeps.
 */
public interface RealmModel {
}
