/*
 * Builds the main settings screen from the main_settings XML and wires its entries. The MAC and
 * cars entries open subscreens through the host's navigator interfaces, and the auto-detection
 * switch gets a BluetoothToggleListener. In the lite version the Bluetooth scan checkbox is forced
 * off and disabled. The navigators are taken from the host in onAttach, which runs before onCreate
 * creates the click listeners.
 */
package com.talrodex.wsmc.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.SwitchPreferenceCompat;
import android.util.Log;

import com.talrodex.wsmc.MainActivity;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.utility.DividerPreferenceFragment;

/**
 * Entry point for settings
 */
public class SettingsFragment extends DividerPreferenceFragment {
    private static boolean debug = true;

    Context context;
    CarsNavigator carsNavigator;
    BluetoothNavigator bluetoothNavigator;

    private CheckBoxPreference bluetoothScanPref;
    private Preference macPref;

    public SettingsFragment() {}

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // bluetoothNavigator is cast first, so a host that implements only BluetoothNavigator gets
        // that one set and leaves carsNavigator null. A failed cast only logs a warning.
        try {
            bluetoothNavigator = (BluetoothNavigator) activity;
            carsNavigator = (CarsNavigator) activity;
        } catch (ClassCastException exception) {
            Log.w("SettingsFragment", activity.toString() +
                    " must implement SettingsFragment listeners");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Preferences must be loaded before the findPreference lookups below, which would
        // otherwise return null.
        addPreferencesFromResource(R.xml.main_settings);

        context = getActivity();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

        bluetoothScanPref = (CheckBoxPreference) findPreference(SettingsActivity
                .getPreferenceKey(context, 4));
        if (MainActivity.isLiteVersion()) {
            bluetoothScanPref.setChecked(false);
            bluetoothScanPref.setEnabled(false);
            bluetoothScanPref.setSummary(R.string.bluetooth_scan_summary_lite);
        }

        macPref = findPreference(SettingsActivity
                .getPreferenceKey(context, 1));
        // The summary shows the MAC that DeviceSelectListener saved under the same key, or the
        // default text when none is stored. It is read only here, so it refreshes when a new
        // fragment is created.
        macPref.setSummary(preferences.getString(SettingsActivity
                .getPreferenceKey(context, 1), getString(R.string.bluetooth_mac_default_text)));
        macPref.setOnPreferenceClickListener(new OpenBluetoothClickListener(this));

        Preference carsPref = findPreference(SettingsActivity
                .getPreferenceKey(context, 2));
        carsPref.setOnPreferenceClickListener(new OpenCarsClickListener(this));

        SwitchPreferenceCompat autoDetectionPref = (SwitchPreferenceCompat) findPreference(SettingsActivity
                .getPreferenceKey(context, 3));
        autoDetectionPref.setOnPreferenceChangeListener(new BluetoothToggleListener(this));

    }

    /**
     * Empty because the preferences are added in onCreate.
     */
    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {}
}
