/*
 * Stand-in for Realm (io.realm), whose library needs Android-only native code: the data of one
 * database file, shared by every Realm instance that opens it. The file is JSON: the schema
 * version, each class's fields and primary key, and its rows.
 */
package io.realm;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.locks.ReentrantLock;

final class RealmStore {
    private static final Map<String, RealmStore> OPEN = new HashMap<>();

    final ReentrantLock writeLock = new ReentrantLock();
    final RealmSchema schema = new RealmSchema();
    private final File file;
    private long version;
    /** Rows read from the file, per class name, until that class is first asked for. */
    private final Map<String, JSONArray> unread = new HashMap<>();
    /**
     * Every Realm and thread gets these same model objects, whose own fields hold the data; Realm
     * gives each instance its own managed objects, which throw when used from another thread.
     */
    private final Map<String, List<RealmObject>> tables = new LinkedHashMap<>();
    private final List<WeakReference<RealmResults<?>>> watched = new ArrayList<>();
    /** Counts the writes, so live results know when to run their query again. */
    int changes;

    static synchronized RealmStore open(RealmConfiguration configuration) {
        RealmStore store = OPEN.get(configuration.file.getAbsolutePath());
        if (store == null) {
            store = new RealmStore(configuration);
            OPEN.put(configuration.file.getAbsolutePath(), store);
        }
        return store;
    }

    private RealmStore(RealmConfiguration configuration) {
        file = configuration.file;
        version = configuration.schemaVersion;
        if (!file.exists()) {
            return;
        }
        try (Scanner scanner = new Scanner(file, "UTF-8")) {
            JSONObject root = new JSONObject(scanner.useDelimiter("\\A").next());
            JSONObject classes = root.getJSONObject("schema");
            for (Iterator<String> names = classes.keys(); names.hasNext(); ) {
                String name = names.next();
                JSONObject entry = classes.getJSONObject(name);
                RealmObjectSchema objectSchema = schema.create(name, entry.optString("primaryKey", null));
                JSONObject fields = entry.getJSONObject("fields");
                for (Iterator<String> fieldNames = fields.keys(); fieldNames.hasNext(); ) {
                    String field = fieldNames.next();
                    objectSchema.fields.put(field, fields.getString(field));
                }
            }
            JSONObject data = root.getJSONObject("data");
            for (Iterator<String> names = data.keys(); names.hasNext(); ) {
                String name = names.next();
                unread.put(name, data.getJSONArray(name));
            }
            long storedVersion = root.getLong("version");
            if (storedVersion < version) {
                if (configuration.migration == null) {
                    // Realm throws RealmMigrationNeededException here, not IllegalStateException.
                    throw new IllegalStateException("Migration is required from schema version "
                            + storedVersion + " to " + version);
                }
                // The migration sees only the schema: this DynamicRealm offers no queries or
                // objects, unlike Realm's, and the stored rows are not changed by it. Nor is the
                // resulting schema checked against the models, which Realm does, throwing on a
                // mismatch.
                configuration.migration.migrate(new DynamicRealm(schema), storedVersion, version);
                write();
            } else {
                // A file stored under a newer version than the configured one is opened as is;
                // Realm refuses to open it.
                version = storedVersion;
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read " + file, e);
        }
    }

    void checkWrite() {
        if (!writeLock.isHeldByCurrentThread()) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction.");
        }
    }

