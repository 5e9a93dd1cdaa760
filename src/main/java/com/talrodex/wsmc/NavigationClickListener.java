package com.talrodex.wsmc;

import android.view.View;

/**
 * CUSTOM CLICK LISTENER - listener associato al pulsante di navigazione della toolbar
 */
class NavigationClickListener implements View.OnClickListener {

    final MainFragment fragment;


    NavigationClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View view) {
        // Relies on the host implementing Refreshable, assigned in MainFragment.onAttach.
        fragment.navigationListener.hideProgress();
    }
}
