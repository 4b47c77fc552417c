/*
 * Stores collections and important news in Realm and reads them back as plain models. Every method
 * gets the calling thread's Realm from realmInstance, which opens it lazily and keeps it for that
 * thread. Writes and the collection check wrap their work in a begin/commit pair on that Realm,
 * and single-row lookups scan every row of a type and stop at the first match. Reads convert rows
 * to regular models, and the collection list comes back sorted newest first.
 */
package jp.jallanor.database;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import jp.jallanor.base.JallanorApplication;
import jp.jallanor.database.entity.RMCollectionModel;
import jp.jallanor.database.entity.RMImportantNewsModel;
import jp.jallanor.models.NewsResponseModel;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;


public final class RealmManager {

    public static final jp.jallanor.database.RealmManager INSTANCE = new jp.jallanor.database.RealmManager();
    /**
     * Each thread has its own slot, filled with a Realm opened on that thread using the
     * application Realm's configuration.
     */
    private static ThreadLocal<Realm> localRealms = new ThreadLocal<>();


    private RealmManager() {
    }


    /**
     * Opens the calling thread's Realm on first use from the configuration of
     * JallanorApplication.instance.realm, which therefore must already be set; later calls on that
     * thread return the same instance, which is never closed here. Because the instance is the
     * same, methods can call this separately for begin, work and commit and still stay inside one
     * transaction.
     */
    private final Realm realmInstance() {
        if (localRealms.get() == null) {
            synchronized (jp.jallanor.database.RealmManager.class) {
                if (localRealms.get() == null) {
                    ThreadLocal<Realm> localRealms = jp.jallanor.database.RealmManager.localRealms;
                    JallanorApplication instance = JallanorApplication.instance;
                    Realm realm = Realm.getInstance(instance.realm.getConfiguration());
                    localRealms.set(realm);
                }
            }
        }
        Realm values = localRealms.get();
        return values;
    }

    /**
     * Replaces a stored collection that matches the given one: the loop converts each row, skips
     * rows that convert to null, and stops at the first whose isSameAs holds, leaving value null
     * when none does. A match has deleteAll called on it, then collection.toRMModel() is inserted,
     * all in one transaction; with no match only the insert runs.
     */
    public final void saveCollection(jp.jallanor.models.CollectionModel collection) {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        Object value;
        boolean result;
        Iterator it = realm.where(RMCollectionModel.class).findAll().iterator();
        do {
            if (!it.hasNext()) {
                value = null;
                break;
            }
            value = it.next();
            jp.jallanor.models.CollectionModel m = ((RMCollectionModel) value).toRegularModel();
            result = false;
            if (m != null) {
                if (m.isSameAs(collection)) {
                    result = true;
                }
            }
        } while (!result);
        RMCollectionModel model = (RMCollectionModel) value;
        if (model != null) model.deleteAll();

        realm.insert(collection.toRMModel());

        realmInstance().commitTransaction();
    }


    /**
     * Uses the same first-match scan, but tests each stored row directly with verifyByIdType; only
     * that first matching row has deleteAll called, and no match leaves the data unchanged.
     */
    public final void deleteCollection(String idOrUrl, jp.jallanor.models.CollectionType type) {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        Object value;
        Iterator it = realm.where(RMCollectionModel.class).findAll().iterator();
        do {
            if (!it.hasNext()) {
                value = null;
                break;
            }
            value = it.next();
            if (((RMCollectionModel) value).verifyByIdType(idOrUrl, type)) {
                break;
            }
        } while (true);
        RMCollectionModel model = (RMCollectionModel) value;
        if (model != null) model.deleteAll();
        realmInstance().commitTransaction();
    }

    /**
     * Uses the same scan as deleteCollection; a row found means collected, so an empty table
     * returns false. The check runs inside a write transaction that commits with no changes.
     */
    public final boolean checkCollectionState(String idOrUrl, jp.jallanor.models.CollectionType type) {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        Object value;
        Iterator it = realm.where(RMCollectionModel.class).findAll().iterator();
        do {
            if (!it.hasNext()) {
                value = null;
                break;
            }
            value = it.next();
            if (((RMCollectionModel) value).verifyByIdType(idOrUrl, type)) {
                break;
            }
        } while (true);
        boolean isCollected = ((RMCollectionModel) value) != null;
        realmInstance().commitTransaction();
        return isCollected;
    }

