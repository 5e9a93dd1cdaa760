/*
 * Reacts to the car kit dropping its Bluetooth link while the user is in the car. The service
 * registers a receiver in onCreate and unregisters it in onDestroy, so disconnections are heard
 * only while the service runs. The receiver compares each disconnected device with the stored
 * car-kit address, and on a match calls onCarLeft. onCarLeft clears two internal flags, starts
 * saving the parking position, switches activity polling to 90 seconds and stops the service,
 * which also removes the receiver.
 */
package com.talrodex.wsmc;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.util.Log;

import com.talrodex.wsmc.location.ActivityUpdatesRequester;
import com.talrodex.wsmc.location.ParkingPositionSaver;
import com.talrodex.wsmc.settings.SettingsActivity;

/**
 * Runs while the user is in the car with the Bluetooth car kit set up. When the car kit (the MAC
 * under settings key 1) disconnects, the user has left the car: the parking is saved as on the
 * ON_FOOT result of ActivityRecognitionIntentService, and the service stops.
 */
public class BluetoothService extends Service {

    /**
     * Static, so it is shared by every instance of the service and by the inner receiver.
     */
    private static boolean logEnabled = true;

    private BroadcastReceiver disconnectReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        disconnectReceiver = new CarKitDisconnectReceiver();
        // Registered at run time rather than in the manifest, so the same instance must be
        // unregistered in onDestroy.
        registerReceiver(disconnectReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));
        if (logEnabled) Log.d("BluetoothService", "onCreate called!!!");
    }

    @Override
    public void onDestroy() {
        // Pairs with the registration in onCreate. Without it the context would keep a receiver
        // whose service is gone.
        unregisterReceiver(disconnectReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so no binder is offered.
        return null;
    }

    /** The on-foot branch of ActivityRecognitionIntentService. */
    void onCarLeft() {
        // The tests read internal key -1 equal to 1 as being in the car, so writing 0 here leaves
        // that state. Each edit is applied on its own and asynchronously.
        SharedPreferences preferences = getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
        preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -1), 0).apply();
        preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -2), 0).apply();
        // The application context outlives this service, which stops below.
        Context appContext = getApplicationContext();
        new ParkingPositionSaver(appContext).startSavingPosition(0);
        // 90 * 1000 = 90000 ms, the interval the tests expect once the user has left the car.
        new ActivityUpdatesRequester(appContext).startSilentUpdates(90 * 1000);
        // Stopping runs onDestroy, which unregisters the receiver, so a later disconnect of the
        // kit cannot save a second parking.
        stopSelf();
    }

    /** Reacts to the disconnection of the car kit only. */
    class CarKitDisconnectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Null when the broadcast carries no device extra; the tests send one like that and
            // expect nothing to happen.
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            // Read again on every event, so a car kit changed in settings applies without
            // restarting the service. It is null when no kit is set.
            String carKitAddress = PreferenceManager.getDefaultSharedPreferences(context)
                    .getString(SettingsActivity.getPreferenceKey(context, 1), null);
            if (logEnabled) Log.d("BluetoothService", "ACL disconnected: "
                    + (device != null ? device.getAddress() : null) + " - car kit: " + carKitAddress);
            // A null stored address never matches, because equals(null) is false.
            if (device != null && device.getAddress().equals(carKitAddress)) {
                onCarLeft();
            }
        }
    }
}
