/*
 * Gson response wrapper that extends BaseModel with one public post payload read from the
 * "dataJSON" key.
 */
package ir.zallenix.app.models.zallenix.post;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class CreatedPost extends BaseModel{
    @SerializedName("dataJSON")
    @Expose
    public PostDataJSON dataJSON;
}
