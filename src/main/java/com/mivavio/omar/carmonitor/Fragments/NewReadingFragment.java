/*
 * Builds the screen where a fuel reading is entered for a chosen vehicle, turns amount paid, price
 * per liter and distance into consumption figures, and stores them as a Reading through Realm. The
 * vehicle spinner sets the shared selection and current trip, and the distance watchers keep the
 * km and mile fields in step, with the km field always feeding the calculation. Any edit to the
 * four inputs clears the result labels, and the save button needs both labels filled, so a typed
 * reading is saved only after a fresh calculation. A trip ended in CurrentTripDialog comes back
 * through onUpdateCurrentTrip, which fills the same BigDecimal fields and offers to save through a
 * dialog.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.mivavio.omar.carmonitor.DataHolders.Reading;
import com.mivavio.omar.carmonitor.DataHolders.Trip;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.DialogTypes;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.Enums.ViewMode;
import com.mivavio.omar.carmonitor.GlobalClasses.Controller;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.GlobalClasses.MessageDialog;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;
import com.mivavio.omar.carmonitor.Realm.RealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

/**
 * Acts as its own TextWatcher for the four input fields and as the listener that CurrentTripDialog
 * reports its trip back to.
 */
public class NewReadingFragment extends Fragment implements TextWatcher, CurrentTripDialog.DialogListner {
    EditText etAmount;
    EditText etOilPrice;
    EditText etDistanceKM;
    EditText etDistanceMile;
    TextView tvCurrentTrip;
    TextView tvStartEndTrip;

    Vehicle selectedVehicle;
    /**
     * -1 means no vehicle is selected; it stays so until the spinner reports a selection and
     * returns to it when the spinner reports nothing selected. The save button, the trip card and
     * the menu all check it.
     */
    long selectedVehicleID = -1;
    /**
     * The selected vehicle's trip as loaded from ReadingsRealmController or last handed back by
     * the dialog; null, or an ended trip, means no trip is running.
     */
    Trip currentTrip;

    /**
     * Inputs and results shared by calculateReading, saveReading and onUpdateCurrentTrip. They
     * hold the last calculation, so saveReading must run after calculateReading has set them.
     */
    BigDecimal amount;
    BigDecimal literPrice;
    BigDecimal distanceInKM;
    BigDecimal noOfLiters;
    BigDecimal noOfKiloMetersPerLiter;
    BigDecimal noOfKiloMetersPerGalon;
    /**
     * Result labels; empty text means there is no up-to-date result, which is what the save button
     * checks.
     */
    TextView tvDistancePerGalon;
    TextView tvDistancePerLiter;

    boolean isTextChanging = false;
    /**
     * Formats for display in the locale's digits, with grouping off and at most two decimals.
     */
    DecimalFormat df = new DecimalFormat();
    /**
     * Writes the converted km distance, which calculate parses with new BigDecimal: at most two
     * decimals, a "." and Latin digits, whatever the locale.
     */
    DecimalFormat plainDf = new DecimalFormat("0.##", DecimalFormatSymbols.getInstance(Locale.US));

    /**
     * Kept public and empty because the framework recreates fragments through the no-argument
     * constructor; newInstance is the factory.
     */
    public NewReadingFragment() {

    }

