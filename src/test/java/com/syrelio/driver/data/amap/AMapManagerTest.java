/*
 * Runs AMapManager, taken from the app component, against Robolectric's device services: the last
 * known location, reverse geocoding answered by the DeviceGeocoder shadow, and a driving route
 * search. Each Observable is materialized, so values and errors both come back as notifications
 * after one idle of the main looper.
 */
package com.syrelio.driver.data.amap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.route.DriveRouteResult;
import com.syrelio.driver.common.Application;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import rx.Notification;
import rx.Observable;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = AMapManagerTest.DeviceGeocoder.class)
public class AMapManagerTest {

    /** The device's geocoder: answers the addresses a test gives it. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Static and shared by all tests; a test sets it before searching, and the empty default
         * makes a geocode search fail.
         */
        static List<Address> addresses = Collections.emptyList();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and the count, answering the same list for any point.
            return addresses;
        }
    }

    private Context context;
    private AMapManager manager;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        manager = Application.getAppComponent().aMapManager();
    }

    /** Subscribes, lets the main looper deliver the answer, and returns what came. */
    private <T> List<Notification<T>> run(Observable<T> observable) {
        List<Notification<T>> got = new ArrayList<>();
        // got fills as notifications arrive; the idle below runs what was posted to the main
        // looper, and anything that arrives later is missed.
        observable.materialize().subscribe(got::add);
        shadowOf(Looper.getMainLooper()).idle();
        return got;
    }

    @Test
    public void lastLocationIsTheDevicesLastFix() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.5);
        fix.setLongitude(114.3);
        // The fix is set as the GPS provider's last known location before getLastLocation is
        // called.
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        assertEquals(30.5, manager.getLastLocation().getLatitude(), 0);
        assertEquals(114.3, manager.getLastLocation().getLongitude(), 0);
    }

    @Test
    public void geocodeSearchGivesAnAddressWithACityOrAnError() {
        Address address = new Address(Locale.CHINA);
        address.setLocality("Wuhan");
        DeviceGeocoder.addresses = Collections.singletonList(address);
        // get(0) is the first notification, here the onNext carrying the address.
        RegeocodeAddress found = run(manager.geocodeSearch(new LatLng(30.5, 114.3))).get(0).getValue();
        assertEquals("Wuhan", found.getCity());

        DeviceGeocoder.addresses = Collections.emptyList();
        // With no address, the first notification is already the error.
        assertTrue(run(manager.geocodeSearch(new LatLng(30.5, 114.3))).get(0).isOnError());
    }

    @Test
    public void routeSearchGivesADriveRouteOrAnError() {
        DriveRouteResult route = run(manager.routeSearch(new LatLonPoint(30.5, 114.3), new LatLonPoint(30.6, 114.4)))
                .get(0).getValue();
        assertNotNull(route);
        // The points differ by 0.1 in both latitude and longitude, about 14.7 km in a straight
        // line, so a route longer than 10000 is expected.
        assertTrue(route.getPaths().get(0).getDistance() > 10000);

        LatLonPoint same = new LatLonPoint(30.5, 114.3);
        // Identical start and end points give an error, not an empty route.
        assertTrue(run(manager.routeSearch(same, same)).get(0).isOnError());
    }
}
