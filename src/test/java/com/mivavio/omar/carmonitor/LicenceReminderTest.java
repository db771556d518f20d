/*
 * Checks the daily background job that looks for vehicle licences near or past expiry. Three
 * vehicles are stored with licence dates 5 days ahead, 3 days back and a year ahead. The job is
 * scheduled and run through the job library's service, and it must post a notification for the
 * first two only. Each notification's content intent opens a confirmation dialog, and confirming
 * it moves that vehicle's stored licence date exactly one year on.
 */
package com.mivavio.omar.carmonitor;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.v14.PlatformAlarmService;
import com.mivavio.omar.carmonitor.Activities.NotificationDialogActivity;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.Job.BackgroundCheckJob;
import com.mivavio.omar.carmonitor.Realm.RealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LicenceReminderTest extends AppTest {

    @Test
    public void dailyJobNotifiesLicencesNearExpiryAndEachNotificationPostponesItsOwn() throws Exception {
        // Keyed by vehicle name, which each notification carries as its text, so a posted
        // notification can be matched to the vehicle it should postpone.
        Map<String, Vehicle> near = new HashMap<>();
        near.put("Soon", addVehicle("Soon", daysFromNow(5), UOMs.KM.getMode()));
        near.put("Past", addVehicle("Past", daysFromNow(-3), UOMs.KM.getMode()));
        addVehicle("Far", daysFromNow(365), UOMs.KM.getMode());
        Context app = RuntimeEnvironment.getApplication();

        // the app's start scheduled it; the next start replaces it
        BackgroundCheckJob.schedulePeriodic();
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(BackgroundCheckJob.TAG);
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        // Exactly one request stays under the tag, and it repeats once a day.
        assertEquals(TimeUnit.DAYS.toMillis(1), request.getIntervalMs());

        // the job library's service runs the scheduled job
        Intent run = new Intent(app, PlatformAlarmService.class).putExtra("EXTRA_JOB_ID", request.getJobId());
        Robolectric.buildService(PlatformAlarmService.class, run).create().startCommand(0, 1);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Posting can lag behind startCommand, so the test polls up to 200 times at 25 ms, about 5
        // seconds, until two notifications appear.
        for (int i = 0; i < 200 && notifications.getAllNotifications().size() < 2; i++) {
            Thread.sleep(25);
        }
        // a write waits for the job's transaction to end
        Realm realm = RealmController.getInstance().getRealm();
        realm.beginTransaction();
        realm.commitTransaction();

        List<Notification> posted = notifications.getAllNotifications();
        // Exactly two are posted: the vehicle whose licence is a year away gets none.
        assertEquals(2, posted.size());
        for (Notification notification : posted) {
            String name = notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
            Vehicle vehicle = near.get(name);
            Calendar expected = Calendar.getInstance();
            expected.setTime(vehicle.getLicenceDate());
            // The expected date is the stored licence date plus one calendar year; a date 5 days
            // ahead becomes a year and 5 days ahead.
            expected.add(Calendar.YEAR, 1);

            Intent open = shadowOf(notification.contentIntent).getSavedIntent();
            // The saved intent is the one the notification would send, so the dialog activity
            // starts just as a tap on the notification would start it.
            NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, open).setup().get();
            assertEquals("Move the licence date of " + name + " one year on?", shadowOf(alert()).getMessage().toString());
            confirm();
            assertTrue(dialog.isFinishing());
            // Each pass checks only its own vehicle, so confirming one notification must change
            // only that vehicle's licence date.
            assertEquals(expected.getTime(), VehiclesRealmController.getInstance()
                    .getVehicleByID((int) vehicle.getVehicleId()).getLicenceDate());
        }
    }
}
