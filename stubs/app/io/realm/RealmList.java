// Stand-in for Realm Java's io.realm.RealmList (see Realm.java in this folder): a list field of a
// stored entity; once its owner is inserted it is managed and can delete its elements from the Realm.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class RealmList<E> extends AbstractList<E> {
    /** The managing Realm; null while the owner is unmanaged. */
    transient Realm realm;
    private final List<E> items = new ArrayList<>();

    public RealmList() {
    }

    @Override
    public E get(int location) {
        return items.get(location);
    }

    @Override
    public int size() {
        return items.size();
    }

    @Override
    public void add(int location, E element) {
        items.add(location, element);
        if (realm != null && element instanceof RealmModel) {
            realm.insert((RealmModel) element);
        }
    }

    @Override
    public E set(int location, E element) {
        E old = items.set(location, element);
        if (realm != null && element instanceof RealmModel) {
            realm.insert((RealmModel) element);
        }
        return old;
    }

    @Override
    public E remove(int location) {
        return items.remove(location);
    }

    /** Deletes every element from the Realm and empties the list (managed lists only). */
    public boolean deleteAllFromRealm() {
        if (realm == null) {
            throw new UnsupportedOperationException("This method is only available in managed mode.");
        }
        realm.checkInTransaction();
        boolean deleted = false;
        for (E element : items) {
            if (element instanceof RealmModel) {
                deleted |= realm.delete((RealmModel) element);
            }
        }
        items.clear();
        return deleted;
    }
}
