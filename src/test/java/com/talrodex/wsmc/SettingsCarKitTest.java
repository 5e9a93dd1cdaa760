/*
 * Checks the car kit picker in SettingsActivity, which lists Bluetooth devices found by discovery.
 * The tests play the Bluetooth stack by sending discovery started, found and finished broadcasts,
 * and idle after each so the screen updates. Choosing a device stores its MAC address in the
 * default shared preferences under Host.key(1) and shows a toast. It also starts an intent, which
 * the test feeds to a new SettingsActivity to see the saved address.
 */
package com.talrodex.wsmc;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.talrodex.wsmc.settings.SettingsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.talrodex.wsmc.Host.find;
import static com.talrodex.wsmc.SettingsCarsTest.tapText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsCarKitTest {

    /**
     * Static so other tests can build named devices; the name is set through the Robolectric
     * shadow of the device.
     */
    static BluetoothDevice device(String mac, String name) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        return device;
    }

    static void found(BluetoothDevice device) {
        // Sent once per device, as discovery does; the idle lets the receiver add the row before
        // the caller looks for it.
        Host.app().sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, device));
        Host.idle();
    }

    @Test
    public void carKitPicker() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // With the adapter enabled, tapping Car kit starts discovery; bluetoothOffAndNewDiscovery
        // leaves it off and finds no discovery running.
        shadowOf(adapter).setEnabled(true);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        View screen = settings.getWindow().getDecorView();
        assertNotNull(find(screen, TextView.class, "No car kit chosen"));
        assertTrue(tapText(screen, "Car kit"));
        assertTrue(adapter.isDiscovering());

        View progress = settings.findViewById(R.id.bluetooth_progress);
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        Host.idle();
        // The progress view is visible only between the discovery started and finished broadcasts.
        assertEquals(View.VISIBLE, progress.getVisibility());
        found(device("00:11:22:33:44:55", "Headset"));
        found(device("AA:BB:CC:DD:EE:FF", "My car"));
        assertNotNull(find(screen, TextView.class, "Headset"));
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
        Host.idle();
        assertNotEquals(View.VISIBLE, progress.getVisibility());

        assertTrue(tapText(screen, "My car"));
        assertEquals("AA:BB:CC:DD:EE:FF", PreferenceManager.getDefaultSharedPreferences(Host.app())
                .getString(Host.key(1), null));
        assertEquals(settings.getString(R.string.toast_MAC_save), ShadowToast.getTextOfLatestToast());
        // The picker starts an activity when a device is chosen; a SettingsActivity built from
        // that intent shows the saved address.
        Intent back = shadowOf(settings).getNextStartedActivity();
        settings = Robolectric.buildActivity(SettingsActivity.class, back).setup().get();
        Host.idle();
        assertNotNull(find(settings.getWindow().getDecorView(), TextView.class, "AA:BB:CC:DD:EE:FF"));
    }

    @Test
    public void bluetoothOffAndNewDiscovery() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        View screen = settings.getWindow().getDecorView();
        tapText(screen, "Car kit");
        assertFalse(BluetoothAdapter.getDefaultAdapter().isDiscovering());

        // Found broadcasts are still listed while Bluetooth is off.
        found(device("00:11:22:33:44:55", "Headset"));
        assertNotNull(find(screen, TextView.class, "Headset"));
        Host.app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_DISCOVERY_STARTED));
        Host.idle();
        // A new discovery clears the devices listed by the previous one.
        assertNull(find(screen, TextView.class, "Headset"));
        found(device("AA:BB:CC:DD:EE:FF", "My car"));
        assertNotNull(find(screen, TextView.class, "My car"));
    }
}
