package ir.zallenix.app.models.zallenix.privacy;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

/**
 * Answer of user/set/g: the privacy and friendship switches under "dataJSON".
 */
public class PrivacyModel extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private DataJSON dataJSON;

    public DataJSON getDataJSON() {
        return dataJSON;
    }
}
