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
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LicenceReminderTest extends AppTest {

    @Test
    public void dailyJobNotifiesLicencesNearExpiryAndTheNotificationPostponesOne() throws Exception {
        Vehicle near = addVehicle("Near", daysFromNow(10), UOMs.KM.getMode());
        Calendar expected = Calendar.getInstance();
        expected.setTime(near.getLicenceDate());
        expected.add(Calendar.YEAR, 1);
        addVehicle("Far", daysFromNow(365), UOMs.KM.getMode());
        Context app = RuntimeEnvironment.getApplication();

        // the app's start scheduled it; the next start replaces it
        BackgroundCheckJob.schedulePeriodic();
        Set<JobRequest> requests = JobManager.instance().getAllJobRequestsForTag(BackgroundCheckJob.TAG);
        assertEquals(1, requests.size());
        JobRequest request = requests.iterator().next();
        assertEquals(TimeUnit.DAYS.toMillis(1), request.getIntervalMs());

        // the job library's service runs the scheduled job
        Intent run = new Intent(app, PlatformAlarmService.class).putExtra("EXTRA_JOB_ID", request.getJobId());
        Robolectric.buildService(PlatformAlarmService.class, run).create().startCommand(0, 1);
        ShadowNotificationManager notifications =
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        for (int i = 0; i < 200 && notifications.getAllNotifications().isEmpty(); i++) {
            Thread.sleep(25);
        }
        // a write waits for the job's transaction to end
        Realm realm = RealmController.getInstance().getRealm();
        realm.beginTransaction();
        realm.commitTransaction();

        List<Notification> posted = notifications.getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Near", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Intent open = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        NotificationDialogActivity dialog = Robolectric.buildActivity(NotificationDialogActivity.class, open).setup().get();
        confirm();
        assertTrue(dialog.isFinishing());
        assertEquals(expected.getTime(), VehiclesRealmController.getInstance()
                .getVehicleByID((int) near.getVehicleId()).getLicenceDate());
    }
}
