/*
 * Gson-mapped cursor made of the last post id and the last fetch date. The date is kept as a raw
 * string, so its format is whatever the caller supplies.
 */
package ir.zallenix.app.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class GetNew {

    /**
     * Integer rather than int, so an unset id stays null, and Gson by default omits null fields
     * from its output.
     */
    @SerializedName("lastPostId")
    @Expose
    private Integer lastPostId;
    @SerializedName("lastGetDate")
    @Expose
    private String lastGetDate;

    public Integer getLastPostId() {
        return lastPostId;
    }

    public GetNew setLastPostId(Integer lastPostId) {
        this.lastPostId = lastPostId;
        return this;
    }

    public String getLastGetDate() {
        return lastGetDate;
    }

    public GetNew setLastGetDate(String lastGetDate) {
        this.lastGetDate = lastGetDate;
        return this;
    }
}
