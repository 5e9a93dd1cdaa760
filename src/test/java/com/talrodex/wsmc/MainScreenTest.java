/*
 * Tests the main screen against parkings written straight into the app's database. It checks that
 * the newest day is shown and that choosing a time in the end drawer moves the title, marker and
 * address to that parking. It also checks that every older schema is upgraded to the current set
 * of tables, and how dates round-trip through the day queries. The static helpers at(), park(),
 * time(), map() and marker() are shared with the other test classes.
 */
package com.talrodex.wsmc;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.GravityCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.talrodex.wsmc.data.DataParking;
import com.talrodex.wsmc.utility.AppUtils;
import com.talrodex.wsmc.utility.CarParkingDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    /** A day's time, daysAgo days back. */
    static Date at(int daysAgo, int hour, int minute) {
        Calendar date = Calendar.getInstance();
        date.add(Calendar.DAY_OF_MONTH, -daysAgo);
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, minute);
        date.set(Calendar.SECOND, 0);
        date.set(Calendar.MILLISECOND, 0);
        return date.getTime();
    }

    /** A stored parking, as the app keeps it, made at the given time. */
    static long park(double latitude, double longitude, Date when, String address) {
        CarParkingDatabase db = new CarParkingDatabase(Host.app());
        // Inserts through the app's own method, then rewrites the date and address with SQL, so
        // the test sets the stored time while the row keeps the app's layout.
        long id = db.addParking(latitude, longitude, 1, 10).getId();
        db.getWritableDatabase().execSQL("UPDATE carlocation SET dateparking=?, addressparking=? WHERE idparking=?",
                new Object[]{AppUtils.formatDate(when), address, id});
        db.close();
        return id;
    }

    static String time(Date when) {
        // Default-locale short time, so the expected text follows the locale the app formats with.
        return DateFormat.getTimeInstance(DateFormat.SHORT).format(when);
    }

    static String longDate(Date day) {
        return DateFormat.getDateInstance(DateFormat.LONG).format(day);
    }

    static GoogleMap map(MainActivity main) {
        // Finds the map fragment by its tag and reads its map field directly.
        return ((ParkingMapFragment) main.getSupportFragmentManager()
                .findFragmentByTag("com.talrodex.wsmc.MAIN_MAP_FRAGMENT_TAG")).map;
    }

    static LatLng marker(MainActivity main) {
        // Fails unless exactly one marker is on the map, so only the shown parking is drawn.
        assertEquals(1, map(main).getMarkers().size());
        return map(main).getMarkers().get(0).getPosition();
    }

    @Test
    public void showsNewestDayAndTheDrawersChoice() {
        Host.deviceReady();
        park(45.0, 9.0, at(3, 12, 0), null);
        // Two parkings fall on yesterday and one three days back, so the newest day is yesterday
        // and its latest entry is 18:40.
        park(45.1, 9.1, at(1, 9, 15), "Via Roma 1");
        park(45.2, 9.2, at(1, 18, 40), null);

        MainActivity main = Host.startMain(0);
        assertEquals("Yesterday, " + time(at(1, 18, 40)), Host.text(main, R.id.title_text));
        assertEquals(new LatLng(45.2, 9.2), marker(main));

        main.drawerLayout.openDrawer(GravityCompat.END);
        Host.idle();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.time_list);
        // Only yesterday's two parkings are listed, which shows the list holds a single day.
        assertEquals(2, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1).findViewById(R.id.name_text);
        // The second row is 9:15, so the day's list runs newest first.
        assertEquals(time(at(1, 9, 15)), second.getText().toString());
        list.getChildAt(1).performClick();
        Host.idle();

        assertEquals("Yesterday, " + time(at(1, 9, 15)), Host.text(main, R.id.title_text));
        assertEquals(new LatLng(45.1, 9.1), marker(main));
        assertEquals("Via Roma 1", Host.text(main, R.id.panel_address_text));
        // Choosing a time closes the drawer as well as switching the parking.
        assertFalse(main.drawerLayout.isDrawerOpen(GravityCompat.END));
    }

    private static Set<String> tables() {
        Set<String> names = new HashSet<>();
        SQLiteDatabase db = new CarParkingDatabase(Host.app()).getWritableDatabase();
        // Lists every table name from sqlite_master, including any that SQLite makes for itself,
        // so the sets compare the whole schema.
        try (Cursor rows = db.rawQuery("SELECT name FROM sqlite_master WHERE type='table'", null)) {
            while (rows.moveToNext()) {
                names.add(rows.getString(0));
            }
        }
        db.close();
        return names;
    }

    @Test
    public void upgradeFromOlderVersionsGivesTheFreshTables() {
        // The schema the helper makes on a fresh install is the reference for each upgrade.
        Set<String> fresh = tables();
        // Entries are cumulative: version v gets the base columns plus the first v entries, so
        // version 1 has the base only and version 3 adds address, note, photo, favourite and
        // accuracy.
        String[] columns = {"", ", addressparking TEXT, noteparking TEXT, photoparking TEXT, favoriteparking INTEGER",
                ", accuracyparking REAL", ", favnameparking TEXT"};
        for (int version = 1; version <= 4; version++) {
            // Deleting first lets each pass begin from just the old table and its version number.
            Host.app().deleteDatabase("wsmcdb");
            SQLiteDatabase old = Host.app().openOrCreateDatabase("wsmcdb", 0, null);
            StringBuilder table = new StringBuilder("CREATE TABLE carlocation (idparking INTEGER PRIMARY KEY, "
                    + "latitudeparking REAL, longitudeparking REAL, dateparking TEXT, modeparking INTEGER");
            for (int i = 0; i < version; i++) {
                table.append(columns[i]);
            }
            old.execSQL(table.append(")").toString());
            old.setVersion(version);
            old.close();
            // Opening through the helper sees the older version and runs its upgrade; the result
            // must equal the fresh tables.
            assertEquals(fresh, tables());
        }
    }

    @Test
    public void datesRoundTripThroughTheDayQueries() {
        Date morning = at(2, 9, 5);
        // Seconds and milliseconds are zero, so format then parse must give back the same instant.
        assertEquals(morning, AppUtils.parseDate(AppUtils.formatDate(morning)));
        park(1, 1, at(2, 0, 0), null);
        park(2, 2, at(2, 13, 30), null);
        park(3, 3, morning, null);
        // 23:59 the day before and midnight the day after sit just outside day 2 and test both of
        // its edges.
        park(4, 4, at(3, 23, 59), null);
        park(5, 5, at(1, 0, 0), null);

        CarParkingDatabase db = new CarParkingDatabase(Host.app());
        // Any time on the day selects the whole day, here 22:00.
        List<DataParking> day = db.getParkingsByDate(AppUtils.formatDate(at(2, 22, 0)));
        assertEquals(3, day.size());
        // Day 2 comes back newest first: 13:30, 9:05 and then 0:00, which are latitudes 2, 3 and
        // 1.
        assertEquals(2, day.get(0).getLatitude(), 0);
        assertEquals(3, day.get(1).getLatitude(), 0);
        assertEquals(1, day.get(2).getLatitude(), 0);
        // A null date gives the newest day that has parkings, here only the midnight one from
        // yesterday.
        List<DataParking> newest = db.getParkingsByDate(null);
        assertEquals(1, newest.size());
        assertEquals(5, newest.get(0).getLatitude(), 0);
        // A day with no parkings gives an empty list, not null.
        assertEquals(0, db.getParkingsByDate(AppUtils.formatDate(at(4, 12, 0))).size());
    }
}
