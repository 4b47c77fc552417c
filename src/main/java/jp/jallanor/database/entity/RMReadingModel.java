/*
 * Holds one reading entry as a Realm-persisted object and converts it to a plain
 * CollectionInnerModel.CollectionReading. The constructor writes empty-string, empty-list and 1.0
 * defaults through the realmSet$ accessors. The public getters and setters never touch the fields
 * directly; they go through the realmGet$/realmSet$ pair, which a Realm proxy subclass overrides
 * to read and write the database for a managed object. toRegularModel reads every value through
 * those accessors and flattens the three RMString lists into ArrayList<String>, so callers get an
 * object with no tie to Realm.
 */
package jp.jallanor.database.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMReadingModelRealmProxyInterface;

import java.util.ArrayList;

import jp.jallanor.models.CollectionInnerModel;

public class RMReadingModel extends RealmObject implements jp_jallanor_database_entity_RMReadingModelRealmProxyInterface {
    private String id;
    private String title;
    private String imageUrl;
    /**
     * Each RMString element wraps one string. groupCategory, revueName and infoCategory are all
     * stored this way and all flattened the same way in toRegularModel.
     */
    private RealmList<RMString> groupCategory;
    private String postDate;
    private RealmList<RMString> revueName;
    private String readingStatus;
    /**
     * homeView gets no constructor default, so a new unmanaged object starts with the Java default
     * false.
     */
    private boolean homeView;
    private String leadSentence;
    private String layoutKind;
    private String revueId;
    private double imageAspect;
    private RealmList<RMString> infoCategory;

    /**
     * Every field except homeView gets a non-null default here. An object built and saved without
     * further setters therefore has empty strings and empty lists rather than null. The writes go
     * through realmSet$, like every other write in the class.
     */
    public RMReadingModel() {
        // A Realm proxy subclass sets up its object context before the defaults are written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id("");
        this.realmSet$title("");
        this.realmSet$imageUrl("");
        this.realmSet$groupCategory(new RealmList<>());
        this.realmSet$postDate("");
        this.realmSet$revueName(new RealmList<>());
        this.realmSet$readingStatus("");
        this.realmSet$leadSentence("");
        this.realmSet$layoutKind("");
        this.realmSet$revueId("");
        // imageAspect defaults to 1.0 until setImageAspect replaces it; toRegularModel passes the
        // stored value unchanged.
        this.realmSet$imageAspect(1.0D);
        this.realmSet$infoCategory(new RealmList<>());
    }

    /**
     * Each public accessor delegates to its realmGet$/realmSet$ counterpart instead of the field,
     * because on a managed proxy the field is not where the value lives.
     */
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

    /**
     * In an unmanaged object this returns the stored list itself, so edits to it change this
     * object. The typed return narrows the raw RealmList that realmGet$ gives.
     */
    public final RealmList<RMString> getGroupCategory() {
        return this.realmGet$groupCategory();
    }

    /**
     * toRegularModel calls size() on this list, so it must stay non-null; the constructor supplies
     * an empty one.
     */
    public final void setGroupCategory(RealmList<RMString> groupCategory) {
        this.realmSet$groupCategory(groupCategory);
    }

    public final String getPostDate() {
        return this.realmGet$postDate();
    }

    public final void setPostDate(String postDate) {
        this.realmSet$postDate(postDate);
    }

    public final RealmList<RMString> getRevueName() {
        return this.realmGet$revueName();
    }

    public final void setRevueName(RealmList<RMString> revueName) {
        this.realmSet$revueName(revueName);
    }

    public final String getReadingStatus() {
        return this.realmGet$readingStatus();
    }

    public final void setReadingStatus(String readingStatus) {
        this.realmSet$readingStatus(readingStatus);
    }

    public final boolean getHomeView() {
        return this.realmGet$homeView();
    }

    public final void setHomeView(boolean homeView) {
        this.realmSet$homeView(homeView);
    }

    public final String getLeadSentence() {
        return this.realmGet$leadSentence();
    }

    public final void setLeadSentence(String leadSentence) {
        this.realmSet$leadSentence(leadSentence);
    }

    public final String getLayoutKind() {
        return this.realmGet$layoutKind();
    }

    public final void setLayoutKind(String layoutKind) {
        this.realmSet$layoutKind(layoutKind);
    }

    public final String getRevueId() {
        return this.realmGet$revueId();
    }

    public final void setRevueId(String revueId) {
        this.realmSet$revueId(revueId);
    }

    public final double getImageAspect() {
        return this.realmGet$imageAspect();
    }

    public final void setImageAspect(double imageAspect) {
        this.realmSet$imageAspect(imageAspect);
    }

    public final RealmList<RMString> getInfoCategory() {
        return this.realmGet$infoCategory();
    }

