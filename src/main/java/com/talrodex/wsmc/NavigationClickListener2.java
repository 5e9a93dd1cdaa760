package com.talrodex.wsmc;

import android.view.View;

/**
 * Toolbar navigation tap; it is only handed to the host's navigation listener.
 */
class NavigationClickListener2 implements View.OnClickListener {
  final FavouriteParkingFragment fragment;

  NavigationClickListener2(FavouriteParkingFragment favouriteParkingFragment) {
    fragment = favouriteParkingFragment;
  }

  @Override
  public void onClick(View view) {
    fragment.navigationListener.hideProgress();
  }
}
