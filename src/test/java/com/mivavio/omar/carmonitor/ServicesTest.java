/*
 * Covers the services tab: the add-service dialog and its field checks, listing, and deletion by
 * swipe. It also covers an add dialog that outlives a recreated activity, and the filter screen,
 * which hands its choices back to the main activity as an activity result. Services are either
 * added through the dialog or written straight into storage under the next free id. Both the
 * stored rows and the list are checked after each step.
 */
package com.mivavio.omar.carmonitor;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.Activities.FillterActivity;
import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.ServiceTypes;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

public class ServicesTest extends AppTest {

    /**
     * Selects the services tab and returns the list view found on the activity at that moment.
     */
    private static RecyclerView openServices(MainActivity activity) {
        click(activity.findViewById(R.id.navigation), R.id.navigation_services);
        return (RecyclerView) activity.findViewById(R.id.recycler_services);
    }

    /**
     * Takes the next id from getMaxServiceID before opening the transaction, then creates the
     * service under it. Each call commits, so the next call sees the new row and ids run 1, 2, 3
     * and on.
     */
    private static void addService(long vehicleId, ServiceTypes type, Date date) {
        Realm realm = ServicesRealmController.getInstance().getRealm();
        int id = ServicesRealmController.getInstance().getMaxServiceID();
        realm.beginTransaction();
        Service service = realm.createObject(Service.class, id);
        service.setVehicleId(vehicleId);
        service.setServiceType(type.getServiceID());
        service.setServiceDate(date);
        service.setNotes("service " + id);
        realm.commitTransaction();
    }

    @Test
    public void serviceAddedWithRequiredFieldsIsListedAndDeletedBySwipe() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        MainActivity activity = start();
        RecyclerView list = openServices(activity);
        click(activity.findViewById(android.R.id.content), R.id.fabAddNewService);
        View dialog = dialogView(activity);
        // The dialog comes filled with the name of the one stored vehicle.
        assertEquals("Corolla", text(dialog, R.id.et_vehicle_name));

