/*
 * Gson-mapped request that wraps a GetNew cursor and an id. @SerializedName fixes the JSON keys as
 * getNew and id, whatever the fields are later named; setters chain.
 */
package ir.zallenix.app.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetChanges {

    @SerializedName("getNew")
    @Expose
    private GetNew getNew;
    @SerializedName("id")
    @Expose
    private Integer id;

    public GetNew getGetNew() {
        return getNew;
    }

    public GetChanges setGetNew(GetNew getNew) {
        this.getNew = getNew;
        return this;
    }

    public Integer getId() {
        return id;
    }

    public GetChanges setId(Integer id) {
        this.id = id;
        return this;
    }

}
