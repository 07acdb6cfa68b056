/*
 * Gson-mapped privacy settings: a list of key/value Privacy entries plus a numeric profileType.
 * The list starts empty, so an omitted "privacy" key yields an empty list, while an absent
 * profileType stays null.
 */
package ir.zallenix.app.models.zallenix.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DataJSON {

    @SerializedName("privacy")
    @Expose
    private List<Privacy> privacy = new ArrayList<>();
    @SerializedName("profileType")
    @Expose
    private Integer profileType;

    public Integer getProfileType() {
        return profileType;
    }

    public void setProfileType(Integer profileType) {
        this.profileType = profileType;
    }

    public List<Privacy> getPrivacy() {
        return privacy;
    }

    public void setPrivacy(List<Privacy> privacy) {
        this.privacy = privacy;
    }

}
