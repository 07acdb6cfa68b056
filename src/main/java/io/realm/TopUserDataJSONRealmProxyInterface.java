/*
 * Declares the Realm accessor pairs for a top-user record: nullable Integer counts (coins, toins,
 * count), name, aboutMe and phone strings, and a linked Photo object. isOnline is stored as a
 * String rather than a boolean, so it carries text, not a flag.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.user.Photo;

public interface TopUserDataJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public Integer realmGet$coins();
    public void realmSet$coins(Integer value);
    public Integer realmGet$toins();
    public void realmSet$toins(Integer value);
    public String realmGet$firstName();
    public void realmSet$firstName(String value);
    public String realmGet$lastName();
    public void realmSet$lastName(String value);
    public String realmGet$aboutMe();
    public void realmSet$aboutMe(String value);
    public String realmGet$phone();
    public void realmSet$phone(String value);
    public Photo realmGet$photo();
    public void realmSet$photo(Photo value);
    public String realmGet$isOnline();
    public void realmSet$isOnline(String value);
    public Integer realmGet$count();
    public void realmSet$count(Integer value);
}
