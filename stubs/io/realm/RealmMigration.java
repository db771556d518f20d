/*
 * Stand-in for Realm (io.realm): upgrades the schema of a file stored under an older version.
 */
package io.realm;

public interface RealmMigration {
    void migrate(DynamicRealm realm, long oldVersion, long newVersion);
}
