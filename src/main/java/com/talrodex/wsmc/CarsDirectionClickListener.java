package com.talrodex.wsmc;

import android.content.Intent;
import android.net.Uri;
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
        String coords = fragment.parking.getLatitude() + "," + fragment.parking.getLongitude();
        fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://maps.google.com/maps?daddr=" + coords)));
    }
}
