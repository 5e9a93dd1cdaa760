/*
 * Opens the Bluetooth device screen through the host's navigator when the MAC preference is
 * tapped; returning false reports the click as not handled.
 */
package com.talrodex.wsmc.settings;

import android.support.v7.preference.Preference;

class OpenBluetoothClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    OpenBluetoothClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.bluetoothNavigator.openBluetooth();
        return false;
    }
}
