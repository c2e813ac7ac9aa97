/*
 * Stand-in for AMap's location SDK (com.amap.api:location 4.7.0): receives each fix.
 */
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
