package com.talrodex.wsmc;

import android.view.View;

class RefreshClickListener implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    RefreshClickListener(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Location tracking is toggled entirely by the fragment's location listener.
        fragment.locationListener.toggleLocation();
    }

}
