/*
 * Gson maps a JSON object with the string keys "id" and "userInf" onto this holder. The setters
 * return this, so calls can be chained while the object is built.
 */
package ir.zallenix.app.models.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AddUserToAssociation {

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("userInf")
    @Expose
    private String userInf;

    public String getId() {
        return id;
    }

    public AddUserToAssociation setId(String id) {
        this.id = id;
        return this;
    }

    public String getUserInf() {
        return userInf;
    }

    public AddUserToAssociation setUserInf(String userInf) {
        this.userInf = userInf;
        return this;
    }
}
