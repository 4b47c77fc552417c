// Stand-in for Realm Java's io.realm.RealmModel (see Realm.java in this folder): the marker of the
// classes Realm stores.
package io.realm;

public interface RealmModel {
}
