/*
 * Describes a user received from the server, mapped by Gson from JSON and storable in Realm keyed
 * by id. Getters turn raw fields into display values: null names become empty strings, the photo
 * becomes a full URL, and the last-seen value becomes formatted text that isNowOnline compares
 * against localized strings. getPhone looks up the local ContactPersons table through
 * contactPersons, caches the match in isContact and writes the contact's phone over the stored
 * one. Reading the phone therefore needs Realm to be set up, and a matched contact's Realm must
 * still be open.
 */
package ir.zallenix.app.models.zallenix.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.R;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.core.ZallenixApplication;
import ir.zallenix.app.models.db.ContactPersons;

import java.io.Serializable;

public class PersonJSON extends RealmObject implements Serializable {

    /**
     * Realm primary key, also used to find the matching ContactPersons row and to choose the
     * placeholder photo when null or 0.
     */
    @PrimaryKey
    @Expose
    @SerializedName("id")
    private Integer id;

    @Expose
    @SerializedName("firstName")
    private String firstName;

    @Expose
    @SerializedName("lastName")
    private String lastName;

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


    private Integer type;

    /**
     * Cached result of contactPersons; once set, later calls reuse it without querying.
     */
    private ContactPersons isContact;

    /**
     * These defaults remain for fields absent from JSON, because Gson and Realm both create
     * instances through this no-argument constructor.
     */
    public PersonJSON() {
        this.setFirstName("");
        this.setLastName("");
        this.setType(0);
    }


    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }


    public String getFirstName() {
        return firstName==null ? "" : this.firstName;
    }

    public PersonJSON setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }


    public String getLastName() {
        return lastName==null ? "" : this.lastName;
    }

    public PersonJSON setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getIsOnline() {
        return this.isOnline;
    }
    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    // A missing or zero id falls back to the public placeholder photo
    public String getPhoto() {
        // Example: with id 5 and a photo whose path is "u/avatars" and file name "a.jpg", the
        // result is FileUrl + "u/avatars/a.jpg"; with id 5 and no photo it is an empty string.
        return getId() == null || getId().intValue() == 0 ? AppContext.BaseUrl +
                "assets/images/publicPhoto/023333.png"
                : this.photo == null ?
                "" : AppContext.FileUrl + "" + this.photo.getPath() + "/" + this.photo.getFileName();
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getOnlineStatus() {
        // A null last-seen value yields a single space rather than being passed to TimeUtils.
        return getIsOnline() == null ? " " :
                TimeUtils.getDateTime(getIsOnline(),true);
    }
    public boolean isNowOnline(){
        // Online means the formatted last-seen text equals the localized just-now or a-minute-ago
        // string, so this depends on TimeUtils producing exactly those strings.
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

    // Prefers the phone stored with the matching local contact
    public String getPhone() {
        contactPersons();
        // On a match the contact's phone replaces the stored phone field, so later reads and
        // serialization see the contact's number.
        if(isContact != null)
            this.phone = this.isContact.getPhone().getName();
        return phone;
    }

    public PersonJSON setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public Integer getType() {
        return type;
    }

    public PersonJSON setType(Integer type) {
        this.type = type;
        return this;
    }

    /**
     * Queries ContactPersons by personId only while nothing is cached, so a person with no contact
     * is queried again on every call.
     */
    private ContactPersons contactPersons(){
        if(this.isContact == null){
            Realm realm = Realm.getDefaultInstance();
            this.isContact = realm.where(ContactPersons.class).equalTo("personId",this.getId()).findFirst();
            // The Realm is closed only when no row matched; a matched managed object stays tied to
            // the open instance so getPhone can still read it.
            if (this.isContact == null)
                realm.close();
        }
        return this.isContact;
    }
}
