/*
 * Shares a parking's coordinates as plain text through the system chooser. The click handler
 * passes the fragment's current parking to a static helper that any fragment can call.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrodex.wsmc.data.DataParking;

class ShareParkingClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ShareParkingClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Shares the parking coordinates
    @Override
    public void onClick(View view) {
        share(fragment, fragment.parking);
    }

    /** Also the favourites panel's share (ShareClickListener). */
    static void share(Fragment fragment, DataParking parking) {
        // Latitude and longitude are joined with a comma: 45.1 and 9.2 give "45.1,9.2". This
        // becomes the q parameter of a Google Maps URL in the message body.
        String cords = parking.getLatitude() + "," +
                parking.getLongitude();
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The subject is the alert_share_object template filled with the app name.
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                fragment.getString(R.string.alert_share_object,
                        fragment.getString(R.string.app_name)));
        sharingIntent.putExtra(Intent.EXTRA_TEXT,
                fragment.getString(R.string.alert_share_message) +
                        " https://maps.google.com/maps" + "?q=" + cords);
        // Wrapping in a chooser lets the user pick the receiving app under the alert_share_title
        // heading.
        fragment.startActivity(Intent.createChooser(sharingIntent,
                fragment.getString(R.string.alert_share_title)));
    }
}
