/*
 * Gson model holding three PersonJSON lists, read from the addFriendRequestJSON, FriendsJSON and
 * noRelationUsersJSON keys. Each list starts null and stays null when its key is absent, so
 * callers need a null check before iterating.
 */
package ir.zallenix.app.models.zallenix.wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.List;

public class WallDataJSON {

    /**
     * Holds PersonJSON entries, not AddFriendRequestJSON objects, even though the key shares that
     * name.
     */
    @SerializedName("addFriendRequestJSON")
    @Expose
    private List<PersonJSON> addFriendRequestJSON = null;
    /**
     * The JSON key is capitalized as FriendsJSON while the field is friendsJSON. The annotation
     * value, not the field name, must match the payload for Gson to fill this list.
     */
    @SerializedName("FriendsJSON")
    @Expose
    private List<PersonJSON> friendsJSON = null;
    @SerializedName("noRelationUsersJSON")
    @Expose
    private List<PersonJSON> noRelationUsersJSON = null;

    public List<PersonJSON> getAddFriendRequestJSON() {
        return addFriendRequestJSON;
    }

    public void setAddFriendRequestJSON(List<PersonJSON> addFriendRequestJSON) {
        this.addFriendRequestJSON = addFriendRequestJSON;
    }

    public List<PersonJSON> getFriendsJSON() {
        return friendsJSON;
    }

    public void setFriendsJSON(List<PersonJSON> friendsJSON) {
        this.friendsJSON = friendsJSON;
    }

    public List<PersonJSON> getNoRelationUsersJSON() {
        return noRelationUsersJSON;
    }

    public void setNoRelationUsersJSON(List<PersonJSON> noRelationUsersJSON) {
        this.noRelationUsersJSON = noRelationUsersJSON;
    }

}
