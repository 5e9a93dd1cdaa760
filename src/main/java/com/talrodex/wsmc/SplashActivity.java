/*
 * Shows the launch screen and then hands over to SplashTimerTask after a delay.
 */
package com.talrodex.wsmc;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import java.util.Timer;

/**
 * Launcher. After a short delay SplashTimerTask opens the intro guide or the main screen and
 * finishes this activity.
 */
public class SplashActivity extends AppCompatActivity {

    /**
     * Delay in milliseconds: one second.
     */
    private static final long SPLASH_DELAY = 1000;

    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        timer = new Timer();
        // The task runs on the Timer's background thread, not on the UI thread.
        timer.schedule(new SplashTimerTask(this), SPLASH_DELAY);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash before the delay opens nothing; the timer thread ends either way.
        timer.cancel();
        super.onDestroy();
    }
}
