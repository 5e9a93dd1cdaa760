/*
 * Opens maps directions for the parking shown by the host fragment. The static openDirections is
 * shared with CarsDirectionClickListener.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;

import com.talrodex.wsmc.data.DataParking;

/**
 * Panel directions button of MainFragment and FavouriteParkingFragment: opens maps directions to
 * the parking the fragment shows (MainFragment.parking or FavouriteParkingFragment.selectedParking).
 */
class DirectionClickListener implements View.OnClickListener {

    final Fragment fragment;

    DirectionClickListener(Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Any fragment that is not a MainFragment is cast to FavouriteParkingFragment, so only
        // those two hosts may be passed to the constructor.
        openDirections(fragment, fragment instanceof MainFragment ? ((MainFragment) fragment).parking
                : ((FavouriteParkingFragment) fragment).selectedParking);
    }

    /** Also the cars screen's directions (CarsDirectionClickListener). */
    static void openDirections(Fragment fragment, DataParking parking) {
        // The destination is built as "latitude,longitude" from the parking, which must be
        // non-null.
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://maps.google.com/maps?daddr=" + parking.getLatitude() + "," + parking.getLongitude())));
    }
}
