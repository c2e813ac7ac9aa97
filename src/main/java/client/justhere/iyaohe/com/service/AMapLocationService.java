package client.justhere.iyaohe.com.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.IBinder;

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

/**
 * 地图定位service：持续定位并发送LocationUpdateEvent，为未找到的要核添加地理围栏
 */
public class AMapLocationService extends Service implements AMapLocationListener {
    static final String FENCE_ACTION = "client.justhere.iyaohe.com.service.AMapLocationService.FENCE";

    private AMapLocationClient locationClient;
    private GeoFenceClient fenceClient;
    private FenceStatusReceiver fenceReceiver = new FenceStatusReceiver();

    @Override
    public void onCreate() {
        super.onCreate();
        locationClient = new AMapLocationClient(getApplicationContext());
        locationClient.setLocationListener(this);
        locationClient.startLocation();

        // 围栏的广播先到FenceStatusReceiver，由它转给GenfenceReceiver
        fenceClient = new GeoFenceClient(getApplicationContext());
        fenceClient.setActivateAction(GeoFenceClient.GEOFENCE_IN | GeoFenceClient.GEOFENCE_OUT);
        fenceClient.createPendingIntent(FENCE_ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(fenceReceiver, new IntentFilter(FENCE_ACTION), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(fenceReceiver, new IntentFilter(FENCE_ACTION));
        }

        // 重新添加还没经过的未找到要核的围栏
        if (((JHApp) getApplication()).isDatabaseOpen()) {
            for (ToSelfModel model : ToSelfDao.listToSelf()) {
                if (model.is_pass == 0 && model.replyStatus == LookupState.NOT_FOUND.getCode()) {
                    addFence(model);
                }
            }
        }
        EventBus.getDefault().register(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        locationClient.onDestroy();
        fenceClient.removeGeoFence();
        unregisterReceiver(fenceReceiver);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(AMapLocation location) {
        EventBus.getDefault().post(new LocationUpdateEvent(location));
    }

    //新保存的未找到的要核
    public void onEvent(ToSelfEvent event) {
        addFence(event.getToSelfModel());
    }

    //已经过的要核不再需要围栏
    public void onEvent(FenceEvent event) {
        for (GeoFence fence : fenceClient.getAllGeoFence()) {
            if (fence.getCustomId().equals(String.valueOf(event.getId()))) {
                fenceClient.removeGeoFence(fence);
            }
        }
    }

    private void addFence(ToSelfModel model) {
        fenceClient.addGeoFence(new DPoint(model.latitude, model.longitude),
                Float.parseFloat(model.radius), String.valueOf(model.yaoheId));
    }
}
