/*
 * Runnable posted with a delay by FavouriteParkingFragment; when run, it builds a default ad
 * request and loads the fragment's banner.
 */
package com.talrodex.wsmc;

import com.google.android.gms.ads.AdRequest;

class AdLoader implements Runnable {
  final FavouriteParkingFragment fragment;

  AdLoader(FavouriteParkingFragment favouriteParkingFragment) {
    fragment = favouriteParkingFragment;
  }

  @Override
  public void run() {
    AdRequest adRequest = new AdRequest.Builder().build();
    fragment.mAdView.loadAd(adRequest);
  }
}
