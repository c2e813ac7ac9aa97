/*
 * Stand-in for AMap's search SDK (com.amap.api:search 6.9.2): a reverse geocoding request. Android's
 * Geocoder takes neither a search radius nor a coordinate type, so only the point is kept.
 */
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    private LatLonPoint point;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) {
        this.point = point;
    }

    public LatLonPoint getPoint() {
        return point;
    }
}
