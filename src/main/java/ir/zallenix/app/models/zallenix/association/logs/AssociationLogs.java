/*
 * Gson-mapped response model that extends BaseModel and carries log entries, read from the JSON
 * "dataJSON" key into a list of LogDataJSON objects.
 */
package ir.zallenix.app.models.zallenix.association.logs;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;

import java.util.List;

public class AssociationLogs extends BaseModel {
    @SerializedName("dataJSON")
    @Expose
    private List<LogDataJSON> dataJSON = null;

    public List<LogDataJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<LogDataJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }
}
