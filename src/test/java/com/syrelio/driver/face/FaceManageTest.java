/*
 * Checks how the FaceManage singleton reports an RPSDK audit answer to its listener. audit()
 * starts an audit, registers two listeners, runs the main looper and returns what the second
 * listener received. The first listener receives nothing, so a later setListener replaces the
 * earlier one.
 */
package com.syrelio.driver.face;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.alibaba.security.rp.RPSDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FaceManageTest {

    @After
    public void resetAnswer() {
        // setResult fixes the answer that later audits get, so AUDIT_FAIL is put back to keep one
        // test's answer from reaching the next.
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_FAIL);
    }

    private List<Integer> audit() {
        Context context = RuntimeEnvironment.getApplication();
        FaceManage face = FaceManage.getInstance();
        face.init(context);
        List<Integer> first = new ArrayList<>();
        List<Integer> last = new ArrayList<>();
        face.startFaceAudit("token", context);
        // The listeners are set after the audit starts and still receive the answer, because it is
        // only delivered when the looper runs.
        face.setListener(first::add);
        face.setListener(last::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, first.size());
        return last;
    }

    @Test
    public void defaultAnswerReachesTheLastListenerAsFailure() {
        assertEquals(AuditType.FAIL, (int) audit().get(0));
    }

    @Test
    public void eachAuditAnswerIsMapped() {
        // Indexed by the ordinal of RPSDK.AUDIT, so the array must follow the enum's order: the
        // first value maps to PASS, the second to FAIL, and so on.
        int[] expected = {AuditType.PASS, AuditType.FAIL, AuditType.IN_AUDIT, AuditType.EXCEPTION};
        for (RPSDK.AUDIT answer : RPSDK.AUDIT.values()) {
            RPSDK.setResult(answer);
            assertEquals(expected[answer.ordinal()], (int) audit().get(0));
        }
    }
}
