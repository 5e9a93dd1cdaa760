package com.talrodex.wsmc;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.talrodex.wsmc.location.ActivityUpdatesRequester;
import com.talrodex.wsmc.settings.SettingsActivity;

/**
 * Reacts only to ACTION_BOOT_COMPLETED. Every other action is just logged when DEBUG is true.
 */
public class MainReceiver extends BroadcastReceiver {
    /* This constant manages debug verbose logging: verbose logging is enabled
      when debug is true and disabled otherwise */
    private static boolean DEBUG = true;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        String action = intent.getAction();
        SharedPreferences preferences = context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY",
                Context.MODE_PRIVATE);

        if (DEBUG) {
            Log.d("MainReceiver", "onReceive called!!!");
        }

        /* On boot, restart the activity updates if the boot preference is enabled */
        if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
            // The boot preference defaults to true, so updates restart after boot unless the key
            // is stored as false.
            if (preferences.getBoolean(SettingsActivity.getPreferenceKey(context, 3), true)) {
                ActivityUpdatesRequester activityUpdatesRequester =
                        new ActivityUpdatesRequester(context);

                activityUpdatesRequester.setUpdatesEnabled(1, false);
            }
        }
    }
}
