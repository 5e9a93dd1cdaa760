/*
 * Robolectric tests of automatic parking. Activity results are fed through
 * ActivityRecognitionIntentService, and the tests check the in-car flag, the requested polling
 * interval, the saved parkings and the posted notifications. The helpers sense and deliver run the
 * service once per intent and then let pending work finish. The reset in setUp clears the shared
 * sensor state between tests.
 */
package com.talrodex.wsmc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityRecognitionApi;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.location.ActivityRecognitionIntentService;
import com.talrodex.wsmc.location.ParkingLocationListener;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.List;

import static com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
import static com.google.android.gms.location.DetectedActivity.ON_FOOT;
import static com.google.android.gms.location.DetectedActivity.STILL;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Robolectric runs the Android classes on the JVM, with shadows for the notification manager.
 */
@RunWith(RobolectricTestRunner.class)
public class AutoParkingTest {

    /**
     * A static reference, so its requested intent and interval carry over between tests unless
     * setUp removes them.
     */
    static final ActivityRecognitionApi SENSOR = ActivityRecognition.ActivityRecognitionApi;

    @Before
    public void setUp() {
        // Removing updates with the current requested intent clears state left by an earlier test.
        SENSOR.removeActivityUpdates(null, SENSOR.getRequestedIntent());
        // AsyncTasks run inline, so database writes are complete before the assertions read them.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.deviceReady();
    }

    /** The activity sensor reports a result to the service. */
    static void sense(int type, int confidence) {
        // The result carries a single activity with the given confidence.
        deliver(new Intent(Host.app(), ActivityRecognitionIntentService.class)
                .putExtra(ActivityRecognitionResult.EXTRA_RESULT, new ActivityRecognitionResult(
                        new DetectedActivity(type, confidence))));
    }

    static void deliver(Intent intent) {
        // Each call creates, runs and destroys a fresh service instance, so the service keeps no
        // fields between results.
        Robolectric.buildIntentService(ActivityRecognitionIntentService.class, intent)
                .create().handleIntent().destroy();
        Host.idle();
    }

    static boolean inCar() {
        // Internal key -1 equal to 1 is read as being in the car; missing counts as not in the
        // car.
        return Host.internal().getInt(Host.key(-1), 0) == 1;
    }

    static List<DataParking> parkings() {
        // getParkingsByDate(null) returns every saved parking regardless of date.
        return new CarParkingDatabase(Host.app()).getParkingsByDate(null);
    }

    static List<Notification> notifications() {
        return shadowOf((NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications();
    }

    @Test
    public void inVehicleThenOnFootSavesParkingFromNextFixes() {
        // Confidence 90 is enough for IN_VEHICLE, and polling drops to 4000 ms.
        sense(IN_VEHICLE, 90);
        assertTrue(inCar());
        assertEquals(4000, SENSOR.getRequestedInterval());

        // ON_FOOT at 80 leaves the car and sets 90000 ms, but nothing is saved before a fix
        // arrives.
        sense(ON_FOOT, 80);
        assertFalse(inCar());
        assertEquals(90000, SENSOR.getRequestedInterval());
        assertTrue(parkings().isEmpty());

        // Accuracies of 45, 12 and 40: the saved parking must be the second fix, the one with the
        // smallest accuracy value.
        Host.fix(45.0, 9.0, 45);
        Host.fix(45.0001, 9.0001, 12);
        Host.fix(45.0002, 9.0002, 40);
        List<DataParking> saved = parkings();
        assertEquals(1, saved.size());
        assertEquals(45.0001, saved.get(0).getLatitude(), 1e-9);
        assertEquals(9.0001, saved.get(0).getLongitude(), 1e-9);
        assertEquals(1, notifications().size());
        assertEquals("Parking saved", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
    }

    @Test
    public void resultsBelowTheirConfidenceOrOutOfOrderDoNothing() {
        // 89 is one below the IN_VEHICLE threshold, so no state change and no update request
        // follow.
        sense(IN_VEHICLE, 89);
        assertFalse(inCar());
        assertNull(SENSOR.getRequestedIntent());

        // ON_FOOT at 100 outside the car does nothing. IN_VEHICLE at 90 enters the car. ON_FOOT at
        // 79 is one below its threshold, and an intent without a result is ignored.
        sense(ON_FOOT, 100);
        sense(IN_VEHICLE, 90);
        sense(ON_FOOT, 79);
        deliver(new Intent(Host.app(), ActivityRecognitionIntentService.class));
        assertTrue(inCar());
        assertEquals(4000, SENSOR.getRequestedInterval());

        // Without an accepted ON_FOOT no saving has started, so even precise fixes store nothing.
        Host.fix(45.0, 9.0, 5);
        Host.fix(45.0, 9.0, 6);
        Host.fix(45.0, 9.0, 7);
        assertTrue(parkings().isEmpty());
    }

    @Test
    public void carStateDropsAfter300OtherResultsInARow() {
        // 299 STILL results, then a rejected ON_FOOT, then 300 more STILL. The car state is still
        // kept, so the rejected result restarted the run rather than counting as a 300th other
        // result.
        sense(IN_VEHICLE, 90);
        for (int i = 0; i < 299; i++) {
            sense(STILL, 100);
        }
        sense(ON_FOOT, 10);
        for (int i = 0; i < 300; i++) {
            sense(STILL, 100);
        }
        assertTrue(inCar());
        assertEquals(4000, SENSOR.getRequestedInterval());

        // The 301st STILL in a row leaves the car and restores 90000 ms.
        sense(STILL, 100);
        assertFalse(inCar());
        assertEquals(90000, SENSOR.getRequestedInterval());

        // IN_VEHICLE at 95 enters again, so leaving this way does not block re-entry.
        sense(IN_VEHICLE, 95);
        assertTrue(inCar());
        assertEquals(4000, SENSOR.getRequestedInterval());
    }

    @Test
    public void fixTimeoutPostsNoFixNotification() throws InterruptedException {
        // Internal key -5 is set to true, and the loop waits for the listener to clear it.
        Host.internal().edit().putBoolean(Host.key(-5), true).apply();
        new ParkingLocationListener(Host.app(), new GoogleApiClient.Builder(Host.app()).build(), 1, 0);
        // Polls every 20 ms for at most 200 rounds, about 4 seconds, and stops as soon as key -5
        // reads false.
        for (int i = 0; i < 200 && Host.internal().getBoolean(Host.key(-5), true); i++) {
            Thread.sleep(20);
        }
        assertEquals(1, notifications().size());
        assertEquals("Parking not saved", notifications().get(0).extras.getString(Notification.EXTRA_TITLE));
        assertFalse(Host.internal().getBoolean(Host.key(-5), true));
        assertTrue(parkings().isEmpty());
    }
}
