package com.talrodex.wsmc.utility;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.talrodex.wsmc.settings.SettingsActivity;

/**
 * Handles the rating dialog's positive button by storing a flag that stops RatePrompt from asking
 * again.
 */
final class RateClickListener implements DialogInterface.OnClickListener {

    final SharedPreferences.Editor editor;
    final Context context;

    RateClickListener(final SharedPreferences.Editor editorArg, final Context contextArg) {
        this.editor = editorArg;
        this.context = contextArg;
    }


    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        // With a null editor the click only dismisses and nothing is stored.
        if (this.editor != null) {
            // Stores true under the same key that showIfDue reads before it counts launches.
            this.editor.putBoolean(SettingsActivity.getPreferenceKey(this.context, -6), true).apply();
        }
        dialog.dismiss();
    }
}
