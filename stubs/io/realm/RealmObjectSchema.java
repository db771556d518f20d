/*
 * Stand-in for Realm (io.realm): one stored class, its fields by name with their types, and its
 * primary key.
 */
package io.realm;

import java.util.LinkedHashMap;
import java.util.Map;

public class RealmObjectSchema {
    final String primaryKey;
    final Map<String, String> fields = new LinkedHashMap<>();

    RealmObjectSchema(String primaryKey) {
        this.primaryKey = primaryKey;
    }

    public RealmObjectSchema addField(String fieldName, Class<?> fieldType) {
        fields.put(fieldName, fieldType.getSimpleName());
        return this;
    }

    public boolean hasField(String fieldName) {
        return fields.containsKey(fieldName);
    }
}
