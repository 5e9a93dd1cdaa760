package com.talrodex.wsmc;

import android.app.PendingIntent;
import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.talrodex.wsmc.location.ActivityRecognitionIntentService;
import com.talrodex.wsmc.settings.SettingsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import static com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
import static com.google.android.gms.location.DetectedActivity.ON_FOOT;
import static com.talrodex.wsmc.AutoParkingTest.SENSOR;
import static com.talrodex.wsmc.Host.fix;
import static com.talrodex.wsmc.AutoParkingTest.inCar;
import static com.talrodex.wsmc.AutoParkingTest.notifications;
import static com.talrodex.wsmc.AutoParkingTest.parkings;
import static com.talrodex.wsmc.AutoParkingTest.sense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BootAndSettingsTest {

    @Before
    public void setUp() {
        // SENSOR is a static shared with other test classes, so whatever request an earlier test
        // left on it is removed here; the assertNull checks below depend on starting from none.
        SENSOR.removeActivityUpdates(null, SENSOR.getRequestedIntent());
        // Runs every AsyncTask inline on the calling thread, so work the settings or the boot
        // handling starts in the background has finished by the time the assertions run.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.deviceReady();
    }

    /**
     * Looks the preference fragment up by its tag on each call rather than holding it, so a caller
     * still gets the current fragment after navigating inside the activity.
     */
    static PreferenceFragmentCompat settingsScreen(SettingsActivity settings) {
        return (PreferenceFragmentCompat) settings.getSupportFragmentManager()
                .findFragmentByTag("com.talrodex.wsmc.SETTINGS_FRAGMENT_TAG");
    }

    /** Taps the row of the setting on the settings screen. */
    static void tapSetting(SettingsActivity settings, int settingId) {
        PreferenceFragmentCompat fragment = settingsScreen(settings);
        // The row is matched by the preference's title text, not by its key, because the
        // RecyclerView rows carry only the rendered title.
        CharSequence title = fragment.findPreference(Host.key(settingId)).getTitle();
        RecyclerView list = fragment.getListView();
        // Only rows currently attached to the list are scanned, so a setting scrolled out of view
        // ends in the AssertionError below; when two settings share a title, the first attached
        // one is tapped.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView rowTitle = row.findViewById(android.R.id.title);
            if (rowTitle != null && title.equals(rowTitle.getText())) {
                row.performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    static SettingsActivity openSettings() {
        // setup() takes the activity through create, start and resume, so the preference list is
        // laid out before any row is tapped.
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        return settings;
    }

    @Test
    public void autoDetectionSwitchRequestsAndRemovesActivityUpdates() {
        sense(IN_VEHICLE, 90);
        assertTrue(inCar());
        SettingsActivity settings = openSettings();

        // The first tap turns detection off, so it starts on: the request is dropped and the "off"
        // toast shows.
        tapSetting(settings, 3);
        assertNull(SENSOR.getRequestedIntent());
        assertEquals("Automatic parking detection off", ShadowToast.getTextOfLatestToast());

        tapSetting(settings, 3);
        PendingIntent requested = SENSOR.getRequestedIntent();
        assertTrue(shadowOf(requested).isServiceIntent());
        assertEquals(ActivityRecognitionIntentService.class.getName(),
                shadowOf(requested).getSavedIntent().getComponent().getClassName());
        // The second tap asks for updates every 90000 ms, 90 seconds, delivered to the recognition
        // service.
        assertEquals(90000, SENSOR.getRequestedInterval());
        assertEquals("Automatic parking detection on", ShadowToast.getTextOfLatestToast());
        // Turning detection back on clears the in-car state that sense(IN_VEHICLE, 90) set before
        // the screen opened.
        assertFalse(inCar());

        tapSetting(settings, 3);
        assertNull(SENSOR.getRequestedIntent());
    }

    @Test
    public void backGoesFromCarsToSettingsThenToMain() {
        SettingsActivity settings = openSettings();
        // The decoration count is read before leaving the list, so the check after the first back
        // shows that coming back does not add another decoration.
        int decorations = settingsScreen(settings).getListView().getItemDecorationCount();
        tapSetting(settings, 2);
        // The first back stays inside SettingsActivity and starts no activity; only the second one
        // starts MainActivity and finishes.
        settings.onBackPressed();
        Host.idle();
        assertNull(shadowOf(settings).getNextStartedActivity());
        assertEquals(decorations, settingsScreen(settings).getListView().getItemDecorationCount());

        settings.onBackPressed();
        assertEquals(MainActivity.class.getName(),
                shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void bootRequestsActivityUpdatesOnlyWithAutoDetectionOn() {
        // With detection left at its default of on, a boot broadcast alone is enough to request
        // updates at the same 90000 ms interval.
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertEquals(ActivityRecognitionIntentService.class.getName(),
                shadowOf(SENSOR.getRequestedIntent()).getSavedIntent().getComponent().getClassName());
        assertEquals(90000, SENSOR.getRequestedInterval());

        tapSetting(openSettings(), 3);
        assertNull(SENSOR.getRequestedIntent());
        Host.app().sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        Host.idle();
        assertNull(SENSOR.getRequestedIntent());
    }

    @Test
    public void notificationsOffPostsNoParkingNotification() {
        // Setting 5 is toggled off; the same sensed sequence and three fixes at one point still
        // record a parking, but nothing is posted.
        tapSetting(openSettings(), 5);
        sense(IN_VEHICLE, 90);
        sense(ON_FOOT, 80);
        fix(45.0, 9.0, 10);
        fix(45.0, 9.0, 11);
        fix(45.0, 9.0, 12);
        assertEquals(1, parkings().size());
        assertTrue(notifications().isEmpty());
    }
}
