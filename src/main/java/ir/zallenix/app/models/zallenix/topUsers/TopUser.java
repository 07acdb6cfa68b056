/*
 * Response wrapper built on BaseModel that carries the TopUserDataJSON entries found under
 * "dataJSON". The list starts as null rather than empty, so a response without that key leaves
 * getDataJSON returning null.
 */
package ir.zallenix.app.models.zallenix.topUsers;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

public class TopUser extends BaseModel {
    @SerializedName("dataJSON")
    @Expose
    private List<TopUserDataJSON> dataJSON = null;

    public List<TopUserDataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<TopUserDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

}
