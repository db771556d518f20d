/*
 * Stand-in for Realm (io.realm): the base of the models. An object is stored while its store is
 * set; the models' own fields hold the data.
 */
package io.realm;

public abstract class RealmObject {
    transient RealmStore store;

    public final void deleteFromRealm() {
        if (store == null) {
            throw new IllegalStateException("This object is not stored in a Realm.");
        }
        store.checkWrite();
        store.remove(this);
    }
}
