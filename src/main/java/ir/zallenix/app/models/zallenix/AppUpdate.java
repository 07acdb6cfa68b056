/*
 * Holds one app-update record that Gson fills from JSON through the @SerializedName keys. The
 * record has an id, a version code and name, a download url, two change-log texts (changeLogFa and
 * changeLogEn), a force flag and a creation time kept as raw text. Every setter returns this, so
 * calls chain, e.g. new AppUpdate().setVersionCode(5).setForce(false).
 */
package ir.zallenix.app.models.zallenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppUpdate {


    /**
     * The fields are package-private rather than private, so code in this package can read or set
     * them without the accessors.
     */
    @SerializedName("id")
    @Expose
    Integer id;
    @SerializedName("versionCode")
    @Expose
    Integer versionCode;
    @SerializedName("versionName")
    @Expose
    String versionName;
    @SerializedName("url")
    @Expose
    String url;
    @SerializedName("changeLogFa")
    @Expose
    String changeLogFa;
    @SerializedName("changeLogEn")
    @Expose
    String changeLogEn;
    /**
     * The class has an implicit no-arg constructor that Gson calls, so this initializer runs and
     * the flag stays true when the JSON has no "force" key; an update counts as forced unless the
     * payload sends false.
     */
    @SerializedName("force")
    @Expose
    boolean force = true;
    /**
     * The "created_at" value is stored as the server's string, with no parsing.
     */
    @SerializedName("created_at")
    @Expose
    String createdAt;

    public Integer getId() {
        return id;
    }


    public AppUpdate setId(Integer id) {
        this.id = id;
        return this;
    }


    public Integer getVersionCode() {
        return versionCode;
    }


    public AppUpdate setVersionCode(Integer versionCode) {
        this.versionCode = versionCode;
        return this;
    }


    public String getVersionName() {
        return versionName;
    }


    public AppUpdate setVersionName(String versionName) {
        this.versionName = versionName;
        return this;
    }


    public String getUrl() {
        return url;
    }


    public AppUpdate setUrl(String url) {
        this.url = url;
        return this;
    }


    public String getChangeLogFa() {
        return changeLogFa;
    }


    public AppUpdate setChangeLogFa(String changeLogFa) {
        this.changeLogFa = changeLogFa;
        return this;
    }

    public String getChangeLogEn() {
        return changeLogEn;
    }


    public AppUpdate setChangeLogEn(String changeLogEn) {
        this.changeLogEn = changeLogEn;
        return this;
    }


    public String getCreatedAt() {
        return createdAt;
    }


    public AppUpdate setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
        return this;
    }


    public boolean isForce() {
        return force;
    }

    public AppUpdate setForce(boolean force) {
        this.force = force;
        return this;
    }

}
