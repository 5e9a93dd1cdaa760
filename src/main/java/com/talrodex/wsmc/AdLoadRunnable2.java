/*
 * Builds a default ad request and loads it into the fragment's ad view each time the runnable
 * runs.
 */
package com.talrodex.wsmc;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable2 implements Runnable {

    final SettingsCarsFragment fragment;

    AdLoadRunnable2(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AdRequest adRequest = new AdRequest.Builder().build();
        fragment.adView.loadAd(adRequest);
    }

}
