package ir.zallenix.app.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

/**
 * Answer of notification/u: one unread counter per notification code under "dataJSON", and the
 * user's coin balance under others.coins.
 */
public class ZallenixNotifictionCount extends BaseModel {

    /**
     * Null until Gson fills it. A response without this key leaves it null rather than empty.
     */
    @Expose
    @SerializedName("dataJSON")
    private List<NotifyCountDataJSON> dataJSON = null;

    public List<NotifyCountDataJSON> getDataJSON() {
        return dataJSON;
    }
}
