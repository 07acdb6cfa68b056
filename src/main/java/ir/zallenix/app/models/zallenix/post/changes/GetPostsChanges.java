package ir.zallenix.app.models.zallenix.post.changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

/**
 * Response of the changes poll (post/wall/g with getNew): the envelope from BaseModel, whose
 * others block carries the coin and notification counts, plus the batch of inserted, updated and
 * deleted posts in dataJSON.
 */
public class GetPostsChanges extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private DataJSON dataJSON;

    public DataJSON getDataJSON() {
        return dataJSON;
    }

    public GetPostsChanges setDataJSON(DataJSON dataJSON) {
        this.dataJSON = dataJSON;
        return this;
    }
}
