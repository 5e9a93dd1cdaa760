/*
 * Opens the car list through the host's navigator when the cars preference is tapped; returning
 * false reports the click as not handled.
 */
package com.talrodex.wsmc.settings;

import android.support.v7.preference.Preference;

class OpenCarsClickListener implements Preference.OnPreferenceClickListener {

    final SettingsFragment fragment;

    OpenCarsClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        fragment.carsNavigator.openCars();
        return false;
    }
}
