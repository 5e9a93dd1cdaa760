/*
 * Shows the parkings of one car. The toolbar carries the car icon and a date title, a second map
 * fragment receives the parking list, the selected parking and the panel flag, and a sliding panel
 * describes the selected parking. The car, list and start date come from newInstance arguments or,
 * after recreation, from the saved-state bundle, which also keeps the selected parking and the
 * panel flag. The host must implement five listener interfaces, checked in onAttach, and the
 * screen is updated through the setters, showCarAndDate and showParkingPanel. The parking FAB is
 * hidden on this screen.
 */
package com.talrodex.wsmc;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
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

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Fragment che mostra i parcheggi associati ad una certa auto
 */
public class SettingsCarsFragment extends Fragment {


    /**
     * Same key strings as MainFragment, so both fragments store the parking under the same name.
     */
    private final static String SINGLE_KEY = "com.talrodex.wsmc.DATA_PARKING_KEY";
    private final static String PANEL_KEY = "com.talrodex.wsmc.SHOW_PANEL_KEY";
    private final static String LIST_KEY = "com.talrodex.wsmc.LIST_DATA_PARKING_KEY";
    /**
     * Package-visible key for the car in both the arguments and the saved state.
     */
    static final String CAR_KEY = "com.talrodex.wsmc.DATA_CAR_KEY";
    private final static String DATE_KEY = "com.talrodex.wsmc.SELECTED_DATE_KEY";
    /**
     * Static and not final, so one change turns logging on or off for every instance.
     */
    static boolean DEBUG_LOGGING = true;

    Context context;
    private boolean panelShown;
    private boolean adsEnabled;

    Refreshable navigationListener;
    Reloadable locationListener;
    Clearable mapListener;
    CarReceiver carReceiver;
    private TextView titleText;
    private TextView deleteText;
    private ImageButton carImageButton;
    private ImageButton satelliteButton;
    private ImageButton locationButton;
    private TextView noteText;
    private TextView shareText;
    private TextView dateText;
    private TextView addressText;
    private SlidingUpPanelLayout slidingPanel;
    private ImageButton panelCarButton;
    /**
     * Pressed flags start false in onCreate and are not saved.
     */
    private boolean satellitePressed;
    private boolean locationPressed;
    /**
     * Created empty in onCreate and then replaced by the argument or saved-state list;
     * setParkingList refills whichever list is held.
     */
    private List<DataParking> parkingList;
    private DataCar car;
    /**
     * Timestamp shown in the title: the first parking's, today's, or the saved one.
     */
    String selectedDate;
    private Handler refreshHandler;
    DatePickListener dateListener;
    DataParking parking;
    AdView adView;


