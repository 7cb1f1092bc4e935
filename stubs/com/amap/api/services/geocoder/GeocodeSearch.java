/* Stand-in for the map SDK's search part, which can't be had here: reverse geocoding over android.location.Geocoder. */
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;

/**
 * Reverse geocoding with the device's {@link Geocoder}. The lookup runs on the calling thread and
 * the answer is posted to the main looper, to the listener set by then: code 1000 with the
 * address (city "" when the Geocoder found none), or {@link #CODE_LOOKUP_FAILED} with no result
 * when the Geocoder fails.
 */
public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int CODE_SUCCESS = 1000;
    /** Answered when the Geocoder fails (no service, no network). */
    private static final int CODE_LOOKUP_FAILED = 1900;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
        this.context = context;
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(RegeocodeQuery query) {
        RegeocodeResult result;
        int code;
        try {
            // Unlike the map SDK's asynchronous search, Geocoder runs here on the calling thread
            // and may block it for network time.
            List<Address> addresses = new Geocoder(context).getFromLocation(
                    query.getPoint().getLatitude(), query.getPoint().getLongitude(), 1);
            result = new RegeocodeResult(new RegeocodeAddress(cityOf(addresses)));
            code = CODE_SUCCESS;
        } catch (IOException e) {
            result = null;
            code = CODE_LOOKUP_FAILED;
        }
        final RegeocodeResult answer = result;
        final int rCode = code;
        mainHandler.post(() -> {
            if (listener != null) {
                listener.onRegeocodeSearched(answer, rCode);
            }
        });
    }

    private static String cityOf(List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return "";
        }
        Address address = addresses.get(0);
        if (address.getLocality() != null) {
            return address.getLocality();
        }
        return address.getSubAdminArea() != null ? address.getSubAdminArea() : "";
    }
}
