/*
 * Declares Realm accessors for a short post summary: a nullable Integer id, text and createdAt
 * strings, and a link to a PersonJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface LastPostJSONRealmProxyInterface {
    public PersonJSON realmGet$personJSON();
    public void realmSet$personJSON(PersonJSON personJSON);
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$text();
    public void realmSet$text(String text);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
}
