// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMRevueScheduleModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

public interface jp_jallanor_database_entity_RMRevueScheduleModelRealmProxyInterface {
    String realmGet$startDate();

    void realmSet$startDate(String value);

    String realmGet$endDate();

    void realmSet$endDate(String value);

    String realmGet$venue();

    void realmSet$venue(String value);

    String realmGet$alternative();

    void realmSet$alternative(String value);
}
