/* Stand-in for the map SDK's location part, which can't be had here: a location fix. */
package com.amap.api.location;

import android.location.Location;

/** A fix from the device's LocationManager. The device gives no area code, so that is empty. */
public class AMapLocation extends Location {

    public AMapLocation(Location location) {
        super(location);
    }

    /** The administrative area code; always "" here. */
    public String getAdCode() {
        return "";
    }
}
