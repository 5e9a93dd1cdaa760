/*
 * Runs the main parking screen: a toolbar whose title shows the selected parking's day and time, a
 * map child fragment, a parking FAB with location and satellite toggles, an optional ad banner,
 * and a sliding panel with the parking's car, time, address and actions. The host activity drives
 * it through public methods such as setParkingStatus, refreshFab, showParking, showParkingPanel
 * and showErrors. Click handlers built in onCreateView call back into the fragment and into the
 * listener interfaces captured in onAttach. The parking, the FAB flags and the panel flag survive
 * recreation through onSaveInstanceState and onCreate, and onResume applies the panel state to the
 * new views.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.AppUtils;
import com.github.clans.fab.FloatingActionButton;
import com.google.android.gms.ads.AdView;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment di default
 */
public class MainFragment extends Fragment {


    /**
     * Tag used to look this fragment up elsewhere; ParkingUpdateReceiver uses it to reset the FAB
     * after an update.
     */
    static final String SINGLE_TAG = "com.talrodex.wsmc.MAIN_FRAGMENT_TAG";
    private final static String SINGLE_MAP_TAG = "com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG";
    /**
     * One key holds the parking in both the newInstance arguments and the saved-state bundle.
     */
    static final String SINGLE_KEY = "com.talrodex.wsmc.DATA_PARKING_KEY";
    private final static String STATUS_KEY = "com.talrodex.wsmc.STATUS_PARKING_KEY";
    private final static String PROGRESS_KEY = "com.talrodex.wsmc.PROGRESS_PARKING_KEY";
    private final static String PANEL_KEY = "com.talrodex.wsmc.SHOW_PANEL_KEY";
    /**
     * Static and not final, so a single change turns debug logging on or off for every instance.
     */
    static boolean DEBUG_LOGGING = true;

    Context context;
    DataParking parking;

    /**
     * parkingStatus decides whether refreshFab enables the FAB. setParkingStatus keeps
     * progressShown as its inverse, but enableControls changes only parkingStatus.
     */
    private boolean parkingStatus;
    private boolean progressShown;

    /**
     * These toggle flags start false in onCreate and are not saved, so after recreation the next
     * toggle selects again.
     */
    private boolean locationToggled;
    private boolean satelliteToggled;
    private boolean adsEnabled;
    /**
     * Recorded by showParkingPanel so that onResume and a recreated instance restore the same
     * panel state.
     */
    private boolean panelShown;

    AdView adView;
    CarReceiver carReceiver;
    DatePickListener dateListener;
    Refreshable navigationListener;
    Toggleable panelListener;
    Reloadable locationListener;
    Clearable mapListener;
    FloatingActionButton parkingFab;
    private ImageButton locationButton;
    private ImageButton satelliteButton;
    private ImageButton carButton;
    ImageButton starButton;
    private TextView titleText;
    private TextView dateText;
    private TextView deleteText;
    private TextView noteText;
    private TextView addressText;
    private TextView shareText;
    private CoordinatorLayout snackbarContainer;
    private SlidingUpPanelLayout slidingPanel;
    /**
     * Created only when ads are enabled; onDestroy clears its queue so the delayed ad load cannot
     * run after destruction.
     */
    private Handler refreshHandler;


