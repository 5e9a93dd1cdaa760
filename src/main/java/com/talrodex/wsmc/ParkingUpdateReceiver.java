package com.talrodex.wsmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Sottoclasse di BroadcastReceiver che implementa l'azione in risposta all'intent di
 * aggiornamento del parcheggio: ricarica la lista di parcheggi presente nell'activity e
 * aggiorna lo stato del fragment principale.
 */
class ParkingUpdateReceiver extends BroadcastReceiver {

    final MainActivity activity;


    ParkingUpdateReceiver(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // A null action or any other action is ignored.
        if (action != null && action.equals("com.talrodex.wsmc.UPDATE_PARKING_ACTION")) {

            // Only fragment mode 0 reacts; in any other mode the broadcast changes nothing, and
            // isLocating keeps its value.
            switch (activity.fragmentMode) {
                case 0:
                    activity.parkingList = new ArrayList<>
                            (activity.repository.getParkingsByDate(null));

                    // -- Forzo la visualizzazione del primo parcheggio nella lista --
                    if (activity.parkingList.size() > 0) {
                        // An empty list keeps the previous selection and skips the fragment
                        // refresh.
                        activity.selectedParking = activity.parkingList.get(0);
                        activity.refreshFragments(activity.selectedParking);
                    }

                    MainFragment mainFragment = (MainFragment) activity.getSupportFragmentManager()
                            .findFragmentByTag(MainFragment.SINGLE_TAG);
                    // setParkingStatus(true) also clears progressShown, so it must run before
                    // refreshFab for the FAB to come back enabled.
                    mainFragment.setParkingStatus(true);
                    mainFragment.refreshFab();

                    // Cleared even when no parking was found.
                    activity.isLocating = false;
                    break;
                default:
            }
        }
    }
}
