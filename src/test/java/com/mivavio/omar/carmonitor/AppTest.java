/*
 * Base class for app tests run under Robolectric. Its static helpers start MainActivity, run the
 * main looper, find first-run hints and dialogs, click and select in views, pick dates, send
 * synthetic touch gestures and store vehicles. Helpers that act mostly idle the looper afterwards,
 * so posted work such as fragment transactions has run before the test checks anything. After each
 * test it clears the singletons and job proxies that would otherwise carry one test's app into the
 * next.
 */
package com.mivavio.omar.carmonitor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.JobApi;
import com.mivavio.omar.carmonitor.Activities.MainActivity;
import com.mivavio.omar.carmonitor.DataHolders.Vehicle;
import com.mivavio.omar.carmonitor.Enums.UOMs;
import com.mivavio.omar.carmonitor.GlobalClasses.Controller;
import com.mivavio.omar.carmonitor.Realm.ReadingsRealmController;
import com.mivavio.omar.carmonitor.Realm.RealmController;
import com.mivavio.omar.carmonitor.Realm.ServicesRealmController;
import com.mivavio.omar.carmonitor.Realm.VehiclesRealmController;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import io.realm.Realm;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app as the phone would, and drives its screens as a user does.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /** Robolectric keeps static fields between tests: the next test starts its own app. */
    @After
    public void resetStatics() throws Exception {
        // Each listed class must declare a static field named instance. Reflection sets it to
        // null, so the next getInstance builds a new object for the next test's app.
        for (Class<?> singleton : new Class<?>[]{RealmController.class, VehiclesRealmController.class,
                ReadingsRealmController.class, ServicesRealmController.class, JobManager.class}) {
            Field instance = singleton.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // Drops each JobApi's cached proxy so the next JobManager does not reuse one made for this
        // test's application.
        for (JobApi api : JobApi.values()) {
            api.invalidateCachedProxy();
        }
        // Puts the static unit back to the default that Controller.onCreate uses when nothing is
        // saved.
        Controller.SelectedUnit = UOMs.KM.getMode();
    }

    static MainActivity start() {
        // setup drives the activity through create, start and resume and makes it visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle() {
        // Runs every task already due on the main looper, without moving the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the delayed first-run hints show. */
    static void waitForHints() {
        // One second passes the 500 ms delay ReadingListFragment gives its showcase.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The first-run hint with this text shown over the activity, or null. */
    static TextView hint(Activity activity, int textId) {
        ArrayList<View> found = new ArrayList<>();
        // Matches views by their shown text; the first match is returned.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textId),
                View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : (TextView) found.get(0);
    }

    /** Taps the button beside the hint's text. */
    static void dismiss(TextView hint) {
        ((ViewGroup) hint.getParent()).getChildAt(1).performClick();
        // Idles so work posted by the dismiss click has run before the caller checks.
        idle();
    }

    static Fragment screen(FragmentActivity activity) {
        // The screen MainActivity last placed with showFragment.
        return activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    static View dialogView(FragmentActivity activity) {
        // Returns the first visible DialogFragment's view; with none shown it throws
        // AssertionError, which fails the test.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogFragment && fragment.isVisible()) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no dialog shown");
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    static void select(View root, int spinnerId, int position) {
        ((Spinner) root.findViewById(spinnerId)).setSelection(position);
        // Idling lets the spinner's selection listener run before the caller checks.
        idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    static void pickDate(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // The latest dialog must be a DatePickerDialog, or the cast throws. Setting its date and
        // clicking OK fires its OnDateSetListener with that day, as a user's pick in
        // FillterActivity.pickDate does.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        dialog.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    static AlertDialog alert() {
        // Null when no AlertDialog has been shown.
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    static void confirm() {
        alert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void touch(View view, long downTime, long time, int action, float x) {
        // The event sits halfway down the view at x with no meta state, and is recycled once
        // dispatched.
        MotionEvent event = MotionEvent.obtain(downTime, time, action, x, view.getHeight() / 2f, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, long time, float x) {
        touch(view, time, time, MotionEvent.ACTION_DOWN, x);
        // Up follows down by 40 ms at the same x, which a view reads as a tap.
        touch(view, time, time + 40, MotionEvent.ACTION_UP, x);
    }

    static void doubleTap(View row) {
        long now = SystemClock.uptimeMillis();
        tap(row, now, row.getWidth() / 2f);
        // The second tap starts 120 ms after the first, inside Android's default double-tap
        // timeout.
        tap(row, now + 120, row.getWidth() / 2f);
        idle();
    }

    /** Drags the row to the left and taps the delete button it uncovers. */
    static void swipeAndTapDelete(View row) {
        long now = SystemClock.uptimeMillis();
        // Example with a 500 px row: down at x 495, moves to 395, 295, 195, 95 and -5 every 20 ms,
        // then up at x 5 after 120 ms.
        float x = row.getWidth() - 5;
        touch(row, now, now, MotionEvent.ACTION_DOWN, x);
        for (int step = 1; step <= 5; step++) {
            touch(row, now, now + 20 * step, MotionEvent.ACTION_MOVE, x - step * row.getWidth() / 5f);
        }
        touch(row, now, now + 120, MotionEvent.ACTION_UP, 5);
        View delete = row.findViewById(R.id.delete);
        // Expects the row's second child, the part that slides, to have moved left by at least the
        // delete button's width.
        assertTrue("delete uncovered", ((ViewGroup) row).getChildAt(1).getTranslationX() <= -delete.getWidth());
        // Taps a second later in the middle of the uncovered button: with a 500 px row and a 100
        // px button, that is x 450.
        tap(row, now + 1000, row.getWidth() - delete.getWidth() / 2f);
        idle();
    }

    /** Stores a vehicle as AddNewVehicleDialog does. */
    static Vehicle addVehicle(String name, Date licenceDate, int unit) {
        Realm realm = VehiclesRealmController.getInstance().getRealm();
        // getMaxVehicleID supplies the new primary key, which createObject needs because vehicleId
        // is the primary key; all writes happen inside one transaction.
        long id = VehiclesRealmController.getInstance().getMaxVehicleID();
        realm.beginTransaction();
        Vehicle vehicle = realm.createObject(Vehicle.class, id);
        vehicle.setVehicleName(name);
        // The plate is P- followed by the id, so P-3 for id 3.
        vehicle.setPlateNo("P-" + id);
        vehicle.setLicenceDate(licenceDate);
        vehicle.setUnit(unit);
        realm.commitTransaction();
        return vehicle;
    }

    static Date daysFromNow(int days) {
        Calendar c = Calendar.getInstance();
        // Negative days give past dates; the time of day stays the current one, and month or year
        // ends roll over.
        c.add(Calendar.DAY_OF_MONTH, days);
        return c.getTime();
    }
}
