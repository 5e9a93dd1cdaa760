/*
 * Forwards the cars screen's directions button to the shared
 * DirectionClickListener.openDirections.
 */
package com.talrodex.wsmc;

import android.view.View;

/**
 * Panel directions button of SettingsCarsFragment: opens maps directions to the shown parking.
 */
class CarsDirectionClickListener implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    CarsDirectionClickListener(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // fragment.parking is read at click time, so directions go to whatever parking the panel
        // shows then. It must not be null.
        DirectionClickListener.openDirections(fragment, fragment.parking);
    }
}
