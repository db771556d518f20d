/*
 * Stand-in for Realm (io.realm), whose library needs Android-only native code: a handle on the
 * data of the default configuration's file, with the members this app calls.
 */
package io.realm;

import android.content.Context;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class Realm {
    private static final ExecutorService ASYNC = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "realm-async");
            thread.setDaemon(true);
            return thread;
        }
    });
    static Context applicationContext;
    private static RealmConfiguration defaultConfiguration;

    private final RealmStore store;

    public interface Transaction {
        void execute(Realm realm);
    }

    private Realm(RealmStore store) {
        this.store = store;
    }

    public static synchronized void init(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static synchronized void setDefaultConfiguration(RealmConfiguration configuration) {
        defaultConfiguration = configuration;
    }

    /** Opens the file at the first call for it, running the migration when it is older. */
    public static synchronized Realm getDefaultInstance() {
        if (defaultConfiguration == null) {
            throw new IllegalStateException("Call Realm.setDefaultConfiguration() first");
        }
        return new Realm(RealmStore.open(defaultConfiguration));
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(store, clazz);
    }

    /** Blocks while another thread writes. */
    public void beginTransaction() {
        store.writeLock.lock();
    }

    public void commitTransaction() {
        store.checkWrite();
        try {
            store.commit();
        } finally {
            store.writeLock.unlock();
        }
    }

    public <E extends RealmObject> E createObject(Class<E> clazz) {
        store.checkWrite();
        return store.add(RealmStore.newInstance(clazz));
    }

    /** Throws when an object with this primary key is stored already. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        store.checkWrite();
        Field key = RealmStore.primaryKey(clazz);
        if (key == null) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " has no primary key");
        }
        if (store.find(clazz, key, primaryKeyValue) != null) {
            throw new IllegalArgumentException("Primary key value already exists: " + primaryKeyValue);
        }
        E object = RealmStore.newInstance(clazz);
        try {
            key.set(object, RealmStore.convert(key.getType(), primaryKeyValue));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return store.add(object);
    }

    /** Copies the object's data over the stored one with the same primary key, or stores a copy. */
    public void insertOrUpdate(RealmObject object) {
        store.checkWrite();
        Field key = RealmStore.primaryKey(object.getClass());
        RealmObject stored = key == null ? null
                : store.find(object.getClass(), key, RealmStore.read(key, object));
        if (stored == object) {
            return;
        }
        RealmObject target = stored != null ? stored : RealmStore.newInstance(object.getClass());
        for (Field field : RealmStore.fields(object.getClass())) {
            try {
                field.set(target, field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        if (stored == null) {
            store.add(target);
        }
    }

    /** Runs the transaction in a write transaction on a background thread, with a Realm of its own. */
    public void executeTransactionAsync(final Transaction transaction) {
        ASYNC.execute(new Runnable() {
            @Override
            public void run() {
                Realm realm = new Realm(store);
                realm.beginTransaction();
                try {
                    transaction.execute(realm);
                } finally {
                    realm.commitTransaction();
                }
            }
        });
    }
}
