/*
 * Declares Realm accessors that pair a PersonJSON and a RealmString phone with a personId. Because
 * personId is a primitive int, it can never be null.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.RealmString;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface ContactPersonsRealmProxyInterface {
    public PersonJSON realmGet$person();
    public void realmSet$person(PersonJSON person);
    public RealmString realmGet$phone();
    public void realmSet$phone(RealmString phone);
    public int realmGet$personId();
    public void realmSet$personId(int personId);
}
