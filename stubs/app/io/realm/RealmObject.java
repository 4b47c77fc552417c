// Stand-in for Realm Java's io.realm.RealmObject (see Realm.java in this folder): the base of the
// stored entities; it knows the Realm that manages it and can delete itself from it.
package io.realm;

public abstract class RealmObject implements RealmModel {
    /** The managing Realm; null while unmanaged or once deleted. */
    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        realm.delete(this);
    }
}
