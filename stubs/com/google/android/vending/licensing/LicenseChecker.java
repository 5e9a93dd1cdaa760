// Stand-in for Google's licensing library's LicenseChecker: the library isn't served and the
// licence server isn't reachable, so every check is refused: dontAllow(Policy.NOT_LICENSED),
// answered later on the main thread like a server's reply. It never grants a licence.
package com.google.android.vending.licensing;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class LicenseChecker {
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Nothing to verify: the answer is always a refusal. */
    public LicenseChecker(Context context, Policy policy, String encodedPublicKey) {
    }

    public void checkAccess(final LicenseCheckerCallback callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.dontAllow(Policy.NOT_LICENSED);
            }
        });
    }

    /** Drops replies not yet delivered. */
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }
}
