/*
 * Shows one form that either adds a vehicle or edits an existing one, depending on the ViewMode
 * kept in mode. Each newInstance overload sets the mode and a listener that is also kept as the
 * target fragment; the second overload also sets the vehicle to edit. onCreateView wires the views
 * and fills them from the vehicle in edit mode. On recreation it rebuilds mode and vehicle from
 * the Bundle that onSaveInstanceState writes. onSaveClicked validates the name, plate, date and
 * unit, then creates or updates the Realm object in one transaction, notifies the listener and
 * dismisses.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.ViewMode;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles add edit vehicle
 */
public class AddNewVehicleDialog extends DialogFragment {
    DatePicker datePicker;
    EditText etVehicleName,etPlateNo;
    TextView tvDate;
    /**
     * Null until a date is picked, or, in edit mode, until it is loaded from the vehicle; saving
     * is refused while it is null.
     */
    Date selectedDate=null;
    Spinner spinnerUOM;
    /**
     * Spinner position of the unit: 0 is blank, 1 is kilometre and 2 is mile. These are the same
     * numbers as the UOMs codes, and this value is stored as the vehicle's unit.
     */
    int selectedUOM=0;
    /**
     * Static and public, shared by all instances. Each newInstance call replaces it, and a
     * recreated dialog sets it back to its target fragment.
     */
    public static DialogListner mDialogListner;
    TextInputLayout textInputLayoutName,textInputLayoutPlateNo;
    /**
     * ADD or EDIT; this decides the title, the button text and which save path runs.
     * onSaveInstanceState calls getMode on it, so it must be set by then.
     */
    ViewMode mode;
    /**
     * Set only when editing. Its fields are overwritten in place on save.
     */
    Vehicle vehicle;

    public interface DialogListner{
        void onItemAdded();
    }

    public AddNewVehicleDialog() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Add mode: no vehicle is set, so saving creates a new one.
     */
    public static AddNewVehicleDialog newInstance(HomeFragment mzDialogListner) {
        AddNewVehicleDialog frag = new AddNewVehicleDialog();
        mDialogListner=mzDialogListner;
        frag.setTargetFragment(mzDialogListner,0);
        frag.mode=ViewMode.ADD;
        return frag;
    }

