/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of a file record. Every field is
 * a boxed Integer or a String, with no links to other Realm objects.
 */
package io.realm;

public interface FileJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$path();
    public void realmSet$path(String path);
    public String realmGet$name();
    public void realmSet$name(String name);
    public String realmGet$type();
    public void realmSet$type(String type);
    public String realmGet$originalName();
    public void realmSet$originalName(String originalName);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public String realmGet$parentId();
    public void realmSet$parentId(String parentId);
    /**
     * The size field is a boxed Integer, so it can be null and cannot hold a value above
     * Integer.MAX_VALUE, which is 2147483647.
     */
    public Integer realmGet$size();
    public void realmSet$size(Integer size);
    public String realmGet$address();
    public void realmSet$address(String address);
}
