/*
 * Tests the order listening settings screen. Each test stores an OrderListenerEntity through
 * DutyRepository for the logged-in driver, then opens OrderSettingActivity on it. The remind type
 * is read and changed through the SlideSwitch, and the start and end times through SelectView time
 * dialogs. Times are epoch milliseconds held as strings. Saving is checked against both the
 * server's listener record for the driver and the locally kept setting.
 */
package com.syrelio.driver.module.order.setting;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.alibaba.fastjson.JSONObject;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.duty.DutyRepository;
import com.syrelio.driver.data.entity.OrderListenerEntity;
import com.syrelio.driver.widget.select.SelectView;
import com.syrelio.driver.widget.slide.SlideSwitch;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class OrderSettingTest {

    private static final long HOUR = 3600000L;

    @Rule
    public TestBackend backend = new TestBackend();

    private DutyRepository duty;
    private String driverUuid;
    private OrderSettingActivity activity;
    /** Now, to the minute. */
    private long now;
    /**
     * 10:00 two days on: a start that always leaves room for an end (the end is refused when the
     * start is on a later calendar day than two days on).
     */
    private long roomy;

    @Before
    public void setUp() {
        backend.login("13800000001", "abc12345");
        duty = Application.getAppComponent().dutyRepository();
        driverUuid = Application.getAppComponent().userRepository().getLocalDriverUuid();
        // Integer division drops the seconds and milliseconds, so 12:34:56.789 becomes
        // 12:34:00.000. Without it, a value that the minute display has already rounded would no
        // longer compare equal.
        now = System.currentTimeMillis() / 60000 * 60000;
        Calendar calendar = Calendar.getInstance();
        // The day is added before the fields are set, giving 10:00:00.000 local time two calendar
        // days on.
        calendar.add(Calendar.DATE, 2);
        calendar.set(Calendar.HOUR_OF_DAY, 10);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        roomy = calendar.getTimeInMillis();
    }

    /**
     * A null start or end is stored as null, otherwise as the decimal millisecond string. The
     * setting is saved before the activity is built so the activity reads it on creation.
     */
    private void open(int remindType, Long start, Long end) {
        OrderListenerEntity setting = new OrderListenerEntity();
        setting.remindType = remindType;
        setting.appointTimeStart = start == null ? null : String.valueOf(start);
        setting.appointTimeEnd = end == null ? null : String.valueOf(end);
        duty.saveListenerSetting(driverUuid, setting);
        activity = Robolectric.buildActivity(OrderSettingActivity.class).setup().get();
    }

    /**
     * This mirrors the selector's minute display in the default zone and the US locale.
     */
    private static String format(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(time));
    }

    private SelectView select(int id) {
        return activity.findViewById(id);
    }

    private String text(int id) {
        // Child 0 of a SelectView holds the text; child 1 is the clear control that
        // clearingATimeEmptiesIt taps.
        return ((TextView) select(id).getChildAt(0)).getText().toString();
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void chooseType(int position) {
        // Positions do not equal remind types. Type 3 selects child 1 and type 1 selects child 2,
        // and picking position 2 saves remindType 1.
        click(((SlideSwitch) activity.findViewById(R.id.ss_config)).getChildAt(position));
    }

    /**
     * Depth-first search for the first view of the given type. For Button, only the one labelled
     * time_dialog_ok matches, so other dialog buttons are skipped. Returns null when nothing
     * matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view) && (type != Button.class || string(R.string.time_dialog_ok).equals(((Button) view).getText().toString()))) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Opens the selector's time dialog and picks the given time in it. */
    private void pick(int selectId, long time) {
        click(select(selectId));
        Dialog dialog = ShadowDialog.getLatestDialog();
        View content = dialog.getWindow().getDecorView();
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        // Calendar months are zero-based like DatePicker's, so they pass through unchanged.
        find(content, DatePicker.class).updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH));
        find(content, TimePicker.class).setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
        find(content, TimePicker.class).setCurrentMinute(calendar.get(Calendar.MINUTE));
        // Clicking the confirm button must close the dialog; the assertion fails the test if it
        // stays open.
        click(find(content, Button.class));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void showsTheStoredTypeAndOnlyFutureTimes() {
        // A start a day ahead is shown, but an end an hour in the past is shown empty.
        open(3, now + 24 * HOUR, now - HOUR);
        assertTrue(((SlideSwitch) activity.findViewById(R.id.ss_config)).getChildAt(1).isSelected());
        assertEquals(format(now + 24 * HOUR), text(R.id.sv_start));
        assertEquals("", text(R.id.sv_end));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tag).getVisibility());
    }

    @Test
    public void switchingTheTypeShowsOrHidesTheTags() {
        open(1, null, null);
        assertTrue(((SlideSwitch) activity.findViewById(R.id.ss_config)).getChildAt(2).isSelected());
        chooseType(0);
        assertEquals(View.GONE, activity.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.layout_tag).getVisibility());
        chooseType(1);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_tag).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layout_tag).getVisibility());
    }

    @Test
    public void aStartAfterTheEndClearsTheEndAndAnEndBeforeTheStartIsTheStart() {
        // Moving the start to roomy + 2h, past the end at roomy + 1h, clears the end. Then picking
        // roomy + 1h as the end, which is before the start, stores the start value roomy + 2h
        // instead.
        open(3, roomy, roomy + HOUR);
        pick(R.id.sv_start, roomy + 2 * HOUR);
        assertEquals(format(roomy + 2 * HOUR), text(R.id.sv_start));
        assertEquals("", text(R.id.sv_end));

        pick(R.id.sv_end, roomy + HOUR);
        assertEquals(format(roomy + 2 * HOUR), text(R.id.sv_end));
    }

    @Test
    public void anEndIsRefusedOnlyAfterAStartPastTwoDaysOn() {
        Calendar lateTomorrow = Calendar.getInstance();
        // The minute is left as is, so the start is 23:xx tomorrow. The end dialog still opens
        // then.
        lateTomorrow.add(Calendar.DATE, 1);
        lateTomorrow.set(Calendar.HOUR_OF_DAY, 23);
        open(3, lateTomorrow.getTimeInMillis(), null);
        click(select(R.id.sv_end));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // roomy + 24h is 10:00 three days on, so the end is refused with the server-independent
        // toast and no dialog.
        open(3, roomy + 24 * HOUR, null);
        click(select(R.id.sv_end));
        assertEquals("预约设置时间只能在3天内", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearingATimeEmptiesIt() {
        open(3, now + HOUR, now + 2 * HOUR);
        click(select(R.id.sv_start).getChildAt(1));
        assertEquals("", text(R.id.sv_start));
        assertEquals(View.GONE, select(R.id.sv_start).getChildAt(1).getVisibility());
        click(activity.findViewById(R.id.tv_complete));
        TestBackend.waitFor(activity::isFinishing);
        // A cleared start is kept as an empty string, not null.
        assertEquals("", duty.getListenerSetting(driverUuid).appointTimeStart);
    }

    @Test
    public void savingSendsKeepsSpeaksAndCloses() {
        open(3, roomy, null);
        chooseType(2);
        pick(R.id.sv_end, roomy + 5 * HOUR);
        click(activity.findViewById(R.id.tv_complete));
        TestBackend.waitFor(activity::isFinishing);

        JSONObject sent = ((JSONObject) backend.server.data().getJSONArray("drivers").get(0)).getJSONObject("listener");
        // The type at position 2 goes out as remindType 1. Times go out as millisecond strings,
        // while the kept entity's getEndTime returns them as a long.
        assertEquals(1, sent.getIntValue("remindType"));
        assertEquals(String.valueOf(roomy), sent.getString("appointTimeStart"));
        assertEquals(String.valueOf(roomy + 5 * HOUR), sent.getString("appointTimeEnd"));
        OrderListenerEntity kept = duty.getListenerSetting(driverUuid);
        assertEquals(1, kept.remindType);
        assertEquals(roomy + 5 * HOUR, kept.getEndTime());
        assertTrue(TestBackend.spoke("完成设置"));
    }

    @Test
    public void aFailedSaveKeepsTheOldSettings() throws Exception {
        open(3, now + HOUR, null);
        chooseType(0);
        backend.server.stop();
        click(activity.findViewById(R.id.tv_complete));
        // Any toast marks the failed request as handled. The stored type 3 and start must survive,
        // and the activity must stay open.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        OrderListenerEntity kept = duty.getListenerSetting(driverUuid);
        assertEquals(3, kept.remindType);
        assertEquals(now + HOUR, kept.getStartTime());
        assertFalse(activity.isFinishing());
    }
}
