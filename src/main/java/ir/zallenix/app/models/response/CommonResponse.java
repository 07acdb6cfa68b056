/*
 * Generic JSON reply wrapper whose "dataJSON" member is read as type T. The getState and
 * getMessage calls made on it elsewhere come from the inherited BaseModel.
 */
package ir.zallenix.app.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

public class CommonResponse<T> extends BaseModel {

    @Expose
    @SerializedName("dataJSON")
    private T dataJSON;

    public T getDataJSON() {
        return dataJSON;
    }

    /**
     * Returns the raw type, so a chained call loses T.
     */
    public CommonResponse setDataJSON(T dataJSON) {
        this.dataJSON = dataJSON;
        return this;
    }
}
