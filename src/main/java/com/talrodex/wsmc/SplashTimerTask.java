/*
 * Runs when the splash timer fires and sends the user on: a first launch gets initial setup and
 * the intro screen, any other launch goes straight to the main activity. In both cases the splash
 * activity is finished afterwards, so back does not return to it.
 */
package com.talrodex.wsmc;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.talrodex.wsmc.location.ActivityUpdatesRequester;
import com.talrodex.wsmc.settings.SettingsActivity;
import com.talrodex.wsmc.utility.AppUtils;

import java.util.TimerTask;

class SplashTimerTask extends TimerTask {

    final SplashActivity activity;

    SplashTimerTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // TimerTask runs on the timer's thread, and startActivity and finish are called from there
        // directly.
        if (AppUtils.isFirstLaunch(activity)) {
            // The internal preferences file is private to the app.
            SharedPreferences preferences = activity.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
            ActivityUpdatesRequester mUpdatesRequester = new ActivityUpdatesRequester(activity);
            // Activity updates are switched off before the intro starts.
            mUpdatesRequester.setUpdatesEnabled(1, false);

            // enable the setting in the internal preferences
            preferences.edit().putBoolean(SettingsActivity.getPreferenceKey(activity, 3), true).apply();

            // starts the Intro guide activity
            Intent intent = new Intent(activity, IntroActivity.class);
            intent.putExtra("com.talrodex.wsmc.INTRO_MODE_KEY", 0);
            activity.startActivity(intent);
            activity.finish();
        } else {
            // Later launches skip setup and the intro entirely.
            Intent intent = new Intent(activity, MainActivity.class);
            activity.startActivity(intent);
            activity.finish();
        }

    }
}
