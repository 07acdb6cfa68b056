package ir.zallenix.app.models.zallenix;

import io.realm.RealmObject;
import io.realm.RealmStringRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

/**
 * Realm object holding one nullable String, the counterpart of RealmInteger (a field of a
 * RealmObject must itself be a RealmObject).
 */
public class RealmString extends RealmObject implements RealmStringRealmProxyInterface {

    private String value;

    public RealmString() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * getName and setName read and write value, as in RealmInteger.
     */
    public String getName() {
        return realmGet$value();
    }

    public RealmString setName(String name) {
        realmSet$value(name);
        return this;
    }

    @Override
    public String realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(String value) {
        this.value = value;
    }
}
