// Stand-in for Realm Java's io.realm.internal.RealmObjectProxy (see ../Realm.java): the interface of
// Realm's generated proxy subclasses. This store makes no proxies, so no object implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
