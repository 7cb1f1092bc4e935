/* Stand-in for the map SDK's search part, which can't be had here: a forward geocoding answer. */
package com.amap.api.services.geocoder;

/** Only named by {@link GeocodeSearch.OnGeocodeSearchListener}; forward geocoding is not offered. */
public class GeocodeResult {
}
