/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0): makes marker icons.
 */
package com.amap.api.maps2d.model;

import android.graphics.Bitmap;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromBitmap(Bitmap bitmap) {
        return new BitmapDescriptor(bitmap);
    }
}
