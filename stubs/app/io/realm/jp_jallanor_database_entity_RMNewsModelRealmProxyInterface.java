// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMNewsModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

import jp.jallanor.database.entity.RMString;

public interface jp_jallanor_database_entity_RMNewsModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$title();

    void realmSet$title(String value);

    RealmList<RMString> realmGet$groupCategory();

    void realmSet$groupCategory(RealmList<RMString> value);

    RealmList<RMString> realmGet$infoCategory();

    void realmSet$infoCategory(RealmList<RMString> value);

    String realmGet$postDate();

    void realmSet$postDate(String value);

    String realmGet$url();

    void realmSet$url(String value);
}
