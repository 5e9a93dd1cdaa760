/*
 * Builds and posts the parking notification with a static method that returns early when the
 * user's switch is off. The text shown is the address when known, otherwise the placeholder.
 * Tapping the notification opens MainActivity and removes the notification. Because it is posted
 * under the caller's id, a second call with the same id replaces the first one.
 */
package com.talrodex.wsmc;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.talrodex.wsmc.settings.SettingsActivity;

/**
 * Posts the parking notification of the location package. Posting again with the same id
 * replaces it, so the address lookup updates the notification of the saved parking.
 */
public class ParkingNotification {

    /**
     * Gates only the debug log, not the notification.
     */
    private static boolean logEnabled = true;

    /**
     * Only the static method is used, so no instances are made.
     */
    private ParkingNotification() {}

    /**
     * @param type 0 when the parking was saved, 1 when no fix came in time
     * @param title the notification title
     * @param text the placeholder text, shown when there is no address
     * @param address the parking's address, or null
     * @param id the notification id
     * @param parkingId the saved parking's id, null without a fix
     * @param location the fix the parking was saved with, null without a fix
     */
    public static void showNotification(int type, Context context, String title, String text,
                                        String address, int id, Long parkingId, Location location) {
        // Settings key 5 is the user's notification switch, on by default.
        if (!PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(SettingsActivity.getPreferenceKey(context, 5), true)) {
            // With the switch off nothing is posted, not even the "not saved" message.
            return;
        }
        if (logEnabled) Log.d("ParkingNotification", "type: " + type + " - parkingId: " + parkingId
                + " - location: " + location);

        // Example: with a null address and text "Locating…", both the short and the expanded text
        // show "Locating…".
        String content = address != null ? address : text;
        // MainActivity opens on the latest parking, so the intent carries no parking.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        // setAutoCancel(true) removes the notification when it is tapped, so it does not stay
        // after the user opens the app.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context)
                .setSmallIcon(R.drawable.ic_parking_mini)
                .setContentTitle(title)
                .setContentText(content)
                // The address spans two lines: street, then city and country.
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content))
                .setContentIntent(contentIntent)
                .setAutoCancel(true);

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The same id replaces any notification already posted, instead of stacking a new one.
        manager.notify(id, builder.build());
    }
}
