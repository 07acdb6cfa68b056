/*
 * Holds the metadata of an uploaded file as Gson maps it from JSON and as Realm stores it when
 * linked from PersonJSON. Most getters return the raw field; getFileName and getPath substitute
 * defaults for null, so URL building in PersonJSON and PersonJSONWithChildren does not concatenate
 * the text "null". Each setter returns this so several fields can be set in one chained
 * expression.
 */
package ir.zallenix.app.models.zallenix.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

public class Photo extends RealmObject implements Serializable {

    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * parentId is a string while id and ownerId are integers; values are kept exactly as the JSON
     * gives them.
     */
    @Expose
    @SerializedName("parentId")
    private String parentId;


    @Expose
    @SerializedName("ownerId")
    private Integer ownerId;

    @Expose
    @SerializedName("fileName")
    private String fileName;


    @Expose
    @SerializedName("path")
    private String path;

    @Expose
    @SerializedName("type")
    private String type;

    @Expose
    @SerializedName("size")
    private Integer size;

    @Expose
    @SerializedName("originalName")
    private String originalName;

    /**
     * Timestamps stay unparsed strings; nothing in this class interprets them.
     */
    @Expose
    @SerializedName("created_at")
    private String createdAt;

    @Expose
    @SerializedName("updated_at")
    private String updatedAt;


    public Photo() {
    }

    public Integer getId() {
        return id;
    }

    /**
     * Example: new Photo().setPath("u/profile").setFileName("a.jpg") yields a photo whose
     * PersonJSON URL ends in "u/profile/a.jpg".
     */
    public Photo setId(Integer id) {
        this.id = id;
        return this;
    }
    public String getParentId() {
        return parentId;
    }

    public Photo setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public Integer getOwnerId() {
        return ownerId;
    }

    public Photo setOwnerId(Integer ownerId) {
        this.ownerId = ownerId;
        return this;
    }
    public String getFileName() {
        // Returns an empty string for null, which PersonJSONWithChildren.getPhoto relies on when
        // it calls isEmpty.
        return this.fileName != null ? fileName : "";
    }

    public Photo setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }
    public String getPath() {
        // Falls back to "u/profile/" when the server sent no path; PersonJSON.getPhoto then
        // appends "/" and the file name to whatever this returns.
        return path != null ? path : "u/profile/";
    }

    public Photo setPath(String path) {
        this.path = path;
        return this;
    }

    public String getType() {
        return type;
    }

    public Photo setType(String type) {
        this.type = type;
        return this;
    }
    public Integer getSize() {
        return size;
    }

    public Photo setSize(Integer size) {
        this.size = size;
        return this;
    }
    public String getOriginalName() {
        return originalName;
    }

    public Photo setOriginalName(String originalName) {
        this.originalName = originalName;
        return this;
    }
    public String getCreatedAt() {
        return createdAt;
    }

    public Photo setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }
    public String getUpdatedAt() {
        return updatedAt;
    }

    public Photo setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

}
