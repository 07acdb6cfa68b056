/*
 * Gson reads the login response into this class: whatever BaseModel declares, plus an androidApp
 * AppUpdate block and the user profile as LoginDataJSON.
 */
package ir.zallenix.app.models.zallenix.login;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.AppUpdate;
import ir.zallenix.app.models.zallenix.BaseModel;

public class ZallenixLogin extends BaseModel {

    /**
     * Both fields stay null when their key is absent, so getAndroidApp and getDataJSON results
     * need null checks.
     */
    @Expose
    @SerializedName("androidApp")
    AppUpdate androidApp;
    @Expose
    @SerializedName("dataJSON")
    private LoginDataJSON dataJSON;

    public LoginDataJSON getDataJSON() {
        return dataJSON;
    }

    public void setDataJSON(LoginDataJSON dataJSON) {
        this.dataJSON = dataJSON;
    }

    public AppUpdate getAndroidApp() {
        return androidApp;
    }

    public ZallenixLogin setAndroidApp(AppUpdate androidApp) {
        this.androidApp = androidApp;
        return this;
    }
}
