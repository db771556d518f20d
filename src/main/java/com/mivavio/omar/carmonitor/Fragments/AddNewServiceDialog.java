/*
 * Shows a form that records one service for a given vehicle and stores it in Realm as a new
 * Service object. newInstance sets the vehicle and registers a ServicesFragment as both the static
 * listener and the target fragment. onCreateView inflates and wires the views, and on recreation
 * it restores the vehicle from the Bundle written by onSaveInstanceState. The date picker fills
 * selectedDate. onAddClicked validates the form in a fixed order, writes the record in one
 * transaction, then notifies the listener and dismisses.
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
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles add new service
 */
public class AddNewServiceDialog extends DialogFragment {
    /**
     * Vehicle that owns every service saved from this dialog; it is kept across recreation under
     * the vehicleID key.
     */
    long vehicleID;
    String vehicleName;
    DatePicker datePicker;
    EditText etVehicleName,etBrand,etCost,etOdometer,etNote;
    TextView tvDate,tvServiceType;
    /**
     * Stays null until the user picks a date, and onAddClicked refuses to save while it is null.
     */
    Date selectedDate=null;
    Spinner spinnerServices;
    /**
     * Static, so every instance shares one listener and the latest newInstance call decides who
     * gets onItemAdded. A recreated dialog sets it back to its target fragment.
     */
    static DialogListner mDialogListner;
    TextInputLayout textInputLayoutOdometer,textInputLayoutBrand,textInputLayoutCost,textInputLayoutNote;

    public interface DialogListner{
        void onItemAdded();
    }

