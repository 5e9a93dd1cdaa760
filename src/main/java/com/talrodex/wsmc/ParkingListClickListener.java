package com.talrodex.wsmc;

import android.view.View;

class ParkingListClickListener implements View.OnClickListener {

    final SettingsCarsFragment owner;

    ParkingListClickListener(SettingsCarsFragment fragment) {
        this.owner = fragment;
    }

    /**
     * Any click is only handed to the owner's navigation listener.
     */
    @Override
    public void onClick(View view) {
        owner.navigationListener.hideProgress();
    }
}
