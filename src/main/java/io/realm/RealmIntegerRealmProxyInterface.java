package io.realm;

public interface RealmIntegerRealmProxyInterface {
    public Integer realmGet$value();
    public void realmSet$value(Integer value);
}
