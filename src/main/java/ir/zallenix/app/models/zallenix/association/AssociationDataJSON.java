/*
 * Maps one association record from JSON with Gson and stores it as a Realm object keyed by id.
 * Public getters read only through the realmGet$ accessors, and setters write only through
 * realmSet$, so a RealmObjectProxy subclass that overrides those accessors takes over the storage.
 * Some getters replace null with a fallback (" ", -1 or 0), while the rest return the stored
 * value, null included. getPhotoUrl, getJoinStatus and getDate derive their result from the fields
 * instead of returning one.
 */
package ir.zallenix.app.models.zallenix.association;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.AssociationDataJSONRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.user.PersonJSON;
import ir.zallenix.app.models.zallenix.user.Photo;

public class AssociationDataJSON extends RealmObject implements AssociationDataJSONRealmProxyInterface {

    @SerializedName("id")
    @PrimaryKey
    @Expose
    private Integer id;
    @SerializedName("title")
    @Expose
    private String title;
    /**
     * The JSON key is "description", but the value lands in text, so getText returns the
     * description.
     */
    @SerializedName("description")
    @Expose
    private String text;
    @SerializedName("type")
    @Expose
    private Integer type;
    @SerializedName("status")
    @Expose
    private Integer status;
    @SerializedName("template")
    @Expose
    private String template;
    @SerializedName("rating")
    @Expose
    private Integer rating;
    @SerializedName("subDomain")
    @Expose
    private String subDomain;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    /**
     * Nested objects such as the person, the photo and the last post are themselves stored as
     * linked objects, not as strings.
     */
    @SerializedName("person")
    @Expose
    private PersonJSON personJSON;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("lastPostId")
    @Expose
    private Integer lastPostId;
    @SerializedName("photo")
    @Expose
    private Photo photo;
    @SerializedName("members_count")
    @Expose
    private Integer memberCount;
    @SerializedName("favorite")
    @Expose
    private Integer favorite;
    /**
     * The field aC holds the "AC" key. getJoinStatus falls back to it when joinStatus is unset or
     * zero.
     */
    @SerializedName("AC")
    @Expose
    private Integer aC;
    @SerializedName("joinStatus")
    @Expose
    private Integer joinStatus;
    @SerializedName("joinDate")
    @Expose
    private String joinDate;
    @SerializedName("posts_count")
    @Expose
    private Integer postCount;
    @SerializedName("newPostCount")
    @Expose
    private Integer newPostCount;

    @SerializedName("last_post")
    @Expose
    private LastPostJSON lastPostJSON;

    /**
     * The instanceof test is true only for RealmObjectProxy subclasses. For them,
     * realm$injectObjectContext runs here, before any accessor is used. A plain new instance skips
     * it and keeps its values in the fields below.
     */
    public AssociationDataJSON() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * A null title reads as a single space " ", not as an empty string, so callers never get null
     * here. For example, a stored null gives " ".
     */
    public String getTitle() {
        return realmGet$title() != null ? realmGet$title() : " ";
    }

    public void setTitle(String title) {
        realmSet$title(title);
    }

