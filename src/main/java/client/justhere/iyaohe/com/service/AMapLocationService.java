/*
 * Runs the location client for as long as the service lives, posting each fix on EventBus, and
 * keeps a geofence for each saved NOT_FOUND item not yet passed. Fences are restored from the
 * database at start, added on ToSelfEvent while running and dropped on FenceEvent; entering one
 * broadcasts to GenfenceReceiver with the item's id. The fence client is shared by these handlers,
 * so it must exist before register() lets events in.
 */
package client.justhere.iyaohe.com.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import client.justhere.iyaohe.com.broadcastReceiver.GenfenceReceiver;
import client.justhere.iyaohe.com.dbentity.ToSelfDao;
import client.justhere.iyaohe.com.dbentity.model.ToSelfModel;
import client.justhere.iyaohe.com.event.FenceEvent;
import client.justhere.iyaohe.com.event.LocationUpdateEvent;
import client.justhere.iyaohe.com.event.ToSelfEvent;
import client.justhere.iyaohe.com.justhere.JHApp;
import client.justhere.iyaohe.com.util.status.LookupState;

import com.amap.api.fence.GeoFence;
import com.amap.api.fence.GeoFenceClient;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.location.DPoint;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 地图定位service：持续定位并发送LocationUpdateEvent，为未找到的要核添加地理围栏
 */
public class AMapLocationService extends Service implements AMapLocationListener {
    /**
     * Only the action of the alert Intent; setClass makes the Intent explicit, so delivery goes to
     * GenfenceReceiver by class.
     */
    private static final String GEOFENCE_ACTION = "com.location.apis.geofencedemo.broadcast";

    private AMapLocationClient locationClient;
    private GeoFenceClient fenceClient;

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();

        // 进入围栏时提醒（默认只在进入时触发）
        fenceClient = new GeoFenceClient(getApplicationContext());

        // 重新添加还没经过的未找到要核的围栏
        if (((JHApp) getApplication()).isDatabaseOpen()) {
            // Skipped when the database is not open, so no fences are restored in that case.
            for (ToSelfModel model : ToSelfDao.listToSelf()) {
                if (model.is_pass == 0 && model.replyStatus == LookupState.NOT_FOUND.getCode()) {
                    addFence(model);
                }
            }
        }
        // Registered last, after both clients exist, since the event handlers use fenceClient.
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Started only, never bound.
        return null;
    }

    @Override
    public void onDestroy() {
        // Unregistered first so no event reaches the fence client while it is torn down.
        EventBus.getDefault().unregister(this);
        locationClient.onDestroy();
        fenceClient.removeGeoFence();
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        EventBus.getDefault().post(new LocationUpdateEvent(location));
    }

    //新保存的未找到的要核
    public void onEvent(ToSelfEvent event) {
        // EventBus finds this handler by its onEvent name; the model is fenced here without
        // checking its state.
        addFence(event.getToSelfModel());
    }

    //已经过的要核不再需要围栏
    public void onEvent(FenceEvent event) {
        for (GeoFence fence : fenceClient.getAllGeoFence()) {
            // Fences carry String.valueOf(yaoheId) as custom id, so this matches the fence added
            // for that id.
            if (fence.getCustomId().equals(String.valueOf(event.getId()))) {
                fenceClient.removeGeoFence(fence);
            }
        }
    }

    //每个围栏带自己的PendingIntent：进入时直接发给GenfenceReceiver，带yaoheid，status由围栏填上
    private void addFence(ToSelfModel model) {
        // A radius that is not a number makes parseFloat throw NumberFormatException.
        fenceClient.addGeoFence(new DPoint(model.latitude, model.longitude),
                Float.parseFloat(model.radius), String.valueOf(model.yaoheId));
        Intent alert = new Intent(GEOFENCE_ACTION).setClass(this, GenfenceReceiver.class).putExtra("yaoheid", model.yaoheId);
        List<GeoFence> fences = fenceClient.getAllGeoFence();
        // The new fence is taken as the last in the list. The request code is the yaoheId, so each
        // item gets its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras when the
        // same id is fenced again.
        fences.get(fences.size() - 1).setPendingIntent(
                PendingIntent.getBroadcast(this, model.yaoheId, alert, PendingIntent.FLAG_UPDATE_CURRENT));
    }
}
