/*
 * Stateless helpers for dates, location checks, launch tracking and map drawing, used by several
 * screens.
 */
package com.talrodex.wsmc.utility;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.location.LocationManager;
import android.support.v4.content.ContextCompat;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.talrodex.wsmc.settings.SettingsActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static helpers shared by the screens, the database and the location services.
 */
public class AppUtils {

    /**
     * Stored timestamps use this form: SQLite date() reads it, and as text it sorts in time order.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    /**
     * Only static helpers, so it is never instantiated.
     */
    private AppUtils() {}

    /**
     * A new SimpleDateFormat is made on each call because the class is not thread-safe. Locale.US
     * keeps the digits ASCII.
     */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(date);
    }

    /**
     * A null or unreadable timestamp gives the current time, so callers that format before they
     * test for null show today.
     */
    public static Date parseDate(String date) {
        // A parse failure is printed and then falls through to the current time, like null does.
        if (date != null) {
            try {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return new Date();
    }

    public static boolean hasFineLocationPermission(Context context) {
        // Checks only fine location; coarse permission alone counts as not granted.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the GPS or the network provider is on. */
    public static boolean isLocationModeEnabled(Context context) {
        // A missing LocationManager counts as disabled.
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Automatic parking needs both the permission and a location provider. */
    public static boolean isLocationAvailable(Context context) {
        // Example: permission granted but both providers off gives false.
        return hasFineLocationPermission(context) && isLocationModeEnabled(context);
    }

    /** True when the Play services package is installed on the device. */
    public static boolean isGooglePlayServicesInstalled(Context context) {
        try {
            // Flags 0 ask only for the basic package info; only the NameNotFoundException decides
            // the result.
            context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares the app's versionCode with the one stored under internal key -4 and stores the
     * current one, so it is true on the first launch and on the first launch after an update.
     */
    public static boolean isFirstLaunch(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // Returns false without storing anything if the app's own package cannot be read.
            return false;
        }
        SharedPreferences preferences = context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
        String key = SettingsActivity.getPreferenceKey(context, -4);
        // Example: on a fresh install the stored value is 0, so versionCode 5 gives true and 5 is
        // stored. The next launch reads 5 and gives false. An update to 6 gives true once more.
        boolean firstLaunch = preferences.getInt(key, 0) != versionCode;
        // The new value is stored even when the result is false, so the next call always compares
        // against the latest versionCode.
        preferences.edit().putInt(key, versionCode).apply();
        return firstLaunch;
    }

    /**
     * Draws a pin in the given colour (a colour value, not a resource id) whose tip is the
     * bottom centre. Type 0 is the main map's pin, type 1 the larger pin of a selected parking on
     * the cars map.
     */
    public static Bitmap createMarkerBitmap(Context context, int type, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        // Example at density 2: type 1 gives width 80, height 80*4/3 = 106 (integer division), and
        // radius 40. Type 0 gives 64, 85 and 32.
        int width = Math.round((type == 1 ? 40 : 32) * density);
        int height = width * 4 / 3;
        float radius = width / 2F;

        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);

        // Round head with a point below it
        Path pin = new Path();
        // The arc runs from 150° through 240° to 390°, which is 30°. This leaves open the bottom
        // 120° of the circle, between 30° and 150° measured clockwise from the right.
        pin.arcTo(new RectF(0, 0, width, width), 150F, 240F);
        // Both arc ends connect to the tip at the bottom centre, (radius, height), which forms the
        // point.
        pin.lineTo(radius, height);
        pin.close();
        canvas.drawPath(pin, paint);

        paint.setColor(Color.WHITE);
        // The white dot has radius/2.5, for example 16 px when radius is 40, centred in the head.
        canvas.drawCircle(radius, radius, radius / 2.5F, paint);
        return bitmap;
    }

    /** The colour resource with its alpha set to alpha (0 to 1). */
    public static int colorWithAlpha(Context context, int colorRes, float alpha) {
        int color = ContextCompat.getColor(context, colorRes);
        // Example: alpha 0.5 gives round(127.5) = 128, keeping the colour's red, green and blue.
        // Alpha outside 0 to 1 gives an alpha outside 0 to 255.
        return Color.argb(Math.round(alpha * 255), Color.red(color), Color.green(color), Color.blue(color));
    }

    /** The bounds grown by delta degrees on every side. */
    public static LatLngBounds expandBounds(LatLngBounds bounds, double delta) {
        // Example: delta 0.01 on southwest (45, 9) and northeast (45.1, 9.1) gives (44.99, 8.99)
        // and (45.11, 9.11).
        return new LatLngBounds(
                new LatLng(bounds.southwest.latitude - delta, bounds.southwest.longitude - delta),
                new LatLng(bounds.northeast.latitude + delta, bounds.northeast.longitude + delta));
    }
}
