/*
 * Stores one saved collection entry in Realm: a type string, a creation time in epoch
 * milliseconds, and a RealmAny slot that holds one of four entity kinds (RMRevueModel,
 * RMNewsModel, RMReadingModel, RMStarModel). Every public getter and setter goes through the
 * realmGet$/realmSet$ accessors rather than the fields, so a managed Realm proxy can redirect
 * reads and writes to the database while an unmanaged instance uses the plain fields.
 * verifyByIdType, deleteAll and toRegularModel each check the wrapped value's class and then cast
 * it with asRealmModel. Each then works on that concrete entity to match an id or URL, cascade a
 * delete, or build a CollectionModel.
 */
package jp.jallanor.database.entity;

import io.realm.RealmAny;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMCollectionModelRealmProxyInterface;

import java.util.Date;
import java.util.UUID;

import jp.jallanor.models.CollectionInnerModel;
import jp.jallanor.models.CollectionModel;
import jp.jallanor.models.CollectionType;

import kotlin.jvm.internal.Intrinsics;

public class RMCollectionModel extends RealmObject implements jp_jallanor_database_entity_RMCollectionModelRealmProxyInterface {
    private long createdDate;
    private String id;
    private RealmAny model;
    private String type;

    public RMCollectionModel() {
        // Runs before the default-value setters below, so when this instance is a Realm proxy its
        // object context is in place before those setters write through it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Each new entry gets a random UUID string as its default id, so two entries built without
        // setId never share an id.
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        realmSet$id(uuid);
        realmSet$type("");
        // The Realm null value has no OBJECT type, so until setModel stores an entity,
        // verifyByIdType returns false and toRegularModel returns null.
        realmSet$model(RealmAny.nullValue());
        // Default creation time is the current time in epoch milliseconds. toRegularModel passes
        // it on unchanged.
        realmSet$createdDate(new Date().getTime());
    }

    public final long getCreatedDate() {
        return realmGet$createdDate();
    }

    public final String getId() {
        return realmGet$id();
    }

    public final RealmAny getModel() {
        return realmGet$model();
    }

    public final String getType() {
        return realmGet$type();
    }

    /**
     * Returns true only when the stored type string equals type.getTypeValue() and the wrapped
     * object's key equals idOrUrl. For RMNewsModel the key is its URL; for the other three classes
     * it is the id. For example, with matching types and a wrapped RMNewsModel whose url is "x",
     * the argument "x" gives true even if that news item's id differs. Any other class, or a
     * non-object value, gives false.
     */
    public final boolean verifyByIdType(String idOrUrl, CollectionType type) {
        boolean typeMatches;
        Intrinsics.checkNotNullParameter(idOrUrl, "idOrUrl");
        Intrinsics.checkNotNullParameter(type, "type");
        // A type mismatch exits before the model is read at all.
        typeMatches = Intrinsics.areEqual(getType(), type.getTypeValue());
        if (!typeMatches) {
            return false;
        }
        RealmAny model = getModel();
        // The OBJECT check must come first, because getValueClass and asRealmModel are only
        // meaningful for a value that holds a Realm object.
        RealmAny.Type valueType = model != null ? model.getType() : null;
        RealmAny.Type objectType = RealmAny.Type.OBJECT;
        if (valueType == objectType) {
            RealmAny currentModel = getModel();
            Object valueClass = currentModel != null ? currentModel.getValueClass() : null;
            if (Intrinsics.areEqual(valueClass, RMRevueModel.class)) {
                String id = (String) null;
                RealmAny realmAny = getModel();
                if (realmAny != null) {
                    Object value = realmAny.asRealmModel(RMRevueModel.class);
                    RMRevueModel rMRevueModel = (RMRevueModel) value;
                    if (rMRevueModel != null) {
                        id = rMRevueModel.getId();
                    }
                }
                // areEqual is null-safe: a wrapped entity with a null id does not match a non-null
                // idOrUrl and yields false instead of throwing.
                return Intrinsics.areEqual(id, idOrUrl);
            }
            if (Intrinsics.areEqual(valueClass, RMNewsModel.class)) {
                String url = (String) null;
                RealmAny realmAny = getModel();
                if (realmAny != null) {
                    Object value = realmAny.asRealmModel(RMNewsModel.class);
                    RMNewsModel rMNewsModel = (RMNewsModel) value;
                    if (rMNewsModel != null) {
                        url = rMNewsModel.getUrl();
                    }
                }
                // News entries are matched by URL, not by id, so callers must pass the URL for
                // this type.
                return Intrinsics.areEqual(url, idOrUrl);
            }
            if (Intrinsics.areEqual(valueClass, RMReadingModel.class)) {
                String id = (String) null;
                RealmAny realmAny = getModel();
                if (realmAny != null) {
                    Object value = realmAny.asRealmModel(RMReadingModel.class);
                    RMReadingModel rMReadingModel = (RMReadingModel) value;
                    if (rMReadingModel != null) {
                        id = rMReadingModel.getId();
                    }
                }
                return Intrinsics.areEqual(id, idOrUrl);
            }
            if (Intrinsics.areEqual(valueClass, RMStarModel.class)) {
                String id = (String) null;
                RealmAny realmAny = getModel();
                if (realmAny != null) {
                    Object value = realmAny.asRealmModel(RMStarModel.class);
                    RMStarModel rMStarModel = (RMStarModel) value;
                    if (rMStarModel != null) {
                        id = rMStarModel.getId();
                    }
                }
                return Intrinsics.areEqual(id, idOrUrl);
            }
        }
        // Reached when the value is not an object or its class is none of the four handled
        // entities.
        return false;
    }

