/*
 * Drives the wallet screen against the TestBackend rule's fake server. setUp logs a driver in and
 * appends eleven withdrawals to the server's data, which gives thirteen in all. It then opens
 * MyWalletActivity and waits for the first page of ten rows. Tests read rows through the
 * MineScreens helpers, scroll to fetch the rest, and open WithdrawDetailsActivity either from a
 * tapped row or directly by cashUuid. Every expected row position follows from the dates that
 * setUp gives the added withdrawals.
 */
package com.syrelio.driver.module.main.mine.wallet;

import static com.syrelio.driver.TestBackend.string;
import static com.syrelio.driver.module.main.mine.MineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.module.main.mine.wallet.withdrawalrecord.withdrawldetails.WithdrawDetailsActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class WalletScreenTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private RecyclerView list;

    @Before
    public void setUp() {
        backend.login("13800000001", "abc12345");
        // 11 newer than the two in the data set: in review, paid, payment failed, then in review
        int[][] states = {{1, 0}, {2, 2}, {2, 3}};
        // Iterations 0 to 2 take their states from the table in order; iterations 3 to 10 fall
        // back to {1, 0}. state[0] fills both statue and auditResult, and state[1] fills
        // thirdPayStatus.
        for (int i = 0; i < 11; i++) {
            int[] state = i < states.length ? states[i] : new int[] {1, 0};
            // Each added date is one millisecond older than the one before it, and each amount is
            // one larger, negated. For example, i = 1 gives cash-11 at -11.5, one millisecond
            // older than cash-10 at -10.5. The newest-first list shows the amounts unsigned, so
            // cash-10 is row 0 and cash-11 is row 1.
            backend.server.data().getJSONArray("withdrawals").add(JSON.parseObject("{cashUuid:'cash-1" + i
                    + "',driverUuid:'driver-001',money:-" + (10 + i) + ".5,date:" + (1700000000000L - i)
                    + ",statue:" + state[0] + ",auditResult:" + state[0] + ",thirdPayStatus:" + state[1]
                    + ",withdrawalFee:1,withrawalWay:2,poundage:0.5,auditTime:0,remark:'ok'}"));
        }
        // setup() takes the activity through create, start and resume, so the list request has
        // been started before the recycler is looked up.
        Activity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        list = recycler(wallet.findViewById(R.id.ex_refresh_view));
        // Waiting for exactly the ten rows of the first page is what loadAll relies on when it
        // asserts ten before scrolling.
        waitForRows(list, 10);
    }

    /** Scrolls to the end of the first page of 10, which loads the other 3 of the driver's 13. */
    private void loadAll() {
        assertEquals(10, list.getAdapter().getItemCount());
        // Position 9 is the last row of the first page, and reaching it is what pulls in the
        // remaining three: cash-110 at row 10 and the data set's own two at rows 11 and 12.
        list.scrollToPosition(9);
        waitForRows(list, 13);
    }

    /**
     * The expected colour is resolved from its resource with the row's context, then compared as
     * an int with the status view's current text colour.
     */
    private void assertRow(int position, String title, String status, int colour) {
        View row = row(list, position);
        assertEquals(title, text(row, R.id.tv_tilte));
        assertEquals(status, text(row, R.id.tv_statue));
        assertEquals(ContextCompat.getColor(row.getContext(), colour),
                ((TextView) row.findViewById(R.id.tv_statue)).getCurrentTextColor());
    }

    @Test
    public void openingListsTheWithdrawalsAndScrollingLoadsTheNextPage() {
        // The status depends on both fields. Row 0 has statue 1 and shows in_review. Row 1 has
        // statue 2 with thirdPayStatus 2 and shows withdrawal_success. Row 2 has statue 2 with
        // thirdPayStatus 3 and shows withdrawal_failure.
        assertRow(0, string(R.string.withdraw_fee, "10.5"), string(R.string.in_review), R.color.withdraw_pending_review);
        assertRow(1, string(R.string.withdraw_fee, "11.5"), string(R.string.withdrawal_success), R.color.withdraw_success);
        assertRow(2, string(R.string.withdraw_fee, "12.5"), string(R.string.withdrawal_failure), R.color.withdraw_failure);
        // The list shows dates to the minute in the JVM's default zone, so the expected text is
        // formatted the same way rather than written out.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(1700000000000L)),
                text(row(list, 0), R.id.tv_date));

        loadAll();
        // Rows 11 and 12 come from the server's own data set, not from setUp.
        assertRow(11, string(R.string.withdraw_fee, "100.0"), string(R.string.withdraw_processing), R.color.withdraw_pending_review);
        assertRow(12, string(R.string.withdraw_fee, "50.0"), string(R.string.review_failure), R.color.withdraw_failure);
        // Idling another second after the last page and still counting 13 shows the scroll started
        // no further page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    private WithdrawDetailsActivity details(Intent intent) {
        WithdrawDetailsActivity shown = Robolectric.buildActivity(WithdrawDetailsActivity.class, intent).setup().get();
        // Text in the fee view marks the details reply as applied. The caller may only read the
        // other views after this wait.
        TestBackend.waitFor(() -> !text(shown, R.id.tv_withdraw_fee).isEmpty());
        return shown;
    }

    @Test
    public void tappingAWithdrawalOpensItsDetails() {
        loadAll();
        // Row 11 is the data set's first own withdrawal, so its details come from the server's
        // existing record rather than from setUp.
        row(list, 11).performClick();
        // The activity is built from the intent that the row click started, so it runs with
        // whatever extras the adapter put in.
        WithdrawDetailsActivity shown = details(started(WithdrawDetailsActivity.class));
        assertEquals(string(R.string.withdraw_fee, "100.0"), text(shown, R.id.tv_withdraw_fee));
        assertEquals(string(R.string.withdrawal_to_card), text(shown, R.id.tv_withdraw_way));
        assertEquals("张伟", text(shown, R.id.tv_withdraw_account_name));
        assertEquals("6222****1234", text(shown, R.id.tv_withdraw_account));
        assertEquals(string(R.string.yuan, "0.0"), text(shown, R.id.tv_poundage));
        // Details show times to the second, unlike the list's minute format.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        assertEquals(format.format(new Date(1699990000000L)), text(shown, R.id.tv_apply_time));
        assertEquals(format.format(new Date(1699993600000L)), text(shown, R.id.tv_audit_time));
        assertEquals(string(R.string.withdraw_processing), text(shown, R.id.tv_audit_result));
        assertEquals(string(R.string.none), text(shown, R.id.tv_remark));
    }

    @Test
    public void detailsOfAPaidOneAndARefusalShowingTheServersMessage() {
        // cash-11 is setUp's i = 1 entry: statue 2 and thirdPayStatus 2 give withdrawal_success,
        // withrawalWay 2 gives the WeChat way, and auditTime 0 leaves the audit time empty.
        WithdrawDetailsActivity paid = details(new Intent().putExtra("cashUuid", "cash-11"));
        assertEquals(string(R.string.withdrawal_success), text(paid, R.id.tv_audit_result));
        assertEquals(string(R.string.withdrawal_to_weixin), text(paid, R.id.tv_withdraw_way));
        assertEquals("", text(paid, R.id.tv_audit_time));

        // For a cashUuid the server lacks, the toast carries the server's own message text and the
        // fee view stays empty. This activity is built directly because details() would wait
        // forever on that empty fee view.
        Activity unknown = Robolectric.buildActivity(WithdrawDetailsActivity.class, new Intent()
                .putExtra("cashUuid", "cash-999")).setup().get();
        TestBackend.waitFor(() -> "提现记录不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", text(unknown, R.id.tv_withdraw_fee));
    }
}
