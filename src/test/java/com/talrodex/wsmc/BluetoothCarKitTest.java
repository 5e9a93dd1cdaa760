/*
 * Robolectric tests of the Bluetooth car-kit path. They check that entering the car starts
 * BluetoothService instead of requesting activity updates, that only the stored kit's disconnect
 * saves the parking and stops the service, and how missing settings, TILTING and ON_FOOT change
 * this. They reuse AutoParkingTest's sensor and helpers, and call the car-kit setup again in
 * setUp.
 */
package com.talrodex.wsmc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import static com.google.android.gms.location.DetectedActivity.IN_VEHICLE;
import static com.google.android.gms.location.DetectedActivity.ON_FOOT;
import static com.google.android.gms.location.DetectedActivity.TILTING;
import static com.talrodex.wsmc.AutoParkingTest.SENSOR;
import static com.talrodex.wsmc.Host.fix;
import static com.talrodex.wsmc.AutoParkingTest.inCar;
import static com.talrodex.wsmc.AutoParkingTest.parkings;
import static com.talrodex.wsmc.AutoParkingTest.sense;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BluetoothCarKitTest {

    /**
     * A fixed address stored as the car kit and disconnected in the tests.
     */
    static final String CAR_KIT = "00:11:22:33:44:55";

    @Before
    public void setUp() {
        SENSOR.removeActivityUpdates(null, SENSOR.getRequestedIntent());
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Host.deviceReady();
        // Every test starts with the kit stored and the scan switch on, unless a test overwrites
        // them.
        carKit(CAR_KIT, true);
    }

    static void carKit(String address, boolean scan) {
        // Key 1 holds the kit address and key 4 the scan switch. commit() writes synchronously, so
        // the next sense call reads the new values.
        PreferenceManager.getDefaultSharedPreferences(Host.app()).edit()
                .putString(Host.key(1), address).putBoolean(Host.key(4), scan).commit();
    }

    static BluetoothAdapter adapter() {
        return BluetoothAdapter.getDefaultAdapter();
    }

    static void disconnect(String address) {
        // getRemoteDevice builds a device for any valid address, paired or not.
        BluetoothDevice device = adapter().getRemoteDevice(address);
        Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        // Lets the broadcast reach the service's receiver before the assertions.
        Host.idle();
    }

    @Test
    public void carKitDisconnectSavesParkingAndStopsService() {
        // With the kit and scan set, entering the car starts BluetoothService and requests no
        // activity updates, so the requested intent stays null.
        sense(IN_VEHICLE, 90);
        assertTrue(inCar());
        Intent started = shadowOf(Host.app()).getNextStartedService();
        assertEquals(BluetoothService.class.getName(), started.getComponent().getClassName());
        assertNull(SENSOR.getRequestedIntent());
        BluetoothService service = Robolectric.buildService(BluetoothService.class, started)
                .create().startCommand(0, 1).get();

        // Another device's disconnect, and a broadcast with no device extra, leave the service
        // running. The fixes save nothing because no on-foot state was entered.
        disconnect("AA:BB:CC:DD:EE:FF");
        Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        Host.idle();
        fix(45.0, 9.0, 10);
        fix(45.0, 9.0, 11);
        fix(45.0, 9.0, 12);
        assertFalse(shadowOf(service).isStoppedBySelf());
        assertTrue(inCar());
        assertTrue(parkings().isEmpty());

        // The kit's disconnect stops the service and sets 90000 ms. Of accuracies 40, 20 and 30
        // one parking is saved, at 45.1.
        disconnect(CAR_KIT);
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertFalse(inCar());
        assertEquals(90000, SENSOR.getRequestedInterval());
        fix(45.1, 9.1, 40);
        fix(45.1, 9.1, 20);
        fix(45.1, 9.1, 30);
        assertEquals(1, parkings().size());
        assertEquals(45.1, parkings().get(0).getLatitude(), 1e-9);
    }

    @Test
    public void withoutScanOrCarKitEnteringTheCarOnlyShortensPolling() {
        // With the scan switch off, entering the car only requests 4000 ms polling and starts no
        // service.
        carKit(CAR_KIT, false);
        sense(IN_VEHICLE, 90);
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertEquals(4000, SENSOR.getRequestedInterval());

        // Clearing internal settings resets the car state, so the next IN_VEHICLE counts as a
        // fresh entry.
        Host.internal().edit().clear().commit();
        // With no kit address stored, no service is started, yet the user is still marked in the
        // car.
        carKit(null, true);
        sense(IN_VEHICLE, 90);
        assertNull(shadowOf(Host.app()).getNextStartedService());
        assertTrue(inCar());
    }

    @Test
    public void inTheCarRepeatsDoNothingTiltingSearchesForCarKitOnFootStopsItsService() {
        // A second IN_VEHICLE result while already in the car starts no second service.
        sense(IN_VEHICLE, 90);
        sense(IN_VEHICLE, 100);
        assertEquals(BluetoothService.class.getName(),
                shadowOf(Host.app()).getNextStartedService().getComponent().getClassName());
        assertNull(shadowOf(Host.app()).getNextStartedService());
        // TILTING does nothing while the adapter is off.
        sense(TILTING, 100);
        assertFalse(adapter().isDiscovering());

        shadowOf(adapter()).setEnabled(true);
        // With the adapter on, TILTING at 99 is still below its threshold. At 100 a discovery
        // starts.
        sense(TILTING, 99);
        assertFalse(adapter().isDiscovering());
        sense(TILTING, 100);
        assertTrue(adapter().isDiscovering());

        // ON_FOOT at 80 stops BluetoothService and sets 90000 ms.
        sense(ON_FOOT, 80);
        assertEquals(BluetoothService.class.getName(),
                shadowOf(Host.app()).getNextStoppedService().getComponent().getClassName());
        assertEquals(90000, SENSOR.getRequestedInterval());
    }
}
