/*
 * Carries the "likeNumber" count of a JSON reply on top of the inherited BaseModel fields. It is a
 * boxed Integer, so it stays null when the key is absent.
 */
package ir.zallenix.app.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class LikesResponse extends BaseModel {

    @SerializedName("likeNumber")
    @Expose
    private Integer likeNumber;

    public Integer getLikeNumber() {
        return likeNumber;
    }

    public void setLikeNumber(Integer likeNumber) {
        this.likeNumber = likeNumber;
    }
}
