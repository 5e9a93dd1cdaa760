/*
 * Acts out the device and the user for the Robolectric tests. It grants location permissions,
 * turns on providers and installs the Play services package. It feeds GPS fixes through the shadow
 * LocationManager, opens MainActivity on a chosen screen and taps or types into the dialog on
 * screen. Every helper reads the one application from RuntimeEnvironment, so state set here, such
 * as permissions, providers, preferences and the clock, carries into the activity a test opens
 * afterwards. Most actions end with idle() so posted work runs before the test asserts.
 */
package com.talrodex.wsmc;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.talrodex.wsmc.settings.SettingsActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's and the device's part in the tests: permissions, location providers, the Play
 * services package, GPS fixes, and the user's taps on dialogs.
 */
final class Host {

    /**
     * Holds only static helpers and is never instantiated.
     */
    private Host() {}

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A device where every data check passes: permission, location on, Play services installed. */
    static void deviceReady() {
        // Must run before the activity starts; permission and provider checks made at start-up
        // would otherwise fail.
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        PackageInfo playServices = new PackageInfo();
        // An empty PackageInfo under this name is enough for a check that the package is
        // installed.
        playServices.packageName = "com.google.android.gms";
        shadowOf(app().getPackageManager()).installPackage(playServices);
    }

    static LocationManager locationManager() {
        return (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
    }

    /** A GPS fix as the device reports it. */
    static void fix(double latitude, double longitude, float accuracy) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setAccuracy(accuracy);
        // Fixes come at least the request's interval apart, or the LocationManager drops them.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        // Time stamps are set after the clock has moved on, so each fix carries the current wall
        // and elapsed time, not the moment the Location was made.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager()).simulateLocation(location);
        // Runs the listener callbacks that simulateLocation posted, so the app has handled the fix
        // when this returns.
        idle();
    }

    /** MainActivity opened on the given screen (0 main, 1 favourites, 2 cars), with its lifecycle. */
    static ActivityController<MainActivity> mainScreen(int mode) {
        // Mode picks the screen through this extra; startMain(0) is the main map.
        Intent intent = new Intent(app(), MainActivity.class)
                .putExtra("com.talrodex.wsmc.FRAGMENT_STORAGE_KEY", mode);
        // setup() takes the activity through create, start, resume and visible; the controller is
        // returned so a test can drive later lifecycle steps.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        idle();
        return controller;
    }

    static MainActivity startMain(int mode) {
        return mainScreen(mode).get();
    }

    /** The user's pinch to zoom 18 where the map looks; the zoom the map then rests at. */
    static float zoomIn(GoogleMap map) {
        // Moves the camera directly, keeping its target, bearing and tilt; the zoom read back
        // shows whether the app's camera logic left it at 18.
        map.moveCamera(CameraUpdateFactory.newCameraPosition(
                new CameraPosition.Builder(map.getCameraPosition()).zoom(18F).build()));
        return map.getCameraPosition().zoom;
    }

    static void idle() {
        ShadowLooper.idleMainLooper();
    }

    static SharedPreferences internal() {
        return app().getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
    }

    static String key(int settingId) {
        return SettingsActivity.getPreferenceKey(app(), settingId);
    }

    static AlertDialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when the latest dialog is not an AlertDialog or has been dismissed, so a
        // closed dialog is not mistaken for one on screen.
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /** Taps a button (DialogInterface.BUTTON_*) of the dialog on screen. */
    static void tap(int button) {
        // Expects an AlertDialog on screen; the idle lets the click's posted work, such as
        // dismissal and saving, finish.
        dialog().getButton(button).performClick();
        idle();
    }

    /** Types into the edit field of the dialog on screen. */
    static void type(String text) {
        // Fills the first EditText found in the dialog's view tree.
        find(dialog().getWindow().getDecorView(), EditText.class, null).setText(text);
    }

    /** The first view of the type in the tree, showing the text unless it is null. */
    static <T extends View> T find(View view, Class<T> type, String text) {
        // Depth-first, parent before children, in child order. A non-null text is only meant with
        // TextView types, since the view is cast to TextView to compare it.
        if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets posted work run and the screen draw its frames, so panel and drawer slides settle. */
    static void settle(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // Three rounds of idle, half a second of clock and a drawn frame give time-driven
        // animations 1.5 s to run to their end.
        for (int frame = 0; frame < 3; frame++) {
            idle();
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            // Drawing into an off-screen bitmap the decor's size makes the views go through a draw
            // pass, as on a real screen.
            decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        }
        idle();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The message of the dialog on screen. */
    static String message() {
        // Reads the standard android.R.id.message view that AlertDialog uses for its message.
        return ((TextView) dialog().findViewById(android.R.id.message)).getText().toString();
    }
}
