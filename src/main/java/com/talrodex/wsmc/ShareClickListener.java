package com.talrodex.wsmc;

import android.content.Intent;
import android.view.View;

/**
 * Shares the selected favourite's coordinates as a maps link, like ShareParkingClickListener.
 */
class ShareClickListener implements View.OnClickListener {

    final FavouriteParkingFragment fragment;

    ShareClickListener(FavouriteParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String coords = fragment.selectedParking.getLatitude() + "," + fragment.selectedParking.getLongitude();
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, fragment.getString(R.string.alert_share_object, fragment.getString(R.string.app_name)));
        sendIntent.putExtra(Intent.EXTRA_TEXT, fragment.getString(R.string.alert_share_message) + " https://maps.google.com/maps?q=" + coords);
        fragment.startActivity(Intent.createChooser(sendIntent, fragment.getString(R.string.alert_share_title)));
    }
}
