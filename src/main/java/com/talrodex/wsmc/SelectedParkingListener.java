/*
 * Reacts to a parking chosen in the right drawer according to the activity's fragmentMode. Mode 0
 * refreshes the fragments and shows the main fragment's panel, mode 1 updates the favourites panel
 * and map, and mode 2 updates the cars panel and map. Each handled mode ends with
 * activity.selectedParking holding the new choice, and the right drawer is closed for any mode.
 */
package com.talrodex.wsmc;

import android.support.v4.app.FragmentManager;

import com.talrodex.wsmc.adapter.ParkingItemListener;
import com.talrodex.wsmc.data.DataParking;

class SelectedParkingListener implements ParkingItemListener {
    final MainActivity activity;

    SelectedParkingListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onParkingSelected(int carPosition, DataParking selectedParking) {
        switch (activity.fragmentMode) {
            case 0:
                // refreshFragments runs before the panel is filled; the main fragment is found by
                // its tag and must already exist.
                activity.refreshFragments(selectedParking);

                // Set the selected parking info
                FragmentManager fmPrkFr = activity.getSupportFragmentManager();
                MainFragment mainFragment = (MainFragment) fmPrkFr.findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");
                mainFragment.showParkingPanel(true, selectedParking);

                activity.selectedParking = selectedParking;
                break;

            case 1:
                FragmentManager fmFavFr = activity.getSupportFragmentManager();
                FavouriteParkingFragment favouriteFragment = (FavouriteParkingFragment) fmFavFr.findFragmentByTag("com.talrodex.wsmc.FAVOURITE_FRAGMENT_TAG");
                favouriteFragment.showPanel(true, selectedParking);

                FavouriteMapFragment favouriteMapFragment = (FavouriteMapFragment) fmFavFr.findFragmentByTag("com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG");
                // The stored previous selection is deselected before the new one is selected,
                // which is why activity.selectedParking is updated only afterwards; on the map,
                // the old marker gets its starred icon back and the new one is highlighted and
                // centred.
                favouriteMapFragment.setParkingSelected(false, activity.selectedParking);
                favouriteMapFragment.setParkingSelected(true, selectedParking);

                activity.selectedParking = selectedParking;
                break;

            case 2:
                FragmentManager fmCarFr = activity.getSupportFragmentManager();
                SettingsCarsFragment carsFragment = (SettingsCarsFragment) fmCarFr.findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");
                carsFragment.showParkingPanel(true, selectedParking);

                ParkingMapFragment2 parkingMapFragment = (ParkingMapFragment2) fmCarFr.findFragmentByTag("com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG");
                // Same order as the favourites case: the old parking is hidden on the map, the new
                // one is shown, and only then is it stored.
                parkingMapFragment.showParking(false, activity.selectedParking);
                parkingMapFragment.showParking(true, selectedParking);
                activity.selectedParking = selectedParking;
                break;
        }

        // Runs for every mode, including any value not handled above.
        activity.drawerLayout.closeDrawer(activity.rightDrawer);
    }
}
