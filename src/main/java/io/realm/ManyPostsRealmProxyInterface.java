/*
 * Declares Realm accessors for a result that holds many posts. It has state and count as nullable
 * Integers, a message string, a link to an Others object, and the posts themselves in a RealmList
 * of PostDataJSON.
 */
package io.realm;

import ir.zallenix.app.models.zallenix.post.PostDataJSON;
import ir.zallenix.app.models.response.Others;

public interface ManyPostsRealmProxyInterface {
    public Integer realmGet$state();
    public void realmSet$state(Integer state);
    public String realmGet$message();
    public void realmSet$message(String message);
    public Others realmGet$others();
    public void realmSet$others(Others others);
    public Integer realmGet$count();
    public void realmSet$count(Integer count);
    public RealmList<PostDataJSON> realmGet$dataJSON();
    public void realmSet$dataJSON(RealmList<PostDataJSON> dataJSON);
}
