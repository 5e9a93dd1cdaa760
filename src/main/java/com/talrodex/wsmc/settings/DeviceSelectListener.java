/*
 * Handles a tap on a discovered Bluetooth device. The device's MAC address is saved in the default
 * preferences under key 1, a toast confirms it, and a new SettingsActivity is started.
 */
package com.talrodex.wsmc.settings;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.adapter.DeviceItemListener;

/**
 * Implement callback interfaces to listen for user actions with RecyclerView adapter
 */
class DeviceSelectListener implements DeviceItemListener{

    final BluetoothFragment fragment;

    DeviceSelectListener(BluetoothFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDeviceSelected(int deviceIndex, String deviceName, String deviceMac) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(fragment.context);

        //save MAC
        preferences.edit().putString(SettingsActivity.getPreferenceKey(fragment.context, 1),
                deviceMac).apply();
        Toast.makeText(fragment.context, R.string.toast_MAC_save, Toast.LENGTH_SHORT).show();

        //go back to settings
        Intent goBackIntent = new Intent(fragment.context, SettingsActivity.class);
        // A fresh SettingsActivity builds a new SettingsFragment, which reads the MAC summary in
        // onCreate and so shows the saved address.
        fragment.startActivity(goBackIntent);
    }
}
