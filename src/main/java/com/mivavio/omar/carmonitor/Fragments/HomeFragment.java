/*
 * Lists the stored vehicles in a RecyclerView and opens AddNewVehicleDialog to add a vehicle (from
 * the floating button) or to edit one (from a list click). The fragment is the dialog's listener,
 * so onItemAdded refreshes the "no vehicles" label and may show a swipe-to-delete hint. onResume
 * runs the same empty check. One-time showcase hints point at the add button and, while a
 * persisted flag is set, at the swipe image.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.mivavio.omar.carmonitor.Adapters.VehiclesAdapter;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.ViewMode;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

public class HomeFragment extends Fragment implements VehiclesAdapter.OnItemClickListener, ActionMode.Callback, AddNewVehicleDialog.DialogListner {
    RecyclerView recyclerView;
    TextView tvNoVehicles;
    /**
     * Image targeted by the swipe-to-delete hint; it is visible only while that hint is up.
     */
    ImageView imgSwipe;

    public HomeFragment() {
        // Required empty public constructor
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        imgSwipe = (ImageView) view.findViewById(R.id.img_swipe);

        tvNoVehicles = (TextView) view.findViewById(R.id.tv_no_vehicles);

        // The library records the singleUse key "ShowAddVehicle" to skip this hint on later views,
        // so renaming the key would show it again.
        FloatingActionButton addActionButton = (FloatingActionButton) view.findViewById(R.id.fabAddNewVehicle);
        // showcase hint on the fab button, shown once
        new MaterialShowcaseView.Builder(getActivity())
                .setTarget(addActionButton)
                .setDismissText(getString(R.string.got_it))
                .setContentText(getString(R.string.message_add_your_vehicles))
                .setDelay(500)
                .singleUse("ShowAddVehicle")
                .show();

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_vehicles);
        // adapter and setup to recycler view
        VehiclesAdapter adapter = new VehiclesAdapter(VehiclesRealmController.getInstance().getVehicles(),getActivity());
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));


        addActionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No vehicle is passed, since ADD has nothing to edit.
                showDialog(null, ViewMode.ADD);
            }
        });
        return view;
    }

    /**
     * Passes this fragment as the dialog's listener so that onItemAdded runs when the dialog
     * reports back; onPause is invoked directly on this fragment just before the dialog is shown.
     */
    private void showDialog(Vehicle selectedVehicle, ViewMode addMode) {
        // get fragment manager and instance of dialog
        FragmentManager fm = getActivity().getSupportFragmentManager();
        AddNewVehicleDialog addNewVehicleDialog = AddNewVehicleDialog.newInstance(this, selectedVehicle, addMode);

        this.onPause();

        // show dialog
        addNewVehicleDialog.show(fm, "");
    }

    /**
     * Runs on each add while the persisted FIRST_VEHICLE_ADD flag is true; dismissing the hint
     * sets it to false, so the image and hint stop appearing after the first dismissal.
     */
    private void showHintToDelete() {
        // show hint to delete a vehicle only while the first-add flag is set
        boolean isFirst = ControllerFunctions.getPersistedBoolean(getActivity(), ControllerConstants.FIRST_VEHICLE_ADD);
        if (isFirst) {
            imgSwipe.setVisibility(View.VISIBLE);
            // showcase hint on the swipe image
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(imgSwipe)
                    .setDismissText(getString(R.string.got_it))
                    .setContentText(getString(R.string.swipe_to_delete))
                    .setListener(new IShowcaseListener() {
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView materialShowcaseView) {

                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView materialShowcaseView) {
                            // Hiding the image and clearing the flag together keep the hint from
                            // returning on later adds.
                            imgSwipe.setVisibility(View.GONE);
                            ControllerFunctions.persistData(getActivity(), ControllerConstants.FIRST_VEHICLE_ADD, false);
                        }
                    })
                    .setDelay(500)
                    .show();
        }
    }

    @Override
    public void onResume() {
        // Refreshes the empty-list label every time the fragment resumes, with the same check as
        // onItemAdded.
        if (!VehiclesRealmController.getInstance().hasVehicles())
            tvNoVehicles.setVisibility(View.VISIBLE);
        else
            tvNoVehicles.setVisibility(View.GONE);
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
    public void onItemClick(int vehicleID) {
        // Looks up the vehicle by the ID the adapter reports and opens the same dialog in EDIT
        // mode.
        showDialog(VehiclesRealmController.getInstance().getVehicleByID(vehicleID), ViewMode.EDIT);
    }

    /**
     * As an ActionMode.Callback it only inflates vehicle_menu: prepare and item clicks return
     * false, and destroy does nothing.
     */
    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(R.menu.vehicle_menu, menu);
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
     * Called through AddNewVehicleDialog.DialogListner, since this fragment is the listener given
     * to newInstance.
     */
    @Override
    public void onItemAdded() {
        // show hint to delete vehicle by swiping
        showHintToDelete();
        // to check if there is any vehicles added
        if (!VehiclesRealmController.getInstance().hasVehicles())
            tvNoVehicles.setVisibility(View.VISIBLE);
        else
            tvNoVehicles.setVisibility(View.GONE);
    }
}
