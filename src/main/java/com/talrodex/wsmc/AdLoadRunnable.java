/*
 * Loads an ad into the fragment's adView each time it runs, building a fresh AdRequest with
 * default settings.
 */
package com.talrodex.wsmc;

import com.google.android.gms.ads.AdRequest;

class AdLoadRunnable implements Runnable {

    final MainFragment fragment;

    AdLoadRunnable(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        AdRequest adRequest = new AdRequest.Builder().build();
        fragment.adView.loadAd(adRequest);
    }
}
