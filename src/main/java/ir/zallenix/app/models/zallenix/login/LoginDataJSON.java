/*
 * Gson reads the logged-in user's profile into this class, and its getters reshape raw fields for
 * display. Several strings default to "", genderId to -1, profilePhoto to null when empty, and
 * aboutMe and phone to fallbacks. getOnlineStatus parses the is_online text and asks TimeUtils for
 * a relative label, which isNowOnline compares with string resources. getPersianBirthday turns
 * birthDate into a CalendarTool date. Both read strings through ZallenixApplication.getContext().
 */
package ir.zallenix.app.models.zallenix.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.R;
import ir.zallenix.app.common.CalendarTool;
import ir.zallenix.app.common.TimeUtils;
import ir.zallenix.app.core.ZallenixApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class LoginDataJSON {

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
    @SerializedName("userName")
    private String userName;
    @Expose
    @SerializedName("birthDate")
    private String birthDate;
    @Expose
    @SerializedName("email")
    private String email;
    @Expose
    @SerializedName("phone")
    private String phone;
    @Expose
    @SerializedName("genderId")
    private Integer genderId;
    @Expose
    @SerializedName("maritalStatusId")
    private String maritalStatusId;
    @Expose
    @SerializedName("nationalityId")
    private String nationalityId;
    /**
     * These nested objects stay null when their key is missing, and their getters below add no
     * default, so check for null before calling getId or getName on them.
     */
    @Expose
    @SerializedName("birthCountry")
    private BirthCountry birthCountry;
    @Expose
    @SerializedName("birthState")
    private BirthState birthState;
    @Expose
    @SerializedName("birthCity")
    private BirthCity birthCity;
    /**
     * The JSON key is the uppercase "IC"; the SerializedName, not the field name, decides the key.
     */
    @Expose
    @SerializedName("IC")
    private String iC;
    @Expose
    @SerializedName("userProfilePhotoId")
    private String userProfilePhotoId;
    @Expose
    @SerializedName("photoId")
    private Integer photoId;
    /**
     * A Double, whereas the coins list entries carry Integer counts.
     */
    @Expose
    @SerializedName("coins")
    private Double coins;
    @Expose
    @SerializedName("profilePhoto")
    private String profilePhoto;
    /**
     * getOnlineStatus parses this text as yyyy-MM-dd HH:mm:ss; any other form leaves the status at
     * its default.
     */
    @Expose
    @SerializedName("is_online")
    private String isOnline;
    @Expose
    @SerializedName("blocked")
    private Integer blocked;
    @Expose
    @SerializedName("friend")
    private Integer friend;
    @Expose
    @SerializedName("is_login")
    private Boolean isLogin;
    @Expose
    @SerializedName("token")
    private String token;
    @Expose
    @SerializedName("profileType")
    private Integer profileType;
    /**
     * A primitive int, so a missing key leaves it at 0 rather than null, unlike the boxed Integer
     * fields.
     */
    @Expose
    @SerializedName("presenterId")
    private int presenterId;
    @Expose
    @SerializedName("aboutMe")
    private String aboutMe;
    @Expose
    @SerializedName("religionId")
    private String religionId;
    @Expose
    @SerializedName("militaryServiceId")
    private String militaryServiceId;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    /**
     * Returning "" for null means getFullName never shows a missing name as "null".
     */
    public String getFirstName() {
        return firstName != null ? firstName : "";
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName != null ? lastName : "";
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getIC() {
        return iC != null ? iC : "";
    }

    public void setIC(String iC) {
        this.iC = iC;
    }

    public String getNationalityId() {
        return nationalityId != null ? nationalityId : "";
    }

    public void setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
    }

    public String getBirthDate() {
        return birthDate != null ? birthDate : "";
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    /**
     * A null genderId comes back as -1, so unboxing the result never throws.
     */
    public Integer getGenderId() {
        return genderId != null ? genderId : -1;
    }

    public void setGenderId(Integer genderId) {
        this.genderId = genderId;
    }

    public String getMaritalStatusId() {
        return maritalStatusId;
    }

    public void setMaritalStatusId(String maritalStatusId) {
        this.maritalStatusId = maritalStatusId;
    }

    public String getReligionId() {
        return religionId;
    }

    public void setReligionId(String religionId) {
        this.religionId = religionId;
    }

    public String getMilitaryServiceId() {
        return militaryServiceId;
    }

    public void setMilitaryServiceId(String militaryServiceId) {
        this.militaryServiceId = militaryServiceId;
    }

    public String getUserProfilePhotoId() {
        return userProfilePhotoId;
    }

    public void setUserProfilePhotoId(String userProfilePhotoId) {
        this.userProfilePhotoId = userProfilePhotoId;
    }

    public Integer getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Integer photoId) {
        this.photoId = photoId;
    }

    public Double getCoins() {
        return coins;
    }

    public void setCoins(Double coins) {
        this.coins = coins;
    }

    public BirthCountry getBirthCountry() {
        return birthCountry;
    }

    public void setBirthCountry(BirthCountry birthCountry) {
        this.birthCountry = birthCountry;
    }

    public BirthState getBirthState() {
        return birthState;
    }

    public void setBirthState(BirthState birthState) {
        this.birthState = birthState;
    }

    public BirthCity getBirthCity() {
        return birthCity;
    }

    public void setBirthCity(BirthCity birthCity) {
        this.birthCity = birthCity;
    }

    /**
     * An empty string is reported as null, so one null check detects a missing photo.
     */
    public String getProfilePhoto() {
        return profilePhoto != null && !profilePhoto.isEmpty() ? profilePhoto : null;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getIsOnline() {
        return isOnline;
    }

    public void setIsOnline(String isOnline) {
        this.isOnline = isOnline;
    }

    public Integer getBlocked() {
        return blocked;
    }

    public void setBlocked(Integer blocked) {
        this.blocked = blocked;
    }

    public Integer getFriend() {
        return friend;
    }

    public void setFriend(Integer friend) {
        this.friend = friend;
    }

    public Boolean getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Boolean isLogin) {
        this.isLogin = isLogin;
    }

    public String getToken() {
        return token;
    }

    /**
     * From here on the setters return this for chaining, while the setters above return void.
     */
    public LoginDataJSON setToken(String token) {
        this.token = token;
        return this;
    }

    public Integer getProfileType() {
        return profileType;
    }

    public LoginDataJSON setProfileType(Integer profileType) {
        this.profileType = profileType;
        return this;
    }

    /**
     * Not trimmed, unlike Contact.getDisplayName. First name "A" with no last name gives "A ", and
     * with both missing the result is a single space.
     */
    public String getFullName() {
        return getFirstName() + " " + getLastName();
    }

    public String getOnlineStatus() {
        String onlineStatus = "نامشخص";
        try {
            String lastOnline = getIsOnline();
            // SimpleDateFormat is not thread-safe, so one per call keeps concurrent callers apart.
            // Parsing uses the device's default time zone, so a server time written in another
            // zone shifts the resulting label.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dateCreated = format.parse(lastOnline);
            long date = dateCreated.getTime();
            String ago = TimeUtils.getTimeAgo(date, ZallenixApplication.getContext());
            // A null label from TimeUtils also leaves the default in place.
            if (ago != null)
                onlineStatus = ago;
        } catch (Exception ignored) {
            // unparsable or missing timestamp keeps the default status
        }
        return onlineStatus;
    }

    public int getPresenterId() {
        return presenterId;
    }

    public LoginDataJSON setPresenterId(int presenterId) {
        this.presenterId = presenterId;
        return this;
    }

    public String getAboutMe() {
        // A null or empty aboutMe yields the fixed fallback text.
        return aboutMe != null && aboutMe.length() > 0 ? aboutMe : "حامی پروسیس";
    }

    public LoginDataJSON setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
        return this;
    }

    public String getPersianBirthday() {
        String birthday;
        try {
            String birthDateText = getBirthDate();
            // SimpleDateFormat is lenient by default, so an out-of-range text such as 1990-13-01
            // rolls over to 1991-01-01 instead of failing.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            Calendar calendar = Calendar.getInstance();
            // getBirthDate returns "" for a missing value, and parsing "" throws ParseException,
            // which sends control to the catch below.
            calendar.setTime(format.parse(birthDateText));
            int year = calendar.get(Calendar.YEAR);
            // Calendar.MONTH counts from 0, hence the +1: "1990-03-15" passes year 1990, month 3,
            // day 15 to CalendarTool.
            int month = calendar.get(Calendar.MONTH) + 1;
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            CalendarTool cal = new CalendarTool(year, month, day);
            // Formatting with %s acts like String.valueOf on the getIranianDate result, so a null
            // result becomes the text "null".
            birthday = String.format("%s", cal.getIranianDate());
        } catch (Exception e) {
            // Any exception in the block above, including one from CalendarTool, lands here and
            // yields the select_birthday resource text instead of a date.
            birthday = ZallenixApplication.getContext().getString(R.string.select_birthday);
        }
        return birthday;
    }

    public String getPhone() {
        // A null or empty phone falls back to email, which may itself be null.
        return phone != null && phone.length() > 0 ? phone : email;
    }

    public LoginDataJSON setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getEmail() {
        return email;
    }

    public LoginDataJSON setEmail(String email) {
        this.email = email;
        return this;
    }

    /**
     * Calls getOnlineStatus twice, so the timestamp is parsed twice per call. It is true only when
     * the label exactly equals the just_now or a_minute_ago resource; any other wording from
     * TimeUtils gives false.
     */
    public boolean isNowOnline() {
        return ZallenixApplication.getContext().getString(R.string.just_now).equals(getOnlineStatus()) ||
                ZallenixApplication.getContext().getString(R.string.a_minute_ago).equals(getOnlineStatus());
    }

    public String getUserName() {
        return userName;
    }

    public LoginDataJSON setUserName(String userName) {
        this.userName = userName;
        return this;
    }
}
