/*
 * Stand-in for Realm Java's io.realm.RealmConfiguration, part of this project's in-memory Realm
 * stand-in (Realm's only Java build is for Android devices with native libraries, and the app
 * calls members that later versions removed).
 */
package io.realm;

/**
 * Names the store a Realm opens. The store lives in memory for the process and starts empty at
 * Realm.init, so there is never an old schema to migrate: the schema version is only checked
 * and deleteRealmIfMigrationNeeded has nothing to do.
 */
public class RealmConfiguration {

    private final String name;

    private RealmConfiguration(String name) {
        this.name = name;
    }

    String getName() {
        return name;
    }

    public static class Builder {
        private String name = "default.realm";

        public Builder() {
        }

        public Builder name(String name) {
            if (name == null || name.isEmpty()) {
                throw new IllegalArgumentException("A non-empty filename must be provided");
            }
            this.name = name;
            return this;
        }

        public Builder schemaVersion(long schemaVersion) {
            if (schemaVersion < 0) {
                throw new IllegalArgumentException("Realm schema version numbers must be 0 (zero) or higher. Yours was: " + schemaVersion);
            }
            return this;
        }

        public Builder deleteRealmIfMigrationNeeded() {
            return this;
        }

        public RealmConfiguration build() {
            return new RealmConfiguration(name);
        }
    }
}
