/*
 * Exercises the new-reading screen, the readings list and the global distance unit against stored
 * vehicles and readings. An amount, a price per liter and a distance go in. Liters are amount over
 * price, km per liter is distance over liters, and the tankeh figures are 20 times the per-liter
 * ones. So 30, 0.75 and 400 km give 40 liters, 10 km per liter and 200 km per tankeh. Saving
 * stores the reading under the vehicle picked in the spinner. The list is reached from the menu
 * and deletes rows by swipe.
 */
package com.mivavio.omar.carmonitor;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.Fragments.NewReadingFragment;
import com.mivavio.omar.carmonitor.Fragments.ReadingListFragment;
import com.mivavio.omar.carmonitor.GlobalClasses.Controller;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;
import com.mivavio.omar.carmonitor.Realm.RealmController;

import org.junit.Test;

import java.util.Date;
import java.util.List;
import java.util.Locale;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ReadingsTest extends AppTest {

    /**
     * Selects the new-reading tab and returns the root view of the fragment then shown, which
     * later calls use to type into and read fields.
     */
    private static View openNewReading(MainActivity activity) {
        click(activity.findViewById(R.id.navigation), R.id.navigation_new_reading);
        return screen(activity).getView();
    }

    /**
     * Fills amount, price and km distance in that order, then presses calculate; the mile field is
     * filled from the km one as it is typed.
     */
    private static void calculate(View screen, String amount, String price, String distanceKm) {
        type(screen, R.id.et_amount, amount);
        type(screen, R.id.et_oil_price, price);
        type(screen, R.id.et_distance_km, distanceKm);
        click(screen, R.id.btn_calculate);
    }

    /**
     * Writes a reading straight into storage with a fixed 10 km per liter, bypassing the screen,
     * so list tests set the vehicle, date and distance themselves.
     */
    private static void addReading(long vehicleId, Date date, double distance) {
        Realm realm = RealmController.getInstance().getRealm();
        realm.beginTransaction();
        Reading reading = realm.createObject(Reading.class);
        reading.setvehicleID(vehicleId);
        reading.setReadingDate(date);
        reading.setDistance(distance);
        reading.setkMPerLiter(10);
        realm.commitTransaction();
    }

    @Test
    public void calculatedReadingIsSavedForThePickedVehicle() {
        addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        Vehicle picked = addVehicle("Civic", daysFromNow(100), UOMs.KM.getMode());
        View screen = openNewReading(start());
        // Position 1 must pick Civic, since the saved reading is looked up under Civic's id.
        select(screen, R.id.spinner_vehicles, 1);
        type(screen, R.id.et_distance_km, ".");
        // A lone decimal point counts as zero and shows in the mile field as "0".
        assertEquals("0", text(screen, R.id.et_distance_mile));
        // a zero price leaves no liters to divide by
        calculate(screen, "30", "0", "400");
        assertEquals("0 KM/Liter", text(screen, R.id.reading_per_liter));

        calculate(screen, "30", "0.75", "400");
        // 400 km divided by 1.609344 is 248.548, shown to two decimals.
        assertEquals("248.55", text(screen, R.id.et_distance_mile));
        assertEquals("10 KM/Liter", text(screen, R.id.reading_per_liter));
        assertEquals("200 KM/Tankeh", text(screen, R.id.reading_per_galon));
        click(screen, R.id.btn_add);

        List<Reading> readings = ReadingsRealmController.getInstance().getReadings(picked.getVehicleId());
        assertEquals(1, readings.size());
        assertEquals(10, readings.get(0).getkMPerLiter(), 0);
        // 40 liters confirms that liters are stored as amount over price, 30 / 0.75.
        assertEquals(40, readings.get(0).getOilLiters(), 0);
        assertEquals(400, readings.get(0).getDistance(), 0);
        // After a successful add the result field is emptied.
        assertEquals("", text(screen, R.id.reading_per_liter));
    }

    @Test
    public void emptyReadingFieldsAreReported() {
        addVehicle("Corolla", daysFromNow(100), UOMs.MILE.getMode());
        // a locale that writes decimals with a comma; Robolectric sets it back after the test
        Locale.setDefault(Locale.GERMANY);
        View screen = openNewReading(start());
        // Each press here reveals the next missing field, in the order amount, price, distance.
        click(screen, R.id.btn_calculate);
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.input_amount)).getError());
        type(screen, R.id.et_amount, "30");
        click(screen, R.id.btn_calculate);
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.input_price)).getError());
        type(screen, R.id.et_oil_price, ".");
        click(screen, R.id.btn_calculate);
        // A lone decimal point in the price is still reported as missing.
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.input_price)).getError());
        type(screen, R.id.et_oil_price, "0.75");
        click(screen, R.id.btn_calculate);
        // Filling the amount clears its earlier error on the next press.
        assertNull(((TextInputLayout) screen.findViewById(R.id.input_amount)).getError());
        assertNotNull(((TextInputLayout) screen.findViewById(R.id.input_distance)).getError());

        // a mile vehicle's distance is typed in miles and fills the km field
        type(screen, R.id.et_distance_mile, ".");
        assertEquals("0", text(screen, R.id.et_distance_km));
        type(screen, R.id.et_distance_mile, "100");
        // 100 miles × 1.609344 is 160.934 km; the km field keeps a dot even under the German
        // locale.
        assertEquals("160.93", text(screen, R.id.et_distance_km));
        click(screen, R.id.btn_calculate);
        // 160.93 km over 40 liters (30 / 0.75) is 4.02 km per liter, written with the locale's
        // comma.
        assertEquals("4,02 KM/Liter", text(screen, R.id.reading_per_liter));
    }

    @Test
    public void readingsListShowsNewestFirstAndDeletesBySwipe() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        MainActivity activity = start();
        openNewReading(activity);
        shadowOf(activity).clickMenuItem(R.id.action_readings);
        idle();
        // With no readings stored, the readings menu item leaves the new-reading screen in place.
        assertTrue(screen(activity) instanceof NewReadingFragment);

        addReading(vehicle.getVehicleId(), daysFromNow(-5), 100);
        addReading(vehicle.getVehicleId(), daysFromNow(0), 200);
        shadowOf(activity).clickMenuItem(R.id.action_readings);
        idle();
        assertTrue(screen(activity) instanceof ReadingListFragment);
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_readings);
        View newest = list.findViewHolderForAdapterPosition(0).itemView;
        // Position 0 must hold today's reading, whose distance of 200 is shown to two decimals.
        assertEquals("200.00", text(newest, R.id.tv_distance));
        assertEquals(ControllerFunctions.getFormatedDate(daysFromNow(0)), text(newest, R.id.tv_reading_date));

        waitForHints();
        dismiss(hint(activity, R.string.swipe_to_delete));
        // Dismissing the swipe hint must store false under the first-open flag.
        assertFalse(ControllerFunctions.getPersistedBoolean(activity, ControllerConstants.FIRST_READING_LIST_OPEN));

        swipeAndTapDelete(newest);
        List<Reading> readings = ReadingsRealmController.getInstance().getReadings(vehicle.getVehicleId());
        // readings is a live query result: it is checked again after each delete without a new
        // query.
        assertEquals(1, readings.size());
        assertEquals(100, readings.get(0).getDistance(), 0);
        assertEquals(1, list.getAdapter().getItemCount());
        // a fast second tap on the removed row finds nothing left to delete
        View delete = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.delete);
        delete.performClick();
        delete.performClick();
        idle();
        // The same list, not fetched again, is now empty: the one remaining reading went with the
        // first tap.
        assertEquals(0, readings.size());
    }

    @Test
    public void milesUnitSwitchesCalculationReadingsAndConverter() {
        // The global unit is set before start() and decides the units shown, even though the
        // vehicle itself is stored with the KM unit.
        Controller.SelectedUnit = UOMs.MILE.getMode();
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        MainActivity activity = start();
        View screen = openNewReading(activity);
        calculate(screen, "30", "0.75", "400");
        // 10 km per liter over 1.609344 is 6.2137 miles per liter, and 20 times that is 124.27.
        assertEquals("6.21 Mile/Liter", text(screen, R.id.reading_per_liter));
        assertEquals("124.27 Mile/Tankeh", text(screen, R.id.reading_per_galon));

        addReading(vehicle.getVehicleId(), new Date(), 400);
        shadowOf(activity).clickMenuItem(R.id.action_readings);
        idle();
        View row = ((RecyclerView) activity.findViewById(R.id.recycler_readings))
                .findViewHolderForAdapterPosition(0).itemView;
        // The row shows the stored 10 km per liter as miles per tankeh, with a space before the
        // slash, and the 400 km distance as 248.55 miles.
        assertEquals("124.27 Mile /Tankeh", text(row, R.id.tv_reading_value));
        assertEquals("248.55", text(row, R.id.tv_distance));

        click(activity.findViewById(R.id.navigation), R.id.navigation_converter);
        type(screen(activity).getView(), R.id.txt_value, "30");
        // The converter follows the same global unit and gives its result in miles per liter.
        assertEquals("7.92 Mile/Liter", text(screen(activity).getView(), R.id.tv_value_liter));
    }
}
