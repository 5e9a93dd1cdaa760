/*
 * Shows a dialog asking the user to rate the app once enough launches and days have passed. Each
 * showIfDue call counts one launch and stores the time of the first counted launch in private
 * preferences. Once both thresholds are met, the dialog is shown and the counter and start time
 * are reset, so the next prompt needs another full round. The dialog's positive button sets a flag
 * that makes later calls return at once.
 */
package com.talrodex.wsmc.utility;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AlertDialog;

import com.talrodex.wsmc.R;
import com.talrodex.wsmc.settings.SettingsActivity;

public class RatePrompt {

    private static final int LAUNCH_COUNT = 7;
    private static final int DAYS_UNTIL_PROMPT = 3;
    private static boolean enabled = true;

    public static void showIfDue(Context context) {
        SharedPreferences settings = context.getSharedPreferences("com.talrodex.wsmc.INTERNAL_SETTINGS_KEY", Context.MODE_PRIVATE);
        // Once the flag has been set by RateClickListener, launches are no longer counted.
        if (!settings.getBoolean(SettingsActivity.getPreferenceKey(context, -6), false)) {
            SharedPreferences.Editor editor = settings.edit();

            // The stored count defaults to 0, so the first call stores 1.
            long launchCount = settings.getLong(SettingsActivity.getPreferenceKey(context, -7), 0) + 1;
            editor.putLong(SettingsActivity.getPreferenceKey(context, -7), launchCount).apply();

            Long dateFirstLaunch = settings.getLong(SettingsActivity.getPreferenceKey(context, -8), 0);
            // Zero means no start time has been recorded yet, either on first use or after
            // preferences were cleared.
            if (dateFirstLaunch == 0) {
                dateFirstLaunch = System.currentTimeMillis();
                editor.putLong(SettingsActivity.getPreferenceKey(context, -8), dateFirstLaunch).apply();
            }

            if (launchCount >= LAUNCH_COUNT) {
                // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms, which still fits in an int before it
                // is added to the long start time.
                if (System.currentTimeMillis() >= dateFirstLaunch +
                        (DAYS_UNTIL_PROMPT * 24 * 60 * 60 * 1000)) {
                    showRateDialog(context, editor);
                    // The counter restarts at 0 and the start time at now, so a dismissed prompt
                    // waits for another 7 launches and 3 days.
                    editor.putLong(SettingsActivity.getPreferenceKey(context, -7), 0).apply();
                    editor.putLong(SettingsActivity.getPreferenceKey(context, -8), System.currentTimeMillis()).apply();
                }
            }
        }
    }

    private static void showRateDialog(Context context, final SharedPreferences.Editor editor) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.MaterialAlertDialog);
        final String dialogTitle = context.getString(R.string.alert_rate_title, context.getText(R.string.app_name));
        final String dialogText = context.getString(R.string.alert_rate_text, context.getText(R.string.app_name));
        // The positive button gets the same editor, so choosing it writes the flag.
        builder.setTitle(dialogTitle)
                .setMessage(dialogText)
                .setPositiveButton(R.string.alert_rate_button3, new RateClickListener(editor, context))
                .setNeutralButton(R.string.alert_rate_button2, new DismissClickListener())
                .setNegativeButton(R.string.alert_rate_button1, new NegativeClickListener(context))
                .setCancelable(true);
        AlertDialog dialog = builder.create();
        if(!dialog.isShowing()) {
            dialog.show();
        }
    }
}
