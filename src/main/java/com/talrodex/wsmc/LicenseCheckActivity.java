package com.talrodex.wsmc;

import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.security.SecureRandom;

public abstract class LicenseCheckActivity extends AppCompatActivity {
    private static final byte[] salt;
    private static String TAG = "LicenseCheckActivity";
    /**
     * Written by LicenseCallback: false after allow, true after dontAllow or applicationError.
     */
    public boolean unlicensed;
    /**
     * Created in startLicenseCheck on the calling thread; hideProgress posts through it, so
     * hideProgress must not run before startLicenseCheck.
     */
    private Handler handler;
    private LicenseChecker licenseChecker;
    private LicenseCheckerCallback licenseCallback;

    static {
        // Salt for the obfuscator is generated anew on every class load
        SecureRandom random = new SecureRandom();
        byte[] bytes = new byte[20];
        random.nextBytes(bytes);
        salt = bytes;
    }

    /**
     * With retry set, the dialog uses the connection message and turns the negative button into
     * Retry, which calls checkLicense again; otherwise that button quits. The dialog cannot be
     * cancelled, and any key press finishes the activity through LicenseKeyListener.
     */
    void showUnlicensedDialog(boolean retry) {
        AlertDialog dialog = new AlertDialog.Builder(this, R.style.MaterialAlertDialog)
                .setTitle(R.string.unlicensed_dialog_title)
                .setMessage(retry ? R.string.unlicensed_connection_dialog_body :
                        R.string.unlicensed_dialog_body)
                .setPositiveButton(R.string.buy_button, new BuyClickListener(this))
                .setNeutralButton(R.string.free_button, new MarketRedirectClickListener(this))
                .setNegativeButton(
                        retry ? R.string.retry_button : R.string.quit_button,
                        new LicenseRetryClickListener(this, retry))
                .setCancelable(false)
                .setOnKeyListener(new LicenseKeyListener(this))
                .create();
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    void hideProgress() {
        handler.post(new HideProgressTask(this));
    }

    /**
     * Shows the indeterminate indicator before the asynchronous check; the allow and dontAllow
     * callbacks hide it again.
     */
    void checkLicense() {
        setProgressBarIndeterminateVisibility(true);
        licenseChecker.checkAccess(licenseCallback);
    }

    public void startLicenseCheck() {
        handler = new Handler();

        String deviceId = Settings.Secure.getString(
                getContentResolver(), "android_id");

        licenseCallback = new LicenseCallback(this);

        licenseChecker = new LicenseChecker(
                this, new ServerManagedPolicy(this,
                new AESObfuscator(salt, getPackageName(), deviceId)),
                "YOUR_BASE64_PUBLIC_KEY");
        checkLicense();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only present if startLicenseCheck ran.
        if (licenseChecker != null) {
            Log.i("LIcense", "distroy checker");
            licenseChecker.onDestroy();
        }
    }
}