    /**
     * Passes the parking through the arguments bundle; onCreate reads it back only when there is
     * no saved state.
     */
    public static MainFragment newInstance(DataParking parking) {
        MainFragment fragment = new MainFragment();
        Bundle args = new Bundle();
        args.putParcelable(SINGLE_KEY, parking);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Funzione che restituisce "oggi" o "ieri" se la data cade in quei giorni, altrimenti
     * l'etichetta ricevuta
     * @param timestamp - {@link String} data in formato stringa
     * @param label - {@link String} etichetta da usare negli altri casi
     * @return {@link String} etichetta della data
     */
    private String formatDateLabel(String timestamp, String label) {

        // Parses the timestamp, then compares both year and day-of-year with today and with
        // yesterday, since a day-of-year value repeats every year. A parking from earlier today
        // yields the today string; one from a week ago returns the label argument unchanged.
        Calendar date = Calendar.getInstance();
        date.setTime(AppUtils.parseDate(timestamp));

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Adding -1 to DAY_OF_MONTH rolls back across month and year boundaries, so on the first
        // day of a year yesterday carries the previous year and the year check still matches.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        if (DEBUG_LOGGING) Log.d("MainFragment", "nameDate - d: " + date.get(Calendar.DAY_OF_YEAR));

        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
            label = context.getString(R.string.dateparking_textview_text_today);
        else if (date.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                date.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
            label = context.getString(R.string.dateparking_textview_text_yesterday);
        return label;
    }


    /**
     * Definisco lo status del FAB a seconda della situazione (abilitato o no, con o senza progress bar)
     */
    public void refreshFab() {
        // After setParkingStatus(false) the FAB is disabled, and because progressShown is then
        // true its progress background is switched off. After setParkingStatus(true) the FAB is
        // enabled and the background is left as it is.
        parkingFab.setEnabled(parkingStatus);
        if (progressShown)
            parkingFab.setShowProgressBackground(false);
    }


    /**
     * Funzione che imposta il livello di preferito del parcheggio e aggiorna l'icona della stella
     * @param level - {@link Integer} che indica se un parcheggio è o meno un favorito (0 = no)
     */
    public void setFavourite(int level) {

        // The level is stored on the parking even before the view exists; the icon changes only
        // once onCreateView has assigned starButton. Any nonzero level shows the filled star.
        parking.setFavourite(level);
        if (starButton != null) {
            if (level == 0)
                starButton.setImageResource(R.drawable.ic_star_off);
            else
                starButton.setImageResource(R.drawable.ic_star_on);
        }
    }


    /**
     * Funzione che definisce il tipo di auto associato ad un certo parcheggio
     * @param car - {@link DataCar} automobile selezionata per un certo parcheggio
     */
    public void setCar(DataCar car) {
        parking.setCar(car);
        // carButton is assigned in onCreateView, so this must run after the view is created. Icon
        // variant 1 matches the one showParkingPanel uses.
        carButton.setImageDrawable(car.createIcon(context, 1));
    }


    /**
     * Funzione che mostra in una Snackbar il primo errore della lista
     * @param errorCodes - {@link List} codici di errore
     */
    public void showErrors(List<Integer> errorCodes) {

        // An empty list shows nothing. Only the first code is displayed, and the whole list is
        // handed to the dismiss callback.
        if (errorCodes.size() > 0) {
            // An indefinite length keeps the bar on screen until it is dismissed or its action is
            // used.
            Snackbar errorSnackBar = Snackbar.make(snackbarContainer, "", Snackbar.LENGTH_INDEFINITE);
            switch (errorCodes.get(0)) {

                // Codes 0, 1 and 2 each pick a text and an action; any other code leaves the empty
                // text and no action.
                case 0:
                    errorSnackBar.setText(R.string.no_location_settings_text);
                    errorSnackBar.setAction(R.string.no_location_settings_action,
                            new LocationSettingsListener(this));
                    break;
                case 1:
                    errorSnackBar.setText(R.string.no_location_permission_text);
                    errorSnackBar.setAction(R.string.no_location_permission_action,
                            new LocationPermissionListener(this));
                    break;
                case 2:
                    errorSnackBar.setText(R.string.no_play_service_text);
                    errorSnackBar.setAction(R.string.no_play_service_action,
                            new SnackbarPlayServiceAction(this));
                    break;
            }

            errorSnackBar.setCallback(new SnackbarDismissListener(this, errorCodes));
            errorSnackBar.show();
        }

    }


    /**
     * Funzione che definisce lo status del parcheggio
     * @param status - {@link Boolean} status del parcheggio
     */
    public void setParkingStatus(boolean status) {
        parkingStatus = status;
        // The FAB itself changes only when refreshFab is called afterwards.
        progressShown = !status;
    }


    /**
     * Funzione che definisce il panel principale
     * @param showPanel - {@link Boolean} true se viene mostrato il panel
     * @param parking - {@link DataParking} parcheggio da mostrare nel panel
     */
    public void showParkingPanel(boolean showPanel, DataParking parking) {

        // The FAB and the panel take turns: hiding the panel brings the FAB back, and showing the
        // panel hides it.
        if (!showPanel) {
            parkingFab.show(true);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
        else {
            // The panel is filled from the argument, not from the parking field, using the
            // parking's own car or the default car as a fallback.
            carButton.setImageDrawable(parking.getCarOrDefault()
                    .createIcon(context, 1));
            dateText.setText(getString(R.string.marker_location_title, parking.formatTime()));
            addressText.setText((parking.hasAddress()) ? parking.getAddress():
                    getString(R.string.none_address_text));
            parkingFab.hide(true);
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        }
        this.panelShown = showPanel;
    }


    /**
     * Funzione toggle che cambia l'icona del pulsante di localizzazione
     */
    public void toggleLocation() {
        // Flips the flag and sets the matching icon; two calls return to the starting state.
        if (!locationToggled) {
            locationButton.setImageResource(R.drawable.ic_toggle_location_selected);
            locationToggled = true;
        }
        else {
            locationButton.setImageResource(R.drawable.ic_toggle_location);
            locationToggled = false;
        }
    }


    /**
     * Funzione che mostra la data e l'ora del parcheggio nel titolo
     * @param parking - {@link DataParking} parcheggio selezionato
     */
    public void showParking(DataParking parking) {
        // titleText is null until onCreateView runs, so earlier calls change nothing.
        if (titleText != null) {
            // A parking that is not new shows its day label with its time; a new one shows only
            // the day label plus the no-result toast.
            if (!parking.isNew()) {
                titleText.setText(context.getString(R.string.date_time_text,
                        formatDateLabel(parking.getTimestamp(), parking.formatDate()),
                        parking.formatTime()));
            }
            else {
                titleText.setText(formatDateLabel(parking.getTimestamp(), parking.formatDate()));
                Toast.makeText(context, R.string.toast_no_parking_result, Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * Funzione che abilita (true) o meno (false) l'uso del FAB e del pulsante di localizzazione
     * @param status - {@link Boolean} default true/false
     */
    public void enableControls(boolean status) {
        // Also writes parkingStatus, so a later refreshFab keeps the FAB in the same state;
        // progressShown is left untouched.
        parkingFab.setEnabled(status);
        locationButton.setEnabled(status);
        parkingStatus = status;
    }


    /**
     * Funzione toggle che cambia l'icona del pulsante satellite
     */
    public void toggleSatellite() {
        if (!satelliteToggled) {
            satelliteButton.setImageResource(R.drawable.ic_toggle_satellite_selected);
            satelliteToggled = true;
        }
        else {
            satelliteButton.setImageResource(R.drawable.ic_toggle_satellite);
            satelliteToggled = false;
        }
    }


    /**
     * Funzione che definisce il parcheggio
     * @param parking - {@link DataParking} parcheggio da impostare
     */
    public void setParking(DataParking parking) {
        this.parking = parking;
    }


    /**
     * Funzione che abilita o meno il funzionamento dei pulsanti presenti nel panel
     * @param status - {@link Boolean} abilita
     */
    public void enablePanelControls(boolean status) {

        if (DEBUG_LOGGING) Log.d("MainFragment", "enablePanelControl - mDeleteButton: " +
                (deleteText == null? "null":"no null"));

        // deleteText serves as the check that onCreateView has run; starButton, noteText and
        // shareText are assigned in the same pass.
        if (deleteText != null) {
            deleteText.setEnabled(status);
            starButton.setEnabled(status);

            // Disabling resets the star to its off icon; enabling does not restore the icon, which
            // is left to setFavourite.
            if (!status) starButton.setImageResource(R.drawable.ic_star_off);

            noteText.setEnabled(status);
            shareText.setEnabled(status);
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentManager fm = getFragmentManager();
        // Built with the parking held at this point, so after recreation the map receives the
        // restored parking. replace() swaps out any map fragment already in map_layout.
        ParkingMapFragment mapFragment = ParkingMapFragment.createWithParking(parking);

        fm.beginTransaction().replace(R.id.map_layout, mapFragment, SINGLE_MAP_TAG).commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (DEBUG_LOGGING) Log.d("MainFragment", "resultCode: " + resultCode + " - requestCode: " + requestCode);
        if (DEBUG_LOGGING) Log.d("MainFragment", "Sonon nel'onActivityResult ma non nell'if!!!");

        // Only request code 1000 with RESULT_OK stores a photo: ParkingPhoto saves it under the
        // parking id, and the returned path is set on the parking.
        if (requestCode == 1000 &&
                resultCode == Activity.RESULT_OK) {
            if (DEBUG_LOGGING) Log.d("MainFragment", "Sonon nel'onActivityResult!!!");
            String imagePath = ParkingPhoto.savePhotoToParking(context, parking.getId());
            parking.setPhotoPath(imagePath);
        }
    }


    /**
     * Recupera i listener implementati dall'activity
     * @param context - {@link Context}
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The casts run in order. If one fails, a warning is logged and that listener and every
        // one after it stay null, so any code that uses them fails later.
        try {

            dateListener = (DatePickListener) context;
            navigationListener = (Refreshable) context;
            panelListener = (Toggleable) context;
            locationListener = (Reloadable) context;
            mapListener = (Clearable) context;
            carReceiver = (CarReceiver) context;

        } catch (ClassCastException e) {
            Log.w("MainFragment", context.toString() + " must implement MainFragment listeners");
        }
    }


    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        if (DEBUG_LOGGING) Log.d("MainFragment", "onCreate called!");

        // getActivity serves as the context for the rest of the fragment's life.
        this.context = getActivity();
        parking = new DataParking();
        locationToggled = false;
        satelliteToggled = false;
        // Ads are enabled only when MainActivity reports the lite version.
        adsEnabled = MainActivity.isLiteVersion();

        // Saved state takes priority over the arguments. Without saved state, the FAB starts
        // enabled with no progress and the panel hidden.
        if (state != null) {
            // Hands the saved photo path back to ParkingPhoto, matching the put in
            // onSaveInstanceState.
            ParkingPhoto.setPhotoPath(state.getString("com.talrodex.wsmc.PATH_STORAGE_KEY"));
            parking = state.getParcelable(SINGLE_KEY);
            parkingStatus = state.getBoolean(STATUS_KEY);
            progressShown = state.getBoolean(PROGRESS_KEY);
            panelShown = state.getBoolean(PANEL_KEY);
        }
        else {
            parking = getArguments().getParcelable(SINGLE_KEY);
            parkingStatus = true;
            progressShown = false;
            panelShown = false;
        }
    }


    /**
     * Fase di creatore della view della fragment
     * @param inflater - {@link LayoutInflater}
     * @param container - {@link ViewGroup}
     * @param savedInstanceState - {@link Bundle}
     * @return {@link View} view della fragment
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG_LOGGING) Log.d("MainFragment", "onCreateView called!");

        View view = inflater.inflate(R.layout.fragment_main, container, false);

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        Toolbar mToolbar = view.findViewById(R.id.toolbar);
        mToolbar.setNavigationOnClickListener(new NavigationClickListener(this));
        titleText = mToolbar.findViewById(R.id.title_text);

        final DatePickerDialog mDatePickerDialog = new DatePickerDialog
                (context, new DatePickedListener(this), year, month, day);
        // On API 11 and above the picker cannot go beyond the current moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            mDatePickerDialog.getDatePicker().setMaxDate(new Date().getTime());

        starButton = view.findViewById(R.id.right_button);

        deleteText = view.findViewById(R.id.delete_text);
        noteText = view.findViewById(R.id.note_text);
        shareText = view.findViewById(R.id.share_text);

        parkingFab = view.findViewById(R.id.parking_fab);
        locationButton = view.findViewById(R.id.location_button);
        satelliteButton = view.findViewById(R.id.satellite_button);

        slidingPanel = view.findViewById(R.id.sliding_panel);
        carButton = view.findViewById(R.id.panel_car_button);
        dateText = view.findViewById(R.id.panel_date_text);
        addressText = view.findViewById(R.id.panel_address_text);

        snackbarContainer = view.findViewById(R.id.snackbarPosition);
        FloatingActionButton panelFab = view.findViewById(R.id.panel_direction_button);

        adView = view.findViewById(R.id.admob_view);
        // The first ad load is posted 5000 ms after the view is built.
        if (adsEnabled) {

            this.refreshHandler = new Handler();
            refreshHandler.postDelayed(new AdLoadRunnable(this), 5000);

        } else  adView.setVisibility(View.GONE);


        // Runs after starButton is found, so the icon matches the restored favourite level; the
        // same level is also written back to the parking.
        setFavourite(parking.getFavourite());

        // Each handler receives this fragment and reaches its fields and attached listeners
        // through it.
        titleText.setOnClickListener(new DatePickerCloseListener(this, mDatePickerDialog));
        starButton.setOnClickListener(new FavouriteClickListener(this));
        deleteText.setOnClickListener(new DeleteParkingClickListener(this));
        noteText.setOnClickListener(new ParkingPickerClickListener(this));
        shareText.setOnClickListener(new ShareParkingClickListener(this));

        parkingFab.setOnClickListener(new ToggleMapClickListener(this));
        locationButton.setOnClickListener(new ParkingDetailsListener(this));
        satelliteButton.setOnClickListener(new ParkingMenuListener(this));
        panelFab.setOnClickListener(new DirectionClickListener(this));

        carButton.setOnClickListener(new CarPickerClickListener(this));
        slidingPanel.setPanelSlideListener(new SlidePanelListener(this));

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback, including an ad load that has not run yet.
        if (refreshHandler != null)
            refreshHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Views are rebuilt after recreation, so the saved panel state is applied again here with
        // the current parking.
        showParkingPanel(panelShown, parking);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The keys and values here mirror the restore branch of onCreate.
        outState.putString("com.talrodex.wsmc.PATH_STORAGE_KEY", ParkingPhoto.getPhotoPath());
        outState.putParcelable(SINGLE_KEY, parking);
        outState.putBoolean(STATUS_KEY, parkingStatus);
        outState.putBoolean(PROGRESS_KEY, progressShown);
        outState.putBoolean(PANEL_KEY, panelShown);
        super.onSaveInstanceState(outState);
    }
}
