/*
 * Holds the integer "id" of a JSON reply, on top of the fields it inherits from BaseModel. The
 * setter returns this for chaining.
 */
package ir.zallenix.app.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class CommntsResponse extends BaseModel {

    @SerializedName("id")
    @Expose
    private Integer id;

    public Integer getId() {
        return id;
    }

    public CommntsResponse setId(Integer id) {
        this.id = id;
        return this;
    }
}
