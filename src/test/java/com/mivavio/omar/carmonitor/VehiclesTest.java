/*
 * Robolectric tests that drive MainActivity's vehicle screen through its dialog, list rows and
 * swipe actions, using helpers inherited from AppTest. Each test then checks the result in two
 * places: the stored data, read through the Realm controllers, and the RecyclerView rows. They
 * cover adding, editing, validating and deleting vehicles, and hints shown only on first run. The
 * counts asserted show that each test expects to begin with no stored vehicles.
 */
package com.mivavio.omar.carmonitor;

import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VehiclesTest extends AppTest {

    /**
     * Finds the holder bound to the given adapter position. RecyclerView returns null for a
     * position that is not laid out, which makes this throw NullPointerException, so it is only
     * called once the list shows that row.
     */
    private static View row(MainActivity activity, int position) {
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.recycler_vehicles);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void addedVehicleIsListedAndDoubleTapEditsIt() {
        MainActivity activity = start();
        click(activity.findViewById(android.R.id.content), R.id.fabAddNewVehicle);
        View dialog = dialogView(activity);
        type(dialog, R.id.et_vehicle_name, "Corolla");
        type(dialog, R.id.et_plate_no, "ABC 123");
        click(dialog, R.id.tv_date);
        // The same daysFromNow(100) value builds the expected licence text below, so the row must
        // show the picked date as formatted by ControllerFunctions.getFormatedDate.
        pickDate(daysFromNow(100));
        select(dialog, R.id.spinner_uom, UOMs.MILE.getMode());
        click(dialog, R.id.btn_add_vehicle);

        // This list is kept and read again after the edit, so the later asserts expect it to show
        // the update without a new query.
        List<Vehicle> vehicles = VehiclesRealmController.getInstance().getVehicles();
        assertEquals(1, vehicles.size());
        assertEquals(UOMs.MILE.getMode(), vehicles.get(0).getUnit());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_no_vehicles).getVisibility());
        View row = row(activity, 0);
        assertEquals("Corolla", text(row, R.id.tv_car_name));
        assertEquals("Licence date: " + ControllerFunctions.getFormatedDate(daysFromNow(100)),
                text(row, R.id.tv_licence_date));

        // A double tap reopens the vehicle dialog in edit mode: the button shows the update string
        // and the plate field is filled from the stored vehicle.
        doubleTap(row);
        dialog = dialogView(activity);
        assertEquals(activity.getString(R.string.update), text(dialog, R.id.btn_add_vehicle));
        assertEquals("ABC 123", text(dialog, R.id.et_plate_no));
        type(dialog, R.id.et_vehicle_name, "Camry");
        click(dialog, R.id.btn_add_vehicle);
        idle();
        // There is still one vehicle, because saving in edit mode replaces the stored one instead
        // of adding another.
        assertEquals(1, vehicles.size());
        assertEquals("Camry", vehicles.get(0).getVehicleName());
        assertEquals("Camry", text(row(activity, 0), R.id.tv_car_name));
    }

    @Test
    public void recreatedVehicleDialogKeepsItsModeAndVehicle() {
        // Built with an ActivityController instead of start(), so the test can call recreate()
        // while a dialog is open.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        click(app.get().findViewById(android.R.id.content), R.id.fabAddNewVehicle);
        // After recreation, the add dialog must be found on the new activity and must still add
        // rather than update; the count of one below shows a new vehicle was stored.
        app.recreate();
        idle();
        View dialog = dialogView(app.get());
        type(dialog, R.id.et_vehicle_name, "Corolla");
        type(dialog, R.id.et_plate_no, "ABC 123");
        click(dialog, R.id.tv_date);
        pickDate(daysFromNow(100));
        select(dialog, R.id.spinner_uom, UOMs.KM.getMode());
        click(dialog, R.id.btn_add_vehicle);
        List<Vehicle> vehicles = VehiclesRealmController.getInstance().getVehicles();
        assertEquals(1, vehicles.size());

        doubleTap(row(app.get(), 0));
        // Recreated while editing: the rename must still update the same vehicle, as the single
        // stored vehicle named Camry shows.
        app.recreate();
        idle();
        type(dialogView(app.get()), R.id.et_vehicle_name, "Camry");
        click(dialogView(app.get()), R.id.btn_add_vehicle);
        assertEquals(1, vehicles.size());
        assertEquals("Camry", vehicles.get(0).getVehicleName());
        assertEquals("Camry", text(row(app.get(), 0), R.id.tv_car_name));
    }

    @Test
    public void eachMissingVehicleFieldIsReportedAndNothingStored() {
        MainActivity activity = start();
        click(activity.findViewById(android.R.id.content), R.id.fabAddNewVehicle);
        View dialog = dialogView(activity);
        // The errors are asserted in the order name, plate, date, each after filling the field
        // before it; filling a field clears its error.
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_name)).getError());

        type(dialog, R.id.et_vehicle_name, "Corolla");
        click(dialog, R.id.btn_add_vehicle);
        assertNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_name)).getError());
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_plate_no)).getError());

        type(dialog, R.id.et_plate_no, "ABC 123");
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextView) dialog.findViewById(R.id.tv_date)).getError());

        click(dialog, R.id.tv_date);
        // Here no unit is picked and the date is only ten days ahead; with that input, the test
        // still expects nothing stored and the dialog left open.
        pickDate(daysFromNow(10));
        click(dialog, R.id.btn_add_vehicle);
        assertNull(((TextView) dialog.findViewById(R.id.tv_date)).getError());
        assertFalse(VehiclesRealmController.getInstance().hasVehicles());
        assertTrue(dialogView(activity).isShown());
    }

    @Test
    public void swipeAndConfirmDeletesTheVehicleWithItsReadingsAndServicesOnly() {
        Vehicle first = addVehicle("First", daysFromNow(50), UOMs.KM.getMode());
        Vehicle second = addVehicle("Second", daysFromNow(50), UOMs.KM.getMode());
        Realm realm = VehiclesRealmController.getInstance().getRealm();
        realm.beginTransaction();
        for (Vehicle vehicle : new Vehicle[]{first, second}) {
            realm.createObject(Reading.class).setvehicleID(vehicle.getVehicleId());
            // Service takes a primary key, and createObject throws on a key that is already
            // stored, so the second pass needs getMaxServiceID to give a value the first service
            // does not use.
            realm.createObject(Service.class, ServicesRealmController.getInstance().getMaxServiceID())
                    .setVehicleId(vehicle.getVehicleId());
        }
        realm.commitTransaction();

        MainActivity activity = start();
        swipeAndTapDelete(row(activity, 0));
        // Swiping and tapping delete only asks for confirmation; both vehicles stay stored until
        // confirm().
        assertEquals(2, VehiclesRealmController.getInstance().getVehicles().size());
        confirm();

        List<Vehicle> vehicles = VehiclesRealmController.getInstance().getVehicles();
        assertEquals(1, vehicles.size());
        assertEquals("Second", vehicles.get(0).getVehicleName());
        // Only the first vehicle's readings and services are removed; the second's are kept.
        assertFalse(ReadingsRealmController.getInstance().hasReadings(first.getVehicleId()));
        assertTrue(ReadingsRealmController.getInstance().hasReadings(second.getVehicleId()));
        assertEquals(0, ServicesRealmController.getInstance().getServices(first.getVehicleId()).size());
        assertEquals(1, ServicesRealmController.getInstance().getServices(second.getVehicleId()).size());
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.recycler_vehicles)).getAdapter().getItemCount());
    }

    @Test
    public void firstRunHintsShowOnce() {
        MainActivity activity = start();
        waitForHints();
        TextView hint = hint(activity, R.string.message_add_your_vehicles);
        assertNotNull(hint);
        dismiss(hint);
        assertNull(hint(activity, R.string.message_add_your_vehicles));

        // A new activity no longer shows the dismissed hint, so the dismissal has to be kept
        // beyond the first activity.
        activity = start();
        waitForHints();
        assertNull(hint(activity, R.string.message_add_your_vehicles));
    }
}
