/*
 * Follows a trip through the new-reading screen's current-trip card. The first tap opens a dialog
 * that starts a trip from amount, price per liter and start odometer. A later tap opens the same
 * dialog in end mode to take the end odometer, and the ended trip becomes a reading after a
 * confirmation. The second test stores a running trip directly and checks that the end dialog
 * still works after the activity is recreated.
 */
package com.mivavio.omar.carmonitor;

import android.view.View;

import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Trip;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class TripTest extends AppTest {

    @Test
    public void endedTripIsSavedAsReadingAndTheCardStartsANewTrip() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        MainActivity activity = start();
        click(activity.findViewById(R.id.navigation), R.id.navigation_new_reading);
        View screen = screen(activity).getView();

        click(screen, R.id.current_trip_card);
        View dialog = dialogView(activity);
        // With no trip running, the end odometer can't be entered.
        assertFalse(dialog.findViewById(R.id.et_end_odometer).isEnabled());
        type(dialog, R.id.et_amount, "30");
        type(dialog, R.id.et_fuel_price, "0.75");
        type(dialog, R.id.et_start_odometer, "1000");
        // Starting saves an open trip for the vehicle, and the card then shows the start date.
        click(dialog, R.id.btn_trip);
        Trip trip = ReadingsRealmController.getInstance().getCurrentTrip(vehicle.getVehicleId());
        assertEquals(1000, trip.getStartOdometer(), 0);
        assertTrue(text(screen, R.id.tv_trip).startsWith("Trip started on "));

        click(screen, R.id.current_trip_card);
        dialog = dialogView(activity);
        // With a trip running, the same card opens the dialog in end mode.
        assertEquals(activity.getString(R.string.end_trip), text(dialog, R.id.btn_trip));
        type(dialog, R.id.et_end_odometer, "1400");
        click(dialog, R.id.btn_trip);
        assertNull(ReadingsRealmController.getInstance().getCurrentTrip(vehicle.getVehicleId()));
        // Ending clears the current trip at once and resets the card text, before any
        // confirmation.
        assertEquals(activity.getString(R.string.start_new_trip), text(screen, R.id.tv_trip));
        // The reading is checked after confirming the dialog that follows.
        confirm();
        List<Reading> readings = ReadingsRealmController.getInstance().getReadings(vehicle.getVehicleId());
        assertEquals(1, readings.size());
        // 30 / 0.75 gives 40 liters and 1400 − 1000 gives 400 km, so 400 / 40 is 10 km per liter.
        assertEquals(10, readings.get(0).getkMPerLiter(), 0);
        assertEquals(400, readings.get(0).getDistance(), 0);

        click(screen, R.id.current_trip_card);
        dialog = dialogView(activity);
        assertEquals(activity.getString(R.string.start_new_trip), text(dialog, R.id.btn_trip));
        type(dialog, R.id.et_amount, "20");
        type(dialog, R.id.et_fuel_price, "0.5");
        type(dialog, R.id.et_start_odometer, "1400");
        click(dialog, R.id.btn_trip);
        trip = ReadingsRealmController.getInstance().getCurrentTrip(vehicle.getVehicleId());
        // The ended trip 1 is still stored, so the next trip id is 2.
        assertEquals(2, trip.getTripID());
        assertEquals(1400, trip.getStartOdometer(), 0);
    }

    @Test
    public void recreatedEndTripDialogEndsTheRunningTrip() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        Trip running = new Trip();
        running.setTripID(1);
        running.setVehicleID((int) vehicle.getVehicleId());
        running.setFuelCost(30);
        running.setLiterPrice(0.75);
        running.setStartOdometer(1000);
        running.setStartDate(daysFromNow(-1));
        ReadingsRealmController.getInstance().saveCurrentTrip(running);
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(R.id.navigation), R.id.navigation_new_reading);
        click(screen(app.get()).getView(), R.id.current_trip_card);
        app.recreate();
        idle();

        View dialog = dialogView(app.get());
        // The stored start odometer shows in the dialog as the text of a double, "1000.0".
        assertEquals("1000.0", text(dialog, R.id.et_start_odometer));
        type(dialog, R.id.et_end_odometer, "1400");
        click(dialog, R.id.btn_trip);
        assertNull(ReadingsRealmController.getInstance().getCurrentTrip(vehicle.getVehicleId()));
        confirm();
        // Same numbers as the first test: 400 km on 40 liters gives 10.
        assertEquals(10, ReadingsRealmController.getInstance().getReadings(vehicle.getVehicleId()).get(0).getkMPerLiter(), 0);
    }
}
