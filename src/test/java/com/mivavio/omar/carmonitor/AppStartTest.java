/*
 * Starts the app through AppTest.start and checks the vehicles screen and its empty message. It
 * then taps each bottom navigation item and checks which fragment fills fragment_container.
 */
package com.mivavio.omar.carmonitor;

import android.view.View;

import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.Fragments.ConverterFragment;
import com.mivavio.omar.carmonitor.Fragments.HomeFragment;
import com.mivavio.omar.carmonitor.Fragments.NewReadingFragment;
import com.mivavio.omar.carmonitor.Fragments.ServicesFragment;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The way to start the app: Robolectric builds the launcher activity with the Controller
 * application, as a phone does.
 */
public class AppStartTest extends AppTest {

    @Test
    public void launcherShowsVehiclesAndNavigatesToEachScreen() {
        MainActivity activity = start();
        assertTrue(screen(activity) instanceof HomeFragment);
        // No vehicle is stored in this test, so the empty message is visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_vehicles).getVisibility());

        View navigation = activity.findViewById(R.id.navigation);
        // click idles the main looper, so the replace transaction has run before the screen is
        // read.
        click(navigation, R.id.navigation_new_reading);
        assertTrue(screen(activity) instanceof NewReadingFragment);
        click(navigation, R.id.navigation_services);
        assertTrue(screen(activity) instanceof ServicesFragment);
        click(navigation, R.id.navigation_converter);
        assertTrue(screen(activity) instanceof ConverterFragment);
        // The vehicles item has no case of its own in MainActivity and reaches HomeFragment
        // through the default branch.
        click(navigation, R.id.navigation_vehicles);
        assertTrue(screen(activity) instanceof HomeFragment);
    }
}
