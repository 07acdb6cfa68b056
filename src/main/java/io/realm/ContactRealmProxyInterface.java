/*
 * Declares Realm accessors for a contact's name fields and for emails and phones, each stored as a
 * single String. The updatedAt field is a primitive long, so it can never be null.
 */
package io.realm;

public interface ContactRealmProxyInterface {
    public String realmGet$emails();
    public void realmSet$emails(String emails);
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$lastName();
    public void realmSet$lastName(String lastName);
    public String realmGet$displayName();
    public void realmSet$displayName(String displayName);
    public String realmGet$phones();
    public void realmSet$phones(String phones);
    public long realmGet$updatedAt();
    public void realmSet$updatedAt(long updatedAt);
}
