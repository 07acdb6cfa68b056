/*
 * Declares the accessor pairs, one realmGet$ and one realmSet$ per field, through which Realm's
 * proxy for the post model reads and writes a stored post. The fields include counters such as
 * commentCount, view, liked and rating, timestamps kept as strings, and links to other stored
 * objects. Each setter takes the same type its getter returns.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface PostDataJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer value);
    public String realmGet$text();
    public void realmSet$text(String value);
    public Integer realmGet$creatorId();
    public void realmSet$creatorId(Integer value);
    public Integer realmGet$commentCount();
    public void realmSet$commentCount(Integer value);
    /**
     * userId is the only primitive field here, so unlike the Integer fields it cannot hold null; a
     * missing value reads as 0.
     */
    public int realmGet$userId();
    public void realmSet$userId(int value);
    public Integer realmGet$primaryId();
    public void realmSet$primaryId(Integer value);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String value);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String value);
    public Integer realmGet$type();
    public void realmSet$type(Integer value);
    public FileJSON realmGet$fileJSON();
    public void realmSet$fileJSON(FileJSON value);
    public Integer realmGet$fallowed();
    public void realmSet$fallowed(Integer value);
    public Integer realmGet$view();
    public void realmSet$view(Integer value);
    public Integer realmGet$liked();
    public void realmSet$liked(Integer value);
    public Integer realmGet$rating();
    public void realmSet$rating(Integer value);
    public String realmGet$editedAt();
    public void realmSet$editedAt(String value);
    public PersonJSON realmGet$personJSON();
    public void realmSet$personJSON(PersonJSON value);
    /**
     * commentsJSON is a to-many link held as a RealmList, while fileJSON, personJSON,
     * parentAssociationJSON and forwarder each link to a single object.
     */
    public RealmList<CommentsJSON> realmGet$commentsJSON();
    public void realmSet$commentsJSON(RealmList<CommentsJSON> value);
    public AssociationDataJSON realmGet$parentAssociationJSON();
    public void realmSet$parentAssociationJSON(AssociationDataJSON value);
    public Integer realmGet$assocaitionId();
    public void realmSet$assocaitionId(Integer value);
    public PersonJSON realmGet$forwarder();
    public void realmSet$forwarder(PersonJSON value);
}
