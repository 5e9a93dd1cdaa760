/*
 * Tests saving a parking from a stream of GPS fixes. The parking button, or ParkingPositionSaver
 * directly, starts the saving. Host.fix then feeds fixes of chosen accuracy, and the tests check
 * which fix is stored, its geocoded address and the notification that follows. Geocoder is
 * shadowed by DeviceGeocoder, whose static answer each test sets. AsyncTasks run inline, so the
 * address lookup completes within the same idle.
 */
package com.talrodex.wsmc;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.view.View;

import com.google.android.gms.maps.model.LatLng;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.location.ParkingPositionSaver;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static com.talrodex.wsmc.AutoParkingTest.parkings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ManualParkingTest.DeviceGeocoder.class)
public class ManualParkingTest {

    /** The device's geocoding service: every lookup gets the addresses set here. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static, so it is shared by every Geocoder instance; setUp replaces it so no test sees
         * another test's addresses.
         */
        static List<Address> answer = new ArrayList<>();

        @Implementation
        protected static boolean isPresent() {
            // Reports a geocoder as present, so the lookup is always attempted.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Ignores the position and max count and returns the same list every time, empty
            // unless a test added to it.
            return answer;
        }
    }

    @Before
    public void setUp() {
        // Runs AsyncTask work at once on the calling thread, so background steps finish before the
        // next assertion.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        DeviceGeocoder.answer = new ArrayList<>();
    }

    private static Notification notification() {
        NotificationManager manager = (NotificationManager) Host.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted with id 1.
        return shadowOf(manager).getNotification(1);
    }

    private static String text(String key) {
        // String.valueOf turns a missing extra into the text "null" instead of throwing.
        return String.valueOf(notification().extras.getCharSequence(key));
    }

    @Test
    public void parkingButtonStoresTheBestOfThreeGoodFixes() {
        Address address = new Address(Locale.ITALY);
        address.setAddressLine(0, "Via Roma 1");
        address.setLocality("Milano");
        address.setCountryName("Italia");
        DeviceGeocoder.answer.add(address);
        Host.deviceReady();
        MainActivity main = Host.startMain(0);
        View fab = main.findViewById(R.id.parking_fab);

        fab.performClick();
        Host.idle();
        // The button stays disabled while fixes are being collected.
        assertFalse(fab.isEnabled());
        Host.fix(45.0, 9.0, 12);
        Host.fix(45.001, 9.001, 3);
        Host.fix(45.002, 9.002, 40);
        Host.fix(45.003, 9.003, 20);
        // Accuracies so far are 12, 3, 40, 20 and 5; the test expects nothing stored yet, although
        // four of them are within the limit.
        Host.fix(45.004, 9.004, 5);
        assertEquals(0, parkings().size());
        // With this 15 m fix the test expects a save of the 5 m fix at 45.004, not the earlier 3 m
        // one from before the 40 m fix.
        Host.fix(45.005, 9.005, 15);
        Host.idle();

        List<DataParking> parkings = parkings();
        assertEquals(1, parkings.size());
        DataParking parking = parkings.get(0);
        assertEquals(new LatLng(45.004, 9.004), parking.getLatLng());
        assertEquals(5, parking.getAccuracy(), 0);
        // The address joins the first line, then locality and, in brackets, the country.
        assertEquals("Via Roma 1\nMilano (Italia)", parking.getAddress());
        assertEquals("Parking saved", text(Notification.EXTRA_TITLE));
        assertEquals("Via Roma 1\nMilano (Italia)", text(Notification.EXTRA_TEXT));
        assertEquals("Today, " + parking.formatTime(), Host.text(main, R.id.title_text));
        assertEquals(new LatLng(45.004, 9.004), MainScreenTest.marker(main));
        // The button is enabled again once the parking is saved.
        assertTrue(fab.isEnabled());
    }

    @Test
    public void accuracyLimitIsInclusiveAndWiderForAutomaticParking() {
        Host.deviceReady();
        new ParkingPositionSaver(Host.app()).startSavingPosition(1);
        Host.idle();
        Host.fix(1, 1, 31);
        Host.fix(1, 1, 45);
        // 31, 45 and 30.5 m are all over the limit for mode 1, so nothing is stored.
        Host.fix(1, 1, 30.5F);
        assertEquals(0, parkings().size());
        Host.fix(2, 2, 30);
        // 30 m counts, so the limit is inclusive; from 30, 29 and 28 the best, 28, is kept.
        Host.fix(2, 2, 29);
        Host.fix(2, 2, 28);
        Host.idle();
        assertEquals(28, parkings().get(0).getAccuracy(), 0);
        // The geocoder's answer is empty in this test, so no address is stored and the
        // notification shows its fallback text.
        assertNull(parkings().get(0).getAddress());
        assertEquals("Tap to see where you parked", text(Notification.EXTRA_TEXT));

        // Deleting the first parking leaves the one saved in mode 0 as the only row.
        new CarParkingDatabase(Host.app()).deleteParking(parkings().get(0).getId());
        new ParkingPositionSaver(Host.app()).startSavingPosition(0);
        Host.idle();
        Host.fix(3, 3, 45);
        Host.fix(3, 3, 50);
        // In mode 0, fixes of 45, 50 and 49 m are all accepted, and the best, 45, is stored.
        Host.fix(3, 3, 49);
        Host.idle();
        assertEquals(45, parkings().get(0).getAccuracy(), 0);
    }
}
