/*
 * Stand-in for AMap's 2D map SDK (com.amap.api:map2d 6.0.0): a marker on the map. A marker without
 * an icon is drawn as a dot; a marker without a position is not drawn. A new position shows at the
 * map's next redraw.
 */
package com.amap.api.maps2d.model;

import java.util.ArrayList;

public final class Marker {
    private LatLng position;
    private final ArrayList<BitmapDescriptor> icons = new ArrayList<>();

    public Marker(MarkerOptions options) {
        position = options.getPosition();
        if (options.getIcon() != null) {
            icons.add(options.getIcon());
        }
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public ArrayList<BitmapDescriptor> getIcons() {
        return icons;
    }
}