        // Each press of the add button reveals the next missing field, in the order service type,
        // date, odometer, cost.
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextView) dialog.findViewById(R.id.tv_service_type)).getError());
        // The spinner position used is the service id plus one.
        select(dialog, R.id.spinner_services, ServiceTypes.Tires.getServiceID() + 1);
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextView) dialog.findViewById(R.id.tv_date)).getError());
        click(dialog, R.id.tv_date);
        pickDate(daysFromNow(-3));
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_odometer)).getError());
        // A lone decimal point still counts as missing, here for the odometer and below for the
        // cost.
        type(dialog, R.id.et_odometer, ".");
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_odometer)).getError());
        type(dialog, R.id.et_odometer, "5000");
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_cost)).getError());
        type(dialog, R.id.et_cost, ".");
        click(dialog, R.id.btn_add_vehicle);
        assertNotNull(((TextInputLayout) dialog.findViewById(R.id.input_layout_cost)).getError());
        type(dialog, R.id.et_cost, "80");
        // Brand is given but notes are not, so the saved row hides its notes field.
        type(dialog, R.id.et_brand, "Michelin");
        click(dialog, R.id.btn_add_vehicle);

        List<Service> services = ServicesRealmController.getInstance().getServices(vehicle.getVehicleId());
        assertEquals(1, services.size());
        assertEquals(ServiceTypes.Tires.getServiceID(), services.get(0).getServiceType());
        // The typed cost of 80 is stored as the service's price.
        assertEquals(80, services.get(0).getPrice(), 0);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tires", text(row, R.id.tv_service_type));
        assertEquals("Michelin", text(row, R.id.tv_brand));
        assertEquals(View.GONE, row.findViewById(R.id.tv_notes).getVisibility());

        swipeAndTapDelete(row);
        // services is a live query result, so it drops to zero after the swipe without a new
        // query.
        assertEquals(0, services.size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void recreatedAddDialogSavesForItsVehicleAndTellsTheRecreatedList() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        // The controller is kept so the activity can be recreated in place and the new instance
        // reached with get().
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        openServices(app.get());
        click(app.get().findViewById(android.R.id.content), R.id.fabAddNewService);
        // Recreating with the add dialog open replaces the activity that opened it, so the dialog
        // view is fetched again from the new instance.
        app.recreate();
        idle();

        View dialog = dialogView(app.get());
        select(dialog, R.id.spinner_services, ServiceTypes.Battery.getServiceID() + 1);
        click(dialog, R.id.tv_date);
        pickDate(daysFromNow(-1));
        type(dialog, R.id.et_odometer, "5000");
        type(dialog, R.id.et_cost, "80");
        click(dialog, R.id.btn_add_vehicle);
        assertEquals(1, ServicesRealmController.getInstance().getServices(vehicle.getVehicleId()).size());
        // The save must reach both storage and the list of the recreated activity.
        assertEquals(1, ((RecyclerView) app.get().findViewById(R.id.recycler_services)).getAdapter().getItemCount());
    }

    @Test
    public void filterByTypeAndDaysLeavesOnlyMatchingServices() {
        Vehicle vehicle = addVehicle("Corolla", daysFromNow(100), UOMs.KM.getMode());
        Vehicle other = addVehicle("Civic", daysFromNow(100), UOMs.KM.getMode());
        // An oil change at 23:30 two days back checks that the filter's to-date covers the whole
        // of that day.
        Calendar lateOnDay = Calendar.getInstance();
        lateOnDay.setTime(daysFromNow(-2));
        lateOnDay.set(Calendar.HOUR_OF_DAY, 23);
        lateOnDay.set(Calendar.MINUTE, 30);
        addService(vehicle.getVehicleId(), ServiceTypes.OilChange, lateOnDay.getTime());
        addService(vehicle.getVehicleId(), ServiceTypes.OilChange, daysFromNow(-1));
        addService(vehicle.getVehicleId(), ServiceTypes.OilChange, daysFromNow(-10));
        addService(vehicle.getVehicleId(), ServiceTypes.Battery, daysFromNow(-2));
        addService(other.getVehicleId(), ServiceTypes.OilChange, daysFromNow(-2));
        MainActivity activity = start();
        RecyclerView list = openServices(activity);
        // The fifth service belongs to the other vehicle, so the first vehicle's list shows 4.
        assertEquals(4, list.getAdapter().getItemCount());

        shadowOf(activity).clickMenuItem(R.id.action_filter);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        FillterActivity filter = Robolectric.buildActivity(FillterActivity.class, request.intent).setup().get();
        View screen = filter.findViewById(android.R.id.content);
        select(screen, R.id.spinner_services, ServiceTypes.OilChange.getServiceID() + 1);
        click(screen, R.id.tv_from_date);
        // Filtering to oil changes from three days back to two days back keeps only the 23:30 one.
        // The others are a day too late, a week too early, or a battery service.
        pickDate(daysFromNow(-3));
        click(screen, R.id.tv_to_date);
        pickDate(daysFromNow(-2));
        click(screen, R.id.btn_apply);
        assertEquals(Activity.RESULT_OK, shadowOf(filter).getResultCode());
        // The filter activity is built on its own, so its result is handed back to the main
        // activity by hand, as the system would on finish.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());
        idle();

        // The list view is looked up again after the result arrives.
        list = (RecyclerView) activity.findViewById(R.id.recycler_services);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals(ControllerFunctions.getFormatedDate(lateOnDay.getTime()),
                text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_service_date));

        // the filter screen opens again showing the filters in use
        shadowOf(activity).clickMenuItem(R.id.action_filter);
        Intent again = shadowOf(activity).getNextStartedActivityForResult().intent;
        filter = Robolectric.buildActivity(FillterActivity.class, again).setup().get();
        // Reopening hands the filters in use to the filter screen, which restores the type spinner
        // and the from-date.
        assertEquals(ServiceTypes.OilChange.getServiceID() + 1,
                ((Spinner) filter.findViewById(R.id.spinner_services)).getSelectedItemPosition());
        assertEquals(ControllerFunctions.getFormatedDate(daysFromNow(-3)), text(filter.findViewById(android.R.id.content), R.id.tv_from_date));
    }
}
