/*
 * Refreshes the navigation drawer header each time a drawer finishes opening. It reads the default
 * car from the activity's repository and shows that car's icon and name, using a default user
 * string when the name is null. It also shows a parking-mode label chosen by whether location is
 * available. The other three drawer callbacks do nothing.
 */
package com.talrodex.wsmc;

import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.talrodex.wsmc.data.DataCar;
import com.talrodex.wsmc.utility.AppUtils;

/**
 * Listener eseguito al variare dello stato del navigation drawer. Ogni volta che viene aperto
 * il cassetto, allora eseguo le istruzioni definite dentro i metodi override
 */
class DrawerHeaderUpdater implements DrawerLayout.DrawerListener {


    final MainActivity activity;
    final ImageButton carButton;
    final TextView userNameText;
    final TextView parkingModeText;


    DrawerHeaderUpdater(MainActivity activity, ImageButton carButton,
                        TextView userNameText, TextView parkingModeText) {
        this.activity = activity;
        this.carButton = carButton;
        this.userNameText = userNameText;
        this.parkingModeText = parkingModeText;
    }


    @Override
    public void onDrawerClosed(View drawerView) {}


    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {}


    @Override
    public void onDrawerStateChanged(int newState) {}


    @Override
    public void onDrawerOpened(View drawerView) {
        // The check compares references, so opening any drawer other than activity.leftDrawer
        // leaves the header unchanged.
        if (drawerView == activity.leftDrawer) {

            DataCar currentCar = activity.repository.getDefaultCar();
            carButton.setImageDrawable(currentCar.createIcon(activity, 0));
            userNameText.setText(currentCar.getName() == null?
                    activity.getString(R.string.navigation_default_user): currentCar.getName());
            // Shows the auto parking label when AppUtils reports location available and the manual
            // label otherwise. It is evaluated on every open, so a change in location settings
            // appears the next time the drawer opens.
            parkingModeText.setText(AppUtils.isLocationAvailable(activity)?
                    R.string.navigation_auto_parking: R.string.navigation_manual_parking);

        }
    }
}
