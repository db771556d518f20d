/*
 * Tests the storage controllers directly, with no screens. It covers how they hand out the next
 * primary key, which readings count as this month's, which trip is a vehicle's current one, and
 * how a store written at schema version 0 is migrated when first opened. Objects are created
 * either in raw transactions or through saveCurrentTrip. Results are read back through the
 * controllers' getters.
 */
package com.mivavio.omar.carmonitor;

import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.DataHolders.Trip;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class RealmControllersTest extends AppTest {

    /**
     * Builds an unmanaged trip with only its id, vehicle and ended flag set, ready for
     * saveCurrentTrip.
     */
    private static Trip trip(int id, int vehicleId, boolean ended) {
        Trip trip = new Trip();
        trip.setTripID(id);
        trip.setVehicleID(vehicleId);
        trip.setEnded(ended);
        return trip;
    }

    @Test
    public void nextIdsAreOneAboveTheLargestStored() {
        // On empty tables each next-id getter returns 1.
        assertEquals(1, VehiclesRealmController.getInstance().getMaxVehicleID());
        assertEquals(1, ServicesRealmController.getInstance().getMaxServiceID());
        assertEquals(1, ReadingsRealmController.getInstance().getMaxTripID());

        Realm realm = VehiclesRealmController.getInstance().getRealm();
        realm.beginTransaction();
        // Creating 9 before 3 checks that the result follows the largest id, not the most recently
        // created one.
        realm.createObject(Vehicle.class, 9L);
        realm.createObject(Vehicle.class, 3L);
        realm.createObject(Service.class, 7);
        realm.commitTransaction();
        ReadingsRealmController.getInstance().saveCurrentTrip(trip(5, 9, false));
        ReadingsRealmController.getInstance().saveCurrentTrip(trip(2, 9, true));

        assertEquals(10, VehiclesRealmController.getInstance().getMaxVehicleID());
        assertEquals(8, ServicesRealmController.getInstance().getMaxServiceID());
        // Trips 5 (open) and 2 (ended) give 6; the later, smaller id does not lower it.
        assertEquals(6, ReadingsRealmController.getInstance().getMaxTripID());
    }

    @Test
    public void currentMonthReadingsStartAtMidnightOnTheFirst() {
        Calendar c = Calendar.getInstance();
        // Calendar.set with six fields keeps the milliseconds of the current time, hence the
        // separate reset to zero for an exact midnight.
        c.set(c.get(Calendar.YEAR), c.get(Calendar.MONTH), 1, 0, 0, 0);
        c.set(Calendar.MILLISECOND, 0);
        Realm realm = ReadingsRealmController.getInstance().getRealm();
        realm.beginTransaction();
        realm.createObject(Reading.class).setReadingDate(c.getTime());
        // One millisecond before midnight on the first falls in the previous month and must be
        // left out, while midnight itself is kept.
        realm.createObject(Reading.class).setReadingDate(new Date(c.getTimeInMillis() - 1));
        realm.commitTransaction();

        List<Reading> readings = ReadingsRealmController.getInstance().getCurrentMonthReadings();
        assertEquals(1, readings.size());
        assertEquals(c.getTime(), readings.get(0).getReadingDate());
    }

    @Test
    public void currentTripIsTheOpenTripOfThatVehicle() {
        ReadingsRealmController trips = ReadingsRealmController.getInstance();
        trips.saveCurrentTrip(trip(1, 1, true));
        trips.saveCurrentTrip(trip(2, 2, false));
        // Vehicle 1 has only an ended trip, and the open trip belongs to vehicle 2, so vehicle 1
        // has no current trip.
        assertNull(trips.getCurrentTrip(1L));

        trips.saveCurrentTrip(trip(3, 1, false));
        assertEquals(3, trips.getCurrentTrip(1L).getTripID());
        // saving the trip again under its id ends it
        trips.saveCurrentTrip(trip(3, 1, true));
        assertNull(trips.getCurrentTrip(1L));
        // Ending vehicle 1's trip leaves vehicle 2's open trip 2 in place.
        assertEquals(2, trips.getCurrentTrip(2L).getTripID());
    }

    @Test
    public void versionZeroFileIsUpgradedByTheMigration() throws Exception {
        // The fixture is copied over default.realm in the app's files directory before any
        // controller call here, so the first getter opens it and has to migrate it.
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "default.realm");
        try (InputStream fixture = getClass().getResourceAsStream("/version0.realm")) {
            Files.copy(fixture, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }

        List<Vehicle> vehicles = VehiclesRealmController.getInstance().getVehicles();
        assertEquals(1, vehicles.size());
        assertEquals("Old car", vehicles.get(0).getVehicleName());
        // After migration the vehicle's unit reads 0.
        assertEquals(0, vehicles.get(0).getUnit());
        assertEquals(1, ReadingsRealmController.getInstance().getReadings(4).size());

        // The store file is read here as JSON text. After migration it must record version 1, Trip
        // keyed by tripID with a boolean isEnded, and an int unit on Vehicle.
        JSONObject stored = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        assertEquals(1, stored.getLong("version"));
        JSONObject schema = stored.getJSONObject("schema");
        assertEquals("tripID", schema.getJSONObject("Trip").getString("primaryKey"));
        assertEquals("boolean", schema.getJSONObject("Trip").getJSONObject("fields").getString("isEnded"));
        assertEquals("int", schema.getJSONObject("Vehicle").getJSONObject("fields").getString("unit"));

        // A trip saved after migration must be found by its vehicle and written through to the
        // file under its tripID.
        ReadingsRealmController.getInstance().saveCurrentTrip(trip(1, 4, false));
        assertEquals(1, ReadingsRealmController.getInstance().getCurrentTrip(4).getTripID());
        assertTrue(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8).contains("\"tripID\":1"));
    }
}
