/*
 * Wraps a chat-list response: a state code and message beside a RealmList of ChatDataJSON entries
 * and an Others value, with each setter returning this for chaining. The class itself is not a
 * RealmObject, so Realm can store only the listed entries, not the wrapper.
 */
package ir.zallenix.app.models.zallenix.chat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import ir.zallenix.app.models.response.Others;

public class ZallenixChat {

    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("others")
    @Expose
    Others others;
    /**
     * Starts null, so when the key is absent callers must check getDataJSON before iterating.
     */
    @SerializedName("dataJSON")
    @Expose
    private RealmList<ChatDataJSON> dataJSON = null;

    public Integer getState() {
        return state;
    }

    public ZallenixChat setState(Integer state) {
        this.state = state;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ZallenixChat setMessage(String message) {
        this.message = message;
        return this;
    }

    public Others getOthers() {
        return others;
    }

    public ZallenixChat setOthers(Others others) {
        this.others = others;
        return this;
    }

    public RealmList<ChatDataJSON> getDataJSON() {
        return dataJSON;
    }

    public ZallenixChat setDataJSON(RealmList<ChatDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
        return this;
    }
}
