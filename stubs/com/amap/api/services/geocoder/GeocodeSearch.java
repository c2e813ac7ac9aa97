/*
 * Stand-in for AMap's search SDK (com.amap.api:search 6.9.2), whose geocoding asks AMap's servers
 * with an AMap key. This one asks Android's Geocoder for the address of the point and hands the
 * result to the listener on the main thread, as the SDK does; where Geocoder finds nothing, the
 * address and the city are empty.
 */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;

import java.io.IOException;
import java.util.List;

public final class GeocodeSearch {
    public static final String GPS = "gps";
    public static final String AMAP = "autonavi";

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeAddress address = new RegeocodeAddress();
        int code = AMapException.CODE_AMAP_SUCCESS;
        try {
            // Unlike the SDK, which searches off the calling thread, this lookup blocks the
            // caller; only the reply is posted.
            List<Address> addresses = new Geocoder(context).getFromLocation(query.getPoint().getLatitude(),
                    query.getPoint().getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address found = addresses.get(0);
                if (found.getMaxAddressLineIndex() >= 0) {
                    address.setFormatAddress(found.getAddressLine(0));
                }
                if (found.getLocality() != null) {
                    address.setCity(found.getLocality());
                }
            }
        } catch (IOException e) {
            code = AMapException.CODE_AMAP_CLIENT_IO_EXCEPTION;
        }
        final RegeocodeResult result = new RegeocodeResult(query, address);
        final int resultCode = code;
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRegeocodeSearched(result, resultCode);
            }
        });
    }

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }
}
