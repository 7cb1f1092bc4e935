/*
 * Abstracts the AMap SDK for the app. Reverse geocoding and drive routing return Observables,
 * while the last location and the location client are read directly.
 */
package com.syrelio.driver.data.amap;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.route.DriveRouteResult;

import rx.Observable;

/**
 * Location, reverse geocoding and drive routes.
 */
public interface AMapSource {

    void finishLocation();

    Observable<RegeocodeAddress> geocodeSearch(LatLng latLng);

    AMapLocation getLastLocation();

    AMapLocationClient getLocationClient();

    Observable<DriveRouteResult> routeSearch(LatLonPoint startPoint, LatLonPoint endPoint);
}
