/*
 * Gson reads a gift-list response into this envelope. It has the same state, message, others and
 * count keys as Coins, but its dataJSON list holds the gift DataJSON of this package. Setters
 * return this for chaining.
 */
package ir.zallenix.app.models.zallenix.coins.gift;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.response.Others;

import java.util.List;

public class Gifts {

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
     * Null when the response has no "dataJSON" key, so check before iterating; an empty JSON array
     * gives an empty list instead.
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

    public Gifts setState(Integer state) {
        this.state = state;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public Gifts setMessage(String message) {
        this.message = message;
        return this;
    }

    public Others getOthers() {
        return others;
    }

    public Gifts setOthers(Others others) {
        this.others = others;
        return this;
    }

    public List<DataJSON> getDataJSON() {
        return dataJSON;
    }

    public Gifts setDataJSON(List<DataJSON> dataJSON) {
        this.dataJSON = dataJSON;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public Gifts setCount(Integer count) {
        this.count = count;
        return this;
    }
}
