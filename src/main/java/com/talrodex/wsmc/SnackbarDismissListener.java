/*
 * When a snackbar is swiped away, drops the first error from the shared list and asks the fragment
 * to show the remaining errors.
 */
package com.talrodex.wsmc;

import android.support.design.widget.Snackbar;

import java.util.List;

class SnackbarDismissListener extends Snackbar.Callback {

    final MainFragment fragment;
    final List items;

    SnackbarDismissListener(MainFragment fragment, List items) {
        this.fragment = fragment;
        this.items = items;
    }

    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        super.onDismissed(snackbar, event);

        // Only swipes advance the list, and the list must not be empty when a swipe happens.
        // Timeouts, actions and other dismissals leave it unchanged.
        if (event == DISMISS_EVENT_SWIPE) {
            // Remove first item from list
            items.remove(0);
            fragment.showErrors(items);
        }
    }
}
