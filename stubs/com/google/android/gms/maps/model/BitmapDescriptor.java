// Stand-in for Google Play services maps' BitmapDescriptor (see maps.SupportMapFragment for why):
// a marker image, held as a bitmap or as a drawable resource id.
package com.google.android.gms.maps.model;

import android.graphics.Bitmap;

public final class BitmapDescriptor {
    /** Null when the image is a resource. */
    final Bitmap bitmap;
    /** 0 when the image is a bitmap. */
    final int resourceId;

    BitmapDescriptor(Bitmap bitmap, int resourceId) {
        this.bitmap = bitmap;
        this.resourceId = resourceId;
    }
}
