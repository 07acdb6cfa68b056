/*
 * Declares a realmGet$/realmSet$ pair for each persisted field of an association record, with both
 * methods of a pair using the same type, so Realm can read and write that field through its proxy.
 * Scalar fields are boxed Integer or String, so any of them can hold null. The photo, personJSON
 * and lastPostJSON fields are single links to other Realm objects. Dates such as createdAt,
 * updatedAt, deletedAt and joinDate are stored as strings, so parsing or ordering them happens
 * outside this interface.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.association.LastPostJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;

public interface AssociationDataJSONRealmProxyInterface {
    public Photo realmGet$photo();
    public void realmSet$photo(Photo photo);
    public String realmGet$parentId();
    public void realmSet$parentId(String parentId);
    public Integer realmGet$type();
    public void realmSet$type(Integer type);
    public String realmGet$subDomain();
    public void realmSet$subDomain(String subDomain);
    public String realmGet$text();
    public void realmSet$text(String text);
    public String realmGet$template();
    public void realmSet$template(String template);
    public String realmGet$title();
    public void realmSet$title(String title);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public String realmGet$deletedAt();
    public void realmSet$deletedAt(String deletedAt);
    public String realmGet$joinDate();
    public void realmSet$joinDate(String joinDate);
    public Integer realmGet$aC();
    public void realmSet$aC(Integer aC);
    public PersonJSON realmGet$personJSON();
    public void realmSet$personJSON(PersonJSON personJSON);
    public Integer realmGet$memberCount();
    public void realmSet$memberCount(Integer memberCount);
    public Integer realmGet$postCount();
    public void realmSet$postCount(Integer postCount);
    /**
     * The lastPostJSON field links a whole post object, while lastPostId holds only a number.
     * Nothing here ties the two together, so code that changes one must set the other itself.
     */
    public LastPostJSON realmGet$lastPostJSON();
    public void realmSet$lastPostJSON(LastPostJSON lastPostJSON);
    public Integer realmGet$lastPostId();
    public void realmSet$lastPostId(Integer lastPostId);
    public Integer realmGet$newPostCount();
    public void realmSet$newPostCount(Integer newPostCount);
    public Integer realmGet$status();
    public void realmSet$status(Integer status);
    public Integer realmGet$joinStatus();
    public void realmSet$joinStatus(Integer joinStatus);
    public Integer realmGet$rating();
    public void realmSet$rating(Integer rating);
    public Integer realmGet$favorite();
    public void realmSet$favorite(Integer favorite);
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
}
