/*
 * Gson model for the check step of login: whether the user is logged in and whether they are new,
 * both as Integer flags, plus a Photo object. Any field the JSON omits stays null.
 */
package ir.zallenix.app.models.zallenix.login.check;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.user.Photo;

public class CheckDataJSON {


    @SerializedName("isLogin")
    @Expose
    private Integer isLogin;

    @SerializedName("isNewUser")
    @Expose
    private Integer isNewUser;

    @SerializedName("photo")
    @Expose
    private Photo photo;

    public Integer getIsLogin() {
        return isLogin;
    }

    public void setIsLogin(Integer isLogin) {
        this.isLogin = isLogin;
    }

    public Integer getIsNewUser() {
        return isNewUser;
    }

    public void setIsNewUser(Integer isNewUser) {
        this.isNewUser = isNewUser;
    }

    public Photo getPhoto() {
        return photo;
    }

    public void setPhoto(Photo photo) {
        this.photo = photo;
    }
}
