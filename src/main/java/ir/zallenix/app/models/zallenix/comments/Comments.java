/*
 * Adds a dataJSON list of CommentsJSON entries on top of whatever BaseModel declares, for
 * responses that carry comments.
 */
package ir.zallenix.app.models.zallenix.comments;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;
import ir.zallenix.app.models.zallenix.post.single.CommentsJSON;

import java.util.List;

public class Comments extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private List<CommentsJSON> dataJSON = null;

    public List<CommentsJSON> getDataJSON() {
        return dataJSON;
    }

    /**
     * Unlike the chainable setters nearby, this one returns nothing.
     */
    public void setDataJSON(List<CommentsJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

}
