/*
 * Gson model of one friend request: its id and state, a deletion string and created and updated
 * timestamps, plus the creator and invited people as PersonJSON and a cutter list. @SerializedName
 * ties each field to its snake_case or camelCase JSON key. Unlike the request types, its setters
 * return void, so they cannot be chained.
 */
package ir.zallenix.app.models.zallenix.wall;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.CreatedAt;
import ir.zallenix.app.models.zallenix.UpdatedAt;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.List;

public class AddFriendRequestJSON {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("state")
    @Expose
    private Integer state;
    /**
     * Kept as a raw string, unlike created_at and updated_at, which map to their own CreatedAt and
     * UpdatedAt types.
     */
    @SerializedName("deleted_at")
    @Expose
    private String deletedAt;
    @SerializedName("created_at")
    @Expose
    private CreatedAt createdAt;
    @SerializedName("updated_at")
    @Expose
    private UpdatedAt updatedAt;
    /**
     * The creator and the invited person share the PersonJSON type and are told apart only by
     * their JSON keys.
     */
    @SerializedName("creatorJSON")
    @Expose
    private PersonJSON creatorJSON;
    @SerializedName("invitedJSON")
    @Expose
    private PersonJSON invitedJSON;
    /**
     * Typed as List<Object>, so Gson fills it with its default mapping for each element (maps,
     * lists, strings, doubles, booleans). It starts null and stays null when the key is absent.
     */
    @SerializedName("cutterJSON")
    @Expose
    private List<Object> cutterJSON = null;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public String getDeletedAt() {
        return deletedAt;
    }

    public void setDeletedAt(String deletedAt) {
        this.deletedAt = deletedAt;
    }

    public CreatedAt getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(CreatedAt createdAt) {
        this.createdAt = createdAt;
    }

    public UpdatedAt getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(UpdatedAt updatedAt) {
        this.updatedAt = updatedAt;
    }

    public PersonJSON getCreatorJSON() {
        return creatorJSON;
    }

    public void setCreatorJSON(PersonJSON creatorJSON) {
        this.creatorJSON = creatorJSON;
    }

    public PersonJSON getInvitedJSON() {
        return invitedJSON;
    }

    public void setInvitedJSON(PersonJSON invitedJSON) {
        this.invitedJSON = invitedJSON;
    }

    public List<Object> getCutterJSON() {
        return cutterJSON;
    }

    public void setCutterJSON(List<Object> cutterJSON) {
        this.cutterJSON = cutterJSON;
    }

}
