/*
 * Holds one revue entry as a Realm-persisted object with an ordered list of RMRevueScheduleModel
 * rows, and converts it to a plain CollectionInnerModel.CollectionRevue. Every public getter and
 * setter goes through the realmGet$/realmSet$ pair, which a Realm proxy overrides for managed
 * objects. toRegularModel flattens groupCategory to strings and asks each schedule row to convert
 * itself, so the result holds no Realm objects.
 */
package jp.jallanor.database.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMRevueModelRealmProxyInterface;

import java.util.ArrayList;

import jp.jallanor.models.CollectionInnerModel;

public class RMRevueModel extends RealmObject implements jp_jallanor_database_entity_RMRevueModelRealmProxyInterface {
    private String id;
    private String title;
    private String imageUrl;
    private RealmList<RMString> groupCategory;
    private String revueKind;
    /**
     * Schedule rows are separate Realm objects held here in order, and toRegularModel keeps that
     * order.
     */
    private RealmList<RMRevueScheduleModel> schedule;

    /**
     * All six fields get non-null defaults, including two empty lists, which toRegularModel relies
     * on when it calls size() on them.
     */
    public RMRevueModel() {
        // A Realm proxy subclass sets up its object context before the defaults are written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id("");
        this.realmSet$title("");
        this.realmSet$imageUrl("");
        this.realmSet$groupCategory(new RealmList<>());
        this.realmSet$revueKind("");
        this.realmSet$schedule(new RealmList<>());
    }

    public final String getId() {
        return this.realmGet$id();
    }

    public final void setId(String id) {
        this.realmSet$id(id);
    }

    public final String getTitle() {
        return this.realmGet$title();
    }

    public final void setTitle(String title) {
        this.realmSet$title(title);
    }

    public final String getImageUrl() {
        return this.realmGet$imageUrl();
    }

    public final void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    public final RealmList<RMString> getGroupCategory() {
        return this.realmGet$groupCategory();
    }

    public final void setGroupCategory(RealmList<RMString> groupCategory) {
        this.realmSet$groupCategory(groupCategory);
    }

    public final String getRevueKind() {
        return this.realmGet$revueKind();
    }

    public final void setRevueKind(String revueKind) {
        this.realmSet$revueKind(revueKind);
    }

    /**
     * In an unmanaged object this returns the stored list itself, so adding rows to it changes
     * this object.
     */
    public final RealmList<RMRevueScheduleModel> getSchedule() {
        return this.realmGet$schedule();
    }

    public final void setSchedule(RealmList<RMRevueScheduleModel> schedule) {
        this.realmSet$schedule(schedule);
    }

    @Override
    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$title() {
        return this.title;
    }

    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    @Override
    public RealmList realmGet$groupCategory() {
        return this.groupCategory;
    }

    public void realmSet$groupCategory(RealmList groupCategory) {
        this.groupCategory = groupCategory;
    }

    @Override
    public String realmGet$revueKind() {
        return this.revueKind;
    }

    public void realmSet$revueKind(String revueKind) {
        this.revueKind = revueKind;
    }

    /**
     * Declared as a raw RealmList to match the proxy interface; the typed getter and setter
     * present it as RealmList<RMRevueScheduleModel>.
     */
    @Override
    public RealmList realmGet$schedule() {
        return this.schedule;
    }

    public void realmSet$schedule(RealmList schedule) {
        this.schedule = schedule;
    }

    /**
     * Reads the scalars first, then copies groupCategory, turning null element values into empty
     * strings; for example, values "a", null become ["a", ""].
     */
    public final CollectionInnerModel.CollectionRevue toRegularModel() {
        String id = this.realmGet$id();
        String title = this.realmGet$title();
        String imageUrl = this.realmGet$imageUrl();
        // revueKind comes before groupCategory in the constructor call below, unlike the field
        // order, so keep the two in step when editing.
        String revueKind = this.realmGet$revueKind();
        RealmList<RMString> groupCategoryItems = this.realmGet$groupCategory();
        ArrayList<String> groupCategoryValues = new ArrayList<>(groupCategoryItems.size());
        for (RMString item : groupCategoryItems) {
            String value = item.getValue();
            if (value == null) {
                value = "";
            }
            groupCategoryValues.add(value);
        }

        RealmList<RMRevueScheduleModel> scheduleItems = this.realmGet$schedule();
        ArrayList<CollectionInnerModel.CollectionRevue.Schedule> schedules = new ArrayList<>(scheduleItems.size());
        // Each row converts itself via RMRevueScheduleModel.toRegularModel, so null fields in a
        // row reach the Schedule unchanged. A list of two rows yields two Schedule objects in the
        // same order.
        for (RMRevueScheduleModel item : scheduleItems) {
            schedules.add(item.toRegularModel());
        }

        // imageAspect is not stored on this entity, so the model's default applies.
        return new CollectionInnerModel.CollectionRevue(id, title, imageUrl, revueKind, groupCategoryValues, schedules);
    }
}
