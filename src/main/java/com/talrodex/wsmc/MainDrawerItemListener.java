/*
 * Handles taps in the left navigation drawer. The parking, starred and cars entries switch the
 * main activity to fragment mode 0, 1 or 2 and refresh its time adapter with the current parking
 * list, while settings and guide start other activities. The drawer is closed after every tap.
 */
package com.talrodex.wsmc;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.view.MenuItem;

import com.talrodex.wsmc.settings.SettingsActivity;

class MainDrawerItemListener implements NavigationView.OnNavigationItemSelectedListener {
    final MainActivity activity;

    MainDrawerItemListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.drawer_parking) {
            activity.showFragment(0);
            activity.updateTimeAdapter(0, activity.parkingList);
            item.setChecked(true);
        } else if (id == R.id.drawer_starred) {
            activity.showFragment(1);
            activity.updateTimeAdapter(1, activity.parkingList);
            item.setChecked(true);
        } else if (id == R.id.drawer_cars) {
            activity.showFragment(2);
            activity.updateTimeAdapter(2, activity.parkingList);
            item.setChecked(true);
        } else if (id == R.id.drawer_settings) {
            Intent settingsIntent = new Intent(activity, SettingsActivity.class);
            activity.startActivity(settingsIntent);
            item.setChecked(false);
        } else if (id == R.id.drawer_guide) {
            Intent guideIntent = new Intent(activity, IntroActivity.class);
            // Passes intro mode 1, so the permission result that IntroPageChangeListener shows on
            // slide 3, which needs mode 0, does not appear.
            guideIntent.putExtra("com.talrodex.wsmc.INTRO_MODE_KEY", 1);
            activity.startActivity(guideIntent);
            item.setChecked(false);
        }

        activity.drawerLayout.closeDrawer(activity.leftDrawer);
        // Returning false keeps the NavigationView from marking the item as selected on its own;
        // the checked state is set explicitly above instead.
        return false;
    }
}
