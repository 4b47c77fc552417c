// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMString
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

public interface jp_jallanor_database_entity_RMStringRealmProxyInterface {
    String realmGet$value();

    void realmSet$value(String value);
}
