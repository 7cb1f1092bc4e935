/* Stand-in for the map SDK's search part, which can't be had here: one driving path. */
package com.amap.api.services.route;

public class DrivePath {

    private final float distance;
    private final long duration;

    DrivePath(float distance, long duration) {
        this.distance = distance;
        this.duration = duration;
    }

    /** Length in metres. */
    public float getDistance() {
        return distance;
    }

    /** Travel time in seconds. */
    public long getDuration() {
        return duration;
    }
}
