/*
 * Holds one user's editable profile for two-way data binding, with each value kept in an
 * ObservableField and tagged with the JSON name Gson uses for it. The getters are marked Bindable
 * and read the wrapped values. Each setter stores the value, then calls the inherited
 * notifyPropertyChanged with the matching generated BR id so bound views read the getter again.
 * All setters return this so calls can be chained. The phone getter falls back to the email, so
 * the email setter signals both properties.
 */
package ir.zallenix.app.models.view;

import ir.zallenix.app.BR;
import android.databinding.Bindable;
import android.databinding.ObservableField;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ObservProfileModel extends BaseModel {

    /**
     * String fields start as empty strings rather than null, so the getters return "" until a
     * setter or deserialized data supplies a value.
     */
    @Expose
    @SerializedName("email")
    private ObservableField<String> email = new ObservableField<>("");

    @Expose
    @SerializedName("phone")
    private ObservableField<String> phone = new ObservableField<>("");

    @Expose
    @SerializedName("firstName")
    private ObservableField<String> firstName = new ObservableField<>("");

    @Expose
    @SerializedName("lastName")
    private ObservableField<String> lastName = new ObservableField<>("");

    @Expose
    @SerializedName("nationalityId")
    private ObservableField<String> nationalityId = new ObservableField<>("");

    @Expose
    @SerializedName("birthDate")
    private ObservableField<String> birthDate = new ObservableField<>("");

    @Expose
    @SerializedName("aboutMe")
    private ObservableField<String> aboutMe = new ObservableField<>("");

    /**
     * The Integer id fields start at -1 rather than null, so getGenderId and the birth place
     * getters return -1 before any value is set.
     */
    @Expose
    @SerializedName("genderId")
    private ObservableField<Integer> genderId = new ObservableField<>(-1);

    @Expose
    @SerializedName("birthCountry")
    private ObservableField<Integer> birthCountry = new ObservableField<>(-1);

    @Expose
    @SerializedName("birthState")
    private ObservableField<Integer> birthState = new ObservableField<>(-1);

    @Expose
    @SerializedName("birthCity")
    private ObservableField<Integer> birthCity = new ObservableField<>(-1);

    @Expose
    @SerializedName("userName")
    private ObservableField<String> userName = new ObservableField<>("");

    @Bindable
    public String getFirstName() {
        return firstName.get();
    }

    @Bindable
    public String getLastName() {
        return lastName.get();
    }

    @Bindable
    public String getNationalityId() {
        return nationalityId.get();
    }

    @Bindable
    public String getBirthDate() {
        return birthDate.get();
    }

    @Bindable
    public Integer getGenderId() {
        return genderId.get();
    }

    @Bindable
    public Integer getBirthCountry() {
        return birthCountry.get();
    }

    @Bindable
    public Integer getBirthState() {
        return birthState.get();
    }

    @Bindable
    public Integer getBirthCity() {
        return birthCity.get();
    }

    @Bindable
    public String getAboutMe() {
        return aboutMe.get();
    }

    /**
     * Stores the value first and only then notifies, so a bound view that re-reads getFirstName
     * during the notification already sees the new name.
     */
    public ObservProfileModel setFirstName(String firstName) {
        this.firstName.set(firstName);
        notifyPropertyChanged(BR.firstName);
        return this;
    }

    public ObservProfileModel setLastName(String lastName) {
        this.lastName.set(lastName);
        notifyPropertyChanged(BR.lastName);
        return this;
    }

    public ObservProfileModel setNationalityId(String nationalityId) {
        this.nationalityId.set(nationalityId);
        notifyPropertyChanged(BR.nationalityId);
        return this;
    }

    public ObservProfileModel setBirthDate(String birthDate) {
        this.birthDate.set(birthDate);
        notifyPropertyChanged(BR.birthDate);
        return this;
    }

    public ObservProfileModel setGenderId(Integer genderId) {
        this.genderId.set(genderId);
        notifyPropertyChanged(BR.genderId);
        return this;
    }

    public ObservProfileModel setBirthCountry(Integer birthCountry) {
        this.birthCountry.set(birthCountry);
        notifyPropertyChanged(BR.birthCountry);
        return this;
    }

    public ObservProfileModel setBirthState(Integer birthState) {
        this.birthState.set(birthState);
        notifyPropertyChanged(BR.birthState);
        return this;
    }

    public ObservProfileModel setBirthCity(Integer birthCity) {
        this.birthCity.set(birthCity);
        notifyPropertyChanged(BR.birthCity);
        return this;
    }

    public ObservProfileModel setAboutMe(String aboutMe) {
        this.aboutMe.set(aboutMe);
        notifyPropertyChanged(BR.aboutMe);
        return this;
    }

    /**
     * Shows the email when no phone is set. For example, phone "" or null and email "a@b" gives
     * "a@b".
     */
    @Bindable
    public String getPhone() {
        // The phone value is read up to three times with no local copy, so a set from another
        // thread between the checks can change which branch is taken.
        return phone.get() != null && phone.get().length() > 0 ? phone.get() : email.get();
    }

    public ObservProfileModel setPhone(String phone) {
        this.phone.set(phone);
        notifyPropertyChanged(BR.phone);
        return this;
    }

    @Bindable
    public String getEmail() {
        return email.get();
    }

    /**
     * A caller that only needs to change the email can still chain further setters on the returned
     * model, as with every setter here.
     */
    public ObservProfileModel setEmail(String email) {
        this.email.set(email);
        notifyPropertyChanged(BR.email);
        // Without this second notification a view bound to phone would keep showing the old email
        // while no phone is set. For example, with phone "" and the email changed from "a@b" to
        // "c@d", the bound phone text becomes "c@d" only because of this call.
        notifyPropertyChanged(BR.phone);
        return this;
    }

    @Bindable
    public String getUserName() {
        return userName.get();
    }

    public ObservProfileModel setUserName(String userName) {
        this.userName.set(userName);
        notifyPropertyChanged(BR.userName);
        return this;
    }

}
