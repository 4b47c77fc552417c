/*
 * Wraps a single string as a Realm object, which lets the other entities store lists of strings as
 * RealmList<RMString>.
 */
package jp.jallanor.database.entity;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMStringRealmProxyInterface;

public class RMString extends RealmObject implements jp_jallanor_database_entity_RMStringRealmProxyInterface {
    /**
     * No default is set, so an unmanaged RMString holds null until setValue runs; the entities'
     * toRegularModel methods map that null to an empty string.
     */
    private String value;

    public RMString() {
        // A Realm proxy subclass sets up its object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    public final String getValue() {
        return this.realmGet$value();
    }

    /**
     * Returns this, so creation and assignment chain, as in new RMString().setValue(text).
     */
    public final RMString setValue(String value) {
        this.realmSet$value(value);
        return this;
    }

    @Override
    public String realmGet$value() {
        return this.value;
    }

    public void realmSet$value(String value) {
        this.value = value;
    }
}
