/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0): the map's UI settings. The stand-in
 * draws no logo, so the logo position is only kept.
 */
package com.amap.api.maps2d;

public final class UiSettings {
    private int logoPosition;

    UiSettings() {
    }

    public void setLogoPosition(int position) {
        logoPosition = position;
    }
}
