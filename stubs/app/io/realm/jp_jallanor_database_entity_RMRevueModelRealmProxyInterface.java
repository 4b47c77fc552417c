// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMRevueModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

import jp.jallanor.database.entity.RMRevueScheduleModel;
import jp.jallanor.database.entity.RMString;

public interface jp_jallanor_database_entity_RMRevueModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$imageUrl();

    void realmSet$imageUrl(String value);

    RealmList<RMString> realmGet$groupCategory();

    void realmSet$groupCategory(RealmList<RMString> value);

    String realmGet$revueKind();

    void realmSet$revueKind(String value);

    RealmList<RMRevueScheduleModel> realmGet$schedule();

    void realmSet$schedule(RealmList<RMRevueScheduleModel> value);
}
