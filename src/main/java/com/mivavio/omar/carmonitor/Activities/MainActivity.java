/*
 * Swaps the screen in fragment_container whenever an item of the bottom navigation is chosen,
 * building a new fragment instance each time; any id other than the three named cases falls to the
 * vehicles screen.
 */
package com.mivavio.omar.carmonitor.Activities;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.mivavio.omar.carmonitor.Fragments.ConverterFragment;
import com.mivavio.omar.carmonitor.Fragments.HomeFragment;
import com.mivavio.omar.carmonitor.Fragments.NewReadingFragment;
import com.mivavio.omar.carmonitor.Fragments.ServicesFragment;
import com.mivavio.omar.carmonitor.R;

/**
 * The launcher: shows one screen at a time in fragment_container, picked from the bottom
 * navigation. It opens on the vehicles screen.
 */
public class MainActivity extends AppCompatActivity implements BottomNavigationView.OnNavigationItemSelectedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ((BottomNavigationView) findViewById(R.id.navigation)).setOnNavigationItemSelectedListener(this);
        // After recreation the fragment manager puts back the screen that was showing, so the
        // first screen is added only on a fresh start.
        if (savedInstanceState == null) {
            showFragment(HomeFragment.newInstance());
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            case R.id.navigation_new_reading:
                showFragment(NewReadingFragment.newInstance());
                break;
            case R.id.navigation_services:
                showFragment(ServicesFragment.newInstance());
                break;
            case R.id.navigation_converter:
                showFragment(ConverterFragment.newInstance());
                break;
            default:
                showFragment(HomeFragment.newInstance());
        }
        // Returning true lets the navigation view mark the tapped item as selected.
        return true;
    }

    private void showFragment(Fragment fragment) {
        // The transaction is not put on the back stack, so Back leaves the activity instead of
        // returning to the previous screen; commit runs it later on the main thread.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
    }
}
