/*
 * One privacy setting, a numeric key paired with a string value, mapped by Gson. Both setters
 * return this, so an entry can be built in one chain, as in new Privacy().setKey(k).setValue(v).
 */
package ir.zallenix.app.models.zallenix.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Privacy {
    @SerializedName("key")
    @Expose
    private Integer key;
    @SerializedName("value")
    @Expose
    private String value;

    public Integer getKey() {
        return key;
    }

    public Privacy setKey(Integer key) {
        this.key = key;
        return this;
    }

    public String getValue() {
        return value;
    }

    public Privacy setValue(String value) {
        this.value = value;
        return this;
    }

}
