/*
 * Declares the Realm accessor pairs for a paged association list response: the paging numbers
 * page, per_page and total, an Others object, a state code and message, and the page's items as a
 * RealmList of AssociationDataJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.association.AssociationDataJSON;
import ir.zallenix.app.models.response.Others;

public interface ZallenixAssociationRealmProxyInterface {
    public Integer realmGet$page();
    public void realmSet$page(Integer value);
    public Integer realmGet$per_page();
    public void realmSet$per_page(Integer value);
    public Integer realmGet$total();
    public void realmSet$total(Integer value);
    public Others realmGet$others();
    public void realmSet$others(Others value);
    public Integer realmGet$state();
    public void realmSet$state(Integer value);
    public String realmGet$message();
    public void realmSet$message(String value);
    public RealmList<AssociationDataJSON> realmGet$dataJSON();
    public void realmSet$dataJSON(RealmList<AssociationDataJSON> value);
}
