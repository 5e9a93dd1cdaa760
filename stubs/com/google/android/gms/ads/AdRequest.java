// Stand-in for Google Mobile Ads' AdRequest: the ad SDK isn't served at a version that fits and ad
// services aren't rebuilt. A default request; it carries nothing.
package com.google.android.gms.ads;

public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
