/*
 * Stand-in for Realm (io.realm): the stored classes, each with its fields and primary key.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmSchema {
    final Map<String, RealmObjectSchema> classes = new LinkedHashMap<>();

    RealmObjectSchema create(String className, String primaryKey) {
        RealmObjectSchema objectSchema = new RealmObjectSchema(primaryKey);
        classes.put(className, objectSchema);
        return objectSchema;
    }

    public boolean contains(String className) {
        return classes.containsKey(className);
    }

    /** Null when the class is not stored. */
    public RealmObjectSchema get(String className) {
        return classes.get(className);
    }

    public RealmObjectSchema createWithPrimaryKeyField(String className, String primaryKeyFieldName, Class<?> fieldType) {
        return create(className, primaryKeyFieldName).addField(primaryKeyFieldName, fieldType);
    }
}
