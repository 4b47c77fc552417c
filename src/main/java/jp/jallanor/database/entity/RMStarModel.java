/*
 * Holds one star's profile as a Realm-persisted object and converts it to a plain
 * CollectionInnerModel.CollectionStar. The constructor gives defaults to only some fields, and the
 * rest start null. Public getters and setters route through the realmGet$/realmSet$ pair that a
 * Realm proxy overrides for managed objects. toRegularModel reads every value through them and
 * flattens the single RMString list into strings.
 */
package jp.jallanor.database.entity;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.internal.RealmObjectProxy;
import io.realm.jp_jallanor_database_entity_RMStarModelRealmProxyInterface;

import java.util.ArrayList;

import jp.jallanor.models.CollectionInnerModel;

public class RMStarModel extends RealmObject implements jp_jallanor_database_entity_RMStarModelRealmProxyInterface {
    private String id;
    private String name;
    private String imageUrl;
    /**
     * This is the only list field; each RMString wraps one category string.
     */
    private RealmList<RMString> groupCategory;
    private String alphabetName;
    private String status;
    /**
     * birthday through nickname get no constructor default, so on a new unmanaged object they are
     * null and reach CollectionStar as null unless set.
     */
    private String birthday;
    private String area;
    private String height;
    private String firstStage;
    private String likeRole;
    private String nickname;
    /**
     * Stored as a double; the constructor writes its default, replacing the Java default of 0.0.
     */
    private double imageAspect;

