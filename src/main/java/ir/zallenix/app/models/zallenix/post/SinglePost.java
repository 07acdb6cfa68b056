/*
 * Wraps one post under the "dataJSON" key on top of BaseModel; its getter returns null when the
 * key is absent.
 */
package ir.zallenix.app.models.zallenix.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class SinglePost extends BaseModel {
    @SerializedName("dataJSON")
    @Expose
    private PostDataJSON dataJSON = null;

    public PostDataJSON getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(PostDataJSON dataJSON) {
        this.dataJSON = dataJSON;
    }
}
