/*
 * Drives DutyFragment inside a bare FragmentActivity against TestBackend's fake server and socket.
 * The tests cover the duty toggle, the face audit gate, the network indicators and how pushed
 * orders are opened. Every test calls open first, which sets the driver's server record and logs
 * in. It can also connect SocketClient with the stored token, and it waits until the status
 * matches that record. The helpers opened and reported read results back from the next started
 * order detail and from the socket log. tearDown destroys the host, posts SocketEvent(2) and
 * resets RPSDK's result to AUDIT_FAIL, the result the audit test's first click relies on.
 */
package com.syrelio.driver.module.main.duty;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.event.NetworkEvent;
import com.syrelio.driver.module.order.detail.OrderDetailActivity;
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

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DutyFragmentTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<FragmentActivity> host;
    private DutyFragment fragment;

    @After
    public void tearDown() {
        // host stays null if a test fails before open builds it. The guard lets teardown still
        // reset the shared EventBus and RPSDK state.
        if (host != null) {
            host.pause().stop().destroy();
        }
        EventBus.getDefault().post(new SocketEvent(2));
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_FAIL);
    }

    private JSONObject driver() {
        // Tests put fields here before open to shape what the server answers. After clicks they
        // read the same record to see what the app's requests changed.
        return backend.server.data().getJSONArray("drivers").getJSONObject(0);
    }

    /** Logs driver-001 in, connects its socket if asked, and opens the duty screen on the server's state. */
    private void open(boolean onDuty, boolean socket) {
        // onDuty is set before login and before the fragment loads, so the first status shown
        // comes from this value.
        driver().put("onDuty", onDuty);
        backend.login("13800000001", "abc12345");
        Application.getAppComponent().userRepository().saveAccount("13800000001");
        if (socket) {
            // The token passed to the socket is the one read back from the app's preferences after
            // login.
            SocketClient.getInstance().connect("driver-001",
                    RetrofitRequestTool.getToken(Application.getAppComponent().sp()));
        }
        host = Robolectric.buildActivity(FragmentActivity.class).setup();
        fragment = DutyFragment.newInstance();
        // commitNow attaches the fragment synchronously, so getView is usable as soon as open
        // returns.
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // Example: open(false, …) returns only once duty_off is shown, so every click starts from
        // a known state.
        TestBackend.waitFor(() -> status().equals(onDuty ? string(R.string.duty_on) : string(R.string.duty_off)));
    }

    private String text(int id) {
        return ((TextView) fragment.getView().findViewById(id)).getText().toString();
    }

    private String status() {
        return text(R.id.tv_duty_status);
    }

    private void clickDuty() {
        fragment.getView().findViewById(R.id.btn_duty).performClick();
    }

    private void push(int code, String orderUuid) {
        // The uuid goes both at the top level and inside data, so whichever field the app reads,
        // it gets the same order.
        backend.server.push("driver-001", code, JSONObject.parseObject(
                "{\"orderUuid\":\"" + orderUuid + "\",\"data\":{\"orderUuid\":\"" + orderUuid + "\"}}"));
    }

    /** The order whose detail was opened next, or null. */
    private String opened() {
        // getNextStartedActivity removes the intent it returns, so each start is reported once and
        // a later call moves on to the next one.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        assertEquals(OrderDetailActivity.class.getName(), intent.getComponent().getClassName());
        // The first String extra is taken as the order uuid, whatever its key.
        for (String key : intent.getExtras().keySet()) {
            if (intent.getExtras().get(key) instanceof String) {
                return intent.getExtras().getString(key);
            }
        }
        return null;
    }

    private String waitOpened() {
        String[] uuid = new String[1];
        // The one-slot array keeps the uuid the lambda consumed, since calling opened again would
        // find that start already taken.
        TestBackend.waitFor(() -> (uuid[0] = opened()) != null);
        return uuid[0];
    }

    private void assertNothingOpens(long millis) {
        // The main looper keeps running for the whole span, and the check fails at once if any
        // order detail starts within it.
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            assertNull(opened());
        }
    }

    private boolean reported(String positionType, String orderUuid) {
        for (JSONObject line : backend.server.socketMessages()) {
            JSONObject message = line.getJSONObject("message");
            // A null orderUuid matches any order, so reported("SJSB", null) checks only the
            // position type. Socket lines without a message object are skipped.
            if (message != null && positionType.equals(message.getString("positionType"))
                    && (orderUuid == null || orderUuid.equals(message.getString("orderUuid")))) {
                return true;
            }
        }
        return false;
    }


    @Test
    public void goingOnAndOffDutyGoesThroughTheSocketAndTheServer() {
        open(false, true);

        // No face audit wanted: the report to the socket is acknowledged, so it goes on duty at once
        clickDuty();
        // The socket is connected here, so the ack arrives and the status changes without the 4 s
        // wait seen in the audit test.
        TestBackend.waitFor(() -> status().equals(string(R.string.duty_on)));
        assertTrue(reported("SJSB", null));
        assertTrue(driver().getBooleanValue("onDuty"));
        TestBackend.waitFor(() -> TestBackend.spoke("开始接单"));
        assertEquals(string(R.string.duty_go_off), text(R.id.btn_duty));

        clickDuty();
        TestBackend.waitFor(() -> status().equals(string(R.string.duty_off)));
        assertFalse(driver().getBooleanValue("onDuty"));
        // The server record is checked first. The socket report and the spoken phrase may come
        // later, so both are waited for together.
        TestBackend.waitFor(() -> reported("SJXB", null) && TestBackend.spoke("停止接单"));

        // With the server unreachable, the face check's failure is shown and it stays off duty
        backend.server.stop();
        // Stopping the server makes the face check request fail, so the toast shown is the network
        // error.
        clickDuty();
        TestBackend.waitFor(() -> string(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.duty_off), status());
    }

    @Test
    public void faceAuditComesFirstWhereTheServerWantsOne() {
        // faceAudit is set before open, so the server asks for an audit from the very first click.
        driver().put("faceAudit", true);
        open(false, false);

        // Not passed: stays off duty without a word; in audit: the failure toast. Both report 0.
        clickDuty();
        // The test waits on faceResult appearing rather than on the status, because a failed audit
        // leaves the status unchanged.
        TestBackend.waitFor(() -> driver().containsKey("faceResult"));
        assertEquals(0, driver().getIntValue("faceResult"));
        assertNull(ShadowToast.getLatestToast());
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_IN_AUDIT);
        clickDuty();
        TestBackend.waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(string(R.string.face_audit_fail), ShadowToast.getTextOfLatestToast());
        assertEquals(string(R.string.duty_off), status());
        assertFalse(driver().getBooleanValue("onDuty"));

        // Passed: reports 1 and, with no socket to acknowledge, goes on duty after the 4 s wait
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_PASS);
        clickDuty();
        // duty_starting is shown during the wait. The server's onDuty is still false at that point
        // and turns true only when duty_on appears.
        TestBackend.waitFor(() -> status().equals(string(R.string.duty_starting)));
        assertFalse(driver().getBooleanValue("onDuty"));
        TestBackend.waitFor(() -> status().equals(string(R.string.duty_on)));
        assertTrue(driver().getBooleanValue("onDuty"));
        assertEquals(1, driver().getIntValue("faceResult"));
    }

    @Test
    public void indicatorsFollowNetworkEvents() {
        open(false, false);
        int[] expected = {R.string.duty_network_on, R.string.duty_network_off, R.string.duty_gps_on,
                R.string.duty_gps_off, R.string.duty_socket_on, R.string.duty_socket_off};
        int[] views = {R.id.tv_network, R.id.tv_gps, R.id.tv_socket};
        // Types 1 to 6 come in on/off pairs. Type t checks views[(t-1)/2] against expected[t-1];
        // for example, type 4 gives view index 1, tv_gps, showing duty_gps_off.
        for (int type = 1; type <= 6; type++) {
            EventBus.getDefault().post(new NetworkEvent(type));
            assertEquals(string(expected[type - 1]), text(views[(type - 1) / 2]));
        }
    }

    @Test
    public void pushedOrdersOpenOneAtATime() {
        // The fragment opens on duty with the socket connected, so pushes reach it at once.
        open(true, true);
        // Paused, the 2 s poll stops, but the screen is on, so a new order still opens
        host.pause();
        push(2000, "order-003");
        assertEquals("order-003", waitOpened());
        // One is shown: the next waits in line until the poll after resuming shows it
        push(2000, "order-004");
        // This stays paused for the whole 1.5 s, so order-004 can only appear after resume.
        assertNothingOpens(1500);
        host.resume();
        assertEquals("order-004", waitOpened());

        // A dispatched order opens at once and is reported to the socket
        push(2001, "order-001");
        assertEquals("order-001", waitOpened());
        // Both position types must be reported for that same order uuid.
        TestBackend.waitFor(() -> reported("DDPD", "order-001") && reported("SJCF", "order-001"));
    }

    @Test
    public void ignoredCancelledAndUnheardOrdersAreNotShown() {
        // The ignored list is stored before open, so it is in place before any order is pushed.
        Application.getAppComponent().sp().put("IGNORING_ORDER", Arrays.asList("order-ignored"));
        open(true, true);
        host.pause();
        push(2000, "order-003");
        assertEquals("order-003", waitOpened());
        // In line, newest first: each of the others is taken away by a cancel or taken event
        push(2000, "order-001");
        push(2000, "order-ignored");
        // Each uuid is queued under 2000 and later pushed again with its own number as the code,
        // which ties each removal to its queued order.
        int[] codes = {1013, 2002, 3004, 3006};
        for (int code : codes) {
            push(2000, "order-" + code);
        }
        push(2000, "order-4000");
        push(2000, "order-5000");
        assertNothingOpens(500);
        for (int code : codes) {
            push(code, "order-" + code);
        }
        // These two codes are pushed with a bare uuid string as the payload, not the JSON shape
        // that push builds.
        backend.server.push("driver-001", 4000, "order-4000");
        backend.server.push("driver-001", 5000, "order-5000");
        assertNothingOpens(500);
        host.resume();
        // Of the queued orders, only order-001 survives. order-ignored is on the ignored list and
        // the rest were removed by their codes.
        assertEquals("order-001", waitOpened());
        // 2.5 s spans more than one 2 s poll, so anything still in line would have opened.
        assertNothingOpens(2500);

        // Listening off, or off duty: a new order is dropped
        backend.server.push("driver-001", 2, false);
        push(2000, "order-003");
        assertNothingOpens(1500);
        backend.server.push("driver-001", 2, true);
        // Going off duty here needs no face check, so one click brings the status to duty_off.
        clickDuty();
        TestBackend.waitFor(() -> status().equals(string(R.string.duty_off)));
        push(2000, "order-003");
        assertNothingOpens(1500);
    }
}
