/*
 * Describes one channel both as a Gson-parsed JSON record and as a Realm-stored object, keyed by
 * its URL address. Every setter returns this, so calls can be chained while building or updating
 * an instance. Several getters substitute defaults for missing values: an empty description, zero
 * subscribers and zero new posts, and getAC can fall back to dafaultAC. getPhotoUrl builds a full
 * address by joining AppContext.ChannelUrl with the photo's file name.
 */
package ir.zallenix.app.models.zallenix.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.association.LastPostJSON;
import ir.zallenix.app.models.zallenix.post.FileJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class ChannelDataJSON extends RealmObject {

    /**
     * Serves as the Realm primary key, so two channel records with the same urlAddress are treated
     * as the same stored row.
     */
    @PrimaryKey
    @SerializedName("urlAddress")
    @Expose
    private String urlAddress;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("creatorId")
    @Expose
    private Integer creatorId;
    @SerializedName("ownerId")
    @Expose
    private Integer ownerId;
    @SerializedName("photoId")
    @Expose
    private Integer photoId;
    @SerializedName("coverId")
    @Expose
    private Integer coverId;
    /**
     * Nests a whole channel record of the same type, which Realm stores as a link to another
     * ChannelDataJSON object.
     */
    @SerializedName("copyOf")
    @Expose
    private ChannelDataJSON copyOf;
    @SerializedName("lastPostId")
    @Expose
    private Integer lastPostId;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("person")
    @Expose
    private PersonJSON person;

    @SerializedName("photo")
    @Expose
    private FileJSON photo;

    @SerializedName("AC")
    @Expose
    private Integer AC;

    @SerializedName("subscribers")
    @Expose
    private Integer subscribers;

    /**
     * The field and its JSON key are both spelled "dafaultAC", so the server payload must use that
     * exact spelling for Gson to fill it.
     */
    @SerializedName("dafaultAC")
    @Expose
    private Integer dafaultAC;

    @SerializedName("newPostCount")
    @Expose
    private Integer newPostCount;

    @SerializedName("last_post")
    @Expose
    private LastPostJSON lastPostJSON;

    public String getUrlAddress() {
        return urlAddress;
    }

    public ChannelDataJSON setUrlAddress(String urlAddress) {
        this.urlAddress = urlAddress;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public ChannelDataJSON setTitle(String title) {
        this.title = title;
        return this;
    }

    /**
     * Returns an empty string instead of null, so callers can display or measure it without a null
     * check.
     */
    public String getDescription() {
        return description == null ? "" : description;
    }

    public ChannelDataJSON setDescription(String description) {
        this.description = description;
        return this;
    }

    public Integer getCreatorId() {
        return creatorId;
    }

    public ChannelDataJSON setCreatorId(Integer creatorId) {
        this.creatorId = creatorId;
        return this;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public ChannelDataJSON setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
        return this;
    }

    public Integer getPhotoId() {
        return photoId;
    }

    public ChannelDataJSON setPhotoId(Integer photoId) {
        this.photoId = photoId;
        return this;
    }

    public Integer getCoverId() {
        return coverId;
    }

    public ChannelDataJSON setCoverId(Integer coverId) {
        this.coverId = coverId;
        return this;
    }

    public ChannelDataJSON getCopyOf() {
        return copyOf;
    }

    public ChannelDataJSON setCopyOf(ChannelDataJSON copyOf) {
        this.copyOf = copyOf;
        return this;
    }

    public Integer getLastPostId() {
        return lastPostId;
    }

    public ChannelDataJSON setLastPostId(Integer lastPostId) {
        this.lastPostId = lastPostId;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public ChannelDataJSON setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public ChannelDataJSON setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public ChannelDataJSON setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
        return this;
    }

    public PersonJSON getPerson() {
        return person;
    }

    public ChannelDataJSON setPerson(PersonJSON person) {
        this.person = person;
        return this;
    }

    public FileJSON getPhoto() {
        return photo;
    }

    public ChannelDataJSON setPhoto(FileJSON photo) {
        this.photo = photo;
        return this;
    }

    public LastPostJSON getLastPostJSON() {
        return lastPostJSON;
    }

    public ChannelDataJSON setLastPostJSON(LastPostJSON lastPostJSON) {
        this.lastPostJSON = lastPostJSON;
        return this;
    }

    /**
     * Calls getPhoto twice. With no photo attached it returns null rather than a partial address;
     * otherwise the result is AppContext.ChannelUrl followed directly by the file name, with no
     * separator added.
     */
    public String getPhotoUrl() {
        return getPhoto() != null ? AppContext.ChannelUrl + getPhoto().getName() : null;
    }

    // With getDefault set, an AC of 0 falls back to dafaultAC when one is present
    public Integer getAC(Boolean getDefault) {
        // getDefault must be non-null, since unboxing a null Boolean throws NullPointerException;
        // false returns the raw AC, which may itself be null.
        if (!getDefault) {
            return AC;
        } else {
            // AC must be non-null on this path because comparing it with 0 unboxes it. Examples:
            // AC 0 with dafaultAC 3 gives 3, AC 0 with no dafaultAC gives 0, and AC 5 gives 5
            // whatever dafaultAC holds.
            return (AC == 0 && dafaultAC == null) ? 0 :
                    (AC == 0 && dafaultAC != null) ? dafaultAC :
                            AC;
        }
    }

    public ChannelDataJSON setAC(Integer AC) {
        this.AC = AC;
        return this;
    }

    public Integer getSubscribers() {
        // A payload with no subscribers count reports 0.
        return subscribers == null ? 0 : subscribers;
    }

    public ChannelDataJSON setSubscribers(Integer subscribers) {
        this.subscribers = subscribers;
        return this;
    }

    public Integer getNewPostCount() {
        // A missing count reads as 0, so callers can do arithmetic on the result without a null
        // check.
        return newPostCount == null ? 0 : newPostCount;
    }

    public ChannelDataJSON setNewPostCount(Integer newPostCount) {
        this.newPostCount = newPostCount;
        return this;
    }

    public Integer getDafaultAC() {
        return dafaultAC;
    }

    public ChannelDataJSON setDafaultAC(Integer dafaultAC) {
        this.dafaultAC = dafaultAC;
        return this;
    }
}
