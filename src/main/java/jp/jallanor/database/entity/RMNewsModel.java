/*
 * Stores one news item in Realm for use inside a collection entry: a string id, title, post date,
 * URL and two lists of RMString wrappers for group and info categories. toRegularModel copies it
 * into CollectionInnerModel.CollectionNews, turning each wrapper into a non-null string.
 * RMCollectionModel holds this entity in its RealmAny slot. That class matches it by URL in
 * verifyByIdType and deletes both of its lists before it in deleteAll, since this class has no
 * delete method of its own.
 */
package jp.jallanor.database.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMNewsModelRealmProxyInterface;

import java.util.ArrayList;
import java.util.Iterator;

import jp.jallanor.models.CollectionInnerModel;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public class RMNewsModel extends RealmObject implements jp_jallanor_database_entity_RMNewsModelRealmProxyInterface {
    private RealmList<RMString> groupCategory;
    private String id;
    private RealmList<RMString> infoCategory;
    private String postDate;
    private String title;
    private String url;

    public RMNewsModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Every string field and both lists start non-null, so toRegularModel works on a freshly
        // built unmanaged item.
        realmSet$id("");
        realmSet$title("");
        // Empty lists keep iteration in toRegularModel safe before any categories are set.
        realmSet$groupCategory(new RealmList<>());
        realmSet$infoCategory(new RealmList<>());
        realmSet$postDate("");
        realmSet$url("");
    }

    public final RealmList<RMString> getGroupCategory() {
        return realmGet$groupCategory();
    }

    public final String getId() {
        return realmGet$id();
    }

    public final RealmList<RMString> getInfoCategory() {
        return realmGet$infoCategory();
    }

    public final String getPostDate() {
        return realmGet$postDate();
    }

    public final String getTitle() {
        return realmGet$title();
    }

    public final String getUrl() {
        return realmGet$url();
    }

    @Override
    public RealmList realmGet$groupCategory() {
        return this.groupCategory;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public RealmList realmGet$infoCategory() {
        return this.infoCategory;
    }

    @Override
    public String realmGet$postDate() {
        return this.postDate;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    @Override
    public String realmGet$url() {
        return this.url;
    }

    public void realmSet$groupCategory(RealmList realmList) {
        this.groupCategory = realmList;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public void realmSet$infoCategory(RealmList realmList) {
        this.infoCategory = realmList;
    }

    public void realmSet$postDate(String str) {
        this.postDate = str;
    }

    public void realmSet$title(String str) {
        this.title = str;
    }

    public void realmSet$url(String str) {
        this.url = str;
    }

    public final void setGroupCategory(RealmList<RMString> realmList) {
        Intrinsics.checkNotNullParameter(realmList, "<set-?>");
        realmSet$groupCategory(realmList);
    }

    public final void setId(String str) {
        // Rejects null by throwing, so every setter here keeps its field non-null.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$id(str);
    }

    public final void setInfoCategory(RealmList<RMString> realmList) {
        Intrinsics.checkNotNullParameter(realmList, "<set-?>");
        realmSet$infoCategory(realmList);
    }

    public final void setPostDate(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$postDate(str);
    }

    public final void setTitle(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$title(str);
    }

    public final void setUrl(String str) {
        // The URL serves as this item's key when RMCollectionModel's verifyByIdType checks for a
        // match.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$url(str);
    }

    public final CollectionInnerModel.CollectionNews toRegularModel() {
        String id = getId();
        String title = getTitle();
        Iterable groupCategories = realmGet$groupCategory();
        // Initial capacity is the list's own size, because a RealmList is a Collection; 10 is only
        // the fallback for other iterables.
        ArrayList<String> groupCategoryValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groupCategories, 10));
        Iterator it = groupCategories.iterator();

        while (it.hasNext()) {
            String value = ((RMString) it.next()).getValue();
            // Null wrapper values become empty strings. For example, wrappers holding null and "b"
            // produce ["", "b"], with the same length and order as the source.
            if (value == null) {
                value = "";
            }
            groupCategoryValues.add(value);
        }
        Iterable<RMString> infoCategories = realmGet$infoCategory();
        ArrayList<String> infoCategoryValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(infoCategories, 10));
        // The info categories use the same null-to-empty conversion as the group categories.
        for (RMString rMString : infoCategories) {
            String value2 = rMString.getValue();
            if (value2 == null) {
                value2 = "";
            }
            infoCategoryValues.add(value2);
        }
        // The argument order is id, title, group list, info list, post date, URL. Keep it aligned
        // with the CollectionNews constructor when adding fields.
        return new CollectionInnerModel.CollectionNews(id, title, groupCategoryValues, infoCategoryValues, realmGet$postDate(), realmGet$url());
    }
}
