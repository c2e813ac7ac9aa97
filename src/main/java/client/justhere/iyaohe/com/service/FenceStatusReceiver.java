package client.justhere.iyaohe.com.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import client.justhere.iyaohe.com.broadcastReceiver.GenfenceReceiver;

import com.amap.api.fence.GeoFence;

/**
 * 把地理围栏的广播转成GenfenceReceiver要的格式：yaoheid，进入时status为1，离开时为0
 */
public class FenceStatusReceiver extends BroadcastReceiver {
    private static final String GEOFENCE_ACTION = "com.location.apis.geofencedemo.broadcast";

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent alert = new Intent(GEOFENCE_ACTION);
        alert.setClass(context, GenfenceReceiver.class);
        alert.putExtra("yaoheid", Integer.parseInt(intent.getStringExtra(GeoFence.BUNDLE_KEY_CUSTOMID)));
        alert.putExtra("status", intent.getIntExtra(GeoFence.BUNDLE_KEY_FENCESTATUS, 0) == GeoFence.STATUS_IN ? 1 : 0);
        context.sendBroadcast(alert);
    }
}
