// Stand-in for Realm Java's io.realm.RealmResults (see Realm.java in this folder): the rows a query
// found, in insertion order, as a read-only list taken when findAll() ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmResults<E extends RealmModel> extends AbstractList<E> {
    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Deletes every row from the Realm (inside a write transaction) and empties these results. */
    public boolean deleteAllFromRealm() {
        realm.checkInTransaction();
        boolean deleted = false;
        for (E row : new ArrayList<>(rows)) {
            deleted |= realm.delete(row);
        }
        rows.clear();
        return deleted;
    }
}
