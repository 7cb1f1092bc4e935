/*
 * Checks SocketClient against TestBackend's socket server. The test object subscribes to the
 * default EventBus and records each NetworkEvent and OrderEvent. It connects, asks for a position
 * report with a posted SocketEvent, then has the server push an order. got() scans the recorded
 * events by class and type code. Registering must come before connect so that the connect event is
 * recorded.
 */
package com.syrelio.driver.socket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.alibaba.fastjson.JSONObject;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.event.OrderEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@RunWith(RobolectricTestRunner.class)
public class SocketClientTest {

    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * A CopyOnWriteArrayList iterates over a snapshot, so an event added while got() scans does
     * not throw.
     */
    private final List<Object> events = new CopyOnWriteArrayList<>();

    @Subscribe
    public void onNetworkEvent(NetworkEvent event) {
        events.add(event);
    }

    @Subscribe
    public void onOrderEvent(OrderEvent event) {
        events.add(event);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().post(new SocketEvent(2));
        EventBus.getDefault().unregister(this);
    }

    private boolean got(Class<?> type, int code) {
        for (Object event : events) {
            // Both event classes are read through BaseEvent's type field.
            if (type.isInstance(event) && ((com.syrelio.driver.event.BaseEvent) event).type == code) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void goingOnDutyReachesTheServerAndPushedOrdersArriveOnEventBus() {
        EventBus.getDefault().register(this);
        backend.login("13800000001", "abc12345");
        SocketClient.getInstance().connect("driver-001",
                RetrofitRequestTool.getToken(Application.getAppComponent().sp()));
        // This is asserted without waiting, so the connect event has already been delivered by the
        // time connect returns.
        assertTrue(got(NetworkEvent.class, 5));

        // The fix is set after connecting but before the report request, which reads it.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.6123);
        fix.setLongitude(118.2345);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        EventBus.getDefault().post(new SocketEvent(108, 3, "SJSB"));
        TestBackend.waitFor(() -> got(NetworkEvent.class, 7));
        // The report is the second recorded socket message, carrying cmd 108 and the fix's exact
        // coordinates.
        JSONObject report = backend.server.socketMessages().get(1);
        assertEquals(108, report.getIntValue("cmd"));
        JSONObject message = report.getJSONObject("message");
        assertEquals("SJSB", message.getString("positionType"));
        assertEquals(24.6123, message.getDoubleValue("lat"), 0);
        assertEquals(118.2345, message.getDoubleValue("lng"), 0);
        assertEquals(1, message.getIntValue("carLevelType"));

        // The order uuid is sent both at the top level and inside data. Every OrderEvent received
        // must carry a SocketPushContent whose orderUuid is order-003.
        JSONObject content = JSONObject.parseObject("{\"orderUuid\":\"order-003\",\"data\":{\"orderUuid\":\"order-003\"}}");
        backend.server.push("driver-001", 2000, content);
        TestBackend.waitFor(() -> got(OrderEvent.class, 2000));
        for (Object event : events) {
            if (event instanceof OrderEvent) {
                assertEquals("order-003", ((SocketPushContent) ((OrderEvent) event).data).orderUuid);
            }
        }
    }
}
