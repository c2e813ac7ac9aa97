/*
 * Stand-in for AMap's search SDK (com.amap.api:search 6.9.2): a geocoding (name to point) result.
 * Only named by GeocodeSearch.OnGeocodeSearchListener; the stand-in never makes one.
 */
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
