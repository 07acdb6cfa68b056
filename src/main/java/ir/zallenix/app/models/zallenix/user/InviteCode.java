/*
 * Holds a single invite code that Gson maps from the "inviteCode" JSON key, with a setter that
 * returns the object for chaining.
 */
package ir.zallenix.app.models.zallenix.user;

import com.google.gson.annotations.SerializedName;

public class InviteCode {
    @SerializedName("inviteCode")
    String inviteCode;

    public InviteCode() {
    }
    public String getInviteCode() {
        return inviteCode;
    }

    public InviteCode setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
        return this;
    }
}
