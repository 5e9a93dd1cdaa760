/*
 * On click, sets the fragment's parking status to false and refreshes its floating button, then
 * asks panelListener to check the license.
 */
package com.talrodex.wsmc;

import android.view.View;

class ToggleMapClickListener implements View.OnClickListener {

    final MainFragment fragment;

    ToggleMapClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.setParkingStatus(false);
        fragment.refreshFab();
        fragment.panelListener.checkLicense();
    }
}
