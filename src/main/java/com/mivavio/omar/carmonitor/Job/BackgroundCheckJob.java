package com.mivavio.omar.carmonitor.Job;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v7.app.NotificationCompat;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;
import com.mivavio.omar.carmonitor.Activities.NotificationDialogActivity;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerConstants;
import com.mivavio.omar.carmonitor.GlobalClasses.ControllerFunctions;
import com.mivavio.omar.carmonitor.R;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import io.realm.Realm;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

/**
 * This class is used for running the job that will check the vehicles
 * if there is near to expire updates and the run in the back ground
 * to show notifications if there are any near to expire
 */

public class BackgroundCheckJob extends Job {

    /**
     * The same string is matched in MyJobCreator.create, so requests scheduled under this tag are
     * built as this job. Changing it here changes both ends.
     */
    public static final String TAG = "BackgroundCheckJob";

    /**
     * Runs on the job library's worker thread. The query and the notifications happen inside
     * executeTransactionAsync, so this method returns SUCCESS before they have run.
     */
    @Override
    @NonNull
    protected Result onRunJob(@NonNull Params params) {

        // every time the job is run get a new instance of realm
        VehiclesRealmController realmController = VehiclesRealmController.getNewInstance();
        // A new controller is built rather than using getInstance(), because a Realm instance may
        // only be used on the thread that opened it.
        Realm realm = realmController.getRealm();

        // run a task to background
        realm.executeTransactionAsync(new Realm.Transaction() {
            // Realm passes this transaction its own instance on its background thread. Only this
            // parameter is used here, never the outer realm.
            @Override
            public void execute(Realm realm) {

                // calculate the date after one month to the the vehicles that will be near to expire
                Calendar calendar = Calendar.getInstance();
                // The cutoff is now plus one calendar month, and Calendar clamps the day. For
                // example, a run on 31 January gives 28 or 29 February.
                calendar.add(Calendar.MONTH, 1);
                Date nearExpireDate = calendar.getTime();

                // get the vehicles that there licence will be expired after next month
                List<Vehicle> vehicles = realm.where(Vehicle.class)
                        .lessThan("licenceDate", nearExpireDate)
                        .findAll();

                // if there are vehicles get the information and send notification
                if (vehicles.size() > 0) {
                    // Every vehicle dated before the cutoff matches, including ones already past.
                    // Each match gets one notification per run, so a daily run repeats them until
                    // the date moves.
                    for (int i = 0; i < vehicles.size(); i++) {
                        sendNotification(vehicles.get(i));
                    }
                }
            }
        });


        // in any case.. even there is no near to expire vehicles return success
        return Result.SUCCESS;
    }

    /***
     * send the notification of near to expire vehicle
     * @param vehicle  vehicle info to be send as part of notification
     */
    public void sendNotification(Vehicle vehicle) {


        // get the name of vehicle
        String vehicleName = vehicle.getVehicleName();

        // get the licence date
        Date vehicleLicenceDate = vehicle.getLicenceDate();
        // The formatted licence date is shown as the notification subtext, under the vehicle name.
        String formatedDate = ControllerFunctions.getFormatedDate(vehicleLicenceDate);

        // create the notification intent
        Intent notificationIntent = new Intent(getContext(), NotificationDialogActivity.class);
        // set the vehicle extra to the intent
        notificationIntent.putExtra(ControllerConstants.VEHICLE, vehicle);

        // create the pending intent to show the notification
        PendingIntent pendingIntent = PendingIntent.getActivity(getContext(), (int) vehicle.getVehicleId(), notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // create the notification builder
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getContext());

        // get the uri of the default notification sound
        Uri notificationSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        // build the notification
        builder.setContentIntent(pendingIntent)
                .setContentTitle("Vehicle licence near to expire")
                .setContentText(vehicleName)
                .setSubText(formatedDate)
                .setAutoCancel(true)
                .setSound(notificationSound)
                .setSmallIcon(R.drawable.ic_car)
                .setSmallIcon(R.mipmap.ic_logo);


        // create the notification manager
        NotificationManager notificationManager = (NotificationManager) getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        // show the notification
        notificationManager.notify(new Random().nextInt(), builder.build());

    }

    /***
     * schedule the job that will run the checking process
     */
    public static void schedulePeriodic() {
        // Repeats once a day with a five-minute flex window, so each run may start in the last
        // five minutes of its period. setUpdateCurrent replaces an existing request with this tag
        // instead of adding a second one.
        new JobRequest.Builder(BackgroundCheckJob.TAG)
                .setPeriodic(TimeUnit.DAYS.toMillis(1), TimeUnit.MINUTES.toMillis(5))
                .setUpdateCurrent(true)
                .build()
                .schedule();
    }
}
