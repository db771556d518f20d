/*
 * Stand-in for Realm (io.realm): the live result of a query. After each write it shows the data
 * as its query and sort now give; its listeners are called on the main thread after each commit.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {
    private final RealmQuery<E> query;
    private final Field sortField;
    private final Sort sortOrder;
    private final List<RealmChangeListener<RealmResults<E>>> listeners = new CopyOnWriteArrayList<>();
    private List<E> rows;
    private int seenChanges = -1;

    RealmResults(RealmQuery<E> query, String sortFieldName, Sort sortOrder) {
        this.query = query;
        this.sortField = sortFieldName == null ? null : RealmStore.field(query.clazz, sortFieldName);
        this.sortOrder = sortOrder;
    }

    private List<E> rows() {
        synchronized (query.store) {
            if (seenChanges != query.store.changes) {
                rows = query.select();
                if (sortField != null) {
                    Collections.sort(rows, new Comparator<E>() {
                        @Override
                        public int compare(E a, E b) {
                            int order = RealmStore.compare(RealmStore.read(sortField, a), RealmStore.read(sortField, b));
                            return sortOrder == Sort.DESCENDING ? -order : order;
                        }
                    });
                }
                seenChanges = query.store.changes;
            }
            return rows;
        }
    }

    @Override
    public E get(int location) {
        return rows().get(location);
    }

    @Override
    public int size() {
        return rows().size();
    }

    public RealmResults<E> sort(String fieldName, Sort sortOrder) {
        return new RealmResults<>(query, fieldName, sortOrder);
    }

    /** The store tells these results once per commit, however many listeners they have. */
    public void addChangeListener(RealmChangeListener<RealmResults<E>> listener) {
        // A null listener is accepted here and fails only when notified; Realm rejects it with
        // IllegalArgumentException.
        if (listeners.isEmpty()) {
            query.store.watch(this);
        }
        listeners.add(listener);
    }

    void notifyListeners() {
        for (RealmChangeListener<RealmResults<E>> listener : listeners) {
            listener.onChange(this);
        }
    }

    /**
     * Returns nothing here, where Realm's version returns whether any object was deleted.
     */
    public void deleteAllFromRealm() {
        query.store.checkWrite();
        for (E object : new ArrayList<>(rows())) {
            object.deleteFromRealm();
        }
    }
}
