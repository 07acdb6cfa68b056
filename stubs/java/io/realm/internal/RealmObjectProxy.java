/*
 * Stand-in for Realm Java's io.realm.internal.RealmObjectProxy, part of this project's in-memory
 * Realm stand-in (Realm's only Java build is for Android devices with native libraries, and the
 * app calls members that later versions removed).
 */
package io.realm.internal;

/**
 * Implemented in Realm by the generated proxy subclasses of the models; the models' constructors
 * call realm$injectObjectContext only when they are such a proxy. The stand-in stores the model
 * classes themselves, which are not proxies, so the models skip that call.
 */
public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
