package com.talrodex.wsmc;

import android.view.View;

/**
 * Toolbar navigation tap; it only asks the host to hide its progress indicator.
 */
class NavigationClickListener2 implements View.OnClickListener {
  final FavouriteParkingFragment fragment;

  NavigationClickListener2(FavouriteParkingFragment favouriteParkingFragment) {
    fragment = favouriteParkingFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.parkingItemListener.hideProgress();
  }
}
