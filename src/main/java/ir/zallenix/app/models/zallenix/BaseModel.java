/*
 * Maps a response envelope from JSON with Gson: a numeric state, a message, a count and an Others
 * object, with setters that return this for chaining. A key missing from the JSON leaves its field
 * null, so getState and getCount can return null, and unboxing that null into an int throws.
 */
package ir.zallenix.app.models.zallenix;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.response.Others;

public class BaseModel {
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("count")
    @Expose
    private Integer count;


    /**
     * Unlike the other fields, others is package-private, so code in this package can set it
     * without setOthers.
     */
    @SerializedName("others")
    @Expose
    Others others;

    public Integer getState() {
        return state;
    }

    public BaseModel setState(Integer state) {
        this.state = state;
        return this;
    }


    public String getMessage() {
        return message;
    }


    public BaseModel setMessage(String message) {
        this.message = message;
        return this;
    }


    public Others getOthers() {
        return others;
    }

    public BaseModel setOthers(Others others) {
        this.others = others;
        return this;
    }

    public Integer getCount() {
        return count;
    }

    public BaseModel setCount(Integer count) {
        this.count = count;
        return this;
    }


}
