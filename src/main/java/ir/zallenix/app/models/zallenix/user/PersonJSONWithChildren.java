/*
 * Represents a user node in a tree of people, parsed by Gson from JSON in which each node lists
 * its own "children" of the same type. It is a plain Serializable object, not a Realm model, and
 * builds its display values without any database lookup. Empty names fall back to a localized
 * disabled-account label, and the photo URL is built from ProfileUrl and the file name only.
 * isRoot and type carry no @Expose annotation and start as false and 0.
 */
package ir.zallenix.app.models.zallenix.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PersonJSONWithChildren implements Serializable {

    @PrimaryKey
    @Expose
    @SerializedName("id")
    private Integer id;

    /**
     * Names start as empty strings so they are not null when JSON omits them; an explicit JSON
     * null still replaces them.
     */
    @Expose
    @SerializedName("firstName")
    private String firstName = "";

    @Expose
    @SerializedName("lastName")
    private String lastName = "";

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("photo")
    private Photo photo;

    @Expose
    @SerializedName("aboutMe")
    private String aboutMe;

    @Expose
    @SerializedName("is_online")
    private String isOnline;

    /**
     * Starts as an empty list, so a leaf node parsed from JSON without "children" returns an empty
     * list rather than null.
     */
    @Expose
    @SerializedName("children")
    private List<PersonJSONWithChildren> children = new ArrayList<>();


    boolean isRoot = false;

    private Integer type = 0;


    public PersonJSONWithChildren() { }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getFirstName() {
        // Example: a null or empty firstName with lastName "K" makes getFullName return the
        // disabled-account label followed by " K".
        return firstName !=null && !firstName.equals("") ? this.firstName :
                ZallenixApplication.getContext().getString(R.string.disabled_account);
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }


    public String getLastName() {
        return lastName ==null ? "" : this.lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIsOnline() {
        return this.isOnline;
    }
    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public String getPhoto() {
        // Photo.getFileName turns null into an empty string, so isEmpty never sees null; a photo
        // with file name "a.jpg" gives ProfileUrl + "a.jpg".
        return this.photo==null || this.photo.getFileName().isEmpty() ? "" : AppContext.ProfileUrl + this.photo.getFileName();
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getOnlineStatus() {
        // Unlike PersonJSON, isOnline is handed to TimeUtils as is, null included.
        return TimeUtils.getDateTime(getIsOnline(),true);
    }

    public boolean isNowOnline(){
        // Same rule as PersonJSON: online only when the formatted text matches the just-now or
        // a-minute-ago string.
        return ZallenixApplication.getContext().getString(R.string.just_now).equals(getOnlineStatus()) ||
                ZallenixApplication.getContext().getString(R.string.a_minute_ago).equals(getOnlineStatus()) ?
                true : false;
    }

    public String getAboutMe() {
        return aboutMe != null ? aboutMe : "";
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getPhone() {
        return this.phone;
    }

    public PersonJSONWithChildren setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public List<PersonJSONWithChildren> getChildren() {
        return children;
    }

    public PersonJSONWithChildren setChildren(List<PersonJSONWithChildren> children) {
        // Stores the given list itself, so later changes to that list show up in this node.
        this.children = children;
        return this;
    }

    public boolean isRoot() {
        return isRoot;
    }

    /**
     * Returns this so the call can be chained with setChildren.
     */
    public PersonJSONWithChildren setRoot(boolean root) {
        isRoot = root;
        return this;
    }
}
