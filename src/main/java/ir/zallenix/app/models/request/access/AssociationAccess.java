package ir.zallenix.app.models.request.access;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

/**
 * Response of association/mem/ac/g and association/mem/ac/e: the envelope plus the access entries
 * of one member (or the default entries) under "dataJSON".
 */
public class AssociationAccess extends BaseModel {

    /**
     * Null when the key is absent from the response.
     */
    @SerializedName("dataJSON")
    @Expose
    private List<DataJSON> dataJSON = null;

    public List<DataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<DataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

}
