/*
 * Declares the realmGet$/realmSet$ pair for each persisted field of a chat record. It holds a
 * nullable Integer id and newMessages count, string timestamps, a single link to the latest
 * ConversationDataJSON message, and a link to a PersonJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public interface ChatDataJSONRealmProxyInterface {
    public Integer realmGet$id();
    public void realmSet$id(Integer id);
    public String realmGet$createdAt();
    public void realmSet$createdAt(String createdAt);
    public String realmGet$updatedAt();
    public void realmSet$updatedAt(String updatedAt);
    public ConversationDataJSON realmGet$lastMessage();
    public void realmSet$lastMessage(ConversationDataJSON lastMessage);
    public PersonJSON realmGet$personJSON();
    public void realmSet$personJSON(PersonJSON personJSON);
    public Integer realmGet$newMessages();
    public void realmSet$newMessages(Integer newMessages);
}
