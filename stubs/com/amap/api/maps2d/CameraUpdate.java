/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0): a camera move, here just the target
 * and the zoom it moves to.
 */
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
