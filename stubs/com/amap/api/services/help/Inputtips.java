/*
 * Stand-in for AMap's search SDK (com.amap.api:search 6.9.2), whose input tips come from AMap's
 * servers with an AMap key. This one asks Android's Geocoder for places by the typed name and
 * hands them, as tips, to the listener on the main thread, as the SDK does. As in the SDK, an empty
 * keyword throws AMapException. The city restriction is not passed on: Geocoder has none.
 */
package com.amap.api.services.help;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class Inputtips {
    private static final int MAX_TIPS = 10;

    private final Context context;
    private final InputtipsListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public Inputtips(Context context, InputtipsListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void requestInputtips(String keyword, String city) throws AMapException {
        if (keyword == null || keyword.equals("")) {
            throw new AMapException(AMapException.AMAP_CLIENT_INVALID_PARAMETER);
        }
        Geocoder geocoder = new Geocoder(context);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(keyword, MAX_TIPS, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses, AMapException.CODE_AMAP_SUCCESS);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
                }
            });
        } else {
            try {
                // Below API 33 this lookup blocks the calling thread, unlike the SDK's background
                // search; only the tips are posted.
                deliver(geocoder.getFromLocationName(keyword, MAX_TIPS), AMapException.CODE_AMAP_SUCCESS);
            } catch (IOException e) {
                deliver(null, AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION);
            }
        }
    }

    private void deliver(List<Address> addresses, final int code) {
        final List<Tip> tips = new ArrayList<>();
        if (addresses != null) {
            for (Address address : addresses) {
                Tip tip = new Tip();
                tip.setName(address.getFeatureName());
                tip.setDistrict(address.getLocality());
                tip.setAdcode(address.getPostalCode());
                if (address.hasLatitude() && address.hasLongitude()) {
                    tip.setPostion(new LatLonPoint(address.getLatitude(), address.getLongitude()));
                }
                tips.add(tip);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetInputtips(tips, code);
            }
        });
    }

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }
}
