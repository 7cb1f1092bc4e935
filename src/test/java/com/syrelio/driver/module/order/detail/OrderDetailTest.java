/*
 * Exercises the order detail screen against TestBackend's fake server. setUp logs in, saves the
 * account and gives the shadow LocationManager a GPS fix. Each test opens OrderDetailActivity for
 * one order uuid, and tearDown posts a SocketEvent before taking the activity through pause, stop
 * and destroy. Tests change the server's JSON data between steps, then drive the screen with
 * clicks, socket pushes and looper time. They check both the views and what the server recorded.
 * open(uuid, status) is the usual entry point because it lets the opening requests settle before
 * any click.
 */
package com.syrelio.driver.module.order.detail;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.socket.SocketClient;
import com.syrelio.driver.socket.SocketEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<OrderDetailActivity> controller;
    private OrderDetailActivity activity;

    @Before
    public void setUp() {
        backend.login("13800000001", "abc12345");
        Application.getAppComponent().userRepository().saveAccount("13800000001");
        // The last known fix at 24.48, 118.1 is the same point that
        // beginOnDutyReportsThePickUpAndSpeaksIt passes to reqOnDuty.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.48);
        fix.setLongitude(118.1);
        Context context = RuntimeEnvironment.getApplication();
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    @After
    public void tearDown() {
        // tearDown needs controller, which only open sets, so every test here must call open.
        EventBus.getDefault().post(new SocketEvent(2));
        controller.pause().stop().destroy();
    }

    private void open(String orderUuid) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra("ORDER_UUID", orderUuid);
        // The controller is kept so that tearDown can take the same activity through its remaining
        // lifecycle.
        controller = Robolectric.buildActivity(OrderDetailActivity.class, intent).setup();
        activity = controller.get();
    }

    /** Opens the order and waits until its status shows and the opening requests are all answered. */
    private void open(String orderUuid, String status) throws InterruptedException {
        open(orderUuid);
        waitForText(R.id.tv_status, status);
        // The half-second sleep gives the opening background requests time to return, and idling
        // the main looper then runs their callbacks. Without both, a click could race a still
        // unanswered opening request.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void waitForText(int id, String expected) {
        TestBackend.waitFor(() -> expected.equals(text(id)));
    }

    /**
     * This returns the live object inside the server's data, so a put on it changes what the
     * server answers next. An unknown uuid fails the test with the uuid as the message.
     */
    private JSONObject order(String uuid) {
        for (Object item : backend.server.data().getJSONArray("orders")) {
            if (uuid.equals(((JSONObject) item).getString("uuid"))) {
                return (JSONObject) item;
            }
        }
        throw new AssertionError(uuid);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click runs the work it posted to the main thread before the test checks
        // anything.
        shadowOf(Looper.getMainLooper()).idle();
    }


    @Test
    public void showsTheOrderFromTheServer() {
        open("order-004");
        // This test uses the one-argument open and waits for the status itself, since it only
        // reads views.
        waitForText(R.id.tv_status, string(R.string.order_status_200));
        assertEquals(string(R.string.order_no, "order-004"), text(R.id.tv_order_no));
        assertEquals(string(R.string.order_passenger, "0044"), text(R.id.tv_info));
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(1700003000000L)), text(R.id.tv_time));
        assertEquals(string(R.string.order_type_booked), text(R.id.tv_type));
        assertEquals("会展中心", text(R.id.tv_start));
        assertEquals("厦门北站", text(R.id.tv_end));
        // order_price takes a double, so the expected text is formatted from 0.0 rather than from
        // a string.
        assertEquals(string(R.string.order_price, 0.0), text(R.id.tv_price));
        // With order_status_200 the begin button is shown and the first tag is hidden.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_begin).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tvTag1).getVisibility());
    }

    @Test
    public void unknownOrderShowsTheServersMessage() {
        open("order-999");
        // For an unknown order, the toast is the server's own message and the detail layout stays
        // hidden.
        TestBackend.waitFor(() -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.layout_detail).getVisibility());
    }

    @Test
    public void beginOnDutyReportsThePickUpAndSpeaksIt() throws Exception {
        // Going on duty through the repository first, blocking on the reply, makes the begin click
        // take the already-on-duty path. The next test covers the off-duty path.
        Application.getAppComponent().dutyRepository().reqOnDuty(118.1, 24.48, "{}").toBlocking().single();
        open("order-001", string(R.string.order_status_200));
        click(R.id.tv_begin);
        waitForText(R.id.tv_status, string(R.string.order_status_210));
        // The pickup is recorded on the server's order as a location carrying the SJCF position
        // type.
        assertTrue(order("order-001").getString("pickupLocation").contains("SJCF"));
        TestBackend.waitFor(() -> TestBackend.spoke("前往厦门火车站去接0001的乘客"));
    }

    @Test
    public void beginOffDutyGoesOnDutyFirst() throws Exception {
        open("order-001", string(R.string.order_status_200));
        click(R.id.tv_begin);
        waitForText(R.id.tv_status, string(R.string.order_status_210));
        // Without the earlier reqOnDuty, the same click first puts the driver on duty. The server
        // marks the driver onDuty with an SJSB report, and the local repository's isWork turns
        // true.
        JSONObject driver = (JSONObject) backend.server.data().getJSONArray("drivers").get(0);
        assertTrue(driver.getBooleanValue("onDuty"));
        assertTrue(driver.getJSONObject("lastLocation").getString("report").contains("SJSB"));
        assertTrue(Application.getAppComponent().dutyRepository().isWork());
    }

    @Test
    public void beginOffDutyWithTheServerUnreachableSaysSo() throws Exception {
        open("order-001", string(R.string.order_status_200));
        // The server is stopped only after the opening requests settled, so only the begin click's
        // request fails. The status stays at order_status_200.
        backend.server.stop();
        click(R.id.tv_begin);
        TestBackend.waitFor(() -> string(R.string.network_error).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(string(R.string.order_status_200), text(R.id.tv_status));
    }

    private String dialled() {
        // getNextStartedActivity consumes the intent, so each check sees only the newest dial. The
        // result reads as the action, then a space, then the tel URI.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return intent.getAction() + " " + intent.getData();
    }

    @Test
    public void phoneCallsThePrivateNumberAfterOneNoteElseThePassengerOrTheServiceLine() throws Exception {
        open("order-001", string(R.string.order_status_200));
        // The first tap shows a note dialog, and only its positive button leads to dialling the
        // number the server handed out.
        click(R.id.iv_phone);
        AlertDialog note = ShadowAlertDialog.getLatestAlertDialog();
        note.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL + " tel:17000000001", dialled());

        // No note the second time; with the private number failing, an accepted order dials the
        // passenger
        backend.server.stop();
        click(R.id.iv_phone);
        // The same dialog object being the latest one proves no second note was shown. With the
        // server stopped, the number request fails, and an accepted order falls back to the
        // passenger's number.
        assertTrue(note == ShadowAlertDialog.getLatestAlertDialog());
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL + " tel:13900000001", dialled());

        // ... and a paid one the service line
        OrderDetailFragment fragment = (OrderDetailFragment) activity.getSupportFragmentManager().getFragments().get(0);
        fragment.presenter.getOrder().subStatus = 600;
        click(R.id.iv_phone);
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        assertEquals(Intent.ACTION_DIAL + " tel:4000000000", dialled());
    }

    @Test
    public void rushingTheFareAndReceivingCashReachTheServer() throws Exception {
        // The server's subStatus is set before opening, so the screen opens in the
        // order_status_500 state with the fare tags.
        order("order-001").put("subStatus", 500);
        open("order-001", string(R.string.order_status_500));
        click(R.id.tvTag1);
        // The rush click is confirmed by its toast and by the server's rushCount, which counts
        // exactly one.
        TestBackend.waitFor(() -> string(R.string.order_rush).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, order("order-001").getIntValue("rushCount"));
        // Receiving cash records payWay cash on the server, moves the status to order_status_600
        // and hides the second tag.
        click(R.id.tvTag2);
        waitForText(R.id.tv_status, string(R.string.order_status_600));
        assertEquals("cash", order("order-001").getString("payWay"));
        assertEquals(string(R.string.order_cash_received), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, activity.findViewById(R.id.tvTag2).getVisibility());
    }

    @Test
    public void pushesForThisOrderShowTheFareAndTheCancel() throws Exception {
        // The socket is connected with the stored token before opening, so pushes to driver-001
        // reach this screen.
        SocketClient.getInstance().connect("driver-001",
                RetrofitRequestTool.getToken(Application.getAppComponent().sp()));
        open("order-001", string(R.string.order_status_200));
        // A fare for another order is pushed first; the wait then needs the price to show this
        // order's 66.5.
        backend.server.push("driver-001", 1, "order-002", 99.0);
        backend.server.push("driver-001", 1, "order-001", 66.5);
        waitForText(R.id.tv_price, string(R.string.order_price, 66.5));

        // The server record is changed before the cancel push, so the order_status_900 shown
        // afterwards came from the server. A 2003 push for order-002 goes first.
        order("order-001").put("subStatus", 900);
        JSONObject other = JSONObject.parseObject("{\"data\":{\"orderUuid\":\"order-002\"}}");
        backend.server.push("driver-001", 2003, other);
        JSONObject cancel = JSONObject.parseObject("{\"data\":{\"orderUuid\":\"order-001\"}}");
        backend.server.push("driver-001", 2003, cancel);
        waitForText(R.id.tv_status, string(R.string.order_status_900));
        assertEquals(string(R.string.order_canceled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refreshesEverySixtySecondsWhileShown() throws Exception {
        open("order-001", string(R.string.order_status_200));
        // The server changes after opening. The change must not show at 59 seconds of looper time
        // and must show once the 60th second passes, which pins the refresh period.
        order("order-001").put("subStatus", 220);
        shadowOf(Looper.getMainLooper()).idleFor(59, TimeUnit.SECONDS);
        assertEquals(string(R.string.order_status_200), text(R.id.tv_status));
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        waitForText(R.id.tv_status, string(R.string.order_status_220));
    }
}