    /**
     * Same fallback as getTitle: a missing description reads as " ".
     */
    public String getText() {
        return realmGet$text() != null ? realmGet$text() : " ";
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    /**
     * A missing type reads as -1, which callers can tell apart from any type the server sends as 0
     * or more.
     */
    public Integer getType() {
        return realmGet$type() != null ? realmGet$type() : -1;
    }

    public void setType(Integer type) {
        realmSet$type(type);
    }

    /**
     * Unlike the counters further down, status, template, rating and the date strings pass null
     * through unchanged.
     */
    public Integer getStatus() {
        return realmGet$status();
    }

    public void setStatus(Integer status) {
        realmSet$status(status);
    }

    public String getTemplate() {
        return realmGet$template();
    }

    public void setTemplate(String template) {
        realmSet$template(template);
    }

    public Integer getRating() {
        return realmGet$rating();
    }

    public void setRating(Integer rating) {
        realmSet$rating(rating);
    }

    public String getSubDomain() {
        return realmGet$subDomain();
    }

    public void setSubDomain(String subDomain) {
        realmSet$subDomain(subDomain);
    }

    public String getUpdatedAt() {
        return realmGet$updatedAt();
    }

    public void setUpdatedAt(String updatedAt) {
        realmSet$updatedAt(updatedAt);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public String getDeletedAt() {
        return realmGet$deletedAt();
    }

    public void setDeletedAt(String deletedAt) {
        realmSet$deletedAt(deletedAt);
    }

    public PersonJSON getPersonJSON() {
        return realmGet$personJSON();
    }

    public void setPersonJSON(PersonJSON personJSON) {
        realmSet$personJSON(personJSON);
    }

    public String getParentId() {
        return realmGet$parentId();
    }

    public void setParentId(String parentId) {
        realmSet$parentId(parentId);
    }

    public Integer getLastPostId() {
        return realmGet$lastPostId();
    }

    public void setLastPostId(Integer lastPostId) {
        realmSet$lastPostId(lastPostId);
    }

    /**
     * Builds the address by putting AppContext.AssociationUrl in front of the photo's file name.
     * For example, a prefix "P" and a file name "a.jpg" give "Pa.jpg". Without a photo the result
     * is null. The setter stores the whole Photo, but only this derived string is read back.
     */
    public String getPhotoUrl() {
        return realmGet$photo() != null ? AppContext.AssociationUrl + realmGet$photo().getFileName() : null;
    }

    public void setPhoto(Photo photo) {
        this.realmSet$photo(photo);
    }

    /**
     * This getter and the count getters below (favorite, aC, postCount, newPostCount) all turn
     * null into 0, so they can be unboxed without a check.
     */
    public Integer getMemberCount() {
        return realmGet$memberCount() != null ? realmGet$memberCount() : 0;
    }

    public void setMemberCount(Integer memberCount) {
        this.realmSet$memberCount(memberCount);
    }

    public Integer getFavorite() {
        return realmGet$favorite() != null ? realmGet$favorite() : 0;
    }

    public void setFavorite(Integer favorite) {
        this.realmSet$favorite(favorite);
    }

    /**
     * The getter maps null to 0, but getJoinStatus reads the raw accessor and does its own null
     * check.
     */
    public Integer getaC() {
        return realmGet$aC() == null ? 0 : realmGet$aC();
    }

    public void setaC(Integer aC) {
        this.realmSet$aC(aC);
    }

    public String getJoinDate() {
        return realmGet$joinDate();
    }

    public void setJoinDate(String joinDate) {
        this.realmSet$joinDate(joinDate);
    }

    /**
     * Returns joinStatus when it is set and nonzero, or when aC is null or 0; otherwise it returns
     * aC. For example, joinStatus 3 and aC 2 give 3; joinStatus 0 and aC 2 give 2; joinStatus null
     * and aC 0 give null. So the result can be null or 0. The != 0 comparison runs only after the
     * null check, which prevents an unboxing NullPointerException.
     */
    public Integer getJoinStatus() {
        return ((realmGet$joinStatus() != null && realmGet$joinStatus() != 0)) || (realmGet$aC() == null || realmGet$aC() == 0) ?
                realmGet$joinStatus() : realmGet$aC();
    }

    public void setJoinStatus(Integer joinStatus) {
        this.realmSet$joinStatus(joinStatus);
    }

    public Integer getPostCount() {
        return realmGet$postCount() == null ? 0 : realmGet$postCount();
    }

    public void setPostCount(Integer postCount) {
        this.realmSet$postCount(postCount);
    }

    public Integer getNewPostCount() {
        return realmGet$newPostCount() != null ? realmGet$newPostCount() : 0;
    }

    public void setNewPostCount(Integer newPostCount) {
        this.realmSet$newPostCount(newPostCount);
    }

    public LastPostJSON getLastPostJSON() {
        return realmGet$lastPostJSON();
    }

    /**
     * The only setter in this class that returns this for chaining; all the others are void.
     */
    public AssociationDataJSON setLastPostJSON(LastPostJSON lastPostJSON) {
        realmSet$lastPostJSON(lastPostJSON);
        return this;
    }

    /**
     * Formats the raw created_at string by passing it to TimeUtils.getDateTime with true as the
     * second argument. The output is whatever that method produces.
     */
    public String getDate() {
        return TimeUtils.getDateTime(this.getCreatedAt(), true);
    }

    /**
     * The realmGet$/realmSet$ pairs below are the only code that touches the fields directly. The
     * public methods above always go through them, so an overriding proxy subclass sees every read
     * and write.
     */
    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    /**
     * The parameter is named description, but it writes the text field, the same field that the
     * "description" JSON key fills.
     */
    @Override
    public void realmSet$text(String description) {
        this.text = description;
    }

    @Override
    public Integer realmGet$type() {
        return type;
    }

    @Override
    public void realmSet$type(Integer type) {
        this.type = type;
    }

    @Override
    public Integer realmGet$status() {
        return status;
    }

    @Override
    public void realmSet$status(Integer status) {
        this.status = status;
    }

    @Override
    public String realmGet$template() {
        return template;
    }

    @Override
    public void realmSet$template(String template) {
        this.template = template;
    }

    @Override
    public Integer realmGet$rating() {
        return rating;
    }

    @Override
    public void realmSet$rating(Integer rating) {
        this.rating = rating;
    }

    @Override
    public String realmGet$subDomain() {
        return subDomain;
    }

    @Override
    public void realmSet$subDomain(String subDomain) {
        this.subDomain = subDomain;
    }

    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public String realmGet$updatedAt() {
        return updatedAt;
    }

    @Override
    public void realmSet$updatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    @Override
    public String realmGet$deletedAt() {
        return deletedAt;
    }

    @Override
    public void realmSet$deletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    @Override
    public PersonJSON realmGet$personJSON() {
        return personJSON;
    }

    @Override
    public void realmSet$personJSON(PersonJSON personJSON) {
        this.personJSON = personJSON;
    }

    @Override
    public String realmGet$parentId() {
        return parentId;
    }

    @Override
    public void realmSet$parentId(String parentId) {
        this.parentId = parentId;
    }

    @Override
    public Integer realmGet$lastPostId() {
        return lastPostId;
    }

    @Override
    public void realmSet$lastPostId(Integer lastPostId) {
        this.lastPostId = lastPostId;
    }

    @Override
    public Photo realmGet$photo() {
        return photo;
    }

    @Override
    public void realmSet$photo(Photo photo) {
        this.photo = photo;
    }

    @Override
    public Integer realmGet$memberCount() {
        return memberCount;
    }

    @Override
    public void realmSet$memberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    @Override
    public Integer realmGet$favorite() {
        return favorite;
    }

    @Override
    public void realmSet$favorite(Integer favorite) {
        this.favorite = favorite;
    }

    @Override
    public Integer realmGet$aC() {
        return aC;
    }

    @Override
    public void realmSet$aC(Integer aC) {
        this.aC = aC;
    }

    @Override
    public Integer realmGet$joinStatus() {
        return joinStatus;
    }

    @Override
    public void realmSet$joinStatus(Integer joinStatus) {
        this.joinStatus = joinStatus;
    }

    @Override
    public String realmGet$joinDate() {
        return joinDate;
    }

    @Override
    public void realmSet$joinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    @Override
    public Integer realmGet$postCount() {
        return postCount;
    }

    @Override
    public void realmSet$postCount(Integer postCount) {
        this.postCount = postCount;
    }

    @Override
    public Integer realmGet$newPostCount() {
        return newPostCount;
    }

    @Override
    public void realmSet$newPostCount(Integer newPostCount) {
        this.newPostCount = newPostCount;
    }

    @Override
    public LastPostJSON realmGet$lastPostJSON() {
        return lastPostJSON;
    }

    @Override
    public void realmSet$lastPostJSON(LastPostJSON lastPostJSON) {
        this.lastPostJSON = lastPostJSON;
    }
}
