package ir.zallenix.app.models.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The js of user/pas/c; setters return this so the request is built in one chain.
 */
public class ChangePassword {

    @SerializedName("currentPassword")
    @Expose
    private String currentPassword;
    @SerializedName("newPassword")
    @Expose
    private String newPassword;

    public ChangePassword setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
        return this;
    }

    public ChangePassword setNewPassword(String newPassword) {
        this.newPassword = newPassword;
        return this;
    }
}
