// Stand-in for Google Mobile Ads' AdView: the ad SDK isn't served at a version that fits and ad
// services aren't rebuilt. A plain View that layouts can inflate; it takes a request and shows
// nothing.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is fetched or shown. */
    public void loadAd(AdRequest request) {
    }
}
