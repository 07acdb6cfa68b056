/*
 * Holds the username and password that Gson writes under the JSON keys userName and password; the
 * setters return this so calls can be chained.
 */
package ir.zallenix.app.ui.viewModel;

import com.google.gson.annotations.SerializedName;

/**
 * Class for holding the data of the zallenix user from the LoginView
 */
public class LoginView {

    @SerializedName("userName")
    private String username;

    @SerializedName("password")
    protected String password;

    public LoginView() {

    }

    public String getUsername() {
        return username;
    }

    public LoginView setUsername(String username) {
        this.username = username;
        return this;
    }

    public String getPassword() {
        return password;
    }

    public LoginView setPassword(String password) {
        this.password = password;
        return this;
    }
}
