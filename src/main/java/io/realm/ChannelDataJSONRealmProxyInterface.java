/*
 * Declares the persisted fields of a channel record as matching realmGet$/realmSet$ pairs for
 * Realm field access. Most fields are boxed Integer or String and can therefore be null. The
 * photo, person and lastPostJSON fields are single links to FileJSON, PersonJSON and LastPostJSON
 * objects.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.association.LastPostJSON;
import ir.zallenix.app.models.zallenix.channels.ChannelDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface ChannelDataJSONRealmProxyInterface {
    public String realmGet$urlAddress();
    public void realmSet$urlAddress(String urlAddress);
    public Integer realmGet$photoId();
    public void realmSet$photoId(Integer photoId);
    /**
     * Both photoId and coverId are plain numbers. Only the photo also has a linked FileJSON object
     * here, so the cover can be reached only through its id.
     */
    public Integer realmGet$coverId();
    public void realmSet$coverId(Integer coverId);
    public FileJSON realmGet$photo();
    public void realmSet$photo(FileJSON photo);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$title();
    public void realmSet$title(String title);
    public String realmGet$description();
    public void realmSet$description(String description);
    public Integer realmGet$AC();
    public void realmSet$AC(Integer AC);
    public Integer realmGet$subscribers();
    public void realmSet$subscribers(Integer subscribers);
    /**
     * The copyOf field links to another ChannelDataJSON of the same type, so following it can pass
     * through several channels in turn. A null value means there is no linked channel.
     */
    public ChannelDataJSON realmGet$copyOf();
    public void realmSet$copyOf(ChannelDataJSON copyOf);
    public Integer realmGet$creatorId();
    public void realmSet$creatorId(Integer creatorId);
    public Integer realmGet$ownerId();
    public void realmSet$ownerId(Integer ownerId);
    public PersonJSON realmGet$person();
    public void realmSet$person(PersonJSON person);
    public String realmGet$deletedAt();
    public void realmSet$deletedAt(String deletedAt);
    public Integer realmGet$newPostCount();
    public void realmSet$newPostCount(Integer newPostCount);
    public Integer realmGet$lastPostId();
    public void realmSet$lastPostId(Integer lastPostId);
    public LastPostJSON realmGet$lastPostJSON();
    public void realmSet$lastPostJSON(LastPostJSON lastPostJSON);
    public Integer realmGet$dafaultAC();
    public void realmSet$dafaultAC(Integer dafaultAC);
}
