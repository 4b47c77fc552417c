// Stand-in for Realm Java's io.realm.RealmMigration (see Realm.java in this folder): run by
// Realm.getInstance when the store's schema version is older than the configuration's.
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
