/*
 * Checks the date title and the sliding parking panel on MainActivity's main screen. Opening the
 * title shows a date picker; confirming a day reloads the title, the map marker and the time list
 * for that day, or shows a toast and an empty day. Tapping a marker or the map shows or hides the
 * panel, and a row chosen in the end drawer changes which parking the marker stands for. Parkings
 * are added through MainScreenTest.park before the activity starts.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageButton;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;
import java.util.Date;

import static com.talrodex.wsmc.Host.settle;
import static com.talrodex.wsmc.Host.text;
import static com.talrodex.wsmc.MainScreenTest.at;
import static com.talrodex.wsmc.MainScreenTest.marker;
import static com.talrodex.wsmc.MainScreenTest.park;
import static com.talrodex.wsmc.MainScreenTest.time;
import static com.talrodex.wsmc.MainScreenTest.longDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DatePanelTest {

    private static DatePicker pickDate(MainActivity main) {
        // The picker is opened through the title view, the same way a user opens it.
        main.findViewById(R.id.title_text).performClick();
        Host.idle();
        return ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
    }

    private static void choose(Date day) {
        // Uses the latest dialog Robolectric saw, so it only works after pickDate has opened the
        // picker.
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar date = Calendar.getInstance();
        date.setTime(day);
        // Calendar.MONTH is zero-based, as DatePickerDialog.updateDate expects, so it is passed
        // through unchanged.
        dialog.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle();
    }

    private static int rows(MainActivity main) {
        // Counts the adapter's items rather than the child views, so parkings scrolled out of view
        // are counted too.
        return ((RecyclerView) main.findViewById(R.id.time_list)).getAdapter().getItemCount();
    }

    @Test
    public void dateDialogShowsThatDaysParkingsOrNoParking() {
        Host.deviceReady();
        park(44.0, 8.0, at(5, 8, 30), null);
        park(44.1, 8.1, at(5, 17, 0), null);
        park(45.0, 9.0, at(0, 0, 0), null);
        MainActivity main = Host.startMain(0);
        assertEquals("Today, " + time(at(0, 0, 0)), text(main, R.id.title_text));

        DatePicker picker = pickDate(main);
        // With today's parking showing, the picker opens on today's day of month.
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), picker.getDayOfMonth());
        choose(at(5, 12, 0));
        // Two parkings share the chosen day; the title carries the time of the later one, 44.1,
        // which is also the only marker, while the list holds both rows.
        assertEquals(longDate(at(5, 0, 0)) + ", " + time(at(5, 17, 0)), text(main, R.id.title_text));
        assertEquals(new LatLng(44.1, 8.1), marker(main));
        assertEquals(2, rows(main));

        Calendar shown = Calendar.getInstance();
        shown.setTime(at(5, 0, 0));
        // Reopening the picker starts on the day now shown, not on today.
        assertEquals(shown.get(Calendar.DAY_OF_MONTH), pickDate(main).getDayOfMonth());
        choose(at(10, 12, 0));
        assertEquals("No parking found", ShadowToast.getTextOfLatestToast());
        // With no parking on the chosen day, the title keeps just the long date, without a time.
        assertEquals(longDate(at(10, 0, 0)), text(main, R.id.title_text));
        assertTrue(MainScreenTest.map(main).getMarkers().isEmpty());
        assertEquals(0, rows(main));
    }

    @Test
    public void markerTapShowsPanelAndMapTapHidesIt() {
        Host.deviceReady();
        CarParkingDatabase db = new CarParkingDatabase(Host.app());
        // A default car is set, so the panel's car button shows a TextDrawable.
        db.setDefaultCar(db.addCar("Panda").getId());
        park(45.1, 9.1, at(1, 9, 15), "Via Roma 1");
        park(45.2, 9.2, at(1, 18, 40), null);
        MainActivity main = Host.startMain(0);
        SlidingUpPanelLayout panel = (SlidingUpPanelLayout) main.findViewById(R.id.sliding_panel);
        View fab = main.findViewById(R.id.parking_fab);
        GoogleMap map = MainScreenTest.map(main);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());

        // Only one marker is drawn, and it starts on the later of the two parkings, which has no
        // address.
        assertTrue(map.clickMarker(map.getMarkers().get(0)));
        settle(main);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        // The parking button is hidden while the panel is showing and comes back once a map tap
        // hides it.
        assertFalse(fab.isShown());
        assertEquals("Parked at " + time(at(1, 18, 40)), text(main, R.id.panel_date_text));
        assertEquals("No address available", text(main, R.id.panel_address_text));
        assertTrue(((ImageButton) main.findViewById(R.id.panel_car_button)).getDrawable() instanceof TextDrawable);

        map.clickMap(new LatLng(0, 0));
        settle(main);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        assertTrue(fab.isShown());

        main.drawerLayout.openDrawer(GravityCompat.END);
        settle(main);
        ((RecyclerView) main.findViewById(R.id.time_list)).getChildAt(1).performClick();
        settle(main);
        map.clickMap(new LatLng(0, 0));
        settle(main);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
        map.clickMarker(map.getMarkers().get(0));
        settle(main);
        assertEquals(PanelState.COLLAPSED, panel.getPanelState());
        assertEquals("Parked at " + time(at(1, 9, 15)), text(main, R.id.panel_date_text));
        assertEquals("Via Roma 1", text(main, R.id.panel_address_text));
        // Tapping the marker of the parking already selected hides the panel instead of showing it
        // again.
        map.clickMarker(map.getMarkers().get(0));
        settle(main);
        assertEquals(PanelState.HIDDEN, panel.getPanelState());
    }
}
