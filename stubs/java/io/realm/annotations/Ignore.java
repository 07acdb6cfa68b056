/*
 * Stand-in for Realm Java's io.realm.annotations.Ignore, part of this project's in-memory Realm
 * stand-in (Realm's only Java build is for Android devices with native libraries, and the app
 * calls members that later versions removed). Kept at run time: the store skips such fields.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * A field the store does not keep: stored objects and copies leave it at its default value.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