    /**
     * deleteAllFromRealm removes every RMCollectionModel row in one call, unlike
     * deleteAllImportantNews, which calls deleteAll per row.
     */
    public final void deleteAllCollection() {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        RealmResults<RMCollectionModel> result = realm.where(RMCollectionModel.class).findAll();
        result.deleteAllFromRealm();
        realmInstance().commitTransaction();
    }

    /**
     * Inserts directly, without the lookup saveCollection does first.
     */
    public final void saveImportantNews(NewsResponseModel.News news) {
        realmInstance().beginTransaction();
        realmInstance().insert(news.toRMModel());
        realmInstance().commitTransaction();
    }


    /**
     * Calls deleteAll on the first row whose getId equals id, if there is one.
     */
    public final void deleteImportantNews(int id) {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        Object value;
        Iterator it = realm.where(RMImportantNewsModel.class).findAll().iterator();
        do {
            if (!it.hasNext()){
                value = null;
                break;
            }
            value = it.next();
            if (((RMImportantNewsModel) value).getId() == id){
                break;
            }
        } while (true);
        RMImportantNewsModel module = (RMImportantNewsModel) value;
        if (module != null) module.deleteAll();

        realmInstance().commitTransaction();
    }

    public final void deleteAllImportantNews() {
        realmInstance().beginTransaction();
        Realm realm = realmInstance();
        RealmResults<RMImportantNewsModel> result = realm.where(RMImportantNewsModel.class).findAll();
        Iterator it = result.iterator();
        while (it.hasNext()){
            RMImportantNewsModel module = (RMImportantNewsModel) it.next();
            module.deleteAll();
        }
        realmInstance().commitTransaction();
    }

    /**
     * Reads need no transaction. RealmResults is a Collection, so collectionSizeOrDefault presizes
     * the list to the row count; the 10 applies only to other iterables.
     */
    public final List<NewsResponseModel.News> getImportantNews() {
        Realm realm = realmInstance();
        RealmResults<RMImportantNewsModel> result = realm.where(RMImportantNewsModel.class).findAll();
        List<NewsResponseModel.News> importantNewList = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(result, 10));
        for (RMImportantNewsModel rMImportantNewsModel : result) {
            importantNewList.add(rMImportantNewsModel.toNormalModel());
        }
        return importantNewList;
    }

    public final List<jp.jallanor.models.CollectionModel> getCollectionModelList() {
        Realm realm = realmInstance();
        RealmResults<RMCollectionModel> result = realm.where(RMCollectionModel.class).findAll();
        ArrayList collectionModelList = new ArrayList(CollectionsKt.collectionSizeOrDefault(result, 10));
        for (RMCollectionModel rMCollectionModel : result) {
            collectionModelList.add(rMCollectionModel.toRegularModel());
        }

        // toRegularModel can yield null, so such entries are dropped before sorting.
        List<jp.jallanor.models.CollectionModel> collectionModels = new ArrayList<>();
        for (Object item : collectionModelList) {
            if (item != null) {
                collectionModels.add((jp.jallanor.models.CollectionModel) item);
            }
        }
        // compareValues takes t2 before t, so dates sort descending; because it ranks null below
        // any value, collections without a created date end up last. sortedWith returns a new
        // list.
        collectionModels = CollectionsKt.sortedWith(collectionModels, new Comparator<jp.jallanor.models.CollectionModel>() {
            // Newest creation date first
            @Override
            public final int compare(jp.jallanor.models.CollectionModel t, jp.jallanor.models.CollectionModel t2) {
                return ComparisonsKt.compareValues(t2.getCreatedDate(), t.getCreatedDate());
            }
        });
        return collectionModels;
    }
}
