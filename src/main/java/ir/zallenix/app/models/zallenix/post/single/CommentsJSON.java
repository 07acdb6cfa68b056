/*
 * Realm-persisted comment on a post, filled by Gson from the server's JSON, with replies nested
 * through its children list. postId and postCreatorId carry no Gson annotations and are set
 * through chainable setters, and the ownership checks read them. isOwnComment and isOnMyPost
 * compare against the signed-in user returned by ZallenixApplication.getCurrentUser, so they can
 * only be called when a current user exists.
 */
package ir.zallenix.app.models.zallenix.post.single;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.List;

public class CommentsJSON extends RealmObject {
    @SerializedName("id")
    @Expose
    private Integer id;

    String postId;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("creatorId")
    @Expose
    private String creatorId;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("person")
    @Expose
    private PersonJSON person;
    @SerializedName("file")
    @Expose
    private FileJSON file;

    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("children")
    @Expose
    private RealmList<CommentsJSON> children;
    /**
     * Held as an Integer, unlike creatorId, which is a String; the two ownership checks below
     * compare them differently for that reason.
     */
    private Integer postCreatorId;

    public CommentsJSON setPostCreatorId(Integer postCreatorId) {
        this.postCreatorId = postCreatorId;
        return this;
    }

    /**
     * Every instance made through this constructor starts with an empty children list, so a
     * comment with no "children" key still has a list to add replies to.
     */
    public CommentsJSON() {
        this.children = new RealmList<>();
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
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

    public PersonJSON getPerson() {
        return person;
    }

    public void setPerson(PersonJSON person) {
        this.person = person;
    }

    public FileJSON getFile() {
        return file;
    }

    public void setFile(FileJSON file) {
        this.file = file;
    }

    /**
     * A null parentId is reported as the string "0", so a comment with no parent and one whose
     * parent is "0" look the same to callers.
     */
    public String getParentId() {
        return parentId == null ? "0" : parentId;
    }

    public CommentsJSON setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public List<CommentsJSON> getChildren() {
        return children;
    }

    public void setChildren(RealmList<CommentsJSON> children) {
        this.children = children;
    }

    /**
     * Formats createdAt through TimeUtils.getDateTime with true as the second argument; what that
     * flag changes is decided inside TimeUtils.
     */
    public String getDate() {
        return TimeUtils.getDateTime(getCreatedAt(), true);
    }

    public Integer getPostCreatorId() {
        return postCreatorId;
    }

    /**
     * The current user's id is turned into a String before the comparison because creatorId is
     * stored as text, so id 42 matches "42" but not "042". A null creatorId throws
     * NullPointerException here.
     */
    public boolean isOwnComment() {
        return getCreatorId().equals(ZallenixApplication.getCurrentUser().getId().toString());
    }

    /**
     * equals is called on the Integer postCreatorId, so a comment whose postCreatorId was never
     * set throws NullPointerException. The result is true only when the current user's id is an
     * Integer with the same value.
     */
    public boolean isOnMyPost() {
        return getPostCreatorId().equals(ZallenixApplication.getCurrentUser().getId());
    }

    public String getPostId() {
        return postId;
    }

    public CommentsJSON setPostId(String postId) {
        this.postId = postId;
        return this;
    }
}
