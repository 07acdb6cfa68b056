/*
 * Describes one uploaded file as Gson maps it from JSON and as Realm stores it, keyed by id.
 * Setters return the same object so calls can be chained. getUrl builds a download address from
 * the FileUrl base in AppContext plus the stored path and file name. A local Uri is kept out of
 * Realm and travels with the object only through Java serialization, via the custom writeObject
 * and readObject pair.
 */
package ir.zallenix.app.models.zallenix.post;

import android.net.Uri;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.core.AppContext;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileJSON extends RealmObject implements Serializable {
    /**
     * Realm primary key, so each stored file row needs a distinct id.
     */
    @PrimaryKey
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Filled from the JSON key "fileName", not "name"; getUrl appends this value after the path.
     */
    @SerializedName("fileName")
    @Expose
    private String name;
    @SerializedName("originalName")
    @Expose
    private String originalName;
    @SerializedName("type")
    @Expose
    private String type;
    @SerializedName("size")
    @Expose
    private Integer size;
    @SerializedName("parentId")
    @Expose
    private String parentId;
    @SerializedName("address")
    @Expose
    private String address;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("updated_at")
    @Expose
    private String updatedAt;
    @SerializedName("path")
    @Expose
    private String path;

    @Ignore
    private transient Uri uri;

    /**
     * Writes the default fields first and then the Uri as its string form, or null when unset;
     * readObject must read back in this same order.
     */
    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeObject(uri == null ? null : uri.toString());
    }

    /**
     * Restores the default fields, then rebuilds the Uri from the string written after them; a
     * null string leaves uri null.
     */
    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        String uriString = (String) in.readObject();
        uri = uriString == null ? null : Uri.parse(uriString);
    }

    public Integer getId() {
        return id;
    }

    public FileJSON setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name;
    }

    public FileJSON setName(String name) {
        this.name = name;
        return this;
    }

    public String getOriginalName() {
        return originalName;
    }

    public FileJSON setOriginalName(String originalName) {
        this.originalName = originalName;
        return this;
    }

    public String getType() {
        return type;
    }

    public FileJSON setType(String type) {
        this.type = type;
        return this;
    }

    public Integer getSize() {
        return size;
    }

    public FileJSON setSize(Integer size) {
        this.size = size;
        return this;
    }

    public String getParentId() {
        return parentId;
    }

    public FileJSON setParentId(String parentId) {
        this.parentId = parentId;
        return this;
    }

    public String getAddress() {
        return address;
    }

    public FileJSON setAddress(String address) {
        this.address = address;
        return this;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public FileJSON setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public FileJSON setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
        return this;
    }

    /**
     * Adds no separator of its own and relies on getPath for the slash, so path "uploads/img" and
     * name "a.jpg" give FileUrl + "uploads/img/a.jpg".
     */
    public String getUrl() {
        return AppContext.FileUrl + getPath() + getName();
    }

    public Uri getUri() {
        return uri;
    }

    public FileJSON setUri(Uri uri) {
        this.uri = uri;
        return this;
    }

    /**
     * Always appends a trailing slash to the stored path, so a stored "x" comes back as "x/".
     */
    public String getPath() {
        return path + "/";
    }

    public FileJSON setPath(String path) {
        this.path = path;
        return this;
    }
}
