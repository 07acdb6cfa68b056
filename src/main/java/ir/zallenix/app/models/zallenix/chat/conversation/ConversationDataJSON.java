/*
 * Models one chat message as Gson maps it and Realm stores it, keyed by the primary key id. Raw
 * fields come straight from JSON, while several getters derive display values. getText turns HTML
 * line breaks into newlines, getDate and getTime format createdAt through TimeUtils, and isFromMe
 * compares creatorId with the signed-in user. A reply points to its quoted message both by
 * parentId and by the nested parent object.
 */
package ir.zallenix.app.models.zallenix.chat.conversation;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class ConversationDataJSON extends RealmObject  {

    @SerializedName("text")
    @Expose
    private String  text;

    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Integer id;

    /**
     * Kept as a String, so isFromMe compares it against the current user's numeric id converted to
     * text; for example, 42 becomes "42".
     */
    @SerializedName("creatorId")
    @Expose
    private String creatorId;

    @SerializedName("chatId")
    @Expose
    private String chatId;

    @SerializedName("parentId")
    @Expose
    private String parentId;

    @SerializedName("stateForReceiver")
    @Expose
    private String stateForReceiver;

    @SerializedName("created_at")
    @Expose
    private String createdAt;

    @SerializedName("updated_at")
    @Expose
    private String updatedAt;

    @SerializedName("creator")
    @Expose
    private PersonJSON creator;

    @SerializedName("parent")
    @Expose
    private ConversationDataJSON parent;

    @SerializedName("file")
    @Expose
    private FileJSON file;

    @SerializedName("view")
    @Expose
    private Integer view;

    /**
     * Has no Gson annotations, unlike the other fields. In the shown code it gets a value only
     * through setUniqueKey, while Realm still stores it.
     */
    private String uniqueKey;

    public ConversationDataJSON() {
    }

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getChatId() {
        return chatId;
    }

    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * text must not be null here, since replace is called on it directly. Each of the four
     * spellings is swapped for a newline in turn, so "hi<br/>there<br>" becomes "hi\nthere\n". The
     * match is case-sensitive, so "<BR>" stays as it is.
     */
    public String getText() {
        return text
                .replace("<br>","\n")
                .replace("<br />","\n")
                .replace("<br/>","\n")
                .replace("<br >","\n");
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getStateForReceiver() {
        return stateForReceiver;
    }

    public void setStateForReceiver(String stateForReceiver) {
        this.stateForReceiver = stateForReceiver;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public PersonJSON getCreator() {
        return creator;
    }

    public void setCreator(PersonJSON creator) {
        this.creator = creator;
    }

    public ConversationDataJSON getParent() {
        return parent;
    }

    public void setParent(ConversationDataJSON parent) {
        this.parent = parent;
    }

    public FileJSON getFile() {
        return file;
    }

    public void setFile(FileJSON file) {
        this.file = file;
    }

    public String getDate(){
        return TimeUtils.getDateTime(getCreatedAt(), false);
    }
    public String getTime(){
        return TimeUtils.getTime(getCreatedAt());
    }

    /**
     * Both creatorId and the current user must be non-null, because equals and getId are called on
     * them directly.
     */
    public boolean isFromMe() {
        return getCreatorId().equals(ZallenixApplication.getCurrentUser().getId().toString());
    }

    public String getUniqueKey() {
        return uniqueKey;
    }

    public ConversationDataJSON setUniqueKey(String uniqueKey) {
        this.uniqueKey = uniqueKey;
        return this;
    }

    /**
     * Maps a missing view value to 0, so callers always get a plain number.
     */
    public Integer getView() {
        return view == null ? 0 : view;
    }

    public ConversationDataJSON setView(Integer view) {
        this.view = view;
        return this;
    }

}
