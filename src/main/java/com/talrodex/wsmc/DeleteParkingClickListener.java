/*
 * Asks the user to confirm before deleting the fragment's current parking. DeleteConfirmListener
 * performs the deletion and DeleteCancelListener dismisses the dialog.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

class DeleteParkingClickListener implements View.OnClickListener {

    final MainFragment fragment;

    DeleteParkingClickListener(MainFragment fragment) {
        this.fragment = fragment;
    }

    // Asks for confirmation before deleting the parking
    @Override
    public void onClick(View view) {
        if (MainFragment.DEBUG_LOGGING) {
            Log.d("MainFragment", "Ho premuto la X gioite!!!");
        }
        int message = R.string.alert_delparking_message;
        // Any non-zero favourite level switches to the warning text for a favourite parking.
        if (fragment.parking.getFavourite() != 0) {
            message = R.string.alert_delfavparking_message;
        }
        AlertDialog.Builder alert = new AlertDialog.Builder(fragment.context,
                R.style.MaterialAlertDialog);
        alert.setTitle(R.string.alert_textview_title);
        alert.setMessage(message);
        // Cancelable, so tapping outside or pressing back closes the dialog without deleting.
        alert.setCancelable(true);
        alert.setNegativeButton(R.string.alert_textview_negativebt,
                new DeleteCancelListener(this));
        alert.setPositiveButton(R.string.alert_textview_positivebt,
                new DeleteConfirmListener(this));
        alert.show();
    }
}
