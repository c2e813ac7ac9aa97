/*
 * Stand-in for AMap's location SDK (com.amap.api:location 4.7.0), whose geofences are watched with
 * AMap's location service. This one watches its round fences with the stand-in AMapLocationClient
 * (fixes from Android's LocationManager): when a fix takes a fence's status to in or out and that
 * action is activated (entering only, unless set otherwise), it fires the PendingIntent made by
 * createPendingIntent (or the fence's own, GeoFence.setPendingIntent) with the SDK's extras: "event"
 * (GeoFence.STATUS_IN 1 / STATUS_OUT 2), "customId" and "fenceid", and int "status", 1 on entering
 * and 0 on leaving (the older SDK's fence alert extra, which GenfenceReceiver reads).
 */
package com.amap.api.fence;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import java.util.ArrayList;
import java.util.List;

public class GeoFenceClient {
    public static final int GEOFENCE_IN = 1;
    public static final int GEOFENCE_OUT = 2;

    private final Context context;
    private final List<GeoFence> fences = new ArrayList<>();
    private PendingIntent pendingIntent;
    private int activateAction = GEOFENCE_IN;
    private int nextFenceId = 1;
    private AMapLocationClient locationClient;

    private final AMapLocationListener fixListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation location) {
            checkFences(location);
        }
    };

    public GeoFenceClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public PendingIntent createPendingIntent(String action) {
        Intent intent = new Intent(action).setPackage(context.getPackageName());
        // Mutable, so that the fence's extras can be filled in when it fires.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_MUTABLE : 0);
        pendingIntent = PendingIntent.getBroadcast(context, 0, intent, flags);
        return pendingIntent;
    }

    public void setActivateAction(int action) {
        activateAction = action;
    }

    public void addGeoFence(DPoint point, float radius, String customId) {
        GeoFence fence = new GeoFence();
        fence.setFenceId(String.valueOf(nextFenceId++));
        fence.setCustomId(customId);
        fence.setCenter(point);
        fence.setRadius(radius);
        fence.setPendingIntent(pendingIntent);
        fences.add(fence);
        if (locationClient == null) {
            locationClient = new AMapLocationClient(context);
            locationClient.setLocationListener(fixListener);
            locationClient.startLocation();
        }
    }

    public List<GeoFence> getAllGeoFence() {
        return new ArrayList<>(fences);
    }

    public boolean removeGeoFence(GeoFence fence) {
        return fences.remove(fence);
    }

    public void removeGeoFence() {
        fences.clear();
        if (locationClient != null) {
            locationClient.onDestroy();
            locationClient = null;
        }
    }

    private void checkFences(AMapLocation location) {
        float[] distance = new float[1];
        for (GeoFence fence : fences) {
            Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                    fence.getCenter().getLatitude(), fence.getCenter().getLongitude(), distance);
            int status = distance[0] <= fence.getRadius() ? GeoFence.STATUS_IN : GeoFence.STATUS_OUT;
            if (status == fence.getStatus()) {
                continue;
            }
            fence.setStatus(status);
            int action = status == GeoFence.STATUS_IN ? GEOFENCE_IN : GEOFENCE_OUT;
            if ((activateAction & action) != 0) {
                Intent extras = new Intent();
                extras.putExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, status);
                extras.putExtra(GeoFence.BUNDLE_KEY_CUSTOMID, fence.getCustomId());
                extras.putExtra(GeoFence.BUNDLE_KEY_FENCEID, fence.getFenceId());
                extras.putExtra("status", status == GeoFence.STATUS_IN ? 1 : 0);
                try {
                    fence.getPendingIntent().send(context, 0, extras);
                } catch (PendingIntent.CanceledException e) {
                    // the app cancelled the intent: nobody to tell
                }
            }
        }
    }
}
