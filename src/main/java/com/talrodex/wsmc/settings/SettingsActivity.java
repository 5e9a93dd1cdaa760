/*
 * Hosts the settings screens in one content frame and swaps between the main settings, the
 * Bluetooth device list and the car list. The navigator methods replace the frame's fragment on
 * the back stack and record which screen is shown in fragmentState. Back and up navigation read
 * that value, and it survives recreation through the saved bundle. getPreferenceKey maps small
 * integer ids to preference key strings for the whole package.
 */
package com.talrodex.wsmc.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.talrodex.wsmc.MainActivity;
import com.talrodex.wsmc.R;

public class SettingsActivity extends AppCompatActivity implements CarsNavigator, BluetoothNavigator {

    private static boolean debug = true;

    /**
     * Must match the visible fragment; it is changed only by the two navigator methods,
     * onBackPressed and onCreate.
     */
    private int fragmentState; // 0 - SettingsFragment, 1 - BluetoothFragment, 2 - CarsFragment

    /**
     * Ids -8 to -1 and 1 to 5 map to string resources. Any other id, such as 0 or 6, falls through
     * the switch and returns null, so callers must pass a listed id.
     */
    public static String getPreferenceKey(Context context, int settingId) {
        String returnStr = null;

        switch (settingId) {
            case -8:
                returnStr = context.getString(R.string.PREFERENCE_VOTE_FIRST_LAUNCH_KEY);
                break;
            case -7:
                returnStr = context.getString(R.string.PREFERENCE_VOTE_COUNT_KEY);
                break;
            case -6:
                returnStr = context.getString(R.string.PREFERENCE_VOTE_NOT_SHOW_AGAIN_KEY);
                break;
            case -5:
                returnStr = context.getString(R.string.PREFERENCE_IS_LOCATING_KEY);
                break;
            case -4:
                returnStr = context.getString(R.string.PREFERENCE_APP_VERSION_KEY);
                break;
            case -3:
                returnStr = context.getString(R.string.PREFERENCE_DETECTION_COUNT_KEY);
                break;
            case -2:
                returnStr = context.getString(R.string.PREFERENCE_BLUETOOTH_CAR_KEY);
                break;
            case -1:
                returnStr = context.getString(R.string.PREFERENCE_IS_IN_CAR_KEY);
                break;
            case 1:
                returnStr = context.getString(R.string.PREFERENCE_MAC_ADDRESS_KEY);
                break;
            case 2:
                returnStr = context.getString(R.string.PREFERENCE_CARS_KEY);
                break;
            case 3:
                returnStr = context.getString(R.string.PREFERENCE_AUTO_DETECTION_KEY);
                break;
            case 4:
                returnStr = context.getString(R.string.PREFERENCE_ENABLE_BT_KEY);
                break;
            case 5:
                returnStr = context.getString(R.string.PREFERENCE_NOTIFICATION_KEY);
                break;
        }

        return returnStr;
    }

    @Override
    public void openCars() {
        CarsFragment carsFragment = new CarsFragment();

        // Replacing the fragment and adding the change to the back stack lets the back key pop
        // back to the settings screen.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, carsFragment, "com.talrodex.wsmc.SETTINGS_CARS_FRAGMENT_TAG")
                .addToBackStack(null)
                .commit();
        fragmentState = 2;
    }

    @Override
    public void openBluetooth() {
        BluetoothFragment btFragment = new BluetoothFragment();

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, btFragment, "com.talrodex.wsmc.SETTINGS_BLUETOOTH_FRAGMENT_TAG")
                .addToBackStack(null)
                .commit();
        fragmentState = 1;
    }

    @Override
    public void onBackPressed() {
        // super pops the top back-stack entry first; the switch then updates fragmentState to
        // match what remains.
        super.onBackPressed();
        switch (fragmentState) {
            case 0:
                // super popped the settings screen, so this activity is left empty.
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 1:
                // super popped the Bluetooth or cars screen, back to the settings screen.
                fragmentState = 0;
                break;
            // Same as the Bluetooth case: popping the car list leaves the settings screen showing.
            case 2:
                fragmentState = 0;
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar appBar = findViewById(R.id.toolbar);
        setSupportActionBar(appBar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(R.string.title_activity_settings);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        // On a fresh start the settings fragment is added, also on the back stack, which is why
        // back from it empties the frame. On recreation the fragment manager restores the
        // fragments, and only fragmentState is read back.
        if (savedInstanceState == null) {
            SettingsFragment settingsFragment = new SettingsFragment();
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, settingsFragment, "com.talrodex.wsmc.SETTINGS_FRAGMENT_TAG")
                    .addToBackStack(null)
                    .commit();
            fragmentState = 0;
        } else {
            fragmentState = savedInstanceState.getInt("com.talrodex.wsmc.FRAGMENT_VISIBLE_KEY");
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            // Up does not pop the back stack. From the settings screen it starts MainActivity, and
            // from a subscreen it starts a new SettingsActivity, which opens on the settings
            // screen.
            case android.R.id.home:
                switch (fragmentState) {
                    case 0:
                        startActivity(new Intent(this, MainActivity.class));
                        break;
                    case 1:
                        startActivity(new Intent(this, SettingsActivity.class));
                        break;
                    case 2:
                        startActivity(new Intent(this, SettingsActivity.class));
                        break;
                }
                // The home item counts as handled even when fragmentState holds an unlisted value.
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same key that onCreate reads back when the activity is recreated.
        outState.putInt("com.talrodex.wsmc.FRAGMENT_VISIBLE_KEY", fragmentState);

        super.onSaveInstanceState(outState);
    }
}
