package com.talrodex.wsmc;

import android.view.View;

class ParkingListClickListener implements View.OnClickListener {

    final SettingsCarsFragment owner;

    ParkingListClickListener(SettingsCarsFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Any click only hides the progress shown by the owner's location listener.
     */
    @Override
    public void onClick(View view) {
        owner.locationListener.hideProgress();
    }
}
