/*
 * Reacts to a change of the auto-detection switch. It parses the new value, turns activity updates
 * on or off through the requester, and writes related state into the private internal preferences
 * file. Turning the switch on also zeroes the in-car, Bluetooth-car and detection-count entries,
 * so detection starts from a clean state.
 */
package com.talrodex.wsmc.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.Preference;

import com.talrodex.wsmc.location.ActivityUpdatesRequester;

class BluetoothToggleListener implements Preference.OnPreferenceChangeListener {

    final SettingsFragment fragment;

    BluetoothToggleListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        boolean isEnable = Boolean.parseBoolean(newValue.toString());
        ActivityUpdatesRequester requester = new ActivityUpdatesRequester(fragment.context);
        // This is a separate private file, not the default preferences that back the settings
        // screen. Its keys still come from SettingsActivity.getPreferenceKey.
        SharedPreferences localPref = fragment.context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);

        // Key 3 is the same key as the switch this listener is attached to, so the internal file
        // keeps its own copy of the switch value in both branches.
        if (isEnable) {
            requester.setUpdatesEnabled(1, true);

            //reset is on car setting
            localPref.edit().putInt(SettingsActivity.getPreferenceKey(fragment.context,
                    -1), 0).apply();

            //reset bluetooth detection setting
            localPref.edit().putInt(SettingsActivity.getPreferenceKey(fragment.context,
                    -2), 0).apply();

            //reset detection counter
            localPref.edit().putInt(SettingsActivity.getPreferenceKey(fragment.context,
                    -3), 0).apply();

            //set auto detection to check
            localPref.edit().putBoolean(SettingsActivity.getPreferenceKey(fragment.context,
                    3), true).apply();
        } else {
            requester.setUpdatesEnabled(0, true);

            //set auto detection to not check
            localPref.edit().putBoolean(SettingsActivity.getPreferenceKey(fragment.context,
                    3), false).apply();
        }

        // Returning true lets the switch store and show the new value.
        return true;
    }
}
