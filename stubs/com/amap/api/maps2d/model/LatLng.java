/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0): a point on the map.
 */
package com.amap.api.maps2d.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
