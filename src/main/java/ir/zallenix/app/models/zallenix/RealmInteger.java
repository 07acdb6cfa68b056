/*
 * Wraps one nullable Integer as a RealmObject. getName and setName read and write it only through
 * realmGet$value and realmSet$value, so a RealmObjectProxy subclass that overrides those accessors
 * serves the value. setName returns this for chaining.
 */
package ir.zallenix.app.models.zallenix;

import io.realm.RealmIntegerRealmProxyInterface;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;

public class RealmInteger extends RealmObject implements RealmIntegerRealmProxyInterface {

    private Integer value;

    public RealmInteger() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public Integer getName() {
        return realmGet$value();
    }

    public RealmInteger setName(Integer name) {
        realmSet$value(name);
        return this;
    }

    @Override
    public Integer realmGet$value() {
        return value;
    }

    @Override
    public void realmSet$value(Integer value) {
        this.value = value;
    }
}
