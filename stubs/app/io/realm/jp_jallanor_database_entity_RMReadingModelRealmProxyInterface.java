// Stand-in for the interface Realm's annotation processor generates for jp.jallanor.database.entity.RMReadingModel
// (see Realm.java in this folder): the entity's realmGet$/realmSet$ accessors.
package io.realm;

import jp.jallanor.database.entity.RMString;

public interface jp_jallanor_database_entity_RMReadingModelRealmProxyInterface {
    String realmGet$id();

    void realmSet$id(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$imageUrl();

    void realmSet$imageUrl(String value);

    RealmList<RMString> realmGet$groupCategory();

    void realmSet$groupCategory(RealmList<RMString> value);

    String realmGet$postDate();

    void realmSet$postDate(String value);

    RealmList<RMString> realmGet$revueName();

    void realmSet$revueName(RealmList<RMString> value);

    String realmGet$readingStatus();

    void realmSet$readingStatus(String value);

    String realmGet$leadSentence();

    void realmSet$leadSentence(String value);

    String realmGet$layoutKind();

    void realmSet$layoutKind(String value);

    String realmGet$revueId();

    void realmSet$revueId(String value);

    double realmGet$imageAspect();

    void realmSet$imageAspect(double value);

    RealmList<RMString> realmGet$infoCategory();

    void realmSet$infoCategory(RealmList<RMString> value);

    boolean realmGet$homeView();

    void realmSet$homeView(boolean value);
}
