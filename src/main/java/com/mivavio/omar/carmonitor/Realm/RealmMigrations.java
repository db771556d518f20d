package com.mivavio.omar.carmonitor.Realm;

import io.realm.DynamicRealm;
import io.realm.RealmMigration;
import io.realm.RealmObjectSchema;
import io.realm.RealmSchema;

import java.util.Date;

/***
 * a class that implements realm migration methods to be applied to existed
 * realm database to update the schema of the realm objects after changing them
 */
public class RealmMigrations implements RealmMigration {
    /**
     * Only upgrades from schema version 0 are handled; any other old version leaves the schema
     * unchanged. The contains and hasField checks make this step harmless on a file that already
     * has Trip or unit.
     */
    @Override
    public void migrate(DynamicRealm realm, long oldVersion, long newVersion) {
        // DynamicRealm exposes an editable schema
        if (oldVersion == 0) {
            RealmSchema schema = realm.getSchema();


            // check if the trip schema was not added before then add it
            if (!schema.contains("Trip")) {
                // tripID becomes the primary key that saveCurrentTrip's insertOrUpdate matches on.
                // Primitive types here make these fields required, not nullable.
                schema.createWithPrimaryKeyField("Trip", "tripID", int.class)
                        .addField("vehicleID", int.class)
                        .addField("literPrice", double.class)
                        .addField("fuelCost", double.class)
                        .addField("startOdometer", double.class)
                        .addField("endOdometer", double.class)
                        .addField("startDate", Date.class)
                        .addField("isEnded", Boolean.TYPE);
            }


            // get the vehicle schema
            RealmObjectSchema vehicleSchema = schema.get("Vehicle");
            // check if the unit field is not found for the vehicle
            if (!vehicleSchema.hasField("unit")) {
                // add the new added property
                vehicleSchema.addField("unit", int.class);
            }


            // Advances the local version, so that checks for later versions placed after this
            // block run in order.
            oldVersion++;
        }

    }
}
