/*
 * Drives CarpoolQueueFragment inside CarpoolQueueActivity against TestBackend. The tests cover
 * joining and leaving the queue, a refused join, and pushed orders. open grants fine location and
 * sets a last known GPS fix before the activity is built. It also sets the driver's onQueue on the
 * server, logs in, can connect the socket, and waits until the status matches onQueue. The helpers
 * mirror DutyFragmentTest: push sends an order payload to driver-001, waitOpened consumes the next
 * started order detail, and reported scans the socket log. tearDown destroys the host, posts
 * SocketEvent(2) and resets RPSDK to AUDIT_FAIL.
 */
package com.syrelio.driver.module.main.home.queue;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.socket.SocketClient;
import com.syrelio.driver.socket.SocketEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarpoolQueueFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<CarpoolQueueActivity> host;
    private CarpoolQueueFragment fragment;

    @After
    public void tearDown() {
        if (host != null) {
            host.pause().stop().destroy();
        }
        EventBus.getDefault().post(new SocketEvent(2));
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_FAIL);
    }

    private JSONObject driver() {
        return backend.server.data().getJSONArray("drivers").getJSONObject(0);
    }

    /** Logs driver-001 in at a known place, connects its socket if asked, and opens the queue screen. */
    private void open(int onQueue, boolean socket) {
        // Application here is android.app.Application, so the app's own Application class is
        // written out in full below to avoid the name clash.
        Application app = RuntimeEnvironment.getApplication();
        // Permission and a last known fix are set before the activity is built, so any location
        // read on start finds 24.48, 118.1.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(24.48);
        here.setLongitude(118.1);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
        // onQueue is an int on the server, and 1 means in the queue, as the status wait below
        // compares it with 1.
        driver().put("onQueue", onQueue);
        backend.login("13800000001", "abc12345");
        com.syrelio.driver.common.Application.getAppComponent().userRepository().saveAccount("13800000001");
        if (socket) {
            SocketClient.getInstance().connect("driver-001",
                    RetrofitRequestTool.getToken(com.syrelio.driver.common.Application.getAppComponent().sp()));
        }
        host = Robolectric.buildActivity(CarpoolQueueActivity.class).setup();
        // The fragment is the one CarpoolQueueActivity placed in fragment_container itself. It is
        // looked up, not added by the test.
        fragment = (CarpoolQueueFragment) host.get().getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        TestBackend.waitFor(() -> status().equals(onQueue == 1 ? string(R.string.queue_on) : string(R.string.queue_off)));
    }

    private String status() {
        return ((TextView) fragment.getView().findViewById(R.id.tv_queue_status)).getText().toString();
    }

    private void clickQueue() {
        fragment.getView().findViewById(R.id.btn_queue).performClick();
    }

    private void push(int code, String orderUuid) {
        backend.server.push("driver-001", code, JSONObject.parseObject(
                "{\"orderUuid\":\"" + orderUuid + "\",\"data\":{\"orderUuid\":\"" + orderUuid + "\"}}"));
    }

    /** Waits for the next opened order detail and gives its order uuid. */
    private String waitOpened() {
        Intent[] intent = new Intent[1];
        // The one-slot array keeps the intent the lambda consumed, since getNextStartedActivity
        // removes it and could not return it twice.
        TestBackend.waitFor(() -> (intent[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals("com.syrelio.driver.module.order.detail.OrderDetailActivity", intent[0].getComponent().getClassName());
        // The first String extra is read as the order uuid. An intent with no String extra gives
        // null.
        for (String key : intent[0].getExtras().keySet()) {
            if (intent[0].getExtras().get(key) instanceof String) {
                return intent[0].getExtras().getString(key);
            }
        }
        return null;
    }

    private boolean reported(String positionType, String orderUuid) {
        for (JSONObject line : backend.server.socketMessages()) {
            JSONObject message = line.getJSONObject("message");
            if (message != null && positionType.equals(message.getString("positionType"))
                    && (orderUuid == null || orderUuid.equals(message.getString("orderUuid")))) {
                return true;
            }
        }
        return false;
    }


    @Test
    public void joiningAndQuittingTheQueue() {
        // The queue starts off and the socket is connected, so the join is acknowledged without
        // the 4 s wait.
        open(0, true);

        // No face audit wanted; the socket acknowledges the report, so it joins without the 4 s wait
        clickQueue();
        TestBackend.waitFor(() -> status().equals(string(R.string.queue_on)));
        // The server's onQueue is read after the status changes, which shows the join reached the
        // server and not just the screen.
        assertEquals(1, driver().getIntValue("onQueue"));
        assertTrue(reported("SJSB", null));
        TestBackend.waitFor(() -> TestBackend.spoke("开始排队"));

        clickQueue();
        TestBackend.waitFor(() -> status().equals(string(R.string.queue_off)));
        assertEquals(0, driver().getIntValue("onQueue"));
        TestBackend.waitFor(() -> TestBackend.spoke("退出排队"));

        // With the server unreachable, the face check's failure is shown and it stays off the queue
        backend.server.stop();
        // With the server stopped, the face check request fails, so the network error toast
        // appears and the status stays queue_off.
        clickQueue();
        TestBackend.waitFor(() -> string(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.queue_off), status());
    }

    @Test
    public void aFailedJoinShowsItsMessageAndTheOffQueueState() {
        // The face audit is wanted and set to pass before open, so the only step left to fail is
        // the join itself.
        driver().put("faceAudit", true);
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_PASS);
        open(0, false);
        // The stale token is saved after open, so the screen has already loaded and only the later
        // join request carries it.
        RetrofitRequestTool.saveToken(com.syrelio.driver.common.Application.getAppComponent().sp(), "stale");

        // The face audit passes; with no socket, the join goes out after the 4 s wait and is refused
        clickQueue();
        // queue_waiting is the status during the 4 s wait, before the join request goes out.
        TestBackend.waitFor(() -> status().equals(string(R.string.queue_waiting)));
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        // After the refusal the status returns to queue_off, and the server's onQueue stays 0.
        assertEquals(string(R.string.queue_off), status());
        assertEquals(0, driver().getIntValue("onQueue"));
        // faceResult 1 shows the passed audit was reported even though the join was refused.
        assertEquals(1, driver().getIntValue("faceResult"));
    }

    @Test
    public void pushedOrdersBehaveAsOnDuty() {
        open(1, true);
        host.pause();
        push(2000, "order-003");
        assertEquals("order-003", waitOpened());
        // While one is shown the others wait in line; a taken one leaves it
        push(2000, "order-001");
        push(2000, "order-004");
        // order-004 is queued and then pushed under 2002, which takes it out of the line, so
        // order-001 is the only order left.
        push(2002, "order-004");
        // Idling lets all three pushes be handled while still paused, before resume restarts the
        // poll.
        shadowOf(Looper.getMainLooper()).idle();
        host.resume();
        assertEquals("order-001", waitOpened());

        // A dispatched order opens at once and is reported to the socket
        push(2001, "order-002");
        assertEquals("order-002", waitOpened());
        // Both position types must be reported for the dispatched order's uuid.
        TestBackend.waitFor(() -> reported("DDPD", "order-002") && reported("SJCF", "order-002"));
    }
}
