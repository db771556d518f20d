/*
 * On start the application reads the saved distance unit into SelectedUnit and sets the default
 * Realm configuration at schema version 1 with RealmMigrations. It then registers MyJobCreator and
 * schedules BackgroundCheckJob.
 */
package com.mivavio.omar.carmonitor.GlobalClasses;

import android.app.Application;
import android.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.Job.BackgroundCheckJob;
import com.mivavio.omar.carmonitor.Job.MyJobCreator;
import com.mivavio.omar.carmonitor.Realm.RealmMigrations;

import io.realm.Realm;
import io.realm.RealmConfiguration;

/**
 * The application: opens the database and schedules the daily licence check.
 */
public class Controller extends Application {

    /**
     * The distance unit shown, an Enums.UOMs id.
     */
    public static int SelectedUnit;

    @Override
    public void onCreate() {
        super.onCreate();
        // Falls back to kilometres when no unit was saved.
        SelectedUnit = PreferenceManager.getDefaultSharedPreferences(this)
                .getInt(ControllerConstants.UNIT, UOMs.KM.getMode());

        // Must run before any Realm.getDefaultInstance, which the realm controllers call in their
        // constructors.
        Realm.init(this);
        Realm.setDefaultConfiguration(new RealmConfiguration.Builder()
                .schemaVersion(1)
                .migration(new RealmMigrations())
                .build());

        // The creator is added before scheduling so the job manager can build the job when it
        // runs.
        JobManager.create(this).addJobCreator(new MyJobCreator());
        BackgroundCheckJob.schedulePeriodic();
    }
}
