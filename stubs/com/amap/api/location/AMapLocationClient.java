/*
 * Stand-in for AMap's location SDK (com.amap.api:location 4.7.0), which locates through AMap's
 * servers with an AMap key. This one takes its fixes from Android's LocationManager (the GPS and
 * network providers, every 2 seconds, AMap's default interval), adds the city and address that
 * Android's Geocoder gives for the fix, and hands each fix to the listener on the main thread.
 * Where the app may not locate (no location permission), the SDK throws nothing and gives no fix,
 * and so does the stand-in.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

public class AMapLocationClient {
    private static final long INTERVAL = 2000;

    private final Context context;
    private final LocationManager locationManager;
    private AMapLocationListener listener;

    private final LocationListener fixListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (listener != null) {
                listener.onLocationChanged(withAddress(location));
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void startLocation() {
        List<String> providers = locationManager.getAllProviders();
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (providers.contains(provider)) {
                try {
                    locationManager.requestLocationUpdates(provider, INTERVAL, 0, fixListener, Looper.getMainLooper());
                } catch (SecurityException e) {
                    // no location permission: no fixes
                }
            }
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(fixListener);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation withAddress(Location location) {
        AMapLocation aMapLocation = new AMapLocation(location);
        try {
            List<Address> addresses = new Geocoder(context).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                if (address.getLocality() != null) {
                    aMapLocation.setCity(address.getLocality());
                }
                if (address.getMaxAddressLineIndex() >= 0) {
                    aMapLocation.setAddress(address.getAddressLine(0));
                }
            }
        } catch (IOException e) {
            // Geocoder has no answer: the city and address stay empty
        }
        return aMapLocation;
    }
}
