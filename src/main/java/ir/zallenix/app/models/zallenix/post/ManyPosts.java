/*
 * Holds one page of posts as a Gson-parsed, Realm-storable response: the post list under
 * "dataJSON", a count, a state code, a message and an extra Others object. Plain getters and
 * setters expose each field with no defaulting, so any key missing from the response reads back as
 * null.
 */
package ir.zallenix.app.models.zallenix.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;
import io.realm.RealmObject;

import ir.zallenix.app.models.response.Others;

public class ManyPosts extends RealmObject {
    /**
     * Starts null and stays null when the response has no "dataJSON" key, so callers must check it
     * before iterating.
     */
    @SerializedName("dataJSON")
    @Expose
    private RealmList<PostDataJSON> dataJSON = null;
    @SerializedName("count")
    @Expose
    private Integer count;
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("others")
    @Expose
     Others others;

    public RealmList<PostDataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(RealmList<PostDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

    public Integer getCount() {
        return count;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Others getOthers() {
        return others;
    }

    public void setOthers(Others others) {
        this.others = others;
    }
}