    public final void setInfoCategory(RealmList<RMString> infoCategory) {
        this.realmSet$infoCategory(infoCategory);
    }

    /**
     * Only these realmGet$/realmSet$ methods read or write the backing fields. They implement the
     * generated proxy interface, and a proxy subclass replaces them to work on the database.
     */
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

    /**
     * Declared as a raw RealmList to match the proxy interface; only the typed getter and setter
     * above give it the RMString element type.
     */
    @Override
    public RealmList realmGet$groupCategory() {
        return this.groupCategory;
    }

    public void realmSet$groupCategory(RealmList groupCategory) {
        this.groupCategory = groupCategory;
    }

    @Override
    public String realmGet$postDate() {
        return this.postDate;
    }

    public void realmSet$postDate(String postDate) {
        this.postDate = postDate;
    }

    @Override
    public RealmList realmGet$revueName() {
        return this.revueName;
    }

    public void realmSet$revueName(RealmList revueName) {
        this.revueName = revueName;
    }

    @Override
    public String realmGet$readingStatus() {
        return this.readingStatus;
    }

    public void realmSet$readingStatus(String readingStatus) {
        this.readingStatus = readingStatus;
    }

    @Override
    public boolean realmGet$homeView() {
        return this.homeView;
    }

    public void realmSet$homeView(boolean homeView) {
        this.homeView = homeView;
    }

    @Override
    public String realmGet$leadSentence() {
        return this.leadSentence;
    }

    public void realmSet$leadSentence(String leadSentence) {
        this.leadSentence = leadSentence;
    }

    @Override
    public String realmGet$layoutKind() {
        return this.layoutKind;
    }

    public void realmSet$layoutKind(String layoutKind) {
        this.layoutKind = layoutKind;
    }

    @Override
    public String realmGet$revueId() {
        return this.revueId;
    }

    public void realmSet$revueId(String revueId) {
        this.revueId = revueId;
    }

    @Override
    public double realmGet$imageAspect() {
        return this.imageAspect;
    }

    public void realmSet$imageAspect(double imageAspect) {
        this.imageAspect = imageAspect;
    }

    @Override
    public RealmList realmGet$infoCategory() {
        return this.infoCategory;
    }

    public void realmSet$infoCategory(RealmList infoCategory) {
        this.infoCategory = infoCategory;
    }

    /**
     * Builds a detached CollectionReading by reading each value once through realmGet$. Scalar
     * strings are passed as stored, including null if a setter stored null; only list elements
     * have null replaced. On a managed object each read goes to the database, so this must run
     * while its Realm is open.
     */
    public final CollectionInnerModel.CollectionReading toRegularModel() {
        String id = this.realmGet$id();
        String title = this.realmGet$title();
        String imageUrl = this.realmGet$imageUrl();
        RealmList<RMString> groupCategoryItems = this.realmGet$groupCategory();
        // Sized to the list length up front, so a three-item list gives a capacity-3 ArrayList and
        // no growth happens while copying.
        ArrayList<String> groupCategoryValues = new ArrayList<>(groupCategoryItems.size());
        for (RMString item : groupCategoryItems) {
            String value = item.getValue();
            // An RMString whose value was never set yields null, which becomes an empty string so
            // the result list holds no nulls; for example, values "drama", null, "music" become
            // ["drama", "", "music"].
            if (value == null) {
                value = "";
            }
            groupCategoryValues.add(value);
        }

        String postDate = this.realmGet$postDate();
        RealmList<RMString> revueNameItems = this.realmGet$revueName();
        ArrayList<String> revueNameValues = new ArrayList<>(revueNameItems.size());
        // Same copy-and-replace-null loop, applied to revueName; element order is kept.
        for (RMString item : revueNameItems) {
            String value = item.getValue();
            if (value == null) {
                value = "";
            }
            revueNameValues.add(value);
        }

        String readingStatus = this.realmGet$readingStatus();
        boolean homeView = this.realmGet$homeView();
        String leadSentence = this.realmGet$leadSentence();
        String layoutKind = this.realmGet$layoutKind();
        String revueId = this.realmGet$revueId();
        double imageAspect = this.realmGet$imageAspect();
        RealmList<RMString> infoCategoryItems = this.realmGet$infoCategory();
        ArrayList<String> infoCategoryValues = new ArrayList<>(infoCategoryItems.size());
        // Third identical flattening, for infoCategory.
        for (RMString item : infoCategoryItems) {
            String value = item.getValue();
            if (value == null) {
                value = "";
            }
            infoCategoryValues.add(value);
        }

        // The argument order follows the field declaration order and must match the
        // CollectionReading constructor's parameters.
        return new CollectionInnerModel.CollectionReading(id, title, imageUrl, groupCategoryValues, postDate, revueNameValues, readingStatus, homeView, leadSentence, layoutKind, revueId, imageAspect, infoCategoryValues);
    }
}
