/*
 * Clears the favourite name field on the first tap only. The flag it reads is shared with
 * FavouriteClickListener, which sets it.
 */
package com.talrodex.wsmc;

import android.support.v7.widget.AppCompatEditText;
import android.view.View;

class FavouriteTextClickListener implements View.OnClickListener {

    final FavouriteClickListener owner;
    final boolean[] clearPending;
    final AppCompatEditText editText;

    FavouriteTextClickListener(FavouriteClickListener owner,
                               boolean[] clearPending,
                               AppCompatEditText editText) {
        this.owner = owner;
        this.clearPending = clearPending;
        this.editText = editText;
    }

    // Resets the favorite text view
    @Override
    public void onClick(View view) {
        // After the first clear the flag stays false, so later taps keep whatever the user typed.
        if (clearPending[0]) {
            editText.setText(null);
            clearPending[0] = false;
        }
    }
}