    /**
     * The list is cast to ArrayList for the bundle, so callers must pass an ArrayList or a
     * ClassCastException is thrown.
     */
    public static SettingsCarsFragment newInstance(List<DataParking> parkings, DataCar car) {
        SettingsCarsFragment fragment = new SettingsCarsFragment();
        Bundle args = new Bundle();
        args.putParcelable(CAR_KEY, car);
        args.putParcelableArrayList(LIST_KEY, (ArrayList<DataParking>) parkings);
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

        // Same rule as the main screen: year and day-of-year are compared with today and with
        // yesterday, and otherwise the given label is returned.
        Calendar date = Calendar.getInstance();
        date.setTime(AppUtils.parseDate(timestamp));

        Calendar today = Calendar.getInstance();
        Calendar yesterday = Calendar.getInstance();
        // Rolling DAY_OF_MONTH back crosses month and year boundaries.
        yesterday.add(Calendar.DAY_OF_MONTH, -1);

        if (DEBUG_LOGGING) Log.d("SettingsCarsFragment", "nameDate - d: " + date.get(Calendar.DAY_OF_YEAR));

        if (date.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                date.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
            label = context.getString(R.string.dateparking_textview_text_today);
        else if (date.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                date.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
            label = context.getString(R.string.dateparking_textview_text_yesterday);
        return label;
    }


    /**
     * Funzione toggle che imposta lo stato premuto del pulsante di localizzazione
     */
    public void togglePressedLocation() {
        // Sets the button's pressed state directly and tracks it in a flag; every call flips both.
        if (!locationPressed) {
            locationButton.setPressed(true);
            locationPressed = true;
        }
        else {
            locationButton.setPressed(false);
            locationPressed = false;
        }
    }


    /**
     * Funzione che definisce il tipo di macchina assegnata ad un certo parcheggio
     * @param car - {@link DataCar} macchina associata al parcheggio
     */
    public void setCar(DataCar car) {
        // Only stores the car; the toolbar icon changes when showCarAndDate is called.
        this.car = car;
    }


    /**
     * Funzione che mostra nella toolbar l'icona dell'auto e la data
     * @param car - {@link DataCar} macchina associata al parcheggio
     * @param date - {@link String} data definita
     */
    public void showCarAndDate(DataCar car, String date) {

        // The toolbar button uses icon variant 2, while the panel uses variant 1.
        Drawable carDrawable = car.createIcon(context, 2);
        carImageButton.setImageDrawable(carDrawable);

        // The long date format is only the fallback label; formatDateLabel replaces it with today
        // or yesterday when the date matches.
        String nameDate = DateFormat.getDateInstance(DateFormat.LONG)
                .format(AppUtils.parseDate(date));
        titleText.setText(formatDateLabel(date, nameDate));

        // The no-result toast appears only for a null date, after the title has been set.
        if (date == null)
            Toast.makeText(context, R.string.toast_no_parking_result, Toast.LENGTH_SHORT).show();
    }


    /**
     * Funzione che definisce la data del parcheggio selezionato
     * @param date - {@link String} data
     */
    public void setSelectedDate(String date) {
        selectedDate = date;
    }


    /**
     * Funzione che assegna una lista di tipo {@link DataParking}
     * @param parkings - {@link List} di tipo {@link DataParking}
     */
    public void setParkingList(List<DataParking> parkings) {
        // Refills the held list in place instead of replacing the reference; an empty argument
        // leaves it empty.
        parkingList.clear();
        parkingList.addAll(parkings);
    }


    /**
     * Funzione che definisce il panel
     * @param showPanel - {@link Boolean} true se visualizzato
     * @param parking - {@link DataParking} parcheggio
     */
    public void showParkingPanel(boolean showPanel, DataParking parking) {

        // Hiding the panel also replaces the selected parking with a fresh one, so saved state and
        // onActivityResult then use an empty parking. Showing the panel stores the given parking.
        if (!showPanel) {
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
            this.parking = new DataParking();
        } else {
            panelCarButton.setImageDrawable(parking.getCarOrDefault()
                    .createIcon(context, 1));
            // The panel shows both date and time, while the main screen shows the time only.
            dateText.setText(getString(R.string.date_time_text, parking.formatDate(),
                    parking.formatTime()));
            addressText.setText((parking.hasAddress()) ? parking.getAddress() :
                    getString(R.string.none_address_text));
            slidingPanel.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
            this.parking = parking;
        }
        this.panelShown = showPanel;
    }


    /**
     * Funzione toggle che imposta lo stato premuto del pulsante satellite
     */
    public void toggleSatellitePressed() {
        if (!satellitePressed) {
            satelliteButton.setPressed(true);
            satellitePressed = true;
        }
        else {
            satelliteButton.setPressed(false);
            satellitePressed = false;
        }
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        final FragmentManager fm = getFragmentManager();
        // The map fragment receives the current list, selected parking and panel flag, so a
        // recreated map starts from the saved state.
        ParkingMapFragment2 mapFragment = ParkingMapFragment2
                .newInstance(parkingList, parking, panelShown);

        fm.beginTransaction().replace(R.id.map_layout, mapFragment, "com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG").commit();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (DEBUG_LOGGING) Log.d("SettingsCarsFragment", "resultCode: " + resultCode + " - requestCode: " + requestCode);
        if (DEBUG_LOGGING) Log.d("SettingsCarsFragment", "Sonon nel'onActivityResult ma non nell'if!!!");

        // Only request code 1000 with RESULT_OK saves a photo, keyed by the selected parking's id.
        if (requestCode == 1000 &&
                resultCode == Activity.RESULT_OK)
            ParkingPhoto.savePhotoToParking(context, parking.getId());
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        try {
            dateListener = (DatePickListener) context;
            navigationListener = (Refreshable) context;
            locationListener = (Reloadable) context;
            mapListener = (Clearable) context;
            carReceiver = (CarReceiver) context;
        } catch (ClassCastException e) {
            // Rethrowing makes a host that lacks any of the five interfaces fail at attach time.
            throw new ClassCastException(context.toString() + " must implement SettingsCarsFragment listeners");
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        adsEnabled = MainActivity.isLiteVersion();
        locationPressed = false;
        satellitePressed = false;
        // Defaults that the argument or saved-state branch then overwrite.
        parkingList = new ArrayList<>();
        car = new DataCar();

        if (savedInstanceState == null) {
            parking = new DataParking();
            panelShown = false;

            // Without arguments, the empty list and the blank car stay in place.
            if (getArguments() != null) {
                parkingList = getArguments().getParcelableArrayList(LIST_KEY);
                car = getArguments().getParcelable(CAR_KEY);
            }

            // The first parking's timestamp becomes the title date; with no parkings, today's date
            // is formatted instead.
            if (parkingList.size() > 0)
                selectedDate = parkingList.get(0).getTimestamp();
            else
                selectedDate = AppUtils.formatDate(new Date());
        }
        else   {
            // Restores every value written in onSaveInstanceState, including the photo path held
            // by ParkingPhoto.
            ParkingPhoto.setPhotoPath(savedInstanceState.getString("com.talrodex.wsmc.PATH_STORAGE_KEY"));
            parking = savedInstanceState.getParcelable(SINGLE_KEY);
            car = savedInstanceState.getParcelable(CAR_KEY);
            panelShown = savedInstanceState.getBoolean(PANEL_KEY);
            parkingList = savedInstanceState.getParcelableArrayList(LIST_KEY);
            selectedDate = savedInstanceState.getString(DATE_KEY);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuses the main screen layout; the parts this screen does not need are hidden or given
        // other handlers below.
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new ParkingListClickListener(this));

        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        titleText = view.findViewById(R.id.title_text);

        deleteText = view.findViewById(R.id.delete_text);

        // Here the right toolbar button shows the car icon instead of the favourite star.
        carImageButton = view.findViewById(R.id.right_button);
        noteText = view.findViewById(R.id.note_text);
        shareText = view.findViewById(R.id.share_text);

        FloatingActionButton parkingFab = view.findViewById(R.id.parking_fab);
        locationButton = view.findViewById(R.id.location_button);
        satelliteButton = view.findViewById(R.id.satellite_button);
        FloatingActionButton panelFab = view.findViewById(R.id.panel_direction_button);

        slidingPanel = view.findViewById(R.id.sliding_panel);
        dateText = view.findViewById(R.id.panel_date_text);
        panelCarButton = view.findViewById(R.id.panel_car_button);
        addressText = view.findViewById(R.id.panel_address_text);

        adView = view.findViewById(R.id.admob_view);
        // Ads load 5000 ms later only in the lite version; otherwise the banner is removed from
        // the layout.
        if (adsEnabled) {
            this.refreshHandler = new Handler();
            refreshHandler.postDelayed(new AdLoadRunnable2(this), 5000);
        } else adView.setVisibility(View.GONE);

        // The parking FAB is never shown on this screen.
        parkingFab.setVisibility(View.GONE);

        // Runs after carImageButton and titleText are found, because showCarAndDate writes to
        // both.
        showCarAndDate(car, selectedDate);

        final DatePickerDialog manualDatePicker = new DatePickerDialog
                (context, new DateSetListener(this), year, month, day);

        // On API 11 and above no future date can be picked.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            manualDatePicker.getDatePicker().setMaxDate(new Date().getTime());


        titleText.setOnClickListener(new DatePickerResetListener(this, manualDatePicker));
        carImageButton.setOnClickListener(new CarPickerClickListener2(this));
        deleteText.setOnClickListener(new DeleteParkingClickListener2(this));
        noteText.setOnClickListener(new ParkingDialogClickListener(this));
        shareText.setOnClickListener(new ShareParkingClickListener2(this));

        locationButton.setOnClickListener(new RefreshClickListener(this));
        satelliteButton.setOnClickListener(new ExtraActionClickListener(this));
        panelFab.setOnClickListener(new CarsDirectionClickListener(this));

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // A null token clears every pending callback, including the delayed ad load.
        if (refreshHandler != null)
            refreshHandler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onResume() {
        super.onResume();
        // Rebuilt views get the saved panel state and selected parking applied again.
        showParkingPanel(panelShown, parking);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("com.talrodex.wsmc.PATH_STORAGE_KEY", ParkingPhoto.getPhotoPath());
        outState.putParcelable(SINGLE_KEY, parking);
        outState.putParcelable(CAR_KEY, car);
        outState.putBoolean(PANEL_KEY, panelShown);
        // The same ArrayList cast as in newInstance, so the held list must be an ArrayList.
        outState.putParcelableArrayList(LIST_KEY, (ArrayList<DataParking>) parkingList);
        outState.putString(DATE_KEY, selectedDate);
        super.onSaveInstanceState(outState);
    }
}
