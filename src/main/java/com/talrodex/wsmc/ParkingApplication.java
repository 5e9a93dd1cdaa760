package com.talrodex.wsmc;

import android.app.Application;
import android.content.Context;

/* Keeps a static reference to the application so that other classes can get
   a Context */
public class ParkingApplication extends Application {
    /**
     * Stays null until onCreate runs, and is assigned before super.onCreate.
     */
    private static ParkingApplication instance;

    public static Context getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        instance = this;
        super.onCreate();
    }
}
