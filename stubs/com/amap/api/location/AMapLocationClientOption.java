/* Stand-in for the map SDK's location part, which can't be had here: location client settings. */
package com.amap.api.location;

/**
 * Settings for {@link AMapLocationClient}. The mode picks the device providers: Hight_Accuracy GPS
 * and network, Battery_Saving network only, Device_Sensors GPS only. The sensor flag has no effect.
 */
public class AMapLocationClientOption {

    public enum AMapLocationMode { Battery_Saving, Device_Sensors, Hight_Accuracy }

    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        locationMode = mode;
        return this;
    }

    /** Milliseconds between fixes. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public AMapLocationClientOption setSensorEnable(boolean enable) {
        return this;
    }

    AMapLocationMode getLocationMode() {
        return locationMode;
    }

    long getInterval() {
        return interval;
    }
}
