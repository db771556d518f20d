/*
 * Lists the readings of the vehicle whose id is passed to newInstance, and on first use points at
 * the swipe gesture with a delayed showcase hint. newInstance stores the id in the fragment
 * arguments. onCreateView reads it back, loads that vehicle's readings from
 * ReadingsRealmController and hands them to a ReadingsAdapter on a vertical RecyclerView.
 */
package com.mivavio.omar.carmonitor.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.mivavio.omar.carmonitor.Adapters.ReadingsAdapter;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;

import uk.co.deanwild.materialshowcaseview.IShowcaseListener;
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView;

/**
 * The readings of one vehicle, newest first. A row is deleted by swiping it.
 */
public class ReadingListFragment extends Fragment {
    private static final String VEHICLE_ID = "vehicleID";

    /**
     * The id goes in the arguments because Android keeps them when it recreates the fragment, and
     * a constructor parameter would not survive that.
     */
    public static ReadingListFragment newInstance(long vehicleID) {
        ReadingListFragment fragment = new ReadingListFragment();
        Bundle args = new Bundle();
        args.putLong(VEHICLE_ID, vehicleID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reading_list, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_readings);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // getArguments is non-null only when the fragment came from newInstance; an absent id
        // reads as 0.
        recyclerView.setAdapter(new ReadingsAdapter(ReadingsRealmController.getInstance()
                .getReadings(getArguments().getLong(VEHICLE_ID)), getActivity()));

        // the swipe hint shows until it is dismissed once
        if (ControllerFunctions.getPersistedBoolean(getActivity(), ControllerConstants.FIRST_READING_LIST_OPEN)) {
            // getPersistedBoolean returns true while the flag was never written, so the first open
            // shows the hint; the image is final so the listener below can use it.
            final ImageView imgSwipe = (ImageView) view.findViewById(R.id.img_swipe);
            imgSwipe.setVisibility(View.VISIBLE);
            // setDelay holds the hint back 500 ms, which is why AppTest.waitForHints moves the
            // clock on by a second.
            new MaterialShowcaseView.Builder(getActivity())
                    .setTarget(imgSwipe)
                    .setDismissText(getString(R.string.got_it))
                    .setContentText(getString(R.string.swipe_to_delete))
                    .setListener(new IShowcaseListener() {
                        // Required by IShowcaseListener; nothing happens when the hint appears.
                        @Override
                        public void onShowcaseDisplayed(MaterialShowcaseView showcaseView) {
                        }

                        @Override
                        public void onShowcaseDismissed(MaterialShowcaseView showcaseView) {
                            imgSwipe.setVisibility(View.GONE);
                            // Writing false stops the hint on every later open.
                            ControllerFunctions.persistData(getActivity(),
                                    ControllerConstants.FIRST_READING_LIST_OPEN, false);
                        }
                    })
                    .setDelay(500)
                    .show();
        }
        return view;
    }
}
