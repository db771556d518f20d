/*
 * Stand-in for Realm (io.realm): a query on one model class. A field name the model does not
 * have throws IllegalArgumentException; names are case-sensitive.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RealmQuery<E extends RealmObject> {
    final RealmStore store;
    final Class<E> clazz;
    private final List<Field> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();
    private final List<Condition> conditions = new ArrayList<>();

    /** Tells from the field's value compared with the query's whether a row matches. */
    private interface Condition {
        boolean test(int comparison);
    }

    RealmQuery(RealmStore store, Class<E> clazz) {
        this.store = store;
        this.clazz = clazz;
    }

    private RealmQuery<E> where(String fieldName, Object value, Condition condition) {
        fields.add(RealmStore.field(clazz, fieldName));
        values.add(value);
        conditions.add(condition);
        return this;
    }

    /** Numbers compare by value, so an int field matches a long argument. */
    public RealmQuery<E> equalTo(String fieldName, Object value) {
        return where(fieldName, value, new Condition() {
            @Override
            public boolean test(int comparison) {
                return comparison == 0;
            }
        });
    }

    public RealmQuery<E> lessThan(String fieldName, Date value) {
        return where(fieldName, value, new Condition() {
            @Override
            public boolean test(int comparison) {
                return comparison < 0;
            }
        });
    }

    public RealmQuery<E> greaterThan(String fieldName, Date value) {
        return where(fieldName, value, new Condition() {
            @Override
            public boolean test(int comparison) {
                return comparison > 0;
            }
        });
    }

    public RealmQuery<E> lessThanOrEqualTo(String fieldName, Date value) {
        return where(fieldName, value, new Condition() {
            @Override
            public boolean test(int comparison) {
                return comparison <= 0;
            }
        });
    }

    public RealmQuery<E> greaterThanOrEqualTo(String fieldName, Date value) {
        return where(fieldName, value, new Condition() {
            @Override
            public boolean test(int comparison) {
                return comparison >= 0;
            }
        });
    }

    /** The matching objects in the order they were stored. */
    List<E> select() {
        synchronized (store) {
            List<E> matches = new ArrayList<>();
            rows:
            for (RealmObject object : store.table(clazz)) {
                for (int i = 0; i < fields.size(); i++) {
                    Object value = RealmStore.read(fields.get(i), object);
                    // a field without a value matches no condition on a value
                    if ((value == null && values.get(i) != null)
                            || !conditions.get(i).test(RealmStore.compare(value, values.get(i)))) {
                        continue rows;
                    }
                }
                matches.add(clazz.cast(object));
            }
            return matches;
        }
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this, null, Sort.ASCENDING);
    }

    /** Null when nothing matches. */
    public E findFirst() {
        List<E> matches = select();
        return matches.isEmpty() ? null : matches.get(0);
    }

    /** Null when nothing matches. */
    public Number max(String fieldName) {
        Field field = RealmStore.field(clazz, fieldName);
        Number max = null;
        for (E object : select()) {
            Number value = (Number) RealmStore.read(field, object);
            if (max == null || RealmStore.compare(value, max) > 0) {
                max = value;
            }
        }
        return max;
    }
}
