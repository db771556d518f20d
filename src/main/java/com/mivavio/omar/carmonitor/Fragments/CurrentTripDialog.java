/*
 * Shows a form that either starts a new trip for a vehicle or ends that vehicle's running trip,
 * depending on the ViewMode passed to newInstance. In ADD mode the user enters fuel amount, liter
 * price and start odometer. In EDIT mode those three are filled from the running trip and locked,
 * and only the end odometer is entered. The save button validates the fields, then onSaveClicked
 * builds a Trip, stores it through ReadingsRealmController, reports it to the static listener and
 * dismisses the dialog. Only the mode and vehicle ID go into the saved state, so on recreation the
 * running trip is fetched again from the controller.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.mivavio.omar.carmonitor.DataHolders.Trip;
import com.mivavio.omar.carmonitor.Enums.ViewMode;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;

import java.util.Calendar;

public class CurrentTripDialog extends DialogFragment {
    /**
     * This is static, so every instance reports to the listener from the most recent newInstance
     * call, or to its target fragment once recreated.
     */
    public static DialogListner mDialogListner;
    /**
     * The vehicle's running trip, read only in EDIT mode, where it fills the locked fields and
     * supplies every field of the ended trip except the end odometer.
     */
    private Trip trip;
    ViewMode mode;
    /**
     * Vehicle whose trip is started or ended; it is kept across recreation and used to look the
     * running trip up again.
     */
    private long selectedVehicleID;

    public CurrentTripDialog() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * The listener must be a Fragment: it is cast and set as the target fragment so that a
     * recreated dialog can get it back through getTargetFragment, and it is also stored in the
     * static field. Mode, trip and vehicle are set as plain fields rather than arguments, so only
     * onSaveInstanceState carries them over.
     */
    public static CurrentTripDialog newInstance(DialogListner mzDialogListner, ViewMode mode, Trip trip, long selectedVehicleID) {
        CurrentTripDialog frag = new CurrentTripDialog();
        mDialogListner = mzDialogListner;
        frag.setTargetFragment((Fragment) mzDialogListner, 0);
        frag.mode = mode;
        frag.trip = trip;
        frag.selectedVehicleID = selectedVehicleID;
        return frag;
    }

    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The system recreates the dialog, after a rotation say, through the empty constructor:
        // the mode, the vehicle, its running trip and the listener come back from the saved state.
        if (savedInstanceState != null) {
            mode = ViewMode.fromInt(savedInstanceState.getInt("mode"));
            selectedVehicleID = savedInstanceState.getLong("vehicleID");
            trip = ReadingsRealmController.getInstance().getCurrentTrip(selectedVehicleID);
            mDialogListner = (DialogListner) getTargetFragment();
        }

        final View rootView = inflater.inflate(R.layout.dialogfragment_add_new_trip, container, false);

        final EditText txtFuelValue = (EditText) rootView.findViewById(R.id.et_amount);
        final EditText txtFuelLiterPrice = (EditText) rootView.findViewById(R.id.et_fuel_price);
        final EditText txtStartOdometer = (EditText) rootView.findViewById(R.id.et_start_odometer);
        final EditText txtEndOdometer = (EditText) rootView.findViewById(R.id.et_end_odometer);

        Button btnSave = (Button) rootView.findViewById(R.id.btn_trip);
        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // validate required fields
                if (txtFuelValue.getText().toString().trim().equals("") || txtFuelValue.getText().toString().trim().equals(".")) {
                    txtFuelValue.setError(getString(R.string.FillAmount));
                    txtFuelValue.requestFocus();
                    return;
                }
                if (txtFuelLiterPrice.getText().toString().trim().equals("") || txtFuelLiterPrice.getText().toString().trim().equals(".")) {
                    txtFuelLiterPrice.setError(getString(R.string.FillOilPrice));
                    txtFuelLiterPrice.requestFocus();
                    return;
                }
                // The start odometer is required only when starting; when ending, the end odometer
                // is required instead, because the start field already holds the trip's value.
                if (mode == ViewMode.ADD) {
                    if (txtStartOdometer.getText().toString().trim().equals("") || txtStartOdometer.getText().toString().trim().equals(".")) {
                        txtStartOdometer.setError(getString(R.string.message_fill_start_odometer));
                        txtStartOdometer.requestFocus();
                        return;
                    }
                } else {
                    if (txtEndOdometer.getText().toString().trim().equals("") || txtEndOdometer.getText().toString().trim().equals(".")) {
                        txtEndOdometer.setError(getString(R.string.message_fill_end_odometer));
                        txtEndOdometer.requestFocus();
                        return;
                    }
                }
                double fuelCost = Double.valueOf(txtFuelValue.getText().toString().trim());
                double fuelprice = Double.valueOf(txtFuelLiterPrice.getText().toString().trim());
                // In EDIT mode this field was filled from the trip in onCreateView, so the parse
                // still gets a number even though the field is disabled.
                double startOdometer = Double.valueOf(txtStartOdometer.getText().toString().trim());
                // In ADD mode this stays 0, and the ADD branch of onSaveClicked never reads it.
                double endOdometer = 0;
                if (mode == ViewMode.EDIT)
                    endOdometer = Double.valueOf(txtEndOdometer.getText().toString().trim());
                onSaveClicked(fuelCost, fuelprice, startOdometer, endOdometer);
            }
        });
        // Any exception while setting up the mode, such as getDialog returning null or the trip
        // being missing in EDIT mode, is only logged, and the inflated view is still returned.
        try {
            if (mode == ViewMode.ADD) {
                //case add trip
                getDialog().setTitle(R.string.start_new_trip);
                txtEndOdometer.setEnabled(false);
            } else {
                //case end trip
                txtFuelValue.setEnabled(false);
                txtFuelLiterPrice.setEnabled(false);
                txtStartOdometer.setEnabled(false);
                // The doubles are shown through String.valueOf, so a cost of 40 appears as "40.0"
                // and parses back to the same value on save.
                txtFuelValue.setText(String.valueOf(trip.getFuelCost()));
                txtFuelLiterPrice.setText(String.valueOf(trip.getLiterPrice()));
                txtStartOdometer.setText(String.valueOf(trip.getStartOdometer()));
                getDialog().setTitle(R.string.end_trip);
                btnSave.setText(R.string.end_trip);
            }
        } catch (Exception exception) {
            Log.e(exception.getMessage(), exception.getLocalizedMessage());
        }
        return rootView;
    }

    /**
     * Builds a new Trip rather than changing the loaded one. When starting, the ID comes from
     * getMaxTripID, the start date is now and ended is false. When ending, the ID, vehicle, start
     * odometer, fuel cost, liter price and start date are copied from the running trip, ended
     * becomes true and the end odometer is added. In EDIT mode the fuelCost, fuelprice and
     * startOdometer arguments are not used.
     */
    private void onSaveClicked(double fuelCost, double fuelprice, double startOdometer, double endOdometer) {
        Trip currentTrip = new Trip();
        if (mode == ViewMode.ADD) {
            //case start trip
            int id = ReadingsRealmController.getInstance().getMaxTripID();
            currentTrip.setTripID(id);
            // The long vehicle ID is narrowed to int for the Trip.
            currentTrip.setVehicleID((int) selectedVehicleID);
            currentTrip.setStartOdometer(startOdometer);
            currentTrip.setFuelCost(fuelCost);
            currentTrip.setLiterPrice(fuelprice);
            currentTrip.setStartDate(Calendar.getInstance().getTime());
            currentTrip.setEnded(false);

        } else {
            //case end trip
            currentTrip.setTripID(trip.getTripID());
            currentTrip.setVehicleID(trip.getVehicleID());
            currentTrip.setStartOdometer(trip.getStartOdometer());
            currentTrip.setFuelCost(trip.getFuelCost());
            currentTrip.setLiterPrice(trip.getLiterPrice());
            currentTrip.setStartDate(trip.getStartDate());
            currentTrip.setEnded(true);
            currentTrip.setEndOdometer(endOdometer);
        }
        // save current trip
        ReadingsRealmController.getInstance().saveCurrentTrip(currentTrip);

        // notify listener
        mDialogListner.onUpdateCurrentTrip(currentTrip);
        //close keyboard
        InputMethodManager mgr = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // The window token comes from the dialog's own view, so this runs before dismiss tears
        // that view down.
        mgr.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        dismiss();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The mode is saved as its int; onCreateView reads these same "mode" and "vehicleID" keys
        // back, so the two places must stay in step.
        outState.putInt("mode", mode.getMode());
        outState.putLong("vehicleID", selectedVehicleID);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }


    /**
     * Implemented by the fragment that opens the dialog, which receives the trip just started or
     * ended.
     */
    public interface DialogListner {
        void onUpdateCurrentTrip(Trip currentTrip);

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }


}
