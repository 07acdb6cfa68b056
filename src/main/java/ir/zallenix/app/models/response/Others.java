/*
 * Holds a notification count, a coin count and a datetime string read from JSON by Gson. As a
 * RealmObject it can also be stored in a Realm database. All fields are boxed, so a key missing
 * from the JSON leaves null, and the setters return void rather than this.
 */
package ir.zallenix.app.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class Others extends RealmObject {

    @SerializedName("notification")
    @Expose
    private Integer notification;

    @SerializedName("coins")
    @Expose
    private Integer coins;

    /**
     * Kept as the raw string from the JSON; nothing here parses it.
     */
    @SerializedName("datetime")
    @Expose
    private String datetime;

    public Integer getNotification() {
        return notification;
    }

    public void setNotification(Integer notification) {
        this.notification = notification;
    }

    public Integer getCoins() {
        return coins;
    }

    public void setCoins(Integer coins) {
        this.coins = coins;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }
}
