/*
 * Stores one schedule row of a revue, four strings, as a Realm object and converts it to a
 * CollectionInnerModel.CollectionRevue.Schedule. Access goes through realmGet$/realmSet$ so that a
 * Realm proxy can serve a managed row from the database.
 */
package jp.jallanor.database.entity;

import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMRevueScheduleModelRealmProxyInterface;

import jp.jallanor.models.CollectionInnerModel;

public class RMRevueScheduleModel extends RealmObject implements jp_jallanor_database_entity_RMRevueScheduleModelRealmProxyInterface {
    /**
     * None of these fields gets a default, so an unmanaged row starts with all four strings null
     * until the setters run.
     */
    private String startDate;
    private String endDate;
    private String venue;
    private String alternative;

    public RMRevueScheduleModel() {
        // A Realm proxy subclass sets up its object context here.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
    }

    /**
     * Each public accessor delegates to its realmGet$/realmSet$ counterpart, because on a managed
     * proxy only those reach the stored data.
     */
    public final String getStartDate() {
        return this.realmGet$startDate();
    }

    public final void setStartDate(String startDate) {
        this.realmSet$startDate(startDate);
    }

    public final String getEndDate() {
        return this.realmGet$endDate();
    }

    public final void setEndDate(String endDate) {
        this.realmSet$endDate(endDate);
    }

    public final String getVenue() {
        return this.realmGet$venue();
    }

    public final void setVenue(String venue) {
        this.realmSet$venue(venue);
    }

    public final String getAlternative() {
        return this.realmGet$alternative();
    }

    public final void setAlternative(String alternative) {
        this.realmSet$alternative(alternative);
    }

    @Override
    public String realmGet$startDate() {
        return this.startDate;
    }

    public void realmSet$startDate(String startDate) {
        this.startDate = startDate;
    }

    @Override
    public String realmGet$endDate() {
        return this.endDate;
    }

    public void realmSet$endDate(String endDate) {
        this.endDate = endDate;
    }

    @Override
    public String realmGet$venue() {
        return this.venue;
    }

    public void realmSet$venue(String venue) {
        this.venue = venue;
    }

    @Override
    public String realmGet$alternative() {
        return this.alternative;
    }

    public void realmSet$alternative(String alternative) {
        this.alternative = alternative;
    }

    /**
     * Passes venue first, then startDate, endDate and alternative, which differs from the field
     * declaration order. This order must match the Schedule constructor's parameters, and null
     * values are passed through as they are.
     */
    public final CollectionInnerModel.CollectionRevue.Schedule toRegularModel() {
        return new CollectionInnerModel.CollectionRevue.Schedule(this.realmGet$venue(), this.realmGet$startDate(), this.realmGet$endDate(), this.realmGet$alternative());
    }
}
