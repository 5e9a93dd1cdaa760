/*
 * Drives MainActivity's parking panel as a user would under Robolectric, and checks each action in
 * the database, the map's markers and the intents the activity starts. setUp opens a
 * CarParkingDatabase on the activity's own application, so each test writes its rows first and
 * only then calls start(), letting the activity load them at launch. Every click goes through
 * click(View), which idles Host before returning so dialogs and writes are done before the next
 * assertion.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.talrodex.wsmc.Host.find;
import static com.talrodex.wsmc.Host.message;
import static com.talrodex.wsmc.Host.text;
import static com.talrodex.wsmc.Host.type;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PanelActionsTest {

    /**
     * Opened on Host.app(), the application the activity runs in, so rows written here are the
     * ones the activity shows, and its writes are read back here.
     */
    private CarParkingDatabase db;
    private MainActivity activity;
    private GoogleMap map;

    @Before
    public void setUp() {
        Host.deviceReady();
        db = new CarParkingDatabase(Host.app());
    }

    /**
     * Must come after the test seeds its rows: tests read marker 0 straight after it, so the
     * stored parking must already exist when the activity launches.
     */
    private void start() {
        activity = Host.startMain(0);
        map = MainScreenTest.map(activity);
    }

    private void click(View view) {
        // Tests read dialogs and the database right after a click, so Host.idle() runs before
        // returning.
        view.performClick();
        Host.idle();
    }

    private void click(int id) {
        click(activity.findViewById(id));
    }

    private DataParking stored() {
        // Tests here keep at most one parking, so index 0 is that row; an empty list gives null,
        // which tests assert after a delete or a cancel.
        List<DataParking> list = db.getParkingsByDate(null);
        return list.isEmpty() ? null : list.get(0);
    }

    private int starIcon() {
        // The Robolectric shadow records which resource the star's drawable came from, so the icon
        // is compared by resource id rather than by pixels.
        return shadowOf(((ImageButton) activity.findViewById(R.id.right_button))
                .getDrawable()).getCreatedFromResId();
    }

    @Test
    public void starAsksForNameAndSecondTapRemoves() {
        db.addParking(45.0, 9.0, 1, 10.0);
        start();
        click(R.id.right_button);
        // A name of only spaces is refused: after OK no favourite exists and the star stays off.
        type("   ");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        assertTrue(db.getFavoriteParkings().isEmpty());
        assertEquals(R.drawable.ic_star_off, starIcon());

        click(R.id.right_button);
        type("Office");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        DataParking favourite = db.getFavoriteParkings().get(0);
        assertEquals(1, favourite.getFavourite());
        assertEquals("Office", favourite.getFavouriteName());
        assertEquals(R.drawable.ic_star_on, starIcon());

        // Tapping the star of a starred parking unstars it at once, with no dialog.
        click(R.id.right_button);
        assertNull(Host.dialog());
        assertTrue(db.getFavoriteParkings().isEmpty());
        assertEquals(R.drawable.ic_star_off, starIcon());
    }

    @Test
    public void deleteAsksWithFavouriteWarning() {
        long id = db.addParking(45.0, 9.0, 1, 10.0).getId();
        start();
        // The panel buttons are used only after the stored parking's marker is clicked.
        map.clickMarker(map.getMarkers().get(0));
        click(R.id.delete_text);
        assertEquals("Delete this parking?", message());
        // Cancel keeps the row: the stored id is still the one added.
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(id, (long) stored().getId());

        click(R.id.right_button);
        type("Home");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        click(R.id.delete_text);
        // Once starred, the confirmation warns about the star; confirming removes the row and its
        // marker and shows parking_fab again.
        assertEquals("This parking is starred. Delete it anyway?", message());
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        assertNull(stored());
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(activity.findViewById(R.id.parking_fab).isShown());
    }

    @Test
    public void shareAndDirectionsCarryCoordinates() {
        db.addParking(45.5, 9.25, 1, 10.0);
        start();
        map.clickMarker(map.getMarkers().get(0));
        click(R.id.share_text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // 45.5 and 9.25 are exact in binary, so they print as 45.5,9.25 and the text can be
        // compared exactly.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("?q=45.5,9.25"));

        click(R.id.panel_direction_button);
        Intent directions = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, directions.getAction());
        assertEquals("https://maps.google.com/maps?daddr=45.5,9.25", directions.getDataString());
    }

    private void pickCar(String row) {
        // Looks the row up in the dialog's car_list by its text and clicks the TextView's parent,
        // the row that holds it.
        RecyclerView list = (RecyclerView) Host.dialog().findViewById(R.id.car_list);
        TextView name = find(list, TextView.class, row);
        click((View) name.getParent());
    }

    private Drawable carIcon() {
        return ((ImageButton) activity.findViewById(R.id.panel_car_button)).getDrawable();
    }

    @Test
    public void carPickerSetsNewCarNoCarAndCar() {
        db.addParking(45.0, 9.0, 1, 10.0);
        start();
        map.clickMarker(map.getMarkers().get(0));
        click(R.id.panel_car_button);
        // The add-car row is picked by its string resource; once a name is typed and confirmed,
        // the dialog closes, the car is stored and given to the parking, and the panel button
        // shows a TextDrawable.
        pickCar(Host.app().getString(R.string.alert_add_car));
        type("Fiat");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        assertNull(Host.dialog());
        assertEquals("Fiat", db.getAllCars().get(0).getName());
        assertEquals("Fiat", stored().getCarOrDefault().getName());
        assertTrue(carIcon() instanceof TextDrawable);

        click(R.id.panel_car_button);
        // The guest row takes the car off the parking, and the button goes back to the default car
        // icon.
        pickCar(Host.app().getString(R.string.alert_guest_car));
        assertFalse(stored().hasCar());
        assertEquals(R.drawable.ic_default_car_normal, shadowOf(carIcon()).getCreatedFromResId());

        click(R.id.panel_car_button);
        pickCar("Fiat");
        assertNull(Host.dialog());
        assertEquals("Fiat", stored().getCarOrDefault().getName());
    }

    @Test
    public void longPressAddsParkingAtPoint() {
        start();
        map.longClick(new LatLng(44.5, 11.25));
        // The first long press is cancelled and stores nothing; the second is confirmed and stores
        // the point with its marker.
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertNull(stored());
        map.longClick(new LatLng(44.5, 11.25));
        assertEquals("Save a parking at this point?", message());
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        DataParking parking = stored();
        // A delta of 0 is enough because 44.5 and 11.25 are exact in binary.
        assertEquals(44.5, parking.getLatitude(), 0);
        assertEquals(11.25, parking.getLongitude(), 0);
        assertEquals(new LatLng(44.5, 11.25), map.getMarkers().get(0).getPosition());
    }
}
