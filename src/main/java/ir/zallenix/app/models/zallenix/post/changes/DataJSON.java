/*
 * Gson-mapped batch of post changes in three lists: string identifiers to delete, and full
 * PostDataJSON records to insert or to update. Each list starts empty, so a payload that leaves
 * out a key still gives an empty list instead of null. The setters do not check their argument, so
 * they can put any list, including null, in place of these defaults.
 */
package ir.zallenix.app.models.zallenix.post.changes;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import ir.zallenix.app.models.zallenix.post.PostDataJSON;

import java.util.ArrayList;
import java.util.List;

public class DataJSON {
    @SerializedName("delete")
    @Expose
    private List<String> delete = new ArrayList<>();
    @SerializedName("insert")
    @Expose
    private RealmList<PostDataJSON> insert = new RealmList<>();
    @SerializedName("update")
    @Expose
    private RealmList<PostDataJSON> update = new RealmList<>();

    public List<String> getDelete() {
        return delete;
    }

    public void setDelete(List<String> delete) {
        this.delete = delete;
    }

    public RealmList<PostDataJSON> getInsert() {
        return insert;
    }

    public void setInsert(RealmList<PostDataJSON> insert) {
        this.insert = insert;
    }

    public RealmList<PostDataJSON> getUpdate() {
        return update;
    }

    public void setUpdate(RealmList<PostDataJSON> update) {
        this.update = update;
    }

}
