/*
 * Holds a list response for associations that Gson maps from JSON and Realm stores as an object.
 * It contains a RealmList of AssociationDataJSON records, a state, a message, an Others object,
 * and the fields total, per_page and page. Public getters and setters delegate to
 * realmGet$/realmSet$ accessors, which a RealmObjectProxy subclass can override. The total,
 * per_page and page setters return this for chaining, while the others are void.
 */
package ir.zallenix.app.models.zallenix.association;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.ZallenixAssociationRealmProxyInterface;
import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

import ir.zallenix.app.models.response.Others;

public class ZallenixAssociation extends RealmObject implements ZallenixAssociationRealmProxyInterface {

    /**
     * Each element is an AssociationDataJSON, which Realm stores keyed by its own id.
     */
    @SerializedName("dataJSON")
    @Expose
    private RealmList<AssociationDataJSON> dataJSON;
    @SerializedName("state")
    @Expose
    private Integer state;
    @SerializedName("message")
    @Expose
    private String message;

    /**
     * others is package-private, unlike its neighbours, so code in this package can set it
     * directly.
     */
    @SerializedName("others")
    @Expose
    Others others;

    @SerializedName("total")
    @Expose
    private Integer total;

    /**
     * The field name keeps the underscore of the "per_page" key, and so do getPer_page and
     * setPer_page.
     */
    @SerializedName("per_page")
    @Expose
    private Integer per_page;
    @SerializedName("page")
    @Expose
    private Integer page;

    /**
     * Like the other models here, the constructor injects the object context only when the
     * instance is a RealmObjectProxy.
     */
    public ZallenixAssociation() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The constructor leaves the list null rather than empty. getDataJSON returns null until
        // Gson or setDataJSON supplies a list, so callers must check for null before iterating.
        realmSet$dataJSON(null);
    }

    public RealmList<AssociationDataJSON> getDataJSON() {
        return realmGet$dataJSON();
    }

    public void setDataJSON(RealmList<AssociationDataJSON> dataJSON) {
        realmSet$dataJSON(dataJSON);
    }

    public Integer getState() {
        return realmGet$state();
    }

    public void setState(Integer state) {
        realmSet$state(state);
    }

    public String getMessage() {
        return realmGet$message();
    }

    public void setMessage(String message) {
        realmSet$message(message);
    }

    public Others getOthers() {
        return realmGet$others();
    }

    public void setOthers(Others others) {
        realmSet$others(others);
    }

    public Integer getTotal() {
        return realmGet$total();
    }

    public ZallenixAssociation setTotal(Integer total) {
        realmSet$total(total);
        return this;
    }

    public Integer getPer_page() {
        return realmGet$per_page();
    }

    public ZallenixAssociation setPer_page(Integer per_page) {
        realmSet$per_page(per_page);
        return this;
    }

    public Integer getPage() {
        return realmGet$page();
    }

    public ZallenixAssociation setPage(Integer page) {
        realmSet$page(page);
        return this;
    }
    /**
     * The accessor pair uses the raw RealmList type. getDataJSON and setDataJSON narrow it to
     * RealmList<AssociationDataJSON> through an unchecked conversion, so a wrong element type
     * fails only when an element is read.
     */
    @Override
    public RealmList realmGet$dataJSON() {
        return dataJSON;
    }

    @Override
    public String realmGet$message() {
        return message;
    }

    @Override
    public Others realmGet$others() {
        return others;
    }

    @Override
    public Integer realmGet$page() {
        return page;
    }

    @Override
    public Integer realmGet$per_page() {
        return per_page;
    }

    @Override
    public Integer realmGet$state() {
        return state;
    }

    @Override
    public Integer realmGet$total() {
        return total;
    }

    @Override
    public void realmSet$dataJSON(RealmList dataJSON) {
        this.dataJSON = dataJSON;
    }

    @Override
    public void realmSet$message(String message) {
        this.message = message;
    }

    @Override
    public void realmSet$others(Others others) {
        this.others = others;
    }

    @Override
    public void realmSet$page(Integer page) {
        this.page = page;
    }

    @Override
    public void realmSet$per_page(Integer per_page) {
        this.per_page = per_page;
    }

    @Override
    public void realmSet$state(Integer state) {
        this.state = state;
    }

    @Override
    public void realmSet$total(Integer total) {
        this.total = total;
    }
}
