/*
 * Hosts three screens (main, favourites and cars) in one content frame and keeps them in step with
 * a left navigation drawer and a right drawer list of parkings. The fields fragmentMode,
 * parkingList, selectedParking, selectedCar and selectedDate form shared state. showFragment fills
 * them from the CarParkingDatabase and swaps in a fragment, listener callbacks from child views
 * change them, and refreshFragments or updateTimeAdapter push them to the fragments and the
 * RightDrawerAdapter. Fragments are reached only through fixed string tags, and onResume registers
 * a local broadcast receiver that onPause removes.
 */
package com.talrodex.wsmc;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrodex.wsmc.adapter.RightDrawerAdapter;
import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataError;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.location.ActivityUpdatesRequester;
import com.talrodex.wsmc.location.ParkingPositionSaver;
import com.talrodex.wsmc.settings.SettingsActivity;
import com.talrodex.wsmc.utility.AppUtils;
import com.talrodex.wsmc.utility.CarParkingDatabase;
import com.talrodex.wsmc.utility.RatePrompt;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each implemented interface is a callback that child views and helpers invoke on this activity;
 * most handlers switch on fragmentMode and do nothing for a mode their switch does not list.
 */
public class MainActivity extends LicenseCheckActivity implements CarReceiver,
                                                                  Refreshable, Reloadable,
                                                                  Clearable, DatePickListener,
                                                                  Toggleable, ParkingPanelListener,
                                                                  ParkingSaveListener,
                                                                  ParkingSelectListener {

    /* Debug flag */
    private static boolean DEBUG = true;

    /* The car currently selected in the NavigationView and the parking selected
       through the right drawer */
    private DataCar selectedCar;
    /**
     * A parking for which isNew() is true acts as a placeholder carrying only a timestamp;
     * updateTimeAdapter and onParkingSelected use that test to clear the drawer highlight or lock
     * the right drawer.
     */
    DataParking selectedParking;

    /* Date currently shown in the cars screen */
    private String selectedDate;

    /* Which screen is displayed: 0 main, 1 favourites, 2 cars */
    int fragmentMode;

    /**
     * Its right drawer is locked closed when the current screen has nothing to list and unlocked
     * when it has parkings or a stored selection.
     */
    DrawerLayout drawerLayout;

    NavigationView leftDrawer;
    NavigationView rightDrawer;

    /* Parkings currently displayed */
    List<DataParking> parkingList;

    /**
     * Backs the right drawer RecyclerView; setParkings takes the mode along with the list, while
     * selectParking and clearSelection set the highlighted row.
     */
    RightDrawerAdapter timeAdapter;

    CarParkingDatabase repository;

    /**
     * Private preferences file also opened by MainReceiver; its keys come from
     * SettingsActivity.getPreferenceKey with negative indexes, and key -5 holds the flag read into
     * isLocating.
     */
    private SharedPreferences preferences;

    /**
     * Copy of the boolean under preference key -5: checkLicense sets both, onCreate clears the
     * stored one on a fresh start, and onResume reloads the field from it.
     */
    boolean isLocating;

    /* Receives the parking update broadcasts */
    private ParkingUpdateReceiver parkingReceiver;

    /**
     * Replaced by a new instance in checkLicense when silent updates are restarted.
     */
    private ActivityUpdatesRequester parkingLocator;
    private ParkingPositionSaver locationTracker;

    /**
     * Creates and displays the fragment for the given mode, loading the parkings it shows
     *
     * @param mode 0 for the main screen, 1 for favourites, 2 for cars
     */
    void showFragment(int mode) {
        // Each case refills parkingList in place with clear and addAll, then commits a replace
        // transaction tagged with the string the other methods look up.
        Fragment fragment;

        /* We create and display the fragment for the given mode, while updating
           selectedParking, parkingList and fragmentMode */
        switch (mode) {
            case 0:
                parkingList.clear();
                // The first returned parking becomes the selection; with none, a placeholder
                // stamped with today's formatted date stands in, so MainFragment still has a date
                // to show.
                parkingList.addAll(repository.getParkingsByDate(null));

                if (parkingList.size() > 0) {
                    selectedParking = parkingList.get(0);
                } else {
                    selectedParking = new DataParking();
                    selectedParking.setTimestamp(AppUtils.formatDate(new Date()));
                }

                fragment = MainFragment.newInstance(selectedParking);
                // addToBackStack records each switch, but onBackPressed finishes the activity
                // rather than popping these entries.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, "com.talrodex.wsmc.MAIN_FRAGMENT_TAG")
                        .addToBackStack(null)
                        .commit();

                fragmentMode = 0;

                break;

            case 1:
                parkingList.clear();
                parkingList.addAll(repository.getFavoriteParkings());
                // The favourites screen starts with no selection; updateTimeAdapter then tests
                // this fresh object with isNew() when deciding whether to clear the drawer
                // highlight.
                selectedParking = new DataParking();

                fragment = FavouriteParkingFragment.newInstance(parkingList);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, "com.talrodex.wsmc.FAVOURITE_FRAGMENT_TAG")
                        .addToBackStack(null)
                        .commit();

                fragmentMode = 1;

                break;

            case 2:
                parkingList.clear();
                // Needs selectedCar to be set; on a fresh start onCreate assigns the default car
                // before calling this, and onCarSelected replaces it later.
                parkingList.addAll(repository.getParkingsByCarAndDate(selectedCar.getId(), null));

                selectedParking = new DataParking();

                /* Default to the date of the first parking found, or today */
                if (parkingList.size() > 0) {
                    // The selection and selectedDate both take the first parking's timestamp
                    // string, so the newest listed day becomes the shown date; an empty list falls
                    // back to today's formatted date.
                    selectedParking.setTimestamp(parkingList.get(0).getTimestamp());
                    selectedDate = parkingList.get(0).getTimestamp();
                } else {
                    selectedParking.setTimestamp(AppUtils.formatDate(new Date()));
                    selectedDate = AppUtils.formatDate(new Date());
                }

                fragment = SettingsCarsFragment.newInstance(parkingList, selectedCar);
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.content_frame, fragment, "com.talrodex.wsmc.CARS_FRAGMENT_TAG")
                        .addToBackStack(null)
                        .commit();

                fragmentMode = 2;

                break;
        }
    }

    /** This helper method displays the content of the given list */
    void updateTimeAdapter(int mode, List<DataParking> parkingList) {
        // The parkingList parameter shadows the field. Mode 0 highlights selectedParking when the
        // list is non-empty, while modes 1 and 2 highlight it only when it is not a placeholder;
        // otherwise the highlight is cleared.
        switch (mode) {
            case 0:
                timeAdapter.setParkings(0, parkingList);

                if (parkingList.size() > 0) {
                    timeAdapter.selectParking(selectedParking);
                } else {
                    timeAdapter.clearSelection();
                }

                break;

            case 1:
                timeAdapter.setParkings(1, parkingList);

                if (!selectedParking.isNew()) {
                    timeAdapter.selectParking(selectedParking);
                } else {
                    timeAdapter.clearSelection();
                }

                break;

            case 2:
                timeAdapter.setParkings(2, parkingList);

                if (!selectedParking.isNew()) {
                    timeAdapter.selectParking(selectedParking);
                } else {
                    timeAdapter.clearSelection();
                }

                break;
        }
    }

    /** Pushes the current parkingList and the given parking to the fragments of the
     *  current mode and to the right drawer */
    final void refreshFragments(DataParking parking) {
        // Finds the current screen's fragments by tag and casts them, so each tag needs a live
        // fragment of that type; findFragmentByTag returns null for an absent tag and the calls
        // below would then throw.
        switch (fragmentMode) {
            case 2:
                SettingsCarsFragment carsFragment = (SettingsCarsFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");
                ParkingMapFragment2 carsMapFragment = (ParkingMapFragment2)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG");

                // Mode 2 reads selectedCar and selectedDate from the fields, so callers set them
                // before calling.
                carsFragment.setParkingList(parkingList);
                carsFragment.showCarAndDate(selectedCar, selectedDate);

                carsMapFragment.showParkings(parkingList);
                carsMapFragment.setParkingList(parkingList);

                timeAdapter.setParkings(2, parkingList);
                break;

            case 0:
                ParkingMapFragment mainMapFragment = (ParkingMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG");
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                // Only mode 0 adopts the argument as the selection and shows it; modes 1 and 2
                // ignore it, which lets onDateChosen pass null for favourites.
                selectedParking = parking;

                mainMapFragment.showParking(parking);

                mainFragment.setParking(parking);
                mainFragment.showParking(parking);

                timeAdapter.setParkings(0, parkingList);
                break;

            case 1:
                FavouriteMapFragment favouriteMapFragment = (FavouriteMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG");

                favouriteMapFragment.showParkings(parkingList);
                favouriteMapFragment.setParkingList(parkingList);

                timeAdapter.setParkings(1, parkingList);
                break;
        }
    }

    /**
     * Lowercases the package name with the default locale and searches for ".lite"; for example a
     * name ending in ".Lite" becomes ".lite" and returns true, while one without that segment
     * returns false.
     */
    public static boolean isLiteVersion() {
        if (ParkingApplication.getInstance().getPackageName().toLowerCase(Locale.getDefault())
                .contains(".lite")) {
            return true;
        } else {
            return false;
        }
    }

    /** Checks for data errors and shows them on the main screen, disabling its controls
     *  when there are any */
    private boolean updateDataStatus() {
        // DataError.checkAll gathers the checks. With errors the main screen's controls are
        // disabled and its error codes shown, and without them the controls are re-enabled; other
        // modes only affect the returned flag, which is false whenever errors exist.
        DataError dataError = DataError.checkAll(this);
        boolean showAutoParking = true;

        if (dataError.hasErrors()) {
            switch (fragmentMode) {
                case 0:
                    MainFragment mainFragment = (MainFragment)
                            getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                    mainFragment.enableControls(false);
                    mainFragment.showErrors(dataError.getErrorCodes());

                    break;
            }

            showAutoParking = false;
        } else {
            switch (fragmentMode) {
                case 0:
                    MainFragment mainFragment = (MainFragment)
                            getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                    mainFragment.enableControls(true);

                    break;
            }
        }

        return showAutoParking;
    }

    /*************************************************************/
    /*************** COMMUNICATION WITH CHILD VIEWS **************/
    /*************************************************************/

    /** Updates the current screen for the selected car */
    @Override
    public void onCarSelected(DataCar car) {
        // Mode 1 does nothing. Only mode 2 stores the car in selectedCar, reloads the list and clears
        // the selection; mode 0 passes the car to its fragments and keeps parkingList.
        switch (fragmentMode) {
            // Mode 0 hands the car to the main fragment and its map and redraws the drawer with
            // the unchanged list, without storing the car in selectedCar.
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");
                ParkingMapFragment mainMapFragment = (ParkingMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG");

                mainFragment.setCar(car);
                mainMapFragment.updateCar(car);

                timeAdapter.setParkings(0, parkingList);
                break;

            case 2:
                SettingsCarsFragment settingsCarsFragment = (SettingsCarsFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");
                ParkingMapFragment2 parkingMapFragment2 = (ParkingMapFragment2)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG");

                selectedCar = car;
                parkingList.clear();
                // Reloads all of the new car's parkings with a null date, as showFragment(2) does,
                // so any previous date filter is dropped.
                parkingList.addAll(repository.getParkingsByCarAndDate(car.getId(), null));

                /* Set the default date to the one of the first parking retrieved
                   or the current date if nothing is found */
                selectedParking = new DataParking();
                if (parkingList.size() > 0) {
                    selectedParking.setTimestamp(parkingList.get(0).getTimestamp());
                    selectedDate = parkingList.get(0).getTimestamp();

                    // The right drawer can be opened only when the car has parkings to list.
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
                } else {
                    selectedParking.setTimestamp(AppUtils.formatDate(new Date()));
                    selectedDate = AppUtils.formatDate(new Date());

                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
                }

                settingsCarsFragment.showCarAndDate(car, selectedDate);
                settingsCarsFragment.setCar(car);
                settingsCarsFragment.setSelectedDate(selectedDate);
                // Closes any open parking panel, since selectedParking was just replaced by a
                // placeholder for the new car.
                settingsCarsFragment.showParkingPanel(false, null);

                parkingMapFragment2.showParkings(parkingList);
                parkingMapFragment2.setParkingList(parkingList);

                timeAdapter.setParkings(2, parkingList);
                break;
        }
    }

    /** Updates selectedParking when a new parking is selected */
    @Override
    public void onParkingSelected(DataParking parking) {
        // Looks up the main fragment whatever fragmentMode is; that tag holds a fragment only
        // after showFragment(0).
        selectedParking = parking;

        MainFragment mainFragment = (MainFragment)
                getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

        mainFragment.showParking(parking);
        mainFragment.setFavourite(parking.getFavourite());
        // Panel controls and the right drawer are enabled only for a stored parking; a placeholder
        // disables the controls and locks the drawer closed.
        mainFragment.enablePanelControls(!parking.isNew());

        if (!parking.isNew()) {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
        } else {
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
        }
    }

    /** Reloads the parkings for the chosen date and refreshes the fragments */
    @Override
    public void onDateChosen(String date) {
        // Example in mode 2: the chosen date string becomes selectedDate, the car's parkings for
        // that date replace the list, the selection becomes a placeholder stamped with that date,
        // and the drawer unlocks only if at least one parking came back.
        switch (fragmentMode) {
            case 0:
                parkingList.clear();
                // clear() empties the old list object before the field is pointed at a new
                // ArrayList, so any other holder of the old reference sees it emptied.
                parkingList = new ArrayList<>(repository.getParkingsByDate(date));

                if (parkingList.size() > 0) {
                    selectedParking = parkingList.get(0);
                } else {
                    selectedParking = new DataParking();
                    selectedParking.setTimestamp(date);
                }

                refreshFragments(selectedParking);
                break;

            case 1:
                parkingList.clear();
                // The chosen date is not used for favourites; the full favourite list is reloaded.
                parkingList = new ArrayList<>(repository.getFavoriteParkings());

                if (parkingList.size() > 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
                }

                refreshFragments(null);
                break;

            case 2:
                parkingList.clear();
                parkingList = new ArrayList<>(repository.getParkingsByCarAndDate(selectedCar.getId(), date));

                selectedParking = new DataParking();
                selectedParking.setTimestamp(date);

                selectedDate = date;

                if (parkingList.size() > 0) {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
                } else {
                    drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
                }

                refreshFragments(selectedParking);
                break;
        }
    }

    /** Opens or closes the parking panel of the current screen and updates the selection
     *  in the right drawer */
    @Override
    public void onPanelChanged(boolean isOpen, DataParking parking) {
        // Mode 0 shows the panel and stores the parking but leaves the drawer highlight alone;
        // modes 1 and 2 highlight the parking on opening and clear the highlight on closing.
        switch (fragmentMode) {
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                mainFragment.showParkingPanel(isOpen, parking);

                selectedParking = parking;
                break;

            case 1:
                FavouriteParkingFragment favouriteFragment = (FavouriteParkingFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_FRAGMENT_TAG");

                favouriteFragment.showPanel(isOpen, parking);

                if (isOpen) {
                    timeAdapter.selectParking(parking);
                } else {
                    timeAdapter.clearSelection();
                }

                selectedParking = parking;
                break;

            case 2:
                SettingsCarsFragment settingsCarsFragment = (SettingsCarsFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");

                settingsCarsFragment.showParkingPanel(isOpen, parking);

                if (isOpen) {
                    timeAdapter.selectParking(parking);
                } else {
                    timeAdapter.clearSelection();
                }

                selectedParking = parking;
                break;
        }
    }

    /** Closes the left drawer if it is open, and opens it if it is closed */
    @Override
    public void hideProgress() {
        // Each call flips the left drawer, the one at GravityCompat.START, between open and
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /** Reloads the parkings of the current screen and refreshes the fragments with the
     *  saved parking */
    @Override
    public void onParkingSaved(DataParking parking) {
        // Reloads what the current mode shows: favourites, the car's parkings of the shown date, or
        // the newest day as showFragment(0) does.
        parkingList = new ArrayList<>(fragmentMode == 1 ? repository.getFavoriteParkings()
                : fragmentMode == 2 ? repository.getParkingsByCarAndDate(selectedCar.getId(), selectedDate)
                : repository.getParkingsByDate(null));

        // The drawer lock is not changed here; refreshFragments pushes the reloaded list and, in
        // mode 0 only, makes the saved parking the selection.
        refreshFragments(parking);
    }

    /** Enables tracking and, if requested, restarts the silent activity updates */
    @Override
    public void checkLicense() {
        // Setting key -5 to true is what onResume later reads into isLocating and passes,
        // inverted, to the main fragment's parking status.
        preferences.edit().putBoolean(SettingsActivity.getPreferenceKey(this, -5), true).apply();
        isLocating = true;

        locationTracker.startSavingPosition(1);

        // Only when the int under key -1 is 1 are keys -1, -2 and -3 reset to 0, BluetoothService
        // stopped and a new ActivityUpdatesRequester started in silent mode; resetting -1 means a
        // second call skips this block.
        if (preferences.getInt(SettingsActivity.getPreferenceKey(this, -1), 0) == 1) {
            /* Reset the stored flags, stop the bluetooth service and switch to
               silent activity updates */
            preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -1), 0).apply();
            preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -2), 0).apply();
            preferences.edit().putInt(SettingsActivity.getPreferenceKey(this, -3), 0).apply();

            Intent activityIntent = new Intent(this, BluetoothService.class);
            stopService(activityIntent);

            parkingLocator = new ActivityUpdatesRequester(this);
            parkingLocator.startSilentUpdates(90000);
        }
    }

    /** Toggles location on the fragments of the current screen */
    @Override
    public void toggleLocation() {
        // Toggles the current screen's panel fragment and its map fragment together; the method
        // names differ from screen to screen.
        switch (fragmentMode) {
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");
                ParkingMapFragment mainMapFragment = (ParkingMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG");

                mainFragment.toggleLocation();
                mainMapFragment.toggleTracking();

                break;

            case 1:
                FavouriteParkingFragment favouriteFragment = (FavouriteParkingFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_FRAGMENT_TAG");
                FavouriteMapFragment favouriteMapFragment = (FavouriteMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG");

                favouriteFragment.toggleLocation();
                favouriteMapFragment.toggleLocation();

                break;

            case 2:
                SettingsCarsFragment settingsCarsFragment = (SettingsCarsFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");
                ParkingMapFragment2 parkingMapFragment2 = (ParkingMapFragment2)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG");

                settingsCarsFragment.togglePressedLocation();
                parkingMapFragment2.toggleLocationTracking();

                break;
        }
    }

    /**
     * Flips the satellite control on the current screen's panel fragment and switches the map type
     * on its map fragment; like toggleLocation, it needs both tagged fragments to be present.
     */
    @Override
    public void toggleMapType() {
        switch (fragmentMode) {
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");
                ParkingMapFragment mainMapFragment = (ParkingMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG");

                mainFragment.toggleSatellite();
                mainMapFragment.toggleMapType();

                break;

            case 1:
                FavouriteParkingFragment favouriteFragment = (FavouriteParkingFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_FRAGMENT_TAG");
                FavouriteMapFragment favouriteMapFragment = (FavouriteMapFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG");

                favouriteFragment.toggleSatellite();
                favouriteMapFragment.toggleMapType();

                break;

            case 2:
                SettingsCarsFragment settingsCarsFragment = (SettingsCarsFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_FRAGMENT_TAG");
                ParkingMapFragment2 parkingMapFragment2 = (ParkingMapFragment2)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG");

                settingsCarsFragment.toggleSatellitePressed();
                parkingMapFragment2.toggleMapType();

                break;
        }
    }

    /*************************************************************/
    /**************** LIFE CYCLE EVENTS HANDLING *****************/
    /*************************************************************/

    @Override
    public void onBackPressed() {
        // Finishes the activity directly, so the transactions added with addToBackStack are never
        // popped by the back key.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Repository, preferences and location helpers are created before showFragment runs below,
        // because showFragment queries repository.
        repository = new CarParkingDatabase(this);
        preferences = getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
        locationTracker = new ParkingPositionSaver(this);
        parkingLocator = new ActivityUpdatesRequester(this);

        // Created here but registered only in onResume, which follows onCreate in the lifecycle.
        parkingReceiver = new ParkingUpdateReceiver(this);
        parkingList = new ArrayList<>();
        selectedDate = null;
        selectedCar = new DataCar();

        drawerLayout = findViewById(R.id.drawer);
        leftDrawer = findViewById(R.id.left_drawer);
        rightDrawer = findViewById(R.id.right_drawer);

        /* Set the left drawer listener and create the adapter of the right drawer list */
        leftDrawer.setNavigationItemSelectedListener(new MainDrawerItemListener(this));

        // Created before either branch below so that updateTimeAdapter can fill it.
        timeAdapter = new RightDrawerAdapter(this);
        timeAdapter.setListener(new SelectedParkingListener(this));

        /* Retrieve the default car shown in the left drawer header */
        DataCar car = repository.getDefaultCar();

        /* Initialize the data in the left drawer header */
        View v = leftDrawer.getHeaderView(0);
        // The header shows the default car's icon, and its name or a default label when getName()
        // returns null.
        final ImageButton carButton = v.findViewById(R.id.car_button);
        carButton.setImageDrawable(car.createIcon(this, 0));

        final TextView nameText = v.findViewById(R.id.name_text);
        nameText.setText(car.getName() == null ?
                getString(R.string.navigation_default_user) :
                car.getName());

        final TextView statusText = v.findViewById(R.id.status_text);
        // The status line reflects AppUtils.isLocationAvailable at creation; DrawerHeaderUpdater
        // receives the same three views for later updates.
        statusText.setText(AppUtils.isLocationAvailable(this) ?
                R.string.navigation_auto_parking :
                R.string.navigation_manual_parking);

        /* Keeps the header views updated when the drawer moves */
        drawerLayout.addDrawerListener(
                new DrawerHeaderUpdater(this, carButton, nameText, statusText));

        RecyclerView timeList = rightDrawer.findViewById(R.id.time_list);

        // Fixed size tells RecyclerView that adapter content changes do not alter its own size, so
        // it can skip relayout of the list view itself.
        timeList.setHasFixedSize(true);
        timeList.setAdapter(timeAdapter);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        timeList.setLayoutManager(layoutManager);

        /* On a fresh start the screen comes from the intent extras, otherwise the
           saved state is restored */
        if (savedInstanceState == null) {
            // A fresh start takes the screen from the FRAGMENT_STORAGE_KEY extra, defaulting to 0,
            // the main screen.
            selectedParking = new DataParking();
            parkingList = new ArrayList<>();
            selectedCar = car;

            fragmentMode = getIntent().getIntExtra("com.talrodex.wsmc.FRAGMENT_STORAGE_KEY", 0);

            // Clears the stored tracking flag so onResume reads isLocating as false until
            // checkLicense sets it again.
            preferences.edit().putBoolean(SettingsActivity.getPreferenceKey(this, -5), false).apply();

            isLocating = false;
            showFragment(fragmentMode);

            // Runs after showFragment so the drawer lists the parkings that call loaded.
            updateTimeAdapter(fragmentMode, parkingList);

            RatePrompt.showIfDue(this);
        } else {
            // On recreation nothing is reloaded from the repository: the selection, list, car,
            // mode and locating flag come back from the Bundle written by onSaveInstanceState, and
            // selectedDate keeps the null set above.
            selectedParking = savedInstanceState.getParcelable("com.talrodex.wsmc.DATA_PARKING_KEY");
            parkingList = savedInstanceState.getParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY");
            selectedCar = savedInstanceState.getParcelable("com.talrodex.wsmc.DATA_CAR_KEY");

            fragmentMode = savedInstanceState.getInt("com.talrodex.wsmc.FRAGMENT_STORAGE_KEY");

            isLocating = savedInstanceState.getBoolean("com.talrodex.wsmc.IS_LOCATING_KEY");

            updateTimeAdapter(fragmentMode, parkingList);
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters once more and drops the reference; the null check skips both when the field
        // was already cleared.
        if (parkingReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(parkingReceiver);
            parkingReceiver = null;
        }

        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Paired with the registration in onResume, so update broadcasts reach this activity only
        // between resume and pause.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(parkingReceiver);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only request code 0 is handled, and it expects the main fragment to be present; an empty
        // grantResults array, as on cancellation, disables the controls.
        switch (requestCode) {
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager()
                                .findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    mainFragment.enableControls(true);
                } else {
                    mainFragment.enableControls(false);
                }
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Listens for UPDATE_PARKING_ACTION with the default category through
        // LocalBroadcastManager, which delivers only broadcasts sent inside this app's process.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.talrodex.wsmc.UPDATE_PARKING_ACTION");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        LocalBroadcastManager.getInstance(this).registerReceiver(parkingReceiver, intentFilter);

        // Re-reads key -5 on every resume so that a value written by checkLicense is picked up;
        // the main fragment receives its inverse as the parking status.
        isLocating = preferences.getBoolean(SettingsActivity.getPreferenceKey(this, -5), false);

        switch (fragmentMode) {
            case 0:
                MainFragment mainFragment = (MainFragment)
                        getSupportFragmentManager().findFragmentByTag("com.talrodex.wsmc.MAIN_FRAGMENT_TAG");

                mainFragment.setParkingStatus(!isLocating);
                mainFragment.refreshFab();
                break;
        }

        /* Check licensed status if non-lite version */
        if (!isLiteVersion() && unlicensed) {
            // unlicensed comes from LicenseCheckActivity; for a non-lite build the check starts
            // again on each resume while it stays true.
            startLicenseCheck();
        }

        /* Show data errors on the main screen, if any */
        updateDataStatus();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        /* selectedDate is not saved */
        savedInstanceState.putParcelable("com.talrodex.wsmc.DATA_PARKING_KEY", selectedParking);
        // The cast holds because every assignment to parkingList in this class produces an
        // ArrayList, either through new ArrayList or getParcelableArrayList.
        savedInstanceState.putParcelableArrayList("com.talrodex.wsmc.LIST_DATA_PARKING_KEY",
                (ArrayList<? extends Parcelable>) parkingList);

        savedInstanceState.putParcelable("com.talrodex.wsmc.DATA_CAR_KEY", selectedCar);
        savedInstanceState.putInt("com.talrodex.wsmc.FRAGMENT_STORAGE_KEY", fragmentMode);

        savedInstanceState.putBoolean("com.talrodex.wsmc.IS_LOCATING_KEY", isLocating);
        super.onSaveInstanceState(savedInstanceState);
    }
}
