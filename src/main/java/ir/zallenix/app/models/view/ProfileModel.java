/*
 * Holds a user's profile as plain mutable fields, with a getter and a chaining setter for each
 * one. Unlike the bound profile model it sends no change notifications, so views showing these
 * values do not update on a set. Every field starts as null until it is set.
 */
package ir.zallenix.app.models.view;

/**
 * Every setter returns this, so one expression can fill several fields, for example new
 * ProfileModel().setFirstName(a).setLastName(b).
 */
public class ProfileModel extends BaseModel {

    private String firstName;
    /**
     * Kept under this exact name, and its accessors are getIC and setIC.
     */
    private String IC;
    private String lastName;
    private String nationalityId;
    private String birthDate;
    /**
     * The id fields are Integer rather than int, so they can hold null and callers must check
     * before unboxing.
     */
    private Integer genderId;
    /**
     * Unlike genderId, this id is held as a String.
     */
    private String religionId;
    private Integer birthCountry;
    private Integer birthState;
    private Integer birthCity;
    /**
     * Typed as Object, so it accepts any value, and callers must cast what getNationality returns.
     */
    private Object nationality;
    private String aboutMe;
    private String userName;

    public String getFirstName() {
        return firstName;
    }

    public ProfileModel setFirstName(String firstName) {
        this.firstName = firstName;
        return this;
    }

    public String getLastName() {
        return lastName;
    }

    public ProfileModel setLastName(String lastName) {
        this.lastName = lastName;
        return this;
    }

    public String getIC() {
        return IC;
    }

    public ProfileModel setIC(String IC) {
        this.IC = IC;
        return this;
    }

    public String getNationalityId() {
        return nationalityId;
    }

    public ProfileModel setNationalityId(String nationalityId) {
        this.nationalityId = nationalityId;
        return this;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public ProfileModel setBirthDate(String birthDate) {
        this.birthDate = birthDate;
        return this;
    }

    public Integer getGenderId() {
        return genderId;
    }

    public ProfileModel setGenderId(Integer genderId) {
        this.genderId = genderId;
        return this;
    }

    public String getReligionId() {
        return religionId;
    }

    public ProfileModel setReligionId(String religionId) {
        this.religionId = religionId;
        return this;
    }

    public Integer getBirthCountry() {
        return birthCountry;
    }

    public ProfileModel setBirthCountry(Integer birthCountry) {
        this.birthCountry = birthCountry;
        return this;
    }

    public Integer getBirthState() {
        return birthState;
    }

    public ProfileModel setBirthState(Integer birthState) {
        this.birthState = birthState;
        return this;
    }

    public Integer getBirthCity() {
        return birthCity;
    }

    public ProfileModel setBirthCity(Integer birthCity) {
        this.birthCity = birthCity;
        return this;
    }

    public Object getNationality() {
        return nationality;
    }

    public ProfileModel setNationality(Object nationality) {
        this.nationality = nationality;
        return this;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    public ProfileModel setAboutMe(String aboutMe) {
        this.aboutMe = aboutMe;
        return this;
    }

    public String getUserName() {
        return userName;
    }

    public ProfileModel setUserName(String userName) {
        this.userName = userName;
        return this;
    }

}
