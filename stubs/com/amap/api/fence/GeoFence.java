/*
 * Stand-in for AMap's location SDK (com.amap.api:location 4.7.0): a round geofence, and the keys
 * and values of the broadcast its client sends when a fix crosses it.
 */
package com.amap.api.fence;

import android.app.PendingIntent;

import com.amap.api.location.DPoint;

/**
 * This stub holds only a round fence's centre and radius, while AMap's GeoFence also describes
 * polygon, POI and district fences.
 */
public class GeoFence {
    public static final String BUNDLE_KEY_FENCEID = "fenceid";
    public static final String BUNDLE_KEY_CUSTOMID = "customId";
    public static final String BUNDLE_KEY_FENCESTATUS = "event";
    public static final int STATUS_UNKNOWN = 0;
    public static final int STATUS_IN = 1;
    public static final int STATUS_OUT = 2;

    private String fenceId;
    private String customId;
    private DPoint center;
    private float radius;
    private int status = STATUS_UNKNOWN;
    private PendingIntent pendingIntent;

    public String getFenceId() {
        return fenceId;
    }

    public void setFenceId(String fenceId) {
        this.fenceId = fenceId;
    }

    public String getCustomId() {
        return customId;
    }

    public void setCustomId(String customId) {
        this.customId = customId;
    }

    public DPoint getCenter() {
        return center;
    }

    public void setCenter(DPoint center) {
        this.center = center;
    }

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public PendingIntent getPendingIntent() {
        return pendingIntent;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }
}
