// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMStarModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

import jp.jallanor.database.entity.RMString;

public interface jp_jallanor_database_entity_RMStarModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$name();

    void realmSet$name(String value);

    String realmGet$imageUrl();

    void realmSet$imageUrl(String value);

    RealmList<RMString> realmGet$groupCategory();

    void realmSet$groupCategory(RealmList<RMString> value);

    String realmGet$alphabetName();

    void realmSet$alphabetName(String value);

    String realmGet$status();

    void realmSet$status(String value);

    double realmGet$imageAspect();

    void realmSet$imageAspect(double value);

    String realmGet$birthday();

    void realmSet$birthday(String value);

    String realmGet$area();

    void realmSet$area(String value);

    String realmGet$height();

    void realmSet$height(String value);

    String realmGet$firstStage();

    void realmSet$firstStage(String value);

    String realmGet$likeRole();

    void realmSet$likeRole(String value);

    String realmGet$nickname();

    void realmSet$nickname(String value);
}
