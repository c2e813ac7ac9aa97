/*
 * Wraps one AMapLocation fix; getCity, getCityCode and getAddress read straight from it, so they
 * throw if the wrapped location is null.
 */
package client.justhere.iyaohe.com.event;

import com.amap.api.location.AMapLocation;

/**
 * 定位更新
 */
public class LocationUpdateEvent {
    private AMapLocation location;

    public LocationUpdateEvent(AMapLocation location) {
        this.location = location;
    }

    public AMapLocation getLocation() {
        return location;
    }

    public String getCity() {
        return location.getCity();
    }

    public String getCityCode() {
        return location.getCityCode();
    }

    public String getAddress() {
        return location.getAddress();
    }
}
