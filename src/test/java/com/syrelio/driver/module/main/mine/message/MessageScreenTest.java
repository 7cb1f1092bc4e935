/*
 * Tests MessageActivity's list against the fake server's messages array, covering paging, tapping
 * rows by message type, and clearing all. setUp logs in and keeps the server's messages array.
 * Tests can add to it before opening and read the server's state afterwards. open builds a fresh
 * activity, finds the RecyclerView inside x_recycler_view, and waits for the given number of rows
 * unless zero is asked for.
 */
package com.syrelio.driver.module.main.mine.message;

import static com.syrelio.driver.module.main.mine.MineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.module.main.mine.message.details.MessageDetailsActivity;
import com.syrelio.driver.module.main.mine.wallet.MyWalletActivity;
import com.syrelio.driver.module.web.H5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MessageScreenTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private MessageActivity activity;
    private JSONArray messages;

    @Before
    public void setUp() {
        backend.login("13800000001", "abc12345");
        messages = backend.server.data().getJSONArray("messages");
    }

    private RecyclerView open(int rows) {
        activity = Robolectric.buildActivity(MessageActivity.class).setup().get();
        RecyclerView list = recycler(activity.findViewById(R.id.x_recycler_view));
        // Zero skips the wait because an empty list never lays out a child, so waitForRows would
        // not return.
        if (rows > 0) {
            waitForRows(list, rows);
        }
        return list;
    }

    @Test
    public void firstPageListsTheMessagesAndPagingGoesOnUntilAShortPage() {
        for (int i = 0; i < 10; i++) {
            // Ten more messages for driver-001, each with its own uuid and sendTime. The count
            // check below shows the list then holds 16 in all, across two pages.
            messages.add(JSON.parseObject("{uuid:'msg-2" + i + "',driverUuid:'driver-001',status:2,type:1,"
                    + "sendType:1,title:'t',content:'c',sendTime:" + (1600000000000L - i) + "}"));
        }
        RecyclerView list = open(10);
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(list, 0);
        assertEquals("系统消息", text(first, R.id.tv_type));
        // The expected time is built with SimpleDateFormat in the default time zone rather than
        // written out, so the check does not depend on where the test runs.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000600000L)), text(first, R.id.tv_time));
        assertEquals("平台将于今晚升级维护。", text(first, R.id.tv_content));
        // A visible img_status marks an unread message. The next test shows it turning GONE once
        // tapped.
        assertEquals(View.VISIBLE, first.findViewById(R.id.img_status).getVisibility());
        // a wallet message shows its title as its type, a web message its title as its content
        assertEquals("提现到账", text(row(list, 1), R.id.tv_type));
        assertEquals("安全驾驶指南", text(row(list, 2), R.id.tv_content));

        // the end of the list fetches page 2, 6 messages: a short page, after which nothing is fetched
        list.scrollToPosition(9);
        waitForRows(list, 16);
        list.scrollToPosition(15);
        // A full second after reaching row 15 gives any further fetch time to run. The count
        // staying at 16 shows none did.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(16, list.getAdapter().getItemCount());
    }

    private Intent tap(RecyclerView list, int position, Class<?> screen) {
        row(list, position).performClick();
        // Idling lets the click handler start the next screen before started reads it.
        shadowOf(Looper.getMainLooper()).idle();
        return started(screen);
    }

    @Test
    public void tappingAMessageMarksAnUnreadOneReadAndOpensItByType() {
        RecyclerView list = open(5);
        Intent details = tap(list, 0, MessageDetailsActivity.class);
        // The row's unread mark is waited for, and then the server's status for that message must
        // read 2.
        TestBackend.waitFor(() -> row(list, 0).findViewById(R.id.img_status).getVisibility() == View.GONE);
        assertEquals(2, messages.getJSONObject(0).getIntValue("status"));
        // The details screen is built from the exact intent the tap started, so it shows what the
        // list passed on.
        MessageDetailsActivity shown = Robolectric.buildActivity(MessageDetailsActivity.class, details).setup().get();
        assertEquals("系统通知", text(shown, R.id.tv_title));
        assertEquals("平台将于今晚升级维护。", text(shown, R.id.tv_content));

        tap(list, 1, MyWalletActivity.class);
        // The web message's intent must carry its URL among its extra values.
        assertTrue(hasExtra(tap(list, 2, H5Activity.class), "http://127.0.0.1/guide"));
    }

    @Test
    public void clearingAllEmptiesServerAndListAndAnEmptyListShowsTheEmptyView() {
        RecyclerView list = open(5);
        // tx_head_right opens a confirm dialog, and confirm presses its positive button.
        click(activity, R.id.tx_head_right);
        confirm();
        TestBackend.waitFor(() -> list.getAdapter().getItemCount() == 0);
        // The emptied list is hidden as INVISIBLE, not GONE.
        assertEquals(View.INVISIBLE, list.getVisibility());
        // Clearing leaves exactly one record in the server array, yet the fresh screen below lists
        // none.
        assertEquals(1, messages.size());

        // Zero rows is asked for, so open returns without waiting and the hidden state is waited
        // for instead.
        RecyclerView empty = open(0);
        TestBackend.waitFor(() -> empty.getVisibility() == View.INVISIBLE);
        assertEquals(0, empty.getAdapter().getItemCount());
    }
}
