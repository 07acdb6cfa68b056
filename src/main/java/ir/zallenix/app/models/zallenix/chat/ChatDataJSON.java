/*
 * Holds one chat entry as Gson reads it from JSON and as Realm stores it. It pairs the chat's own
 * fields with the other participant in personJSON and the latest ConversationDataJSON message. The
 * id field is the Realm primary key, so two entries with the same id map to one stored record.
 * Timestamps stay as raw strings here and are not parsed.
 */
package ir.zallenix.app.models.zallenix.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.models.zallenix.chat.conversation.ConversationDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class ChatDataJSON extends RealmObject {
    @SerializedName("last_message")
    @Expose
    private ConversationDataJSON lastMessage;

    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Integer id;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    /**
     * Nullable count: a response without this key leaves it null rather than zero.
     */
    @SerializedName("newMessages")
    @Expose
    private Integer newMessages;
    @SerializedName("personJSON")
    @Expose
    private PersonJSON personJSON;

    public ChatDataJSON() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Integer getNewMessages() {
        return newMessages;
    }

    public void setNewMessages(Integer newMessages) {
        this.newMessages = newMessages;
    }

    public PersonJSON getPersonJSON() {
        return personJSON;
    }

    public void setPersonJSON(PersonJSON personJSON) {
        this.personJSON = personJSON;
    }

    public ConversationDataJSON getLastMessage() {
        return lastMessage;
    }

    /**
     * Unlike the other setters, this one returns this so calls can be chained.
     */
    public ChatDataJSON setLastMessage(ConversationDataJSON lastMessage) {
        this.lastMessage = lastMessage;
        return this;
    }

}
