/*
 * Shows the service type and date range passed in through the intent, lets the user change them,
 * and hands them back as the activity result when the apply button is tapped. onCreate fills the
 * spinner and the two date views from the extras. Tapping a date view opens a DatePickerDialog
 * through pickDate, and its callback stores the choice in fromDate or toDate. applyFilters reads
 * the spinner and those two fields, so the fields are the state the picker and the result share.
 */
package com.mivavio.omar.carmonitor.Activities;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Picks the service type and date range that ServicesFragment filters by. It opens showing the
 * filters it is given and returns only what was chosen.
 */
public class FillterActivity extends AppCompatActivity {
    Spinner spinnerServices;
    TextView tvFromDate, tvToDate;
    /**
     * Null means no bound on that side; each stays null until the intent supplies it or the user
     * picks a date.
     */
    Date fromDate, toDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fillter);
        spinnerServices = (Spinner) findViewById(R.id.spinner_services);
        tvFromDate = (TextView) findViewById(R.id.tv_from_date);
        tvToDate = (TextView) findViewById(R.id.tv_to_date);

        // Blank at position 0 means all types, so a type's position is its id plus 1.
        List<String> serviceTypes = new ArrayList<>();
        serviceTypes.add("");
        serviceTypes.addAll(Arrays.asList(getResources().getStringArray(R.array.service_types)));
        spinnerServices.setAdapter(new ArrayAdapter<>(this, R.layout.spinner_item, serviceTypes));

        Intent intent = getIntent();
        // A missing type extra gives -1 and so position 0, the blank entry; type id 2 selects
        // position 3.
        spinnerServices.setSelection(intent.getIntExtra(ControllerConstants.FILTER_SERVICE, -1) + 1);
        fromDate = (Date) intent.getSerializableExtra(ControllerConstants.FILTER_FROM_DATE);
        toDate = (Date) intent.getSerializableExtra(ControllerConstants.FILTER_TO_DATE);
        showDate(tvFromDate, fromDate);
        showDate(tvToDate, toDate);

        // One listener serves both date views; pickDate tells them apart by comparing the view it
        // gets with tvFromDate.
        View.OnClickListener pickDate = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickDate((TextView) v);
            }
        };
        tvFromDate.setOnClickListener(pickDate);
        tvToDate.setOnClickListener(pickDate);
        findViewById(R.id.btn_apply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilters();
            }
        });
    }

    private void applyFilters() {
        Bundle filters = new Bundle();
        // Position 0 adds no type key, so the caller sees no type filter; position 3 is returned
        // as type id 2.
        if (spinnerServices.getSelectedItemPosition() > 0)
            filters.putInt(ControllerConstants.FILTER_SERVICE, spinnerServices.getSelectedItemPosition() - 1);
        if (fromDate != null)
            filters.putSerializable(ControllerConstants.FILTER_FROM_DATE, fromDate);
        if (toDate != null)
            filters.putSerializable(ControllerConstants.FILTER_TO_DATE, toDate);
        // RESULT_OK is set even when the bundle holds no keys, which hands back an empty filter
        // set.
        setResult(RESULT_OK, new Intent().putExtras(filters));
        finish();
    }

    /** Sets the from or to date, whichever view was tapped. */
    private void pickDate(final TextView view) {
        Calendar c = Calendar.getInstance();
        Date shown = view == tvFromDate ? fromDate : toDate;
        // The dialog opens on the stored date, or on today when that side has none.
        if (shown != null)
            c.setTime(shown);
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only year, month and day are set, so the stored Date keeps the time of day at
                // which it was picked.
                picked.set(year, month, dayOfMonth);
                if (view == tvFromDate)
                    fromDate = picked.getTime();
                else
                    toDate = picked.getTime();
                showDate(view, picked.getTime());
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private static void showDate(TextView view, Date date) {
        // A null date leaves the view's text as it was.
        if (date != null)
            view.setText(ControllerFunctions.getFormatedDate(date));
    }
}
