package ir.zallenix.app.models.zallenix.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BirthCountry {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;

    public Integer getId() {
        // Like BirthCity and BirthState: a missing id reads as -1, and an empty name reads as null.
        return id != null ? id : -1;
    }

    public BirthCountry setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name != null && name.length() != 0 ? name : null;
    }

    public BirthCountry setName(String name) {
        this.name = name;
        return this;
    }

}
