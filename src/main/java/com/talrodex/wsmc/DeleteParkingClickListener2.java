/*
 * On click, asks for confirmation before deleting the fragment's parking, with its own message for
 * a favourite; the buttons hand off to the cancel and confirm listeners, which reach the fragment
 * through this listener.
 */
package com.talrodex.wsmc;

import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.View;

class DeleteParkingClickListener2 implements View.OnClickListener {

    final SettingsCarsFragment fragment;

    DeleteParkingClickListener2(SettingsCarsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (SettingsCarsFragment.DEBUG_LOGGING) Log.d("SettingsCarsFragment", "Ho premuto la X gioite!!!");

        int alertMessage;
        // A favourite value of 0 picks the plain message; any other value picks the favourite one.
        if (fragment.parking.getFavourite() == 0)
            alertMessage = R.string.alert_delparking_message;
        else
            alertMessage = R.string.alert_delfavparking_message;

        AlertDialog.Builder alertDialog = new AlertDialog.Builder(fragment.context, R.style.MaterialAlertDialog);
        alertDialog.setTitle(R.string.alert_textview_title);
        alertDialog.setMessage(alertMessage);
        // Cancelable lets back or an outside tap close the dialog without deleting.
        alertDialog.setCancelable(true);
        alertDialog.setNegativeButton(R.string.alert_textview_negativebt, new DeleteCancelListener2(this));
        alertDialog.setPositiveButton(R.string.alert_textview_positivebt, new DeleteConfirmListener2(this));
        alertDialog.show();
    }

}
