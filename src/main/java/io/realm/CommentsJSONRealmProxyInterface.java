/*
 * Declares the persisted fields of a comment as realmGet$/realmSet$ pairs for Realm field access.
 * Comments nest: children is a RealmList of further CommentsJSON objects, each of which can have
 * its own children, so together they form a tree.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface CommentsJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$text();
    public void realmSet$text(String text);
    /**
     * The comment's own id is an Integer, but postId, creatorId and parentId are strings, so
     * comparing them with numeric ids needs a conversion. The postCreatorId field is an Integer
     * again.
     */
    public String realmGet$postId();
    public void realmSet$postId(String postId);
    public String realmGet$creatorId();
    public void realmSet$creatorId(String creatorId);
    public String realmGet$parentId();
    public void realmSet$parentId(String parentId);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public PersonJSON realmGet$person();
    public void realmSet$person(PersonJSON person);
    public Integer realmGet$postCreatorId();
    public void realmSet$postCreatorId(Integer postCreatorId);
    public RealmList<CommentsJSON> realmGet$children();
    public void realmSet$children(RealmList<CommentsJSON> children);
    public FileJSON realmGet$file();
    public void realmSet$file(FileJSON file);
}
