package com.talrodex.wsmc;

import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;

/**
 * Receives LicenseChecker results and ignores them once the activity is finishing.
 */
class LicenseCallback implements LicenseCheckerCallback {
    final LicenseCheckActivity activity;

    LicenseCallback(LicenseCheckActivity activity) {
        this.activity = activity;
    }

    @Override
    public void allow(int reason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Should allow user access.
        activity.unlicensed = false;
        activity.hideProgress();
    }

    @Override
    public void dontAllow(int reason) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }

        activity.hideProgress();
        // RETRY marks the app unlicensed without a dialog; every other denial shows the no-retry
        // dialog.
        if (reason == Policy.RETRY) {
            activity.unlicensed = true;
        } else {
            activity.unlicensed = true;
            activity.showUnlicensedDialog(false);
        }
    }

    @Override
    public void applicationError(int errorCode) {
        if (activity.isFinishing()) {
            // Don't update UI if Activity is finishing.
            return;
        }
        // Any application error counts as unlicensed.
        activity.unlicensed = true;
        activity.showUnlicensedDialog(false);
    }
}
