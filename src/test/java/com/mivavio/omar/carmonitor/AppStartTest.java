package com.mivavio.omar.carmonitor;

import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.view.View;

import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.Fragments.ConverterFragment;
import com.mivavio.omar.carmonitor.Fragments.HomeFragment;
import com.mivavio.omar.carmonitor.Fragments.NewReadingFragment;
import com.mivavio.omar.carmonitor.Fragments.ServicesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherShowsVehiclesAndNavigatesToEachScreen() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(current(activity) instanceof HomeFragment);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_no_vehicles).getVisibility());

        BottomNavigationView navigation = (BottomNavigationView) activity.findViewById(R.id.navigation);
        navigation.findViewById(R.id.navigation_new_reading).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(current(activity) instanceof NewReadingFragment);
        navigation.findViewById(R.id.navigation_services).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(current(activity) instanceof ServicesFragment);
        navigation.findViewById(R.id.navigation_converter).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(current(activity) instanceof ConverterFragment);
        navigation.findViewById(R.id.navigation_vehicles).performClick();
        shadowOf(activity.getMainLooper()).idle();
        assertTrue(current(activity) instanceof HomeFragment);
    }

    private static Fragment current(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }
}
