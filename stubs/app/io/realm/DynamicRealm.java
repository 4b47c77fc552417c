// Stand-in for Realm Java's io.realm.DynamicRealm (see Realm.java in this folder): the store as a
// RealmMigration receives it; the app's migration reads nothing from it.
package io.realm;

public class DynamicRealm {
    DynamicRealm(Realm realm) {
    }
}
