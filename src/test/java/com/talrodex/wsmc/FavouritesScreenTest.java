/*
 * Checks the starred-parkings screen: favourites become map markers, a marker tap toggles the
 * sliding panel, and that panel shares, gives directions, edits the note or removes the favourite.
 * The static helpers here (drawer item, map lookup, panel state, marker and click) are also used
 * by CarsScreenTest, and every UI step is followed by settle or Host.idle before asserting.
 * Favourites are written straight into CarParkingDatabase, and the screen is checked against what
 * the database holds afterwards.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static com.talrodex.wsmc.Host.message;
import static com.talrodex.wsmc.Host.settle;
import static com.talrodex.wsmc.Host.text;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FavouritesScreenTest {

    private static final String MAP = "com.talrodex.wsmc.FAVOURITE_MAP_FRAGMENT_TAG";
    private CarParkingDatabase db;

    @Before
    public void setUp() {
        Host.deviceReady();
        db = new CarParkingDatabase(Host.app());
    }

    static void openDrawerItem(MainActivity activity, int itemId) {
        NavigationView drawer = (NavigationView) activity.findViewById(R.id.left_drawer);
        // Runs the menu item's action straight on the NavigationView's menu, without opening the
        // drawer first.
        drawer.getMenu().performIdentifierAction(itemId, 0);
        Host.idle();
    }

    static GoogleMap map(FragmentActivity activity, String tag) {
        // A one-slot array holds the map because the lambda cannot assign a local; once idle has
        // run it should be set, and if the callback has not run the method returns null.
        final GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) activity.getSupportFragmentManager().findFragmentByTag(tag))
                .getMapAsync(m -> map[0] = m);
        Host.idle();
        return map[0];
    }

    static PanelState panel(FragmentActivity activity) {
        return ((SlidingUpPanelLayout) activity.findViewById(R.id.sliding_panel)).getPanelState();
    }

    static void tapMarker(FragmentActivity activity, GoogleMap map, Marker marker) {
        // Settling after the click lets the panel's animation finish, so panel() reads its final
        // state.
        map.clickMarker(marker);
        settle(activity);
    }

    static void click(FragmentActivity activity, int id) {
        activity.findViewById(id).performClick();
        settle(activity);
    }

    private long star(double lat, double lng, String name) {
        // The parking is created and then marked as a favourite under the given name; its id is
        // returned so its details can be looked up later.
        long id = db.addParking(lat, lng, 1, 5).getId();
        db.setParkingFavorite(id, 1, name);
        return id;
    }

    @Test
    public void favouritesScreen() {
        MainActivity activity = Host.startMain(0);
        openDrawerItem(activity, R.id.drawer_starred);
        assertEquals(activity.getString(R.string.toast_no_favorite_result), ShadowToast.getTextOfLatestToast());
        assertTrue(map(activity, MAP).getMarkers().isEmpty());

        long home = star(45.1, 9.2, "Home");
        star(45.3, 9.4, "Work");
        // A parking that is not a favourite is added too, to show that only the two favourites get
        // markers.
        db.addParking(45.5, 9.6, 1, 5);
        openDrawerItem(activity, R.id.drawer_starred);
        assertEquals("Starred", text(activity, R.id.title_text));
        GoogleMap map = map(activity, MAP);
        assertEquals(2, map.getMarkers().size());
        assertEquals(PanelState.HIDDEN, panel(activity));

        tapMarker(activity, map, marker(map, 45.1));
        assertEquals(PanelState.COLLAPSED, panel(activity));
        assertEquals(favourite(home).formatDate(), text(activity, R.id.panel_date_text));
        // Tapping the same marker again hides the panel; the third tap shows it again for the
        // actions below.
        tapMarker(activity, map, marker(map, 45.1));
        assertEquals(PanelState.HIDDEN, panel(activity));
        tapMarker(activity, map, marker(map, 45.1));

        click(activity, R.id.share_text);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT))
                .getStringExtra(Intent.EXTRA_TEXT).endsWith("maps?q=45.1,9.2"));
        click(activity, R.id.panel_direction_button);
        assertEquals("https://maps.google.com/maps?daddr=45.1,9.2",
                shadowOf(activity).getNextStartedActivity().getDataString());

        click(activity, R.id.note_text);
        ((EditText) Host.dialog().findViewById(R.id.note_text)).setText("gate 3");
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        settle(activity);
        assertEquals("gate 3", favourite(home).getNote());
        click(activity, R.id.note_text);
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        settle(activity);
        click(activity, R.id.note_text);
        // After the negative button the reopened note dialog is empty, even though "gate 3" was
        // saved before.
        assertEquals("", ((EditText) Host.dialog().findViewById(R.id.note_text)).getText().toString());
        // The dialog is dismissed directly, so neither of its buttons runs.
        Host.dialog().dismiss();

        click(activity, R.id.delete_text);
        assertEquals(activity.getString(R.string.alert_remove_favourite_message), message());
        Host.tap(DialogInterface.BUTTON_POSITIVE);
        settle(activity);
        assertNull(favourite(home));
        assertEquals(1, db.getFavoriteParkings().size());
        assertEquals(1, map(activity, MAP).getMarkers().size());
        assertEquals(PanelState.HIDDEN, panel(activity));
    }

    @Test
    public void otherMarkerMovesSelectionAndCancelKeepsFavourite() {
        // Only Home has an address, so moving the selection to Work has to swap the panel's
        // address text for the none text.
        db.setParkingAddress(star(45.1, 9.2, "Home"), "Via Roma 1");
        star(45.3, 9.4, "Work");
        MainActivity activity = Host.startMain(1);
        GoogleMap map = map(activity, MAP);
        tapMarker(activity, map, marker(map, 45.1));
        assertEquals("Via Roma 1", text(activity, R.id.panel_address_text));
        tapMarker(activity, map, marker(map, 45.3));
        assertEquals(PanelState.COLLAPSED, panel(activity));
        assertEquals(activity.getString(R.string.none_address_text), text(activity, R.id.panel_address_text));

        click(activity, R.id.delete_text);
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        // Cancelling the delete closes the dialog, keeps both favourites and leaves the panel
        // open.
        assertNull(Host.dialog());
        assertEquals(2, db.getFavoriteParkings().size());
        assertEquals(PanelState.COLLAPSED, panel(activity));
    }

    @Test
    public void selectionOutlivesPauseAndEmptyListZooms() {
        star(45.1, 9.2, "Home");
        star(45.3, 9.4, "Work");
        ActivityController<MainActivity> controller = Host.mainScreen(1);
        MainActivity activity = controller.get();
        GoogleMap map = map(activity, MAP);
        tapMarker(activity, map, marker(map, 45.1));
        controller.pause().resume();
        settle(activity);
        // After the resume the camera is centred on the parking selected before the pause.
        assertEquals(45.1, map.getCameraPosition().target.latitude, 1e-9);
        // This tap hides the panel, which shows Home is still the selection after the resume.
        tapMarker(activity, map, marker(map, 45.1));
        assertEquals(PanelState.HIDDEN, panel(activity));

        // Clearing every favourite with raw SQL leaves the screen to reload from an empty list,
        // and the location button then zooms to 18.
        db.getWritableDatabase().execSQL("UPDATE carlocation SET favoriteparking=0");
        openDrawerItem(activity, R.id.drawer_starred);
        click(activity, R.id.location_button);
        assertEquals(18F, Host.zoomIn(map(activity, MAP)), 0F);
    }

    static Marker marker(GoogleMap map, double latitude) {
        for (Marker m : map.getMarkers()) {
            // Exact double comparison works here because the markers are built from the same
            // literal latitudes the tests pass in; the first marker that matches wins.
            if (m.getPosition().latitude == latitude) {
                return m;
            }
        }
        throw new AssertionError("no marker at " + latitude);
    }

    private DataParking favourite(long id) {
        for (DataParking p : db.getFavoriteParkings()) {
            if (p.getId() == id) {
                return p;
            }
        }
        // null means the id is no longer among the favourites, which is how a test checks a
        // removal.
        return null;
    }
}