    public static NewReadingFragment newInstance() {
        NewReadingFragment fragment = new NewReadingFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }

    }

    /**
     * Inflates the form and wires every listener. The no-vehicles dialog only informs: the view is
     * still built, and with an empty spinner no selection is ever reported, so selectedVehicleID
     * stays at -1.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        if (!VehiclesRealmController.getInstance().hasVehicles())
        {
            new MessageDialog(getActivity())
            {
                @Override
                public void onPositiveButtonClicked() {

                }
            }.showConfirmationDialog(DialogTypes.OK,getString(R.string.message_no_vehicles),getString(R.string.no_vehicles));
        }
        View view = inflater.inflate(R.layout.fragment_new_reading, container, false);
        setHasOptionsMenu(true);
        final FloatingActionButton fabSave = (FloatingActionButton) view.findViewById(R.id.btn_add);
        // Must be set before any result is formatted: up to two decimals, none forced, no
        // grouping, so 12.50 shows as 12.5 and 1200 as 1200.
        df.setMaximumFractionDigits(2);
        df.setMinimumFractionDigits(0);
        df.setGroupingUsed(false);
        etOilPrice = (EditText) view.findViewById(R.id.et_oil_price);
        etAmount = (EditText) view.findViewById(R.id.et_amount);
        etDistanceKM = (EditText) view.findViewById(R.id.et_distance_km);
        etDistanceMile = (EditText) view.findViewById(R.id.et_distance_mile);
        tvCurrentTrip = (TextView) view.findViewById(R.id.tv_trip);
        tvStartEndTrip = (TextView) view.findViewById(R.id.tv_trip_desc);
        CardView currentTripCard = (CardView) view.findViewById(R.id.current_trip_card);
        currentTripCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (selectedVehicleID == -1) {
                    new MessageDialog(getContext()) {
                        @Override
                        public void onPositiveButtonClicked() {

                        }
                    }.showConfirmationDialog(DialogTypes.OK, getString(R.string.message_select_vehicle_to_start_trip), getString(R.string.no_vehicle_selected));
                } else {
                    FragmentManager fm = getActivity().getSupportFragmentManager();
                    ViewMode mode;
                    if (currentTrip == null || currentTrip.isEnded())
                        mode = ViewMode.ADD;
                    else
                        mode = ViewMode.EDIT;
                    // ADD when the vehicle has no running trip (none, or the last one ended),
                    // otherwise EDIT. The dialog reports back through onUpdateCurrentTrip.
                    CurrentTripDialog currentTripDialog = CurrentTripDialog.newInstance(NewReadingFragment.this, mode, currentTrip, selectedVehicleID);
                    onPause();
                    currentTripDialog.show(fm, "");
                }
            }
        });
        final TextInputLayout inputLayoutAmount = (TextInputLayout) view.findViewById(R.id.input_amount);
        final TextInputLayout inputLayoutPrice = (TextInputLayout) view.findViewById(R.id.input_price);
        final TextInputLayout inputLayoutDistance = (TextInputLayout) view.findViewById(R.id.input_distance);
        final ImageView imgPriceInfo = (ImageView) view.findViewById(R.id.img_info_price);
        final ImageView imgAmountInfo = (ImageView) view.findViewById(R.id.img_info_amount);
        final ImageView imgDistanceInfo = (ImageView) view.findViewById(R.id.img_info_distance);
        final Spinner spinnerVehicles = (Spinner) view.findViewById(R.id.spinner_vehicles);
        final Button btnCalculate = (Button) view.findViewById(R.id.btn_calculate);

        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(100); // delay in ms between each showcase view
        // The sequence id is the key the library uses to remember the tour, so it is not replayed
        // on every visit.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), String.valueOf(4));
        sequence.setConfig(config);
        sequence.addSequenceItem(currentTripCard, getString(R.string.message_click_to_start_trip_consumption)
                , getString(R.string.got_it));
        sequence.addSequenceItem(btnCalculate, getString(R.string.message_click_to_calculate_consumption)
                , getString(R.string.got_it));
        sequence.addSequenceItem(fabSave, getString(R.string.message_click_to_save_value), getString(R.string.got_it));
        sequence.start();

        //region init text change events
        imgPriceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(getActivity(), R.string.message_price_litter,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });

        imgAmountInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast toast = Toast.makeText(getActivity(), R.string.message_amount,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        imgDistanceInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = getString(R.string.message_distance_km_mile);
                Toast toast = Toast.makeText(getActivity(), message,
                        Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        });
        // Default for a km vehicle until the spinner picks one; only the field in the vehicle's
        // own unit can be typed in, and the other is filled by conversion.
        etDistanceMile.setEnabled(false);
        etDistanceKM.setEnabled(true);

        tvDistancePerGalon = (TextView) view.findViewById(R.id.reading_per_galon);
        tvDistancePerLiter = (TextView) view.findViewById(R.id.reading_per_liter);
        final List<Vehicle> vehicleList = VehiclesRealmController.getInstance().getVehicles();
        final ArrayAdapter<Vehicle> adapter;

        // The adapter shows each Vehicle through its toString, and spinner positions map straight
        // onto vehicleList, which the selection listener relies on.
        adapter = new ArrayAdapter<Vehicle>(getActivity(), android.R.layout.simple_spinner_item, vehicleList);
        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerVehicles.setAdapter(adapter);
        spinnerVehicles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Sets both selection fields, enables only the distance field in the vehicle's
                // unit, then loads its running trip and refreshes the trip card.
                selectedVehicleID = vehicleList.get(position).getVehicleId();
                selectedVehicle = vehicleList.get(position);
                if (UOMs.fromInt(selectedVehicle.getUnit()) == UOMs.KM) {
                    etDistanceMile.setEnabled(false);
                    etDistanceKM.setEnabled(true);
                } else {
                    etDistanceMile.setEnabled(true);
                    etDistanceKM.setEnabled(false);
                }
                // The loaded trip decides, through fillCurrentTrip, whether the card offers to
                // start a trip or to end the running one.
                currentTrip = ReadingsRealmController.getInstance().getCurrentTrip(selectedVehicleID);
                fillCurrentTrip();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedVehicleID = -1;
            }
        });
        // The fragment watches all four inputs so any edit clears the results. These watchers are
        // added before the conversion watchers below, and watchers run in the order added, so each
        // edit clears the labels first and then converts.
        etAmount.addTextChangedListener(this);
        etDistanceKM.addTextChangedListener(this);
        etOilPrice.addTextChangedListener(this);
        etDistanceMile.addTextChangedListener(this);
        etDistanceMile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedVehicle != null) {
                    if (UOMs.fromInt(selectedVehicle.getUnit()) == UOMs.MILE) {
                        // Runs only for mile vehicles, where this field is the one the user types
                        // in. Writing the km field then triggers the km watcher, which does
                        // nothing for a mile vehicle, so the two never loop. For example, 100
                        // miles shows as 160.93 km.
                        // A lone "." shows 0, as empty input does.
                        if (s.toString().length() > 0 && !s.toString().equals("."))
                            etDistanceKM.setText(plainDf.format(Double.valueOf(s.toString()) * 1.60934));
                        else
                            etDistanceKM.setText(String.valueOf(0));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        etDistanceKM.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (selectedVehicle != null) {
                    if (UOMs.fromInt(selectedVehicle.getUnit()) == UOMs.KM) {
                        // Mirror of the mile watcher: only a km vehicle converts km to miles.
                        // Empty input, or a lone ".", shows 0.
                        if (s.toString().length() > 0 && !s.toString().equals("."))
                            etDistanceMile.setText(df.format(Double.valueOf(s.toString()) / 1.60934));
                        else
                            etDistanceMile.setText(String.valueOf(0));
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        //endregion
        //region calculate event and button
        btnCalculate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors are reset first so only the first missing field shows one. Checks run
                // amount, then price, then distance, and reject blank text or a lone "." because
                // calculateReading hands the text straight to new BigDecimal.
                inputLayoutAmount.setError(null);
                inputLayoutPrice.setError(null);
                inputLayoutDistance.setError(null);
                if (etAmount.getText().toString().trim().equals("")
                        || etAmount.getText().toString().trim().equals(".")) {
                    inputLayoutAmount.setError(getString(R.string.FillAmount));
                    etAmount.requestFocus();
                } else if (etOilPrice.getText().toString().trim().equals("") || etOilPrice.getText().toString().trim().equals(".")) {
                    inputLayoutPrice.setError(getString(R.string.FillOilPrice));
                    etOilPrice.requestFocus();
                } else if (etDistanceKM.getText().toString().trim().equals("") || etDistanceKM.getText().toString().trim().equals(".")) {
                    inputLayoutDistance.setError(getString(R.string.FillDistance));
                    etDistanceKM.requestFocus();
                } else {
                    InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(btnCalculate.getWindowToken(), 0);
                    calculateReading(false);
                }
            }
        });
        //endregion
        fabSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Saves only with a vehicle chosen and both result labels filled, that is, after a
                // calculation with no edit since; otherwise the tap does nothing beyond the
                // no-vehicle message.
                if (selectedVehicleID == -1) {
                    Snackbar.make(getView(), R.string.no_vehicle_selected, Snackbar.LENGTH_SHORT).show();
                } else if (!tvDistancePerLiter.getText().equals("") && !tvDistancePerGalon.getText().equals("")) {
                    saveReading();
                }
            }
        });
        return view;

    }

    /**
     * Sets the trip card's two labels from currentTrip: the start date and an end prompt when a
     * trip is running, otherwise a start prompt.
     */
    private void fillCurrentTrip() {
        if (currentTrip != null && !currentTrip.isEnded()) {
            tvCurrentTrip.setText(getString(R.string.trip_started_on) + ControllerFunctions.getFormatedDate(currentTrip.getStartDate()));
            tvStartEndTrip.setText(R.string.click_here_to_end_fuel_consumption_for_current_trip);
        } else {
            tvCurrentTrip.setText(R.string.start_new_trip);
            tvStartEndTrip.setText(R.string.click_here_to_start_fuel_consumption_for_new_trip);
        }
    }

    /**
     * With useTripValues false it reads the three inputs from the fields and writes the results
     * into the labels. With true it keeps the values onUpdateCurrentTrip already set and shows the
     * results in a dialog whose button saves the reading.
     */
    private void calculateReading(boolean useTripValues) {
        if (!useTripValues) {
            amount = new BigDecimal(etAmount.getText().toString().trim());
            literPrice = new BigDecimal(etOilPrice.getText().toString().trim());
            distanceInKM = new BigDecimal(etDistanceKM.getText().toString().trim());
        }
        // Liters are rounded to two places before they become the divisor. For example, 30 / 0.75
        // gives 40.00 liters, and 400 km / 40.00 gives 10.00 km per liter. A zero price, or a
        // liter count that rounds to 0.00, has nothing to divide by and gives 0.
        noOfLiters = literPrice.signum() == 0 ? BigDecimal.ZERO : amount.divide(literPrice, 2, RoundingMode.HALF_UP);
        noOfKiloMetersPerLiter = noOfLiters.signum() == 0 ? BigDecimal.ZERO : distanceInKM.divide(noOfLiters, 2, RoundingMode.HALF_UP);
        // The per-"galon" figure is km per liter times 20, so 10.00 km per liter gives 200.00.
        // Both products already carry two places; the setScale calls below matter for the zero
        // case, turning a scale-0 ZERO into 0.00.
        noOfKiloMetersPerGalon = noOfKiloMetersPerLiter.multiply(new BigDecimal(20));

        noOfKiloMetersPerLiter = noOfKiloMetersPerLiter.setScale(2,RoundingMode.HALF_UP);
        noOfKiloMetersPerGalon = noOfKiloMetersPerGalon.setScale(2,RoundingMode.HALF_UP);

        String formatedResultPerLiterResult = df.format(noOfKiloMetersPerLiter);
        String formatedResultPerGalonResult = df.format(noOfKiloMetersPerGalon);
        // Results are computed in km, so the label defaults to the km string.
        String Unit = getString(R.string.KM);
        // When the global unit setting is mile, both results and the unit label switch to miles.
        // The stored reading stays in km.
        if (Controller.SelectedUnit == UOMs.MILE.getMode()) {
            // For example 10.00 km per liter shows as 6.21 and 200.00 as 124.27, each rounded half
            // up to two places.
            formatedResultPerLiterResult = df.format(noOfKiloMetersPerLiter.divide(BigDecimal.valueOf(1.60934), 2, RoundingMode.HALF_UP));
            formatedResultPerGalonResult = df.format(noOfKiloMetersPerGalon.divide(BigDecimal.valueOf(1.60934), 2, RoundingMode.HALF_UP));
            Unit = getString(R.string.Mile);
        }

        // Each result string is the number, a space, the distance unit, a slash and the volume
        // unit, all from string resources.
        String consPerLiter = formatedResultPerLiterResult + " " + Unit + "/" + getString(R.string.Liter);
        String consPerTankeh = formatedResultPerGalonResult + " " + Unit + "/" + getString(R.string.Tankeh);
        if (!useTripValues) {
            tvDistancePerLiter.setText(consPerLiter);
            tvDistancePerGalon.setText(consPerTankeh);
        }
        else {
            // Saving from this dialog stores the trip's amount, price and km distance, which
            // onUpdateCurrentTrip left in the shared fields.
            new MessageDialog(getActivity()) {
                @Override
                public void onPositiveButtonClicked() {
                    saveReading();
                }
            }.showConfirmationDialog(DialogTypes.OK, getString(R.string.message_trip_cons) + "\n" + consPerLiter + "\n" + consPerTankeh, getString(R.string.message_trip_ended), getString(R.string.save), "");
        }
    }

    /**
     * Writes one Reading inside a Realm transaction from the fields the last calculation left,
     * stamped with the current time and the selected vehicle, then confirms and clears the form.
     * Liters are computed the same way as in calculateReading, so 30 / 0.75 again stores 40.0.
     */
    private void saveReading() {
            RealmController.getInstance().getRealm().beginTransaction();
            Reading reading = RealmController.getInstance().getRealm().createObject(Reading.class);
            reading.setReadingDate(Calendar.getInstance().getTime());
            reading.setAmount(amount.doubleValue());
            reading.setDistance(distanceInKM.doubleValue());
            reading.setkMPerLiter(noOfKiloMetersPerLiter.doubleValue());
            reading.setOilLiters(amount.divide(literPrice, 2, RoundingMode.HALF_UP).doubleValue());
            reading.setLiterPrice(literPrice.doubleValue());
            reading.setvehicleID(selectedVehicleID);
            RealmController.getInstance().getRealm().commitTransaction();

            Snackbar.make(getView(), R.string.ReadingAdded, Snackbar.LENGTH_LONG).setAction("Action", null).show();

            // Clearing the inputs fires the watchers, which empty the result labels again. For a
            // mile vehicle, emptying the mile field makes its watcher set the km field to 0, so
            // that field ends at 0 rather than empty.
            etAmount.setText("");
            etDistanceKM.setText("");
            etDistanceMile.setText("");
            etOilPrice.setText("");
            tvDistancePerLiter.setText("");
            tvDistancePerGalon.setText("");
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every menu item opens the reading list for the selected vehicle, replacing this fragment in
     * fragment_container. With no vehicle selected it returns false, and a vehicle without
     * readings only shows a message.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentManager = fm.beginTransaction();
        if (selectedVehicleID == -1) {
            Snackbar.make(getView(), R.string.no_vehicle_selected, Snackbar.LENGTH_SHORT).show();
            return false;
        } else {

            if (ReadingsRealmController.getInstance().hasReadings(selectedVehicleID))
            {

                fragmentManager.replace(R.id.fragment_container, ReadingListFragment.newInstance(selectedVehicleID));
                fragmentManager.commit();
            }
            else
            {
                Snackbar.make(getView(), R.string.message_no_readings, Snackbar.LENGTH_SHORT).show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.new_reading_menu, menu);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Any change in the four watched fields clears both result labels, so the save button waits
     * for a new calculation.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        tvDistancePerGalon.setText("");
        tvDistancePerLiter.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Called by CurrentTripDialog with the trip it worked on. An ended trip sets amount, price and
     * distance from the trip and runs calculateReading(true); in every case the trip card is
     * refreshed.
     */
    @Override
    public void onUpdateCurrentTrip(Trip trip) {
        currentTrip = trip;
        if (trip.isEnded()) {
            amount = new BigDecimal(trip.getFuelCost());
            literPrice = new BigDecimal(trip.getLiterPrice());
            // Distance is end odometer minus start. For a mile vehicle it is scaled to km, so 1000
            // to 1100 becomes 100 × 1.60934 = 160.934 km.
            distanceInKM = new BigDecimal(trip.getEndOdometer() - trip.getStartOdometer());
            if (UOMs.fromInt(selectedVehicle.getUnit()) == UOMs.MILE) {
                distanceInKM = distanceInKM.multiply(BigDecimal.valueOf(1.60934));
            }
            calculateReading(true);
        }
        fillCurrentTrip();
    }

}
