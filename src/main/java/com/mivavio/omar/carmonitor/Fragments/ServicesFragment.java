/*
 * Shows the service records of one vehicle chosen from a spinner, lets the user add a service for
 * it through AddNewServiceDialog, and narrows the list through a filter screen. Picking a vehicle
 * stores its ID and name, loads its services from ServicesRealmController into serviceList, and
 * rebuilds the RecyclerView adapter through fillRecyclerView. The filter screen is started with
 * the last returned filter extras and its result replaces serviceList with a filtered query for
 * the same vehicle. The add dialog calls back into onItemAdded, which may show a one-time swipe
 * hint.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.Spinner;

import com.mivavio.omar.carmonitor.Activities.FillterActivity;
import com.mivavio.omar.carmonitor.Adapters.ServicesAdapter;
import com.mivavio.omar.carmonitor.DataHolders.Service;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.DialogTypes;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.GlobalClasses.MessageDialog;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import io.realm.RealmResults;

import java.util.Date;
import java.util.List;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseSequence;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;
import uk.co.deanwild.materialshowcaseview.ShowcaseConfig;

public class ServicesFragment extends Fragment implements ServicesAdapter.OnItemClickListener,
        ActionMode.Callback, AddNewServiceDialog.DialogListner {

    // on selecting a vehicle from the spinner
    long selectedVehicleID = -1;
    /**
     * Spinner text of the selected vehicle, passed on to the add-service dialog.
     */
    String selectedVehicleName;
    // RecyclerView
    RecyclerView recyclerView;
    // Adapter for recycler view
    ServicesAdapter recyclerAdapter;
    // to hold vehicle services list
    RealmResults<Service> serviceList;
    /**
     * Hint image that is only made visible while the swipe-to-delete showcase is on screen.
     */
    ImageView imgSwipe;
    // Filter is passed to filter activity for ative filters if opend before
    Bundle filters;
    // Used in on activity result to know if from service filter
    private int REQUEST_FILTER_SCREEN = 100;

    /**
     * No arguments are set, so onCreate finds none.
     */
    public static ServicesFragment newInstance() {
        ServicesFragment fragment = new ServicesFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The filter bundle is emptied each time the view is built, so the filter screen opens
        // with no prior choices until it returns a result again.
        filters = new Bundle();
        View view = inflater.inflate(R.layout.fragment_services, container, false);

        // With no vehicles the spinner stays empty, so the user is told up front; the OK handler
        // is empty because the dialog only informs.
        if (!VehiclesRealmController.getInstance().hasVehicles())
            new MessageDialog(getActivity()) {
                @Override
                public void onPositiveButtonClicked() {
                }
            }.showConfirmationDialog(DialogTypes.OK,
                    getString(R.string.message_no_vehicles),
                    getString(R.string.no_vehicles));

        // Needed so that onCreateOptionsMenu is called and the filter menu appears.
        setHasOptionsMenu(true);
        imgSwipe = (ImageView) view.findViewById(R.id.img_swipe);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_services);

        Spinner spinnerVehicles = (Spinner) view.findViewById(R.id.spinner_vehicles);

        /// fill vehicles list
        final List<Vehicle> vehicleList = VehiclesRealmController.getInstance()
                .getVehicles();
        // The spinner shows each vehicle through Vehicle.toString, which is the same text later
        // kept as selectedVehicleName.
        ArrayAdapter<Vehicle> adapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, vehicleList);

        adapter.setDropDownViewResource(R.layout.spinner_item);
        spinnerVehicles.setAdapter(adapter);

        spinnerVehicles.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {


                // The position indexes the same list the adapter was built from, so the vehicle at
                // that position is the one shown.
                selectedVehicleID = vehicleList.get(position).getVehicleId();
                selectedVehicleName = vehicleList.get(position).toString();

                // Every selection replaces the list with that vehicle's full, unfiltered services
                // and builds a fresh adapter.
                serviceList = ServicesRealmController.getInstance()
                        .getServices(selectedVehicleID);
                fillRecyclerView();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                selectedVehicleID = -1;
            }
        });

        FloatingActionButton addActionButton = (FloatingActionButton) view.findViewById(R.id.fabAddNewService);
        addActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Example: with no vehicles saved no selection ever happens, the ID stays -1 and
                // tapping the button only shows the no-vehicle snackbar.
                if (selectedVehicleID != -1)
                    showAddServiceDialog();
                else
                    Snackbar.make(getView(), R.string.no_vehicle_selected, Snackbar.LENGTH_SHORT).show();
            }
        });


        ///Here it starts to display instruction to the user for the first time
        ShowcaseConfig config = new ShowcaseConfig();
        config.setDelay(500); // half second between each showcase view
        // The second argument is the sequence ID, which the showcase library uses to remember that
        // this sequence was already played so it is not shown again.
        MaterialShowcaseSequence sequence = new MaterialShowcaseSequence(getActivity(), String.valueOf(2));
        sequence.setConfig(config);
        // Items play in the order added: first the vehicle spinner, then the add button.
        sequence.addSequenceItem(spinnerVehicles, getString(R.string.message_select_vehicle),
                getString(R.string.got_it));
        sequence.addSequenceItem(addActionButton, getString(R.string.message_add_service),
                getString(R.string.got_it));
        sequence.start();
        return view;
    }

    /**
     * Needs serviceList to be set first; it is called only after a spinner selection or a filter
     * result has filled it.
     */
    private void fillRecyclerView() {
        recyclerAdapter = new ServicesAdapter(serviceList, getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(recyclerAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.services_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every options item opens the filter screen, carrying the previous filter extras so the
        // screen can show them again.
        Intent intent = new Intent(getActivity(), FillterActivity.class);
        intent.putExtras(filters);
        startActivityForResult(intent, REQUEST_FILTER_SCREEN);

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called when filter activity return filter data, after that new data will
     * be filtered by the selected services
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_FILTER_SCREEN && resultCode == Activity.RESULT_OK) {
            // Kept so the next opening of the filter screen receives these same extras.
            filters = data.getExtras();

            // Absent extras keep these defaults: for example, a result holding only FILTER_SERVICE
            // = 3 queries with (selectedVehicleID, 3, null, null).
            int serviceType = -1;
            Date fromDate = null;
            Date toDate = null;
            if (data.hasExtra(ControllerConstants.FILTER_SERVICE))
                serviceType = data.getIntExtra(ControllerConstants.FILTER_SERVICE, -1);
            if (data.hasExtra(ControllerConstants.FILTER_FROM_DATE))
                fromDate = (Date) data.getSerializableExtra(ControllerConstants.FILTER_FROM_DATE);
            if (data.hasExtra(ControllerConstants.FILTER_TO_DATE))
                toDate = (Date) data.getSerializableExtra(ControllerConstants.FILTER_TO_DATE);

            // The filter applies to the vehicle currently selected in the spinner, not to whatever
            // was selected when the filter screen was opened.
            serviceList = ServicesRealmController.getInstance()
                    .getFilteredServices(selectedVehicleID, serviceType, fromDate, toDate);

            fillRecyclerView();
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    private void showAddServiceDialog() {
        FragmentManager fragmentManager = getFragmentManager();
        // Passing this registers the fragment as the dialog's listener, which is how onItemAdded
        // gets called after a save.
        AddNewServiceDialog.newInstance(selectedVehicleID, selectedVehicleName, this)
                .show(fragmentManager, "");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onItemClick(View itemView, int position) {
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        // Action mode reuses the vehicle menu; the other action mode callbacks change nothing and
        // return false.
        mode.getMenuInflater().inflate(R.menu.vehicle_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {

        return false;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

        return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {

    }

    /**
     * Called when a service added or saved to DB
     */
    @Override
    public void onItemAdded() {

        // The swipe hint shows only while the persisted FIRST_SERVICE_ADD flag reads true.
        if (ControllerFunctions.getPersistedBoolean(getActivity(), ControllerConstants.FIRST_SERVICE_ADD)) {

            imgSwipe.setVisibility(View.VISIBLE);
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(imgSwipe)
                    .setDismissText(getString(R.string.got_it))
                    .setContentText(getString(R.string.swipe_to_delete))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {


                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {

                            // Dismissing hides the hint image again and stores false, so later
                            // additions skip the showcase.
                            imgSwipe.setVisibility(View.GONE);
                            ControllerFunctions.persistData(getActivity(),
                                    ControllerConstants.FIRST_SERVICE_ADD, false);
                        }
                    })
                    .setDelay(500)
                    .show();
        }
    }
}