        /**
         * The framework rebuilds the fragment through this constructor, so nothing set by
         * newInstance survives that path except through the Bundle and the target fragment.
         */
        public AddNewServiceDialog() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    /**
     * Sets fields directly and replaces the shared listener with servicesFragment, which is also
     * kept as the target fragment, so that a recreated dialog finds the recreated fragment.
     */
    public static AddNewServiceDialog newInstance(long vehicleID,String vehicleName,ServicesFragment servicesFragment) {
        AddNewServiceDialog frag = new AddNewServiceDialog();
        frag.vehicleID=vehicleID;
        frag.vehicleName=vehicleName;
        mDialogListner=servicesFragment;
        frag.setTargetFragment(servicesFragment,0);
        return frag;
    }
    @SuppressLint("ResourceAsColor")
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The system recreates the dialog, after a rotation say, through the empty constructor:
        // the vehicle and the listener come back from the saved state.
        if(savedInstanceState!=null)
        {
            vehicleID=savedInstanceState.getLong("vehicleID");
            vehicleName=savedInstanceState.getString("vehicleName");
            mDialogListner=(DialogListner)getTargetFragment();
        }
        // The view is inflated before the try block, so it is returned even if wiring the widgets
        // fails.
        View rootView = inflater.inflate(R.layout.dialogfragment_add_new_service, container, false);
        try{
        getDialog().setTitle(R.string.add_new_service);
            etVehicleName=(EditText)rootView.findViewById(R.id.et_vehicle_name);
            etBrand=(EditText)rootView.findViewById(R.id.et_brand);
            etCost=(EditText)rootView.findViewById(R.id.et_cost);
            etOdometer=(EditText)rootView.findViewById(R.id.et_odometer);
            tvDate=(TextView)rootView.findViewById(R.id.tv_date);
            etNote=(EditText)rootView.findViewById(R.id.et_note);
            spinnerServices=(Spinner)rootView.findViewById(R.id.spinner_services);
            tvServiceType=(TextView)rootView.findViewById(R.id.tv_service_type);
            textInputLayoutBrand=(TextInputLayout)rootView.findViewById(R.id.input_layout_brand);
            textInputLayoutCost=(TextInputLayout)rootView.findViewById(R.id.input_layout_cost);
            textInputLayoutOdometer=(TextInputLayout)rootView.findViewById(R.id.input_layout_odometer);
            // Get Current Date
            final Calendar c = Calendar.getInstance();
            selectedDate = c.getTime();
            // month is zero-based, as Calendar.MONTH gives it, which is the form DatePickerDialog
            // expects.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            // The calendar only seeds the picker's first year, month and day. selectedDate goes
            // back to null so that a date counts as chosen only after the picker reports one.
            selectedDate=null;
            // The vehicle is fixed by the caller, so its name is shown but cannot be edited.
            etVehicleName.setText(vehicleName);
            etVehicleName.setEnabled(false);
            String[] serviceTypesArray=getActivity().getResources().getStringArray(R.array.service_types);
            List<String> serviceTypesList=new ArrayList<String>();
            // A blank first entry makes position 0 mean no type chosen. onAddClicked rejects that
            // position and stores the position minus one for any other.
            serviceTypesList.add("");
            for(int i=0;i<serviceTypesArray.length;i++)
            {
                serviceTypesList.add(serviceTypesArray[i]);
            }
            ArrayAdapter<String> arrayAdapter=new ArrayAdapter<String>(getActivity(),R.layout.spinner_item, serviceTypesList);
            spinnerServices.setAdapter(arrayAdapter);
            tvDate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click opens a new picker at today's date, not at a date chosen earlier,
                    // because year, month and day were captured once.
                    DatePickerDialog   datePickerDialog = new DatePickerDialog(getContext(),
                            dateSetListener, year, month, day);
                    datePickerDialog.show();                }
            });
            Button btnAdd=(Button)rootView.findViewById(R.id.btn_add_vehicle);
            btnAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onAddClicked();
                }
            });

        }catch (Exception e)
        {
            // A failure while wiring the widgets is only logged, with the exception message as the
            // tag, and the view is still returned.
            Log.e(e.getMessage(),e.getLocalizedMessage());
        }
        return rootView;
    }

    /**
     * Clears earlier errors, then checks type, date, odometer and cost in that order, and reports
     * only the first failure. Note and brand may be left empty, and nothing is written until all
     * checks pass.
     */
    private void onAddClicked() {
        textInputLayoutOdometer.setError(null);
        textInputLayoutCost.setError(null);
        tvDate.setError(null);
        tvServiceType.setError(null);

        if(spinnerServices.getSelectedItemPosition()==0)
        {
            tvServiceType.setError(getString(R.string.select_service_type));
            Snackbar.make(etVehicleName, R.string.select_service_type, Snackbar.LENGTH_SHORT).show();
        }
        else if(selectedDate==null)
        {
            tvDate.setError(getActivity().getResources().getString(R.string.select_service_date));
            Snackbar.make(etVehicleName, R.string.select_service_date, Snackbar.LENGTH_SHORT).show();
        }
        else if(etOdometer.getText().toString().trim().equals("") || etOdometer.getText().toString().trim().equals("."))
            textInputLayoutOdometer.setError(getString(R.string.required_field));
        else if(etCost.getText().toString().trim().equals("") || etCost.getText().toString().trim().equals("."))
            textInputLayoutCost.setError(getString(R.string.required_field));
        else
        {
            // The next id is fetched before the transaction opens. createObject then uses it as
            // the primary key of the new Service.
            int serviceID= ServicesRealmController.getInstance().getMaxServiceID();
            // The object and all its fields are written inside one transaction, so they are
            // committed together.
            ServicesRealmController.getInstance().getRealm().beginTransaction();
            Service sm=ServicesRealmController.getInstance().getRealm().createObject(Service.class,serviceID);
            sm.setServiceDate(selectedDate);
            // Subtracting one undoes the blank first spinner entry. For example, position 1 stores
            // service type 0 and position 12 stores 11.
            sm.setServiceType(spinnerServices.getSelectedItemPosition()-1);
            sm.setNotes(etNote.getText().toString());
            sm.setVehicleId(vehicleID);
            sm.setPrice(Double.parseDouble(etCost.getText().toString()));
            sm.setOdometer(Double.parseDouble(etOdometer.getText().toString()));
            sm.setBrand(etBrand.getText().toString());
            ServicesRealmController.getInstance().getRealm().commitTransaction();
            // The listener is called only after the commit, so anything it reads already includes
            // the new service.
            mDialogListner.onItemAdded();
            this.dismiss();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the vehicle is saved here. selectedDate and the spinner choice are not put in the
        // Bundle.
        outState.putLong("vehicleID",vehicleID);
        outState.putString("vehicleName",vehicleName);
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
     * Starts from today's Calendar and replaces the year, month and day, so the stored Date keeps
     * the current time of day. The label shows the formatted date.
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