    /**
     * The listener is cast to Fragment for setTargetFragment, so it must be a Fragment. The form
     * is filled from v only when m is EDIT.
     */
    public static AddNewVehicleDialog newInstance(DialogListner mzDialogListner,Vehicle v,ViewMode m) {
        AddNewVehicleDialog frag = new AddNewVehicleDialog();
        mDialogListner=mzDialogListner;
        frag.setTargetFragment((Fragment)mzDialogListner,0);
        frag.vehicle=v;
        frag.mode=m;
        return frag;
    }
    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The system recreates the dialog, after a rotation say, through the empty constructor:
        // the mode, the vehicle and the listener come back from the saved state.
        if(savedInstanceState!=null)
        {
            // The mode comes back through its int code. The vehicle is looked up by its saved id
            // only in edit mode, because an add has no vehicle to reload.
            mode=ViewMode.fromInt(savedInstanceState.getInt("mode"));
            if(mode==ViewMode.EDIT)
                vehicle=VehiclesRealmController.getInstance().getVehicleByID((int)savedInstanceState.getLong("vehicleID"));
            mDialogListner=(DialogListner)getTargetFragment();
        }
        View rootView = inflater.inflate(R.layout.dialogfragment_add_new_vehicle, container, false);
        try{
            if(mode==ViewMode.ADD)
                getDialog().setTitle(R.string.add_new_vehicle);
            else
                getDialog().setTitle(R.string.edit_vehicle);
            etVehicleName=(EditText)rootView.findViewById(R.id.et_vehicle_name);
            etPlateNo=(EditText)rootView.findViewById(R.id.et_plate_no);
            tvDate=(TextView)rootView.findViewById(R.id.tv_date);
            textInputLayoutName=(TextInputLayout)rootView.findViewById(R.id.input_layout_name);
            textInputLayoutPlateNo=(TextInputLayout)rootView.findViewById(R.id.input_layout_plate_no);
            spinnerUOM=(Spinner)rootView.findViewById(R.id.spinner_uom);
            List<String> list=new ArrayList<String>();
            // A blank first entry makes position 0 mean no unit, so positions 1 and 2 line up with
            // the UOMs codes KM and MILE.
            list.add("");
            list.add(getString(R.string.Kilo));
            list.add(getString(R.string.Mile));
            ArrayAdapter<String> adapter= new ArrayAdapter<String>(getActivity(), R.layout.uom_spinner_item, list);
            spinnerUOM.setAdapter(adapter);
            spinnerUOM.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Keeps selectedUOM in step with the spinner; onSaveClicked stores it as the
                    // vehicle's unit.
                    selectedUOM=i;
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            selectedDate = c.getTime();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The calendar only seeds the picker. selectedDate returns to null so that in add mode
            // a date counts only once it has been picked.
            selectedDate=null;
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker always opens at today's date, even when editing a vehicle that
                    // already has a date.
                    DatePickerDialog   datePickerDialog = new DatePickerDialog(getContext(),
                            dateSetListener, year, month, day);
                    datePickerDialog.show();
                }
            });
            final Button btnAdd=(Button)rootView.findViewById(R.id.btn_add_vehicle);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSaveClicked();
                }
            });
            // Edit mode fills the form after the listeners are attached. setSelection uses the
            // stored unit directly as a spinner position, which works because unit codes equal
            // positions.
            if(mode==ViewMode.EDIT)
            {
                etVehicleName.setText(vehicle.getVehicleName());
                etPlateNo.setText(vehicle.getPlateNo());
                selectedDate=vehicle.getLicenceDate();
                tvDate.setText(ControllerFunctions.getFormatedDate(selectedDate));
                spinnerUOM.setSelection(vehicle.getUnit());
                btnAdd.setText(R.string.update);
            }


        }catch (Exception e)
        {
            // A failure while wiring the widgets is only logged, and the inflated view is still
            // returned.
            Log.e(e.getMessage(),e.getLocalizedMessage());
        }
        return rootView;
    }

    /**
     * Clears earlier errors, then checks name, plate, date and unit in that order. Only the first
     * problem is shown, and nothing is written until every check passes.
     */
    private void onSaveClicked() {
        textInputLayoutName.setError(null);
        textInputLayoutPlateNo.setError(null);
        tvDate.setError(null);

        if(etVehicleName.getText().toString().trim().equals(""))
            textInputLayoutName.setError(getString(R.string.required_field));
        else if(etPlateNo.getText().toString().trim().equals(""))
            textInputLayoutPlateNo.setError(getString(R.string.required_field));
        else if(selectedDate==null)
        {
            tvDate.setError(getActivity().getResources().getString(R.string.message_select_expiry_date));
            Snackbar.make(etVehicleName, R.string.message_select_expiry_date, Snackbar.LENGTH_SHORT).show();
        }
        else   if(spinnerUOM.getSelectedItemPosition()==0) Snackbar.make(etVehicleName, R.string.select_odometer_unit, Snackbar.LENGTH_SHORT).show();
        else
        {
            if(mode==ViewMode.ADD)
            {
                // The new id is taken before the write transaction and becomes the primary key of
                // the created Vehicle.
                long vehicleId= VehiclesRealmController.getInstance().getMaxVehicleID();
                VehiclesRealmController.getInstance().getRealm().beginTransaction();
                Vehicle vm=VehiclesRealmController.getInstance().getRealm().createObject(Vehicle.class,vehicleId);
                vm.setLicenceDate(selectedDate);
                vm.setPlateNo(etPlateNo.getText().toString());
                vm.setVehicleName(etVehicleName.getText().toString());
                vm.setUnit(selectedUOM);
                VehiclesRealmController.getInstance().getRealm().commitTransaction();
            }
            else
            {
                // The existing vehicle's fields are set inside the transaction, and insertOrUpdate
                // then stores it by its primary key.
                VehiclesRealmController.getInstance().getRealm().beginTransaction();
                vehicle.setLicenceDate(selectedDate);
                vehicle.setPlateNo(etPlateNo.getText().toString());
                vehicle.setVehicleName(etVehicleName.getText().toString());
                vehicle.setUnit(selectedUOM);
                VehiclesRealmController.getInstance().getRealm().insertOrUpdate(vehicle);
                VehiclesRealmController.getInstance().getRealm().commitTransaction();
            }
            // The listener is notified only after the commit, in both add and edit mode, so
            // anything it reads sees the saved data.
            mDialogListner.onItemAdded();
            this.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode",mode.getMode());
        // The vehicle id is written only when a vehicle exists, and an EDIT restore reads it back
        // to find the vehicle again.
        if(vehicle!=null)
            outState.putLong("vehicleID",vehicle.getVehicleId());
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    /**
     * Replaces the year, month and day on today's Calendar, so the stored Date keeps the current
     * time of day. The label shows the formatted date.
     */
    private DatePickerDialog.OnDateSetListener dateSetListener=new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
            Calendar c=Calendar.getInstance();
            c.set(year, month, dayOfMonth);
            selectedDate=c.getTime();
            tvDate.setText(ControllerFunctions.getFormatedDate(selectedDate));
        }
    };
}
