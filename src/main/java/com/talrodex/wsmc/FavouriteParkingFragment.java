/*
 * Hosts the favourite-parking screen: it receives or restores a parking list, wires toolbar, panel
 * and map-toggle views to separate click-listener classes, and embeds a FavouriteMapFragment built
 * from the same list. State moves in a fixed order: onCreate fills parkingList, selectedParking
 * and showPanel from the arguments or a saved bundle, onActivityCreated hands them to the map
 * fragment, and onResume reapplies the sliding panel. The listener classes reach the
 * package-private fields directly, and when MainActivity.isLiteVersion() is true a delayed
 * AdLoader fills the banner.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrodex.wsmc.data.DataParking;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.ArrayList;
import java.util.List;

public class FavouriteParkingFragment extends Fragment {

  /**
   * Host callbacks, all cast from the attaching context in onAttach; package-private so the
   * click-listener classes can call them.
   */
  Clearable mapListener;
  Refreshable navigationListener;
  DatePickListener dateListener;
  Reloadable locationListener;

  private List<DataParking> parkingList;
  /**
   * Parking shown in the panel and the target of a returned photo; showPanel(false, ...) replaces
   * it with an empty DataParking.
   */
  DataParking selectedParking;

  private boolean showAds;
  private boolean showPanel;
  private boolean locationEnabled;
  private boolean satelliteEnabled;

  Toolbar mToolbar;
  TextView titleText;
  TextView deleteText;
  ImageButton rightButton;
  TextView noteText;
  TextView shareText;
  FloatingActionButton parkingFab;

  private ImageButton locationButton;
  private ImageButton satelliteButton;
  FloatingActionButton panelDirectionButton;

  private SlidingUpPanelLayout slidingPanelLayout;
  private TextView panelDateText;
  private TextView panelAddressText;

  AdView mAdView;
  private Handler handler;

  Context context;

  /**
   * Shared debug-log switch, also read by RemoveClickListener.
   */
  static boolean logEnabled = true;

  /**
   * listParking must be an ArrayList, or the cast throws ClassCastException; it is stored under
   * the same key that onCreate and onSaveInstanceState use.
   */
  public static FavouriteParkingFragment newInstance(List<DataParking> listParking) {
    FavouriteParkingFragment fragment = new FavouriteParkingFragment();
    Bundle args = new Bundle();
    args.putParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY", (ArrayList<? extends Parcelable>) listParking);
    fragment.setArguments(args);
    return fragment;
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // The host must implement all four interfaces; the first failing cast is rethrown with a
    // message naming the context.
    try {
      mapListener = (Clearable) context;
      navigationListener = (Refreshable) context;
      dateListener = (DatePickListener) context;
      locationListener = (Reloadable) context;
    } catch (ClassCastException e) {
      throw new ClassCastException(context.toString() + " must implement FavouriteFragment listeners");
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Cached activity, used later by RemoveClickListener for its dialog and by onActivityResult to
    // save the photo.
    context = getActivity();
    // Decides in onCreateView between posting AdLoader and hiding the banner view.
    showAds = MainActivity.isLiteVersion();
    locationEnabled = false;
    satelliteEnabled = false;
    // This empty list stays only when there are neither arguments nor a saved bundle; both
    // branches below replace it.
    parkingList = new ArrayList<>();

    if (savedInstanceState == null) {
      selectedParking = new DataParking();
      showPanel = false;
      if (getArguments() != null) {
        parkingList = getArguments().getParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY");
      }
    } else {
      // Restores the ParkingPhoto path written by onSaveInstanceState, which onActivityResult
      // relies on after the fragment is recreated.
      ParkingPhoto.setPhotoPath(savedInstanceState.getString("com.talrodex.wsmc.PATH_STORAGE_KEY"));
      selectedParking = savedInstanceState.getParcelable("com.talrodex.wsmc.DATA_PARKING_KEY");
      showPanel = savedInstanceState.getBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY");
      parkingList = savedInstanceState.getParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY");
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View rootLayout = inflater.inflate(R.layout.fragment_main, container, false);
    mToolbar = rootLayout.findViewById(R.id.toolbar);
    // Each view gets its own listener class holding this fragment; this one only forwards to
    // navigationListener.hideProgress().
    mToolbar.setNavigationOnClickListener(new NavigationClickListener2(this));
    titleText = rootLayout.findViewById(R.id.title_text);

    deleteText = rootLayout.findViewById(R.id.delete_text);
    rightButton = rootLayout.findViewById(R.id.right_button);
    noteText = rootLayout.findViewById(R.id.note_text);
    shareText = rootLayout.findViewById(R.id.share_text);
    parkingFab = rootLayout.findViewById(R.id.parking_fab);

    locationButton = rootLayout.findViewById(R.id.location_button);
    satelliteButton = rootLayout.findViewById(R.id.satellite_button);
    panelDirectionButton = rootLayout.findViewById(R.id.panel_direction_button);

    slidingPanelLayout = rootLayout.findViewById(R.id.sliding_panel);
    panelDateText = rootLayout.findViewById(R.id.panel_date_text);
    panelAddressText = rootLayout.findViewById(R.id.panel_address_text);

    mAdView = rootLayout.findViewById(R.id.admob_view);

    // load the banner a few seconds after the view is created
    if (showAds) {
      // The handler is kept so onDestroy can cancel a pending AdLoader; with the 5000 ms delay, a
      // fragment destroyed within five seconds never loads the ad.
      handler = new Handler();
      handler.postDelayed(new AdLoader(this), 5000);
    } else {
      mAdView.setVisibility(View.GONE);
    }

    rightButton.setVisibility(View.GONE);
    parkingFab.setVisibility(View.GONE);
    deleteText.setText(R.string.panel_remove);
    deleteText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_unstar, 0, 0);
    // Title is entry 1, the second one, of drawer_array.
    titleText.setText(getResources().getStringArray(R.array.drawer_array)[1]);

    deleteText.setOnClickListener(new RemoveClickListener(this));
    noteText.setOnClickListener(new NoteClickListener(this));
    shareText.setOnClickListener(new ShareClickListener(this));
    locationButton.setOnClickListener(new LocationClickListener(this));
    satelliteButton.setOnClickListener(new SatelliteClickListener(this));
    panelDirectionButton.setOnClickListener(new DirectionClickListener(this));

    return rootLayout;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    if (logEnabled) Log.d("FavouriteFragment", "resultCode: " + resultCode + " - requestCode: " + requestCode);
    if (logEnabled) Log.d("FavouriteFragment", "Sonon nel'onActivityResult ma non nell'if!!!");
    // Only request code 1000 with RESULT_OK saves the photo, attached to selectedParking's id; any
    // other result is only logged.
    if (requestCode == 1000 && resultCode == Activity.RESULT_OK) {
      ParkingPhoto.savePhotoToParking(context, selectedParking.getId().longValue());
    }
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    // Mirrors onCreate's restore branch key for key; parkingList is an ArrayList from either
    // source, so the cast holds.
    outState.putString("com.talrodex.wsmc.PATH_STORAGE_KEY", ParkingPhoto.getPhotoPath());
    outState.putParcelable("com.talrodex.wsmc.DATA_PARKING_KEY", selectedParking);
    outState.putBoolean("com.talrodex.wsmc.SHOW_PANEL_KEY", showPanel);
    outState.putParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY", (ArrayList<? extends Parcelable>) parkingList);
    super.onSaveInstanceState(outState);
  }

  @Override
  public void onResume() {
    super.onResume();
    // Reapplies the saved panel state on every resume; when showPanel is false this also resets
    // selectedParking.
    showPanel(showPanel, selectedParking);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    if (handler != null) {
      // A null token removes every pending callback, including an AdLoader that has not run yet.
      handler.removeCallbacksAndMessages(null);
    }
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // The map fragment is built from the state onCreate set up; replace removes whatever fragment
    // map_layout already holds, so a recreated screen does not stack map fragments.
    FragmentManager manager = getFragmentManager();
    FragmentTransaction transaction = manager.beginTransaction();
    String mapFragmentTag = "com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG";
    FavouriteMapFragment mapFragment = FavouriteMapFragment.newInstance(parkingList, selectedParking, showPanel);
    transaction.replace(R.id.map_layout, mapFragment, mapFragmentTag).commit();
  }

  /**
   * Only swaps the button icon and flips locationEnabled, so successive calls alternate between
   * the selected and plain icons.
   */
  public void toggleLocation() {
    if (!locationEnabled) {
      locationButton.setImageResource(R.drawable.ic_toggle_location_selected);
      locationEnabled = true;
    } else {
      locationButton.setImageResource(R.drawable.ic_toggle_location);
      locationEnabled = false;
    }
  }

  /**
   * Hiding ignores parking and resets selectedParking to an empty DataParking; showing needs a
   * non-null parking, fills date and address, and sets the panel COLLAPSED instead of HIDDEN.
   */
  public void showPanel(boolean show, DataParking parking) {
    if (!show) {
      slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
      selectedParking = new DataParking();
    } else {
      panelDateText.setText(parking.formatDate());
      // Falls back to none_address_text when the parking has no address.
      panelAddressText.setText((parking.hasAddress() ? parking.getAddress() : getString(R.string.none_address_text)));
      slidingPanelLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
      selectedParking = parking;
    }
    showPanel = show;
  }

  /**
   * Same alternating pattern as toggleLocation, for the satellite button and satelliteEnabled.
   */
  public void toggleSatellite() {
    if (!satelliteEnabled) {
      satelliteButton.setImageResource(R.drawable.ic_toggle_satellite_selected);
      satelliteEnabled = true;
    } else {
      satelliteButton.setImageResource(R.drawable.ic_toggle_satellite);
      satelliteEnabled = false;
    }
  }
}
