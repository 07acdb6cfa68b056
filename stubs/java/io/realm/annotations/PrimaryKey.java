/*
 * Stand-in for Realm Java's io.realm.annotations.PrimaryKey, part of this project's in-memory
 * Realm stand-in (Realm's only Java build is for Android devices with native libraries, and the
 * app calls members that later versions removed). Kept at run time: the store finds the key
 * field by reflection.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks the field whose value keys the objects of a class: an insertOrUpdate of an object with a
 * stored key updates that stored object instead of adding one.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
