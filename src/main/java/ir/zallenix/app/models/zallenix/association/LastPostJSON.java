/*
 * Maps a post record (id, text, created_at, person) from JSON with Gson and stores it in Realm
 * keyed by id. AssociationDataJSON holds one of these under "last_post". As in the other Realm
 * models here, getters and setters pass through realmGet$/realmSet$, so a RealmObjectProxy
 * subclass can override the storage, and the constructor injects that proxy's object context.
 * getText is the only getter that changes the stored value before returning it.
 */
package ir.zallenix.app.models.zallenix.association;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.LastPostJSONRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.internal.RealmObjectProxy;

import ir.zallenix.app.models.zallenix.user.PersonJSON;

public class LastPostJSON extends RealmObject implements LastPostJSONRealmProxyInterface {

    /**
     * id is the primary key, so stored LastPostJSON objects are unique by id.
     */
    @SerializedName("id")
    @Expose
    @PrimaryKey
    private Integer id;
    @SerializedName("text")
    @Expose
    private String text;
    @SerializedName("created_at")
    @Expose
    private String createdAt;
    @SerializedName("person")
    @Expose
    private PersonJSON personJSON;

    public LastPostJSON() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getId() {
        return realmGet$id();
    }

    public void setId(Integer id) {
        realmSet$id(id);
    }

    /**
     * Turns "<br>", "<br />", "<br/>" and "<br >" into "\n", so "a<br/>b" becomes "a\nb". Matching
     * is case-sensitive, so "<BR>" is kept. A missing text reads as "".
     */
    public String getText() {
        // The null check comes first; without it the chained replace calls below would throw a
        // NullPointerException.
        if (realmGet$text() == null)
            return "";
        // String.replace returns a new string, so the stored text keeps its tags and only the
        // returned copy is changed. Calling getText twice gives the same result each time.
        return realmGet$text().replace("<br>", "\n").replace("<br />", "\n").replace("<br/>", "\n").replace("<br >", "\n");
    }

    public void setText(String text) {
        realmSet$text(text);
    }

    public String getCreatedAt() {
        return realmGet$createdAt();
    }

    public void setCreatedAt(String createdAt) {
        realmSet$createdAt(createdAt);
    }

    public PersonJSON getPersonJSON() {
        return realmGet$personJSON();
    }

    public void setPersonJSON(PersonJSON personJSON) {
        realmSet$personJSON(personJSON);
    }

    /**
     * The accessors are grouped by kind rather than by field: getters first, then setters. They
     * are the only code that reads or writes the four fields.
     */
    @Override
    public String realmGet$createdAt() {
        return createdAt;
    }

    @Override
    public Integer realmGet$id() {
        return id;
    }

    @Override
    public PersonJSON realmGet$personJSON() {
        return personJSON;
    }

    @Override
    public String realmGet$text() {
        return text;
    }

    @Override
    public void realmSet$createdAt(String createdAt) {
        this.createdAt = createdAt;
    }

    @Override
    public void realmSet$id(Integer id) {
        this.id = id;
    }

    @Override
    public void realmSet$personJSON(PersonJSON personJSON) {
        this.personJSON = personJSON;
    }

    @Override
    public void realmSet$text(String text) {
        this.text = text;
    }
}