    synchronized List<RealmObject> table(Class<?> clazz) {
        List<RealmObject> rows = tables.get(clazz.getSimpleName());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(clazz.getSimpleName(), rows);
            JSONArray stored = unread.remove(clazz.getSimpleName());
            List<Field> fields = fields(clazz);
            for (int i = 0; stored != null && i < stored.length(); i++) {
                try {
                    RealmObject object = (RealmObject) newInstance(clazz);
                    JSONObject row = stored.getJSONObject(i);
                    for (Field field : fields) {
                        if (row.has(field.getName()) && !row.isNull(field.getName())) {
                            Object value = row.get(field.getName());
                            field.set(object, field.getType() == Date.class
                                    ? new Date(((Number) value).longValue()) : convert(field.getType(), value));
                        }
                    }
                    object.store = this;
                    rows.add(object);
                } catch (JSONException | IllegalAccessException e) {
                    throw new IllegalStateException("Cannot read " + clazz.getSimpleName() + " from " + file, e);
                }
            }
        }
        return rows;
    }

    synchronized <E extends RealmObject> E add(E object) {
        Class<?> clazz = object.getClass();
        // A class enters the schema only with its first stored object, whereas Realm builds the
        // schema from all model classes when the file opens.
        if (!schema.contains(clazz.getSimpleName())) {
            Field key = primaryKey(clazz);
            RealmObjectSchema objectSchema = schema.create(clazz.getSimpleName(), key == null ? null : key.getName());
            for (Field field : fields(clazz)) {
                objectSchema.addField(field.getName(), field.getType());
            }
        }
        table(clazz).add(object);
        object.store = this;
        changes++;
        return object;
    }

    synchronized void remove(RealmObject object) {
        table(object.getClass()).remove(object);
        object.store = null;
        changes++;
    }

    synchronized RealmObject find(Class<?> clazz, Field field, Object value) {
        for (RealmObject object : table(clazz)) {
            if (compare(read(field, object), value) == 0) {
                return object;
            }
        }
        return null;
    }

    synchronized void watch(RealmResults<?> results) {
        watched.add(new WeakReference<RealmResults<?>>(results));
    }

    /** Writes the file and tells the watched results' listeners, on the main thread. */
    synchronized void commit() {
        changes++;
        write();
        // Listeners always run on the main looper, whichever thread added them; Realm calls them
        // on the looper of the thread whose Realm the results came from.
        Handler main = new Handler(Looper.getMainLooper());
        for (Iterator<WeakReference<RealmResults<?>>> it = watched.iterator(); it.hasNext(); ) {
            final RealmResults<?> results = it.next().get();
            if (results == null) {
                it.remove();
            } else {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        results.notifyListeners();
                    }
                });
            }
        }
    }

    private void write() {
        try {
            JSONObject classes = new JSONObject();
            for (Map.Entry<String, RealmObjectSchema> entry : schema.classes.entrySet()) {
                classes.put(entry.getKey(), new JSONObject()
                        .put("primaryKey", entry.getValue().primaryKey)
                        .put("fields", new JSONObject(entry.getValue().fields)));
            }
            JSONObject data = new JSONObject();
            for (Map.Entry<String, JSONArray> entry : unread.entrySet()) {
                data.put(entry.getKey(), entry.getValue());
            }
            for (Map.Entry<String, List<RealmObject>> entry : tables.entrySet()) {
                JSONArray rows = new JSONArray();
                List<Field> fields = entry.getValue().isEmpty() ? null : fields(entry.getValue().get(0).getClass());
                for (RealmObject object : entry.getValue()) {
                    JSONObject row = new JSONObject();
                    for (Field field : fields) {
                        Object value = field.get(object);
                        row.put(field.getName(), value instanceof Date ? ((Date) value).getTime()
                                : value == null ? JSONObject.NULL : value);
                    }
                    rows.put(row);
                }
                data.put(entry.getKey(), rows);
            }
            file.getParentFile().mkdirs();
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), "UTF-8")) {
                writer.write(new JSONObject().put("version", version).put("schema", classes)
                        .put("data", data).toString());
            }
        } catch (IOException | JSONException | IllegalAccessException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    /** The stored fields of a model: its own fields that are neither static nor transient. */
    static List<Field> fields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Field field : clazz.getDeclaredFields()) {
            if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + name + "' does not exist in " + clazz.getSimpleName());
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(io.realm.annotations.PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static Object convert(Class<?> type, Object value) {
        if (type == long.class) {
            return ((Number) value).longValue();
        } else if (type == int.class) {
            return ((Number) value).intValue();
        } else if (type == double.class) {
            return ((Number) value).doubleValue();
        }
        return value;
    }

    /** Numbers compare by value whatever their type; null sorts first. */
    @SuppressWarnings("unchecked")
    static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }

    static <E> E newInstance(Class<E> clazz) {
        try {
            return clazz.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getSimpleName() + " needs a no-arg constructor", e);
        }
    }
}
