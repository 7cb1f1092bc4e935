/* Stand-in for the map SDK's location part, which can't be had here: a client over LocationManager. */
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Location client over the device's {@link LocationManager}. startLocation requests updates from
 * the providers the option's mode picks, on the main looper, where the app holds the permission;
 * that keeps the providers' last known locations fresh. onDestroy removes the updates.
 */
public class AMapLocationClient {

    private final LocationManager locationManager;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    // Updates are only requested so that the providers keep fixing; the fixes are read back through
    // getLastKnownLocation.
    private final LocationListener updatesListener = location -> { };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /**
     * Unlike the map SDK, no location listener is ever called; fixes reach callers only through
     * getLastKnownLocation.
     */
    public void startLocation() {
        AMapLocationClientOption.AMapLocationMode mode = option.getLocationMode();
        if (mode != AMapLocationClientOption.AMapLocationMode.Battery_Saving) {
            requestUpdates(LocationManager.GPS_PROVIDER);
        }
        if (mode != AMapLocationClientOption.AMapLocationMode.Device_Sensors) {
            requestUpdates(LocationManager.NETWORK_PROVIDER);
        }
    }

    /** Stops the updates; the client is not used after this. */
    public void onDestroy() {
        locationManager.removeUpdates(updatesListener);
    }

    /** The last known fix of the GPS provider, else of the network provider; null when neither has one. */
    public AMapLocation getLastKnownLocation() {
        Location location = lastKnown(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = lastKnown(LocationManager.NETWORK_PROVIDER);
        }
        return location == null ? null : new AMapLocation(location);
    }

    private void requestUpdates(String provider) {
        if (!locationManager.getAllProviders().contains(provider)) {
            return;
        }
        // Unlike the map SDK, which reports a missing permission as an error code on the location,
        // a denied provider is silently skipped.
        try {
            locationManager.requestLocationUpdates(provider, option.getInterval(), 0, updatesListener,
                    Looper.getMainLooper());
        } catch (SecurityException e) {
            // The app lacks the location permission for this provider.
        }
    }

    private Location lastKnown(String provider) {
        try {
            return locationManager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            return null;
        }
    }
}
