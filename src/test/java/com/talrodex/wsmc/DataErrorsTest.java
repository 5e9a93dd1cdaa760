/*
 * Checks how MainActivity reports setup problems: location off, location permission missing,
 * Google Play services missing. It shows one snackbar at a time, with an action, and keeps the
 * parking and location buttons disabled while any problem stays. DataError.checkAll gives the
 * codes in a fixed order, and the screen shows the first one; after the problem is gone, a pause
 * and resume turns the buttons back on.
 */
package com.talrodex.wsmc;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.provider.Settings;
import android.widget.TextView;

import com.talrodex.wsmc.data.DataError;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DataErrorsTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void start() {
        // Each test sets up the device state first and only then builds the activity, since the
        // checks run when it starts.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        Host.idle();
    }

    private static void location(boolean on) {
        // Both providers are switched together; the last test shows that the network provider on
        // its own already counts as location being on.
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    private String snackbar() {
        TextView text = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        // Returns null when no snackbar view exists or it is not shown, so a test can tell "no
        // snackbar" apart from a wrong message.
        return text == null || !text.isShown() ? null : text.getText().toString();
    }

    private void action(String label) {
        // The action label is asserted before the click, so tapping the wrong action fails here
        // and not later.
        TextView action = (TextView) activity.findViewById(android.support.design.R.id.snackbar_action);
        assertEquals(label, action.getText().toString());
        action.performClick();
        Host.idle();
    }

    private boolean parkingEnabled() {
        return activity.findViewById(R.id.parking_fab).isEnabled();
    }

    @Test
    public void firstErrorShownAndParkingDisabledUntilFixed() {
        // Location is off and no permission has been granted, yet only the location message shows:
        // the first error in order wins.
        location(false);
        start();
        assertEquals("Location is turned off", snackbar());
        assertFalse(parkingEnabled());
        assertFalse(activity.findViewById(R.id.location_button).isEnabled());
        action("Turn on");
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        // deviceReady clears every error, but the buttons only come back after the pause and
        // resume.
        Host.deviceReady();
        controller.pause().resume();
        Host.idle();
        assertTrue(parkingEnabled());
        assertTrue(activity.findViewById(R.id.location_button).isEnabled());
    }

    @Test
    public void permissionBeforePlayServices() {
        location(true);
        start();
        assertEquals("Location permission is missing", snackbar());
        action("Allow");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The permission is requested with request code 0 and only ACCESS_FINE_LOCATION; the two
        // callbacks below reuse that code.
        assertEquals(0, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, request.requestedPermissions);

        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        assertFalse(parkingEnabled());
        // The permission is granted on the shadow application before the granted result arrives,
        // so the app's permission state agrees with the result it is sent.
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        activity.onRequestPermissionsResult(0, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        assertTrue(parkingEnabled());
    }

    @Test
    public void playServicesMissingOpensStorePage() {
        location(true);
        shadowOf(Host.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        // With location on and the permission granted, the one error left is Play services
        // missing.
        assertEquals("Google Play services are missing", snackbar());
        assertFalse(parkingEnabled());
        action("Install");
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://market.android.com/details?id=com.google.android.gms", store.getDataString());
    }

    @Test
    public void errorCodesInOrderAndNetworkLocationIsEnough() {
        location(false);
        // Codes 0, 1 and 2 come back in that fixed order when location, the permission and Play
        // services all fail at once.
        assertEquals(Arrays.asList(0, 1, 2), DataError.checkAll(Host.app()).getErrorCodes());
        Host.deviceReady();
        shadowOf(Host.locationManager()).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        assertFalse(DataError.checkAll(Host.app()).hasErrors());
    }
}
