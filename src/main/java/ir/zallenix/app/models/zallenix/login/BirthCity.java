/*
 * Gson fills a birth city with an id, a name and a parent stateId. A null id comes back as -1 and
 * an empty name as null, while stateId is returned unchanged and may be null.
 */
package ir.zallenix.app.models.zallenix.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BirthCity {

    @Expose
    @SerializedName("id")
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("stateId")
    private Integer stateId;

    public Integer getId() {
        // Returning -1 instead of null means unboxing the result never throws.
        return id != null ? id : -1;
    }

    public BirthCity setId(Integer id) {
        this.id = id;
        return this;
    }

    public String getName() {
        return name != null && name.length() != 0 ? name : null;
    }

    public BirthCity setName(String name) {
        this.name = name;
        return this;
    }

    public Integer getStateId() {
        return stateId;
    }

    public BirthCity setStateId(Integer stateId) {
        this.stateId = stateId;
        return this;
    }
}
