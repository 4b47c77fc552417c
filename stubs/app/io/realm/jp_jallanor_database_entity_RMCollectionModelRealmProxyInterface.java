// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMCollectionModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

public interface jp_jallanor_database_entity_RMCollectionModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$type();

    void realmSet$type(String value);

    RealmAny realmGet$model();

    void realmSet$model(RealmAny value);

    long realmGet$createdDate();

    void realmSet$createdDate(long value);
}
