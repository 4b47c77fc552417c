// Stand-in for Realm Java's io.realm.RealmQuery (see Realm.java in this folder): a query over one
// class's table; the app only calls findAll().
package io.realm;

public class RealmQuery<E extends RealmModel> {
    private final Realm realm;
    private final Class<E> clazz;

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(realm, realm.findAll(clazz));
    }
}
