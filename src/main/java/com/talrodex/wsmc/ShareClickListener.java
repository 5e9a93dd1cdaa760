/*
 * Reuses ShareParkingClickListener's static share helper for the favourites screen.
 */
package com.talrodex.wsmc;

import android.view.View;

/**
 * Shares the selected favourite's coordinates as a maps link, through ShareParkingClickListener.share.
 */
class ShareClickListener implements View.OnClickListener {

    final FavouriteParkingFragment fragment;

    ShareClickListener(FavouriteParkingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The parking is read at click time and must be non-null.
        ShareParkingClickListener.share(fragment, fragment.selectedParking);
    }
}
