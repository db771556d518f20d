/*
 * Reads a Vehicle from the intent and shows an OK/Cancel confirmation naming it; OK calls
 * PostponeDate on VehiclesRealmController, and either button then closes the activity, which sets
 * no layout of its own.
 */
package com.mivavio.omar.carmonitor.Activities;

import android.app.Activity;
import android.os.Bundle;

import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.DialogTypes;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.MessageDialog;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

/**
 * Opened from the licence notification: offers to move the vehicle's licence date one year on.
 */
public class NotificationDialogActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra must be present, because the message below calls getVehicleName on it.
        final Vehicle vehicle = (Vehicle) getIntent().getSerializableExtra(ControllerConstants.VEHICLE);

        new MessageDialog(this) {
            @Override
            public void onPositiveButtonClicked() {
                VehiclesRealmController.getInstance().PostponeDate(vehicle);
                // Finishing after each choice keeps the empty activity from staying on screen.
                finish();
            }

            @Override
            public void onNegativeButtonClicked() {
                finish();
            }
        }.showConfirmationDialog(DialogTypes.OK_CANCEL,
                getString(R.string.message_postpone_licence, vehicle.getVehicleName()),
                getString(R.string.postpone_licence));
    }
}
