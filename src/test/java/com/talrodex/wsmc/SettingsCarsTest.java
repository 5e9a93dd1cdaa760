/*
 * Checks the cars screen of SettingsActivity and the car rules of CarParkingDatabase. The UI tests
 * find views by their text: tapText climbs from a TextView to the nearest clickable ancestor,
 * nameDialog opens a row's name dialog and confirms a typed name, and tapRowButton presses a
 * button inside a row. Each read of the database after a tap relies on the idle that follows it.
 * defaultCarAndDeleteRules uses the database alone, checking which car new parkings take and what
 * deleting a car does to them.
 */
package com.talrodex.wsmc;

import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.settings.SettingsActivity;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.talrodex.wsmc.Host.find;
import static com.talrodex.wsmc.Host.settle;
import static com.talrodex.wsmc.Host.text;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class SettingsCarsTest {

    private CarParkingDatabase db;

    @Before
    public void setUp() {
        Host.deviceReady();
        db = new CarParkingDatabase(Host.app());
    }

    /** Taps the list row (or the view itself) showing the text. */
    static boolean tapText(View root, String text) {
        // The climb starts at the found TextView and goes past root up to the top of the view
        // tree, so false means the text is missing or no view from it upward listens for clicks.
        for (View v = find(root, TextView.class, text); v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.hasOnClickListeners()) {
                v.performClick();
                Host.idle();
                return true;
            }
        }
        return false;
    }

    private static void nameDialog(View screen, String row, String name) {
        assertTrue(tapText(screen, row));
        Host.type(name);
        Host.tap(DialogInterface.BUTTON_POSITIVE);
    }

    /**
     * The button is looked up inside the parent of the row's TextView, so it must sit in that same
     * parent; a text that isn't found throws NullPointerException.
     */
    private static void tapRowButton(View screen, String row, int buttonId) {
        ((View) find(screen, TextView.class, row).getParent()).findViewById(buttonId).performClick();
        Host.idle();
    }

    private List<String> carNames() {
        // Names come in the order getAllCars returns them; the tests expect the order the cars
        // were added.
        List<String> names = new ArrayList<>();
        for (DataCar car : db.getAllCars()) {
            names.add(car.getName());
        }
        return names;
    }

    @Test
    public void settingsCars() {
        MainActivity main = Host.startMain(0);
        TextView header = (TextView) main.leftDrawer.getHeaderView(0).findViewById(R.id.name_text);
        assertEquals("No car", header.getText().toString());

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        View screen = settings.getWindow().getDecorView();
        assertTrue(tapText(screen, "Cars"));
        assertNotNull(find(screen, TextView.class, "Add car"));

        // A name of only spaces adds no car.
        nameDialog(screen, "Add car", "   ");
        assertTrue(db.getAllCars().isEmpty());
        nameDialog(screen, "Add car", "Alpha");
        nameDialog(screen, "Add car", "Beta");
        assertEquals(Arrays.asList("Alpha", "Beta"), carNames());
        assertNotNull(find(screen, TextView.class, "Beta"));

        // Tapping a car's row opens the same name dialog, which renames that car.
        nameDialog(screen, "Alpha", "Alfa");
        assertEquals(Arrays.asList("Alfa", "Beta"), carNames());
        assertNotNull(find(screen, TextView.class, "Alfa"));
        assertNull(find(screen, TextView.class, "Alpha"));

        tapRowButton(screen, "Beta", R.id.default_image);
        assertEquals("Beta", db.getDefaultCar().getName());
        // Added while Beta is default, so the parking takes Beta, as defaultCarAndDeleteRules
        // shows; it is used below to see what deleting Beta does.
        long parking = db.addParking(45.1, 9.2, 1, 5).getId();

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        // The navigation button is found among the toolbar's children by matching its drawable to
        // the navigation icon, then clicked to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton
                    && ((ImageButton) toolbar.getChildAt(i)).getDrawable() == toolbar.getNavigationIcon()) {
                toolbar.getChildAt(i).performClick();
            }
        }
        settle(main);
        assertTrue(main.drawerLayout.isDrawerOpen(main.leftDrawer));
        // The drawer header now names the default car.
        assertEquals("Beta", header.getText().toString());

        tapRowButton(screen, "Beta", R.id.delete_image);
        assertEquals(Arrays.asList("Alfa"), carNames());
        assertNull(find(screen, TextView.class, "Beta"));
        DataParking stored = db.getParkingsByDate(null).get(0);
        assertEquals(parking, (long) stored.getId());
        // Deleting the default car keeps its parking, which falls back to the placeholder, and
        // leaves the placeholder as the default.
        assertTrue(stored.getCarOrDefault().isPlaceholder());
        assertTrue(db.getDefaultCar().isPlaceholder());
    }

    @Test
    public void carListEdges() {
        long alpha = db.addCar("Alpha").getId();
        db.setDefaultCar(alpha);
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        Host.idle();
        View screen = settings.getWindow().getDecorView();
        tapText(screen, "Cars");

        // A blank rename is refused, so Alpha keeps its name.
        nameDialog(screen, "Alpha", " ");
        assertTrue(tapText(screen, "Add car"));
        Host.type("Zed");
        Host.tap(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(Arrays.asList("Alpha"), carNames());
        assertNotNull(find(screen, TextView.class, "Alpha"));

        View noCarRow = (View) find(screen, TextView.class, "No car").getParent();
        // The No car row is not a car: its delete button is hidden and the row takes no tap.
        assertEquals(View.INVISIBLE, noCarRow.findViewById(R.id.delete_image).getVisibility());
        assertFalse(tapText(noCarRow, "No car"));
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.car_list);
        // A holder bound first to position 1 and then to position 0, the No car row, must not keep
        // the click listener from its first binding.
        RecyclerView.ViewHolder recycled = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(recycled, 1);
        list.getAdapter().bindViewHolder(recycled, 0);
        assertFalse(tapText(recycled.itemView, "No car"));
        // Choosing No car as the default clears the default.
        tapRowButton(screen, "No car", R.id.default_image);
        assertTrue(db.getDefaultCar().isPlaceholder());
    }

    @Test
    public void defaultCarAndDeleteRules() {
        long alpha = db.addCar("Alpha").getId();
        long beta = db.addCar("Beta").getId();
        // Added with no default car set, so it is stored under car id 0.
        long none = db.addParking(45.0, 9.0, 1, 5).getId();
        db.setDefaultCar(alpha);
        db.addParking(45.1, 9.1, 1, 5);
        db.setDefaultCar(beta);
        db.addParking(45.2, 9.2, 1, 5);
        assertEquals(beta, db.getDefaultCar().getId());
        // Only one car holds the default flag at a time: the two flags add up to 1.
        assertEquals(1, db.getAllCars().get(1).getDefaultFlag() + db.getAllCars().get(0).getDefaultFlag());
        assertEquals(none, (long) db.getParkingsByCarAndDate(0, null).get(0).getId());

        db.deleteCar(beta);
        assertTrue(db.getDefaultCar().isPlaceholder());
        // Deleting Beta moves its parking to car 0 beside the first one, while Alpha's parking
        // stays with Alpha.
        assertEquals(2, db.getParkingsByCarAndDate(0, null).size());
        assertEquals(45.1, db.getParkingsByCarAndDate(alpha, null).get(0).getLatitude(), 0);
    }
}
