/*
 * On click, asks the fragment's map listener to toggle the map type.
 */
package com.talrodex.wsmc;

import android.view.View;

class ExtraActionClickListener implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    ExtraActionClickListener(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.mapListener.toggleMapType();
    }
}
