package ir.zallenix.app.models.zallenix.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

/**
 * Response of search/g: the common envelope with the found associations, persons and posts in
 * dataJSON.
 */
public class Search extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private DataJSON dataJSON;

    public DataJSON getDataJSON() {
        return dataJSON;
    }
}
