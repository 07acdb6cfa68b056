/*
 * Gson-mapped search result that groups its hits by kind into three lists: associations, persons
 * and posts. Each list sits under its own JSON key. All three start empty, so a response that
 * omits a category still gives callers an empty list to iterate. Only setPostsJSON returns this
 * for chaining; the other two setters return nothing.
 */
package ir.zallenix.app.models.zallenix.search;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.zallenix.user.PersonJSON;

import java.util.ArrayList;
import java.util.List;

public class DataJSON {
    @SerializedName("associationJSON")
    @Expose
    private List<AssociationDataJSON> associationJSON = new ArrayList<>();
    @SerializedName("personsJSON")
    @Expose
    private List<PersonJSON> personsJSON = new ArrayList<>();
    @SerializedName("postsJSON")
    @Expose
    private List<PostDataJSON> postsJSON = new ArrayList<>();

    public List<AssociationDataJSON> getAssociationJSON() {
        return associationJSON;
    }

    public void setAssociationJSON(List<AssociationDataJSON> associationJSON) {
        this.associationJSON = associationJSON;
    }

    public List<PersonJSON> getPersonsJSON() {
        return personsJSON;
    }

    public void setPersonsJSON(List<PersonJSON> personsJSON) {
        this.personsJSON = personsJSON;
    }

    public List<PostDataJSON> getPostsJSON() {
        return postsJSON;
    }

    public DataJSON setPostsJSON(List<PostDataJSON> postsJSON) {
        this.postsJSON = postsJSON;
        return this;
    }

}
