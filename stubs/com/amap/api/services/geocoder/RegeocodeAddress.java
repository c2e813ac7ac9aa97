/*
 * Stand-in for AMap's search SDK (com.amap.api:search 6.9.2): the address found for a point.
 */
package com.amap.api.services.geocoder;

public final class RegeocodeAddress {
    private String formatAddress = "";
    private String city = "";

    public String getFormatAddress() {
        return formatAddress;
    }

    public void setFormatAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}
