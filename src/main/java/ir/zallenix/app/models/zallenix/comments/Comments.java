package ir.zallenix.app.models.zallenix.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

/**
 * List response for comments. The shared envelope fields come from BaseModel, and dataJSON stays
 * null when absent.
 */
public class Comments extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private List<CommentDataJSON> dataJSON = null;

    public List<CommentDataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<CommentDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

}
