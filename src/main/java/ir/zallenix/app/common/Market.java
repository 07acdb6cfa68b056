package ir.zallenix.app.common;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A shop (market) registration request, sent as JSON to post/new/market. The business name is
 * carried in location; null fields are left out of the JSON.
 */
public class Market {

    @Expose
    @SerializedName("address")
    private String address;
    @Expose
    @SerializedName("call")
    private String call;
    @Expose
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("manager")
    private String manager;
    @Expose
    @SerializedName("type")
    private String type;

    public Market setAddress(String address) {
        this.address = address;
        return this;
    }

    public Market setCall(String call) {
        this.call = call;
        return this;
    }

    public Market setDescription(String description) {
        this.description = description;
        return this;
    }

    public Market setLocation(String location) {
        this.location = location;
        return this;
    }

    public Market setManager(String manager) {
        this.manager = manager;
        return this;
    }

    public Market setType(String type) {
        this.type = type;
        return this;
    }
}
