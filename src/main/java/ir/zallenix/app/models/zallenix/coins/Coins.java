/*
 * Gson maps a response envelope onto this class: a numeric state, a message, an Others block, a
 * list of coin entries and a count. Each setter returns this, so an instance can be built by hand
 * in one chained expression.
 */
package ir.zallenix.app.models.zallenix.coins;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.response.Others;

import java.util.List;

public class Coins {

    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("others")
    @Expose
    private Others others;
    /**
     * Stays null when the JSON has no "dataJSON" key, so callers need a null check before
     * iterating. The element type is the DataJSON of this same package, not the gift one.
     */
    @SerializedName("dataJSON")
    @Expose
    private List<DataJSON> dataJSON = null;
    @SerializedName("count")
    @Expose
    private Integer count;

    public Integer getState() {
        return state;
    }

    public Coins setState(Integer state) {
        this.state = state;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Coins setMessage(String message) {
        this.message = message;
        return this;
    }

    public Others getOthers() {
        return others;
    }

    public Coins setOthers(Others others) {
        this.others = others;
        return this;
    }

    public List<DataJSON> getDataJSON() {
        return dataJSON;
    }

    public Coins setDataJSON(List<DataJSON> dataJSON) {
        this.dataJSON = dataJSON;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public Coins setCount(Integer count) {
        this.count = count;
        return this;
    }
}
