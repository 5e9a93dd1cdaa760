// Stand-in for Google's licensing library's LicenseCheckerCallback: the library isn't served and
// the licence server isn't reachable. Receives the outcome of a check.
package com.google.android.vending.licensing;

public interface LicenseCheckerCallback {
    void allow(int reason);

    void dontAllow(int reason);

    void applicationError(int errorCode);
}
