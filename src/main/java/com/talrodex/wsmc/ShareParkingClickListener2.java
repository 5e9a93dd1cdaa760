/*
 * On click, shares the fragment's parking as a Maps link through the system chooser, with a
 * subject built from the app name.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.view.View;

class ShareParkingClickListener2 implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    ShareParkingClickListener2(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Joined as latitude,longitude, the form the link's q parameter takes.
        String coords = fragment.parking.getLatitude() + "," + fragment.parking.getLongitude();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.alert_share_object, fragment.getString(R.string.app_name)));
        sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.alert_share_message) + " https://maps.google.com/maps?q=" + coords);
        // The chooser lists the apps that handle a plain-text send and lets the user pick one.
        fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.alert_share_title)));
    }

}
