/*
 * Realm-persisted user entry for the top-users list, filled by Gson and keyed in Realm by its
 * server id. Besides the raw fields it offers two derived values: getPhoto builds a full
 * profile-image URL from the nested Photo's file name, and getFullName joins the first and last
 * names. The Photo object itself is never returned; only the URL string goes out through the
 * getter.
 */
package ir.zallenix.app.models.zallenix.topUsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import ir.zallenix.app.core.AppContext;
import ir.zallenix.app.models.zallenix.user.Photo;

public class TopUserDataJSON extends RealmObject {
    /**
     * The Realm primary key: copyToRealm refuses a second object with an id that is already
     * stored, while copyToRealmOrUpdate overwrites the existing one.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Integer id;
    /**
     * Both names default to "" so that getFullName does not print "null" for a name missing from
     * the JSON; for example, a missing first name with last name "Doe" gives " Doe".
     */
    @SerializedName("firstName")
    @Expose
    private String firstName = "";
    @SerializedName("lastName")
    @Expose
    private String lastName = "";
    @SerializedName("aboutMe")
    @Expose
    private String aboutMe;
    @SerializedName("phone")
    @Expose
    private String phone;
    @SerializedName("is_online")
    @Expose
    private String isOnline;
    @SerializedName("photo")
    @Expose
    private Photo photo;
    @SerializedName("coins")
    @Expose
    private Integer coins;
    @SerializedName("toins")
    @Expose
    private Integer toins;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public void setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    /**
     * Returns "" when there is no Photo or its file name is null or empty. Otherwise the file name
     * is appended to AppContext.ProfileUrl, so "a.jpg" becomes ProfileUrl + "a.jpg".
     */
    public String getPhoto() {
        return photo != null && photo.getFileName() != null && !photo.getFileName().isEmpty()
                ? AppContext.ProfileUrl + photo.getFileName() : "";
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    /**
     * A single space is always inserted, so two empty names give " " rather than an empty string,
     * and names set to null through the setters come out as "null".
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public Integer getCount() {
        return count;
    }

    public TopUserDataJSON setCount(Integer count) {
        this.count = count;
        return this;
    }

    public Integer getToins() {
        return toins;
    }

    public TopUserDataJSON setToins(Integer toins) {
        this.toins = toins;
        return this;
    }
}
