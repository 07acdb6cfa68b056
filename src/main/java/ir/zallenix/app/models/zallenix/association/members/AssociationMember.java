/*
 * Gson response model extending BaseModel whose "dataJSON" key holds a list of PersonJSON records;
 * the list stays null when the key is absent.
 */
package ir.zallenix.app.models.zallenix.association.members;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.BaseModel;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.List;

public class AssociationMember extends BaseModel {

    @SerializedName("dataJSON")
    @Expose
    private List<PersonJSON> dataJSON = null;

    public List<PersonJSON> getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(List<PersonJSON> dataJSON) {
        this.dataJSON = dataJSON;
    }

}
