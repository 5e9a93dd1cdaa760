package com.talrodex.wsmc.location;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.talrodex.wsmc.ParkingNotification;
import com.talrodex.wsmc.R;
import com.talrodex.wsmc.settings.SettingsActivity;

import java.util.TimerTask;

/**
 * Runs once, on the Timer thread, when the timeout passed to ParkingLocationListener elapses.
 */
class ParkingTimeoutTask extends TimerTask {

    final ParkingLocationListener listener;
    final Context context;

    ParkingTimeoutTask(ParkingLocationListener listener, Context context) {
        super();
        this.listener = listener;
        this.context = context;
    }

    @Override
    public void run() {
        // When a fix was already saved, only stopTracking runs. Otherwise a no-fix notification is
        // shown, with no parking id or location. The lock keeps a fix from being saved meanwhile.
        synchronized (listener) {
            if(!listener.hasFix) {
                if (ParkingLocationListener.logEnabled) Log.d("ParkingLocationListener", "Non ho fatto in tempo a registrare la posizione!!!");
                ParkingNotification.showNotification(1, context,
                        listener.context.getResources().getString(R.string.parking_notification_title_nofix),
                        listener.context.getResources().getString(R.string.parking_notification_placeholder_text_nofix),
                        null, 1, null, null);
                SharedPreferences preferences = listener.context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
                preferences.edit().putBoolean(SettingsActivity.getPreferenceKey(context, -5), false).apply();
                // Notify that the parking data has changed
                final Intent updateIntent = new Intent("com.talrodex.wsmc.UPDATE_PARKING_ACTION");
                LocalBroadcastManager.getInstance(listener.context).sendBroadcast(updateIntent);
            }
            // Always removes location updates and the timer, with or without a fix.
            listener.stopTracking();
        }
    }
}
