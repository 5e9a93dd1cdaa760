/*
 * Checks the per-car parking screen: its map markers, its date title, switching cars from the
 * right-hand dialog, and the sliding panel's share, directions, note and delete actions. Parkings
 * are put straight into CarParkingDatabase and moved to earlier days with raw SQL, so the screen
 * has to read back what an earlier session would have saved. The drawer, map, marker and click
 * helpers come from FavouritesScreenTest, and each UI step is followed by settle before anything
 * is asserted.
 */
package com.talrodex.wsmc;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.AppUtils;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static com.talrodex.wsmc.Host.message;
import static com.talrodex.wsmc.Host.settle;
import static com.talrodex.wsmc.MainScreenTest.longDate;
import static com.talrodex.wsmc.Host.text;
import static com.talrodex.wsmc.FavouritesScreenTest.*;
import static com.talrodex.wsmc.SettingsCarsTest.tapText;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CarsScreenTest {

    /**
     * Fragment tag of the cars map, passed to the shared map(activity, tag) helper.
     */
    private static final String MAP = "com.talrodex.wsmc.CARS_MAP_FRAGMENT_TAG";
    private CarParkingDatabase db;

    @Before
    public void setUp() {
        Host.deviceReady();
        db = new CarParkingDatabase(Host.app());
    }

    /**
     * Only the day and the hour change; minutes and seconds stay as they are now, so at 15:42
     * daysAgo(1, 10) is yesterday at 10:42, and Calendar.add rolls back over a month boundary.
     */
    private static Calendar daysAgo(int days, int hour) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -days);
        day.set(Calendar.HOUR_OF_DAY, hour);
        return day;
    }

    /** A parking stored on an earlier day, as the app would have saved it then. */
    private long park(double lat, Long car, int days, int hour) {
        // The longitude is always lat / 5, so the parking stored at 45.4 sits at 9.08, which is
        // the "45.4,9.08" the share and directions assertions expect.
        long id = db.addParking(lat, lat / 5, 1, 5).getId();
        db.setParkingCar(id, car);
        SQLiteDatabase sql = db.getWritableDatabase();
        // addParking dates the row now; overwriting dateparking with the same AppUtils.formatDate
        // text the app writes is what puts it on an earlier day.
        sql.execSQL("UPDATE carlocation SET dateparking=? WHERE idparking=?",
                new Object[] {AppUtils.formatDate(daysAgo(days, hour).getTime()), id});
        // Closes only the handle taken for the update; db itself keeps being used afterwards.
        sql.close();
        return id;
    }

    @Test
    public void carsScreen() {
        long alpha = db.addCar("Alpha").getId();
        long beta = db.addCar("Beta").getId();
        db.setDefaultCar(alpha);
        // Alpha, the default car, has two parkings yesterday and one three days ago, while Beta
        // has one two days ago, so each step below can tell the days and cars apart by how many
        // markers show.
        park(45.1, alpha, 1, 10);
        park(45.2, alpha, 1, 11);
        park(45.3, alpha, 3, 9);
        park(45.4, beta, 2, 8);

        MainActivity activity = Host.startMain(0);
        openDrawerItem(activity, R.id.drawer_cars);
        settle(activity);
        // The screen opens on the default car's most recent day, yesterday, showing only that
        // day's two markers.
        assertEquals(activity.getString(R.string.dateparking_textview_text_yesterday), text(activity, R.id.title_text));
        GoogleMap map = map(activity, MAP);
        assertEquals(2, map.getMarkers().size());
        marker(map, 45.1);
        marker(map, 45.2);

        click(activity, R.id.title_text);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = daysAgo(3, 9);
        // Confirming the date picker on the day three days back leaves only the 45.3 parking on
        // the map, and the title becomes that day's long date.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(activity);
        assertEquals(longDate(day.getTime()), text(activity, R.id.title_text));
        map = map(activity, MAP);
        assertEquals(1, map.getMarkers().size());
        marker(map, 45.3);

        click(activity, R.id.right_button);
        // Choosing Beta closes the dialog and moves the screen to Beta's own latest parking day,
        // two days back, rather than keeping the chosen date.
        assertTrue(tapText(Host.dialog().getWindow().getDecorView(), "Beta"));
        settle(activity);
        assertNull(Host.dialog());
        assertEquals(longDate(daysAgo(2, 8).getTime()), text(activity, R.id.title_text));
        map = map(activity, MAP);
        assertEquals(1, map.getMarkers().size());

        tapMarker(activity, map, marker(map, 45.4));
        assertEquals(PanelState.COLLAPSED, panel(activity));
        DataParking parking = db.getParkingsByCarAndDate(beta, null).get(0);
        // For a car parking the panel shows the date followed by the time, which Beta's single
        // stored row supplies through get(0).
        assertEquals(parking.formatDate() + ", " + parking.formatTime(), text(activity, R.id.panel_date_text));

        click(activity, R.id.share_text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The share action starts a chooser wrapping the actual send intent, so the text is read
        // from EXTRA_INTENT inside it.
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("maps?q=45.4,9.08"));
        click(activity, R.id.panel_direction_button);
        assertEquals("https://maps.google.com/maps?daddr=45.4,9.08",
                shadowOf(activity).getNextStartedActivity().getDataString());
        click(activity, R.id.note_text);
        ((EditText) Host.dialog().findViewById(R.id.note_text)).setText("by the bakery");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        settle(activity);
        assertEquals("by the bakery", db.getParkingsByCarAndDate(beta, null).get(0).getNote());

        click(activity, R.id.delete_text);
        assertEquals(activity.getString(R.string.alert_delparking_message), message());
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        settle(activity);
        // After the confirmed delete Beta has no parkings, its marker is gone and the panel is
        // hidden.
        assertTrue(db.getParkingsByCarAndDate(beta, null).isEmpty());
        assertTrue(map(activity, MAP).getMarkers().isEmpty());
        assertEquals(PanelState.HIDDEN, panel(activity));
    }

    @Test
    public void pauseAndOtherCarKeepTheMapRight() {
        long alpha = db.addCar("Alpha").getId();
        db.setDefaultCar(alpha);
        park(45.1, alpha, 1, 10);
        park(45.4, db.addCar("Beta").getId(), 2, 8);
        ActivityController<MainActivity> controller = Host.mainScreen(2);
        MainActivity activity = controller.get();
        settle(activity);
        // The activity is paused and resumed before any tap, so the marker taken next is one the
        // map shows after the resume.
        controller.pause().resume();
        settle(activity);
        GoogleMap map = map(activity, MAP);
        Marker shown = marker(map, 45.1);
        BitmapDescriptor starred = shown.getIcon();
        tapMarker(activity, map, shown);
        // Selecting a marker swaps in another icon object, so the check is on identity and not on
        // equality.
        assertNotSame(starred, shown.getIcon());

        DataParking selected = activity.selectedParking;
        String stamp = selected.getTimestamp();
        click(activity, R.id.right_button);
        tapText(Host.dialog().getWindow().getDecorView(), "Beta");
        settle(activity);
        // Switching car must not change the parking object that was selected: it keeps its
        // timestamp, while activity.selectedParking is replaced by a new one.
        assertEquals(stamp, selected.getTimestamp());
        assertTrue(activity.selectedParking.isNew());
    }

    @Test
    public void carWithoutParkingsAndNoCarRow() {
        // The only parking is a favourite with no car, and default car Alpha has none, so the
        // screen opens with the no-result toast and an empty map.
        long starred = db.addParking(45.6, 9.12, 1, 5).getId();
        db.setParkingFavorite(starred, 1, "Home");
        db.setDefaultCar(db.addCar("Alpha").getId());

        MainActivity activity = Host.startMain(2);
        settle(activity);
        assertEquals(activity.getString(R.string.toast_no_cars_result), ShadowToast.getTextOfLatestToast());
        assertTrue(map(activity, MAP).getMarkers().isEmpty());
        click(activity, R.id.location_button);
        assertTrue(map(activity, MAP).isMyLocationEnabled());
        // The location button turns on the my-location layer and zooms to 18; the second click is
        // not checked here.
        assertEquals(18F, Host.zoomIn(map(activity, MAP)), 0F);
        click(activity, R.id.location_button);

        click(activity, R.id.right_button);
        // The "No car" row shows the carless favourite, and deleting it asks with the
        // favourite-removal message instead of the plain parking one.
        assertTrue(tapText(Host.dialog().getWindow().getDecorView(), "No car"));
        settle(activity);
        GoogleMap map = map(activity, MAP);
        tapMarker(activity, map, marker(map, 45.6));
        click(activity, R.id.delete_text);
        assertEquals(activity.getString(R.string.alert_delfavparking_message), message());
        // Cancelling leaves the favourite stored.
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, db.getFavoriteParkings().size());

        click(activity, R.id.right_button);
        tapText(Host.dialog().getWindow().getDecorView(), "Alpha");
        settle(activity);
        assertTrue(map(activity, MAP).getMarkers().isEmpty());
        // Back on Alpha, with no parkings, the map is empty and the right drawer stays locked
        // closed.
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, activity.drawerLayout.getDrawerLockMode(activity.rightDrawer));
    }
}
