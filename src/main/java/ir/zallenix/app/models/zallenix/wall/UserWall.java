/*
 * Gson model of a user's wall response: the BaseModel fields plus a dataJSON payload that holds
 * the friend-request, friend and unrelated-user lists.
 */
package ir.zallenix.app.models.zallenix.wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class UserWall extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private WallDataJSON dataJSON;

    public WallDataJSON getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(WallDataJSON dataJSON) {
        this.dataJSON = dataJSON;
    }
}
