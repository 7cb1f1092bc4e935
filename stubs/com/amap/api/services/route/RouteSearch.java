/* Stand-in for the map SDK's search part, which can't be had here: route search answered from the two points. */
package com.amap.api.services.route;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Answers drive route queries without a route service: one path whose distance is the
 * great-circle distance between the two points and whose duration assumes 40 km/h. The answer
 * is posted to the main looper, to the listener set by then: 1000 with that path, 1000 with no
 * paths for identical points, {@link #CODE_INVALID_POINTS} with no result when a point is missing.
 */
public class RouteSearch {

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int rCode);

        void onDriveRouteSearched(DriveRouteResult result, int rCode);

        void onWalkRouteSearched(WalkRouteResult result, int rCode);

        void onRideRouteSearched(RideRouteResult result, int rCode);
    }

    /** The start and end of a route. */
    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }
    }

    /** A drive route query; only the start and end are used. */
    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                               List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
        }
    }

    private static final int CODE_SUCCESS = 1000;
    /** Answered when the start or end point is missing. */
    private static final int CODE_INVALID_POINTS = 2000;
    /** The assumed driving speed, 40 km/h, in metres per second. */
    private static final double SPEED_METRES_PER_SECOND = 40000.0 / 3600.0;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    /**
     * The context is ignored; no route service is reached.
     */
    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        FromAndTo fromAndTo = query.fromAndTo;
        DriveRouteResult result;
        int code;
        if (fromAndTo == null || fromAndTo.from == null || fromAndTo.to == null) {
            result = null;
            code = CODE_INVALID_POINTS;
        } else {
            result = new DriveRouteResult(pathsBetween(fromAndTo.from, fromAndTo.to));
            code = CODE_SUCCESS;
        }
        final DriveRouteResult answer = result;
        final int rCode = code;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onDriveRouteSearched(answer, rCode);
            }
        });
    }

    private static List<DrivePath> pathsBetween(LatLonPoint from, LatLonPoint to) {
        if (from.getLatitude() == to.getLatitude() && from.getLongitude() == to.getLongitude()) {
            return Collections.emptyList();
        }
        float[] results = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(),
                to.getLatitude(), to.getLongitude(), results);
        // This is a straight great-circle distance, unlike the map SDK's distance along roads, so
        // paths come out shorter than driven ones.
        float distance = results[0];
        // Unlike the map SDK's routed travel time, time here is distance over 40 km/h: 10000 m
        // gives round(10000 / 11.11) = 900 s.
        long duration = Math.round(distance / SPEED_METRES_PER_SECOND);
        List<DrivePath> paths = new ArrayList<>();
        paths.add(new DrivePath(distance, duration));
        return paths;
    }
}
