/*
 * Stand-in for AMap's location SDK (com.amap.api:location 4.7.0): a fix with its city and address.
 * The stand-in's fixes come from Android's LocationManager, the city and address from Android's
 * Geocoder where it answers (empty otherwise); Geocoder knows no city code, so that stays empty.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private String city = "";
    private String cityCode = "";
    private String address = "";

    public AMapLocation(Location location) {
        super(location);
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
