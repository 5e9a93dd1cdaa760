/*
 * Turns off the activity's indeterminate progress indicator; hideProgress posts it through the
 * activity's Handler.
 */
package com.talrodex.wsmc;

class HideProgressTask implements Runnable {
    final LicenseCheckActivity activity;

    HideProgressTask(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setProgressBarIndeterminateVisibility(false);
    }
}