    @Override
    public long realmGet$createdDate() {
        return this.createdDate;
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    @Override
    public RealmAny realmGet$model() {
        return this.model;
    }

    @Override
    public String realmGet$type() {
        return this.type;
    }

    public void realmSet$createdDate(long j) {
        this.createdDate = j;
    }

    public void realmSet$id(String str) {
        this.id = str;
    }

    public void realmSet$model(RealmAny realmAny) {
        this.model = realmAny;
    }

    public void realmSet$type(String str) {
        this.type = str;
    }

    /**
     * Overwrites the default timestamp set in the constructor, for example when restoring an entry
     * with its original time.
     */
    public final void setCreatedDate(long j) {
        realmSet$createdDate(j);
    }

    public final void setId(String str) {
        // Rejects null by throwing, so the id is never null on this path, unlike setModel, which
        // accepts null.
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$id(str);
    }

    public final void setModel(RealmAny realmAny) {
        realmSet$model(realmAny);
    }

    public final void setType(String str) {
        Intrinsics.checkNotNullParameter(str, "<set-?>");
        realmSet$type(str);
    }

    // Deletes the wrapped model with its lists, then this entry itself.
    public final void deleteAll() {
        // Unlike the other methods, there is no OBJECT type check here: the class comparison alone
        // selects the branch. Since cls can equal at most one class, at most one of the four
        // independent if blocks runs.
        RealmAny realmAny = getModel();
        Class<?> cls = realmAny != null ? realmAny.getValueClass() : null;
        if (Intrinsics.areEqual(cls, RMRevueModel.class)) {
            RealmAny revueAny = getModel();
            if (revueAny != null) {
                Object value = revueAny.asRealmModel(RMRevueModel.class);
                RMRevueModel rMRevueModel = (RMRevueModel) value;
                if (rMRevueModel != null) {
                    // The child lists are emptied from the database before the entity itself,
                    // because a deleted Realm object can no longer be read to reach its lists. As
                    // with any Realm delete, this must run inside a write transaction.
                    rMRevueModel.getGroupCategory().deleteAllFromRealm();
                    rMRevueModel.getSchedule().deleteAllFromRealm();
                    rMRevueModel.deleteFromRealm();
                }
            }
        }
        if (Intrinsics.areEqual(cls, RMNewsModel.class)) {
            RealmAny newsAny = getModel();
            if (newsAny != null) {
                Object value = newsAny.asRealmModel(RMNewsModel.class);
                RMNewsModel rMNewsModel = (RMNewsModel) value;
                if (rMNewsModel != null) {
                    rMNewsModel.getGroupCategory().deleteAllFromRealm();
                    rMNewsModel.getInfoCategory().deleteAllFromRealm();
                    rMNewsModel.deleteFromRealm();
                }
            }
        }
        if (Intrinsics.areEqual(cls, RMStarModel.class)) {
            RealmAny starAny = getModel();
            if (starAny != null) {
                Object value = starAny.asRealmModel(RMStarModel.class);
                RMStarModel rMStarModel = (RMStarModel) value;
                if (rMStarModel != null) {
                    // A star entity has only the group list to remove before the entity.
                    rMStarModel.getGroupCategory().deleteAllFromRealm();
                    rMStarModel.deleteFromRealm();
                }
            }
        }
        if (Intrinsics.areEqual(cls, RMReadingModel.class)) {
            RealmAny readingAny = getModel();
            if (readingAny != null) {
                Object value = readingAny.asRealmModel(RMReadingModel.class);
                RMReadingModel rMReadingModel = (RMReadingModel) value;
                if (rMReadingModel != null) {
                    rMReadingModel.getGroupCategory().deleteAllFromRealm();
                    // For a reading entity, the revueName list is removed alongside the group
                    // list.
                    rMReadingModel.getRevueName().deleteAllFromRealm();
                    rMReadingModel.deleteFromRealm();
                }
            }
        }
        // The entry goes last, since every branch above reads the model through this object. If
        // the model held no handled entity, only the entry itself is removed.
        deleteFromRealm();
    }

    /**
     * Converts the wrapped entity with its own toRegularModel and wraps the result with this
     * entry's type and creation time. Returns null when the value is not an object of one of the
     * four classes, or when the conversion yields null.
     */
    public final CollectionModel toRegularModel() {
        CollectionInnerModel innerModel = null;
        if ((realmGet$model() != null ? realmGet$model().getType() : null) == RealmAny.Type.OBJECT) {
            RealmAny realmAny = realmGet$model();
            Class<?> cls = realmAny != null ? realmAny.getValueClass() : null;
            if (Intrinsics.areEqual(cls, RMRevueModel.class)) {
                RealmAny revueAny = realmGet$model();
                RMRevueModel rMRevueModel;
                if (revueAny != null && (rMRevueModel = (RMRevueModel) revueAny.asRealmModel(RMRevueModel.class)) != null) {
                    innerModel = rMRevueModel.toRegularModel();
                }
            } else if (Intrinsics.areEqual(cls, RMNewsModel.class)) {
                RealmAny newsAny = realmGet$model();
                RMNewsModel rMNewsModel;
                if (newsAny != null && (rMNewsModel = (RMNewsModel) newsAny.asRealmModel(RMNewsModel.class)) != null) {
                    innerModel = rMNewsModel.toRegularModel();
                }
            } else if (Intrinsics.areEqual(cls, RMReadingModel.class)) {
                RealmAny readingAny = realmGet$model();
                RMReadingModel rMReadingModel;
                if (readingAny != null && (rMReadingModel = (RMReadingModel) readingAny.asRealmModel(RMReadingModel.class)) != null) {
                    innerModel = rMReadingModel.toRegularModel();
                }
            } else if (Intrinsics.areEqual(cls, RMStarModel.class)) {
                RealmAny starAny = realmGet$model();
                RMStarModel rMStarModel;
                if (starAny != null && (rMStarModel = (RMStarModel) starAny.asRealmModel(RMStarModel.class)) != null) {
                    innerModel = rMStarModel.toRegularModel();
                }
            }
        }
        // The stored type string is mapped back to a CollectionType through the companion's
        // getTypeOf before it is passed on.
        return innerModel != null ? new CollectionModel(CollectionType.Companion.getTypeOf(realmGet$type()), innerModel, realmGet$createdDate()) : null;
    }
}