    /**
     * Writes defaults for id, name, imageUrl, groupCategory, alphabetName, status and imageAspect
     * only; the six profile strings from birthday to nickname are left null.
     */
    public RMStarModel() {
        // A Realm proxy subclass sets up its object context before the defaults are written.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        this.realmSet$id("");
        this.realmSet$name("");
        this.realmSet$imageUrl("");
        this.realmSet$groupCategory(new RealmList<>());
        this.realmSet$alphabetName("");
        this.realmSet$status("");
        // This fixed value is the default imageAspect until setImageAspect replaces it;
        // toRegularModel passes the stored value unchanged.
        this.realmSet$imageAspect(1.4135802469135803D);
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

    public final String getName() {
        return this.realmGet$name();
    }

    public final void setName(String name) {
        this.realmSet$name(name);
    }

    public final String getImageUrl() {
        return this.realmGet$imageUrl();
    }

    public final void setImageUrl(String imageUrl) {
        this.realmSet$imageUrl(imageUrl);
    }

    /**
     * In an unmanaged object this returns the stored list itself. toRegularModel calls size() on
     * it, so the list must stay non-null.
     */
    public final RealmList<RMString> getGroupCategory() {
        return this.realmGet$groupCategory();
    }

    public final void setGroupCategory(RealmList<RMString> groupCategory) {
        this.realmSet$groupCategory(groupCategory);
    }

    public final String getAlphabetName() {
        return this.realmGet$alphabetName();
    }

    public final void setAlphabetName(String alphabetName) {
        this.realmSet$alphabetName(alphabetName);
    }

    public final String getStatus() {
        return this.realmGet$status();
    }

    public final void setStatus(String status) {
        this.realmSet$status(status);
    }

    public final String getBirthday() {
        return this.realmGet$birthday();
    }

    public final void setBirthday(String birthday) {
        this.realmSet$birthday(birthday);
    }

    public final String getArea() {
        return this.realmGet$area();
    }

    public final void setArea(String area) {
        this.realmSet$area(area);
    }

    public final String getHeight() {
        return this.realmGet$height();
    }

    public final void setHeight(String height) {
        this.realmSet$height(height);
    }

    public final String getFirstStage() {
        return this.realmGet$firstStage();
    }

    public final void setFirstStage(String firstStage) {
        this.realmSet$firstStage(firstStage);
    }

    public final String getLikeRole() {
        return this.realmGet$likeRole();
    }

    public final void setLikeRole(String likeRole) {
        this.realmSet$likeRole(likeRole);
    }

    public final String getNickname() {
        return this.realmGet$nickname();
    }

    public final void setNickname(String nickname) {
        this.realmSet$nickname(nickname);
    }

    public final double getImageAspect() {
        return this.realmGet$imageAspect();
    }

    public final void setImageAspect(double imageAspect) {
        this.realmSet$imageAspect(imageAspect);
    }

    /**
     * Only these realmGet$/realmSet$ methods touch the backing fields. They implement the
     * generated proxy interface, and a proxy subclass replaces them.
     */
    @Override
    public String realmGet$id() {
        return this.id;
    }

    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public String realmGet$name() {
        return this.name;
    }

    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public String realmGet$imageUrl() {
        return this.imageUrl;
    }

    public void realmSet$imageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * Declared as a raw RealmList to match the proxy interface; the typed accessors present it as
     * RealmList<RMString>.
     */
    @Override
    public RealmList realmGet$groupCategory() {
        return this.groupCategory;
    }

    public void realmSet$groupCategory(RealmList groupCategory) {
        this.groupCategory = groupCategory;
    }

    @Override
    public String realmGet$alphabetName() {
        return this.alphabetName;
    }

    public void realmSet$alphabetName(String alphabetName) {
        this.alphabetName = alphabetName;
    }

    @Override
    public String realmGet$status() {
        return this.status;
    }

    public void realmSet$status(String status) {
        this.status = status;
    }

    @Override
    public String realmGet$birthday() {
        return this.birthday;
    }

    public void realmSet$birthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String realmGet$area() {
        return this.area;
    }

    public void realmSet$area(String area) {
        this.area = area;
    }

    @Override
    public String realmGet$height() {
        return this.height;
    }

    public void realmSet$height(String height) {
        this.height = height;
    }

    @Override
    public String realmGet$firstStage() {
        return this.firstStage;
    }

    public void realmSet$firstStage(String firstStage) {
        this.firstStage = firstStage;
    }

    @Override
    public String realmGet$likeRole() {
        return this.likeRole;
    }

    public void realmSet$likeRole(String likeRole) {
        this.likeRole = likeRole;
    }

    @Override
    public String realmGet$nickname() {
        return this.nickname;
    }

    public void realmSet$nickname(String nickname) {
        this.nickname = nickname;
    }

    @Override
    public double realmGet$imageAspect() {
        return this.imageAspect;
    }

    public void realmSet$imageAspect(double imageAspect) {
        this.imageAspect = imageAspect;
    }

    /**
     * Builds a detached CollectionStar. groupCategory elements with a null value become empty
     * strings; for example, values null, "x" give ["", "x"]. The scalar strings, including any
     * null profile fields, are passed as stored.
     */
    public final CollectionInnerModel.CollectionStar toRegularModel() {
        String id = this.realmGet$id();
        String name = this.realmGet$name();
        String imageUrl = this.realmGet$imageUrl();
        RealmList<RMString> groupCategoryItems = this.realmGet$groupCategory();
        // Presized to the list length, so copying a list of n items never grows the ArrayList.
        ArrayList<String> groupCategoryValues = new ArrayList<>(groupCategoryItems.size());
        for (RMString item : groupCategoryItems) {
            String value = item.getValue();
            if (value == null) {
                value = "";
            }
            groupCategoryValues.add(value);
        }

        String alphabetName = this.realmGet$alphabetName();
        String status = this.realmGet$status();
        String birthday = this.realmGet$birthday();
        String area = this.realmGet$area();
        String height = this.realmGet$height();
        String firstStage = this.realmGet$firstStage();
        String likeRole = this.realmGet$likeRole();
        String nickname = this.realmGet$nickname();
        double imageAspect = this.realmGet$imageAspect();
        // The argument order follows the field declaration order and must agree with the
        // CollectionStar constructor's parameters.
        return new CollectionInnerModel.CollectionStar(id, name, imageUrl, groupCategoryValues, alphabetName, status, birthday, area, height, firstStage, likeRole, nickname, imageAspect);
    }
}
