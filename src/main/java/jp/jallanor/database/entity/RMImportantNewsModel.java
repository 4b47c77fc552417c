/*
 * Stores one important-news item in Realm: an int id, a post date, a title, a URL and two lists of
 * RMString wrappers for group and info categories. toNormalModel flattens the item into
 * NewsResponseModel.News, turning each wrapper into its string. deleteAll removes the wrapper rows
 * of both lists and then the item itself. As in the other entities, accessors route through
 * realmGet$/realmSet$, so a managed proxy can intercept them.
 */
package jp.jallanor.database.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMImportantNewsModelRealmProxyInterface;

import java.util.ArrayList;
import java.util.Iterator;

import jp.jallanor.models.NewsResponseModel;

import kotlin.collections.CollectionsKt;

import kotlin.jvm.internal.Intrinsics;

public class RMImportantNewsModel extends RealmObject implements jp_jallanor_database_entity_RMImportantNewsModelRealmProxyInterface {
    private RealmList<RMString> groupCategory;
    private int id;
    private RealmList<RMString> infoCategory;
    private String postDate;
    private String title;
    private String url;

    public RMImportantNewsModel() {
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // The string fields and both lists get non-null defaults, so a freshly built unmanaged
        // item can be converted at once. The id is not set here and stays 0 until setId is called.
        realmSet$postDate("");
        realmSet$title("");
        // Starting with empty lists means toNormalModel iterates nothing rather than failing on a
        // missing list.
        realmSet$groupCategory(new RealmList<>());
        realmSet$infoCategory(new RealmList<>());
        realmSet$url("");
    }

    public final RealmList<RMString> getGroupCategory() {
        return realmGet$groupCategory();
    }

    public final int getId() {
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
    public int realmGet$id() {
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

    public void realmSet$id(int i) {
        this.id = i;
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
        // Null lists are rejected by throwing, which keeps the getters and toNormalModel free of
        // null list checks.
        Intrinsics.checkNotNullParameter(realmList, "<set-?>");
        realmSet$groupCategory(realmList);
    }

    public final void setId(int i) {
        realmSet$id(i);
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
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$url(str);
    }

    public final void deleteAll() {
        // Both lists are cleared from the database before the item, because a deleted object's
        // lists can no longer be reached. This must run inside a write transaction.
        getGroupCategory().deleteAllFromRealm();

        getInfoCategory().deleteAllFromRealm();
        deleteFromRealm();
    }

    public final NewsResponseModel.News toNormalModel() {
        int id = realmGet$id();
        String postDate = realmGet$postDate();
        String title = realmGet$title();
        Iterable groupCategories = realmGet$groupCategory();
        // collectionSizeOrDefault uses the source's size as the initial capacity when it is a
        // Collection, as a RealmList is. It falls back to 10 only for other iterables.
        ArrayList<String> groupCategoryValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(groupCategories, 10));
        Iterator it = groupCategories.iterator();
        while (it.hasNext()) {
            String value = ((RMString) it.next()).getValue();
            // A wrapper with a null value becomes an empty string, so the output list never holds
            // null. For example, wrappers holding "a" and null give ["a", ""], keeping both size
            // and order.
            if (value == null) {
                value = "";
            }
            groupCategoryValues.add(value);
        }
        Iterable<RMString> infoCategories = realmGet$infoCategory();
        ArrayList<String> infoCategoryValues = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(infoCategories, 10));
        // The info list is converted with the same null-to-empty rule as the group list.
        for (RMString rMString : infoCategories) {
            String value2 = rMString.getValue();
            if (value2 == null) {
                value2 = "";
            }
            infoCategoryValues.add(value2);
        }
        // The argument order is id, post date, title, group list, info list, URL. This differs
        // from RMNewsModel's conversion, which puts the post date after the lists.
        return new NewsResponseModel.News(id, postDate, title, groupCategoryValues, infoCategoryValues, realmGet$url());
    }
}
