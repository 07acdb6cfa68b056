/*
 * Describes one gift entry read by Gson (a string id, a Float count, a description and an
 * expiration), with chainable setters.
 */
package ir.zallenix.app.models.zallenix.coins.gift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DataJSON {

    @SerializedName("id")
    @Expose
    private String id;
    /**
     * A Float, where the coins entries use Integer, so a fractional value such as 1.5 parses here;
     * a missing key leaves it null.
     */
    @SerializedName("count")
    @Expose
    private Float count;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("expiration")
    @Expose
    private String expiration;

    public String getId() {
        return id;
    }

    public DataJSON setId(String id) {
        this.id = id;
        return this;
    }

    public Float getCount() {
        return count;
    }

    public DataJSON setCount(Float count) {
        this.count = count;
        return this;
    }

    public String getDescription() {
        return description;
    }

    public DataJSON setDescription(String description) {
        this.description = description;
        return this;
    }

    public String getExpiration() {
        return expiration;
    }

    public DataJSON setExpiration(String expiration) {
        this.expiration = expiration;
        return this;
    }
}
