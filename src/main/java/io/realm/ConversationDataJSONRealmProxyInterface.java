/*
 * Declares the persisted fields of a chat message as realmGet$/realmSet$ pairs for Realm field
 * access. Besides the string parentId, the parent field links a whole ConversationDataJSON, so one
 * message can reach another of the same type and such links can chain. The creator and file fields
 * link a PersonJSON and a FileJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface ConversationDataJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$chatId();
    public void realmSet$chatId(String chatId);
    public String realmGet$parentId();
    public void realmSet$parentId(String parentId);
    public Integer realmGet$view();
    public void realmSet$view(Integer view);
    public String realmGet$stateForReceiver();
    public void realmSet$stateForReceiver(String stateForReceiver);
    public String realmGet$creatorId();
    public void realmSet$creatorId(String creatorId);
    public String realmGet$text();
    public void realmSet$text(String text);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public ConversationDataJSON realmGet$parent();
    public void realmSet$parent(ConversationDataJSON parent);
    public PersonJSON realmGet$creator();
    public void realmSet$creator(PersonJSON creator);
    public FileJSON realmGet$file();
    public void realmSet$file(FileJSON file);
    /**
     * The uniqueKey field is a string kept alongside the boxed Integer id. The two are independent
     * fields, so a record can carry a uniqueKey while its id is null.
     */
    public String realmGet$uniqueKey();
    public void realmSet$uniqueKey(String uniqueKey);
}
