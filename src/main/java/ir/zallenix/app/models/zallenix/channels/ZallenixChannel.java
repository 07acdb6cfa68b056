/*
 * Response envelope parsed by Gson: a state code, a message, an Others object and the channel list
 * under the "dataJSON" key. Setters return this for chaining.
 */
package ir.zallenix.app.models.zallenix.channels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import ir.zallenix.app.models.response.Others;

public class ZallenixChannel {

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
     * Declared as a RealmList of ChannelDataJSON, so the parsed channels are already in Realm's
     * list type; it stays null when the response carries no dataJSON key.
     */
    @SerializedName("dataJSON")
    @Expose
    private RealmList<ChannelDataJSON> channelDataJSON = null;

    public Integer getState() {
        return state;
    }

    public ZallenixChannel setState(Integer state) {
        this.state = state;
        return this;
    }

    public String getMessage() {
        return message;
    }

    public ZallenixChannel setMessage(String message) {
        this.message = message;
        return this;
    }

    public Others getOthers() {
        return others;
    }

    public ZallenixChannel setOthers(Others others) {
        this.others = others;
        return this;
    }

    public RealmList<ChannelDataJSON> getChannelDataJSON() {
        return channelDataJSON;
    }

    public ZallenixChannel setChannelDataJSON(RealmList<ChannelDataJSON> channelDataJSON) {
        this.channelDataJSON = channelDataJSON;
        return this;
    }

}
