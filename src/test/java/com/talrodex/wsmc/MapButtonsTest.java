/*
 * Tests the map's location and satellite toggles. setUp stores one parking at 45, 9 and opens the
 * main screen. Each test taps a button, then reads the drawable resource it shows, the camera, the
 * my-location layer and the keep-screen-on flag.
 */
package com.talrodex.wsmc;

import android.view.WindowManager;
import android.widget.ImageButton;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MapButtonsTest {

    private MainActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        Host.deviceReady();
        // One stored parking that the main screen shows; tracking frames the camera around it.
        new CarParkingDatabase(Host.app()).addParking(45.0, 9.0, 1, 10.0);
        activity = Host.startMain(0);
        map = MainScreenTest.map(activity);
    }

    /**
     * Returns the resource id the button's image was loaded from, which tells the selected and
     * plain toggle states apart.
     */
    private int tap(int id) {
        ImageButton button = (ImageButton) activity.findViewById(id);
        button.performClick();
        Host.idle();
        return shadowOf(button.getDrawable()).getCreatedFromResId();
    }

    private boolean screenKeptOn() {
        // Tracking keeps the screen on through this window flag.
        return (activity.getWindow().getAttributes().flags
                & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void trackingFramesUserAndParking() {
        Host.fix(45.02, 9.02, 5F);
        assertEquals(R.drawable.ic_toggle_location_selected, tap(R.id.location_button));
        CameraPosition camera = map.getCameraPosition();
        assertTrue(map.isMyLocationEnabled());
        assertTrue(screenKeptOn());
        // A fix at 45.02, 9.02 and the parking at 45, 9 frame the camera at their midpoint, 45.01,
        // 9.01.
        assertEquals(45.01, camera.target.latitude, 1e-3);
        assertEquals(9.01, camera.target.longitude, 1e-3);
        // About 2 km apart, both fit at a zoom between 12 and 16.
        assertTrue(camera.zoom < 16F && camera.zoom > 12F);
        assertEquals(90F, camera.tilt, 0F);

        assertEquals(R.drawable.ic_toggle_location, tap(R.id.location_button));
        camera = map.getCameraPosition();
        assertFalse(map.isMyLocationEnabled());
        assertFalse(screenKeptOn());
        // Turning tracking off returns the camera to the parking at zoom 16.
        assertEquals(45.0, camera.target.latitude, 1e-9);
        assertEquals(16F, camera.zoom, 0F);
    }

    @Test
    public void trackingNearParkingStopsAtZoom16() {
        // The fix is 0.0003° north of the parking, so the zoom that frames both would pass 16 and
        // is held at 16, centred at the midpoint 45.00015.
        Host.fix(45.0003, 9.0, 5F);
        tap(R.id.location_button);
        CameraPosition camera = map.getCameraPosition();
        assertEquals(16F, camera.zoom, 0F);
        assertEquals(45.00015, camera.target.latitude, 1e-6);
    }

    @Test
    public void trackingWithoutFixShowsLocationAndLeavesZoom() {
        // With no fix yet, the tap only turns on the my-location layer and leaves the camera
        // alone, so a zoom the user sets afterwards stays at 18.
        tap(R.id.location_button);
        assertTrue(map.isMyLocationEnabled());
        assertEquals(18F, Host.zoomIn(map), 0F);
    }

    @Test
    public void satelliteSwitchesMapType() {
        // Each tap flips the map type and the button's icon together.
        assertEquals(R.drawable.ic_toggle_satellite_selected, tap(R.id.satellite_button));
        assertEquals(GoogleMap.MAP_TYPE_SATELLITE, map.getMapType());
        assertEquals(R.drawable.ic_toggle_satellite, tap(R.id.satellite_button));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
    }
}
