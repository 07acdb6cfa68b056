package ir.zallenix.app.models.notification;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

/**
 * Answer of notification/g: the user's notifications under "dataJSON", newest first as the
 * server sends them.
 */
public class ZallenixNotifiction extends BaseModel {

    /**
     * Null until Gson fills it. A response without this key leaves it null rather than empty.
     */
    @Expose
    @SerializedName("dataJSON")
    private List<NotifyDataJSON> dataJSON = null;

    public List<NotifyDataJSON> getDataJSON() {
        return dataJSON;
    }
}
