/*
 * Models one post as parsed by Gson and stored in Realm under primaryId, together with its author,
 * optional forwarder, parent association, attached file and comments. Most numeric getters turn a
 * missing value into 0 so display code can skip null checks, and getText turns HTML line breaks
 * into newlines. getPersonJSON prefers the forwarder over the author, and getDate formats
 * created_at through TimeUtils. Setters return the object for chaining; userId is not mapped from
 * JSON and is only set locally.
 */
package ir.zallenix.app.models.zallenix.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class PostDataJSON extends RealmObject {

    @SerializedName("comments")
    @Expose
    private RealmList<CommentsJSON> commentsJSON = null;
    @SerializedName("fallowed")
    @Expose
    private Integer fallowed;
    @SerializedName("edited_at")
    @Expose
    private String editedAt;
    @SerializedName("parentAssociation")
    @Expose
    private AssociationDataJSON parentAssociationJSON;
    @SerializedName("forwarder")
    @Expose
    private PersonJSON forwarder;
    /**
     * Realm keys stored posts by this value, not by the separate server "id" field below.
     */
    @PrimaryKey
    @SerializedName("primaryId")
    @Expose
    private Integer primaryId;
    /**
     * The JSON key is spelled "assocaitionId" here, and Gson fills this field only from a key with
     * exactly that spelling.
     */
    @SerializedName("assocaitionId")
    @Expose
    private Integer assocaitionId;
    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("view")
    @Expose
    private Integer view;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("creatorId")
    @Expose
    private Integer creatorId;
    @SerializedName("person")
    @Expose
    private PersonJSON personJSON;
    @SerializedName("file")
    @Expose
    private FileJSON fileJSON;
    @SerializedName("liked")
    @Expose
    private Integer liked;
    @SerializedName("comments_count")
    @Expose
    private Integer commentCount;

    /**
     * Carries no Gson annotations, unlike every other field; it starts at 0 and is assigned
     * through setUserId.
     */
    private int userId;

    public RealmList<CommentsJSON> getCommentsJSON() {
        return commentsJSON;
    }

    public void setCommentsJSON(RealmList<CommentsJSON> commentsJSON) {
        this.commentsJSON = commentsJSON;
    }

    /**
     * Null becomes 0, so a post without an id reads as 0 instead of failing when the result is
     * unboxed.
     */
    public Integer getId() {
        return id != null ? id : 0;
    }

    /**
     * Returns an empty string for null; otherwise each of the four br spellings becomes a newline,
     * so "a<br/>b<br>c" reads as "a\nb\nc". Any other tag is left in place.
     */
    public String getText() {
        if (text == null) {
            return "";
        }
        return text.replace("<br>", "\n").replace("<br />", "\n").replace("<br/>", "\n").replace("<br >", "\n");
    }

    public Integer getRating() {
        return rating != null ? rating : 0;
    }

    public Integer getView() {
        return view != null ? view : 0;
    }

    public Integer getType() {
        return type != null ? type : 0;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    /**
     * Returns the forwarder when one is set and the original author otherwise, so a forwarded post
     * shows who forwarded it; setPersonJSON still writes only the author field.
     */
    public PersonJSON getPersonJSON() {
        return getForwarder() != null ? getForwarder() : personJSON;
    }

    public FileJSON getFileJSON() {
        return fileJSON;
    }

    public Integer getCommentCount() {
        return commentCount != null ? commentCount : 0;
    }

    public Integer getLiked() {
        return liked != null ? liked : 0;
    }

    public PostDataJSON setId(Integer id) {
        this.id = id;
        return this;
    }

    public PostDataJSON setText(String text) {
        this.text = text;
        return this;
    }

    public PostDataJSON setRating(Integer rating) {
        this.rating = rating;
        return this;
    }

    public PostDataJSON setView(Integer view) {
        this.view = view;
        return this;
    }

    public PostDataJSON setType(Integer type) {
        this.type = type;
        return this;
    }

    public PostDataJSON setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public PostDataJSON setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public PostDataJSON setPersonJSON(PersonJSON personJSON) {
        this.personJSON = personJSON;
        return this;
    }

    public PostDataJSON setFileJSON(FileJSON fileJSON) {
        this.fileJSON = fileJSON;
        return this;
    }

    public PostDataJSON setCommentCount(Integer commentCount) {
        this.commentCount = commentCount;
        return this;
    }

    public PostDataJSON setLiked(Integer liked) {
        this.liked = liked;
        return this;
    }

    /**
     * Null reads as 0, the same as the other counter getters.
     */
    public Integer getFallowed() {
        return fallowed != null ? fallowed : 0;
    }

    public PostDataJSON setFallowed(Integer fallowed) {
        this.fallowed = fallowed;
        return this;
    }

    public AssociationDataJSON getParentAssociationJSON() {
        return parentAssociationJSON;
    }

    public PostDataJSON setParentAssociationJSON(AssociationDataJSON parentAssociationJSON) {
        this.parentAssociationJSON = parentAssociationJSON;
        return this;
    }

    public String getEditedAt() {
        return editedAt;
    }

    public PostDataJSON setEditedAt(String editedAt) {
        this.editedAt = editedAt;
        return this;
    }

    public PersonJSON getForwarder() {
        return forwarder;
    }

    public PostDataJSON setForwarder(PersonJSON forwarder) {
        this.forwarder = forwarder;
        return this;
    }

    /**
     * Hands the raw created_at string and the flag true to TimeUtils.getDateTime, so the format
     * comes from that helper; a null created_at is passed to it as is.
     */
    public String getDate() {
        return TimeUtils.getDateTime(getCreatedAt(), true);
    }

    /**
     * Unlike most numeric getters here, returns null rather than 0 when unset.
     */
    public Integer getPrimaryId() {
        return primaryId;
    }

    public PostDataJSON setPrimaryId(Integer primaryId) {
        this.primaryId = primaryId;
        return this;
    }

    public Integer getAssocaitionId() {
        return assocaitionId != null ? assocaitionId : 0;
    }

    public PostDataJSON setAssocaitionId(Integer assocaitionId) {
        this.assocaitionId = assocaitionId;
        return this;
    }

    public int getUserId() {
        return userId;
    }

    public PostDataJSON setUserId(int userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Returns null when the key was absent, with no fallback to 0.
     */
    public Integer getCreatorId() {
        return creatorId;
    }

    public PostDataJSON setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
        return this;
    }
}
