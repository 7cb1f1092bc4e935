/*
 * Walks the password-reset screens against the TestBackend and reads the backend's driver records
 * to see what changed. The identity screen checks the phone and ID and opens the code screen. The
 * code screen sends a code, counts down and checks what is typed, and a face audit gates the
 * first-login driver. The new-password screen checks strength, then the backend checks the ID
 * before changing the stored password. Screens are opened from the intents they started, so each
 * step follows the app's own navigation.
 */
package com.syrelio.driver.module.account;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.alibaba.security.rp.RPSDK;
import com.qianxx.utils.encode.RandomUtil;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.account.code.CodeActivity;
import com.syrelio.driver.module.account.firstlogin.FirstLoginActivity;
import com.syrelio.driver.module.account.identity.IdentityActivity;
import com.syrelio.driver.module.account.newpwd.NewPwdActivity;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.login.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest extends ScreenTestBase {

    /**
     * Each phone is paired with the ID that matches it in the backend's data; the wrong-ID test
     * deliberately crosses them.
     */
    private static final String PHONE = "13800000001";
    private static final String ID = "350203199001011234";
    private static final String FIRST_PHONE = "13800000002";
    private static final String FIRST_ID = "350203199202022345";

    private UserRepository users() {
        return Application.getAppComponent().userRepository();
    }

    private String sendCode(String phone) {
        // Asks the backend through the repository to send a code to the encoded phone, then takes
        // the code the backend recorded for that phone.
        users().sendCode(RandomUtil.encode(phone)).toBlocking().single();
        return backend.server.lastCode(phone);
    }

    @Test
    public void identityScreenChecksTheIdNumberAndOpensTheCodeScreen() {
        IdentityActivity.start(caller(), "", false);
        IdentityActivity screen = openStarted(IdentityActivity.class);
        View next = screen.findViewById(R.id.tv_next);
        type(screen, R.id.et_phone, PHONE);
        // Next stays disabled while the ID field is empty; any text in both fields enables it,
        // even a partial ID.
        assertFalse(next.isEnabled());
        type(screen, R.id.et_id, "3502031990");
        assertTrue(next.isEnabled());
        // The ten-digit ID is refused on click with a toast, and no screen starts.
        click(screen, R.id.tv_next);
        assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        type(screen, R.id.et_id, ID);
        click(screen, R.id.tv_next);
        CodeActivity code = openStarted(CodeActivity.class);
        assertEquals(string(R.string.forget_pwd_title), text(code, R.id.tv_title));
        // Opening the code screen sends a code by itself, so the backend soon holds one for PHONE.
        TestBackend.waitFor(() -> backend.server.lastCode(PHONE) != null);
    }

    @Test
    public void codeScreenSendsACodeCountsDownAndChecksTheCode() {
        CodeActivity.start(caller(), PHONE, false, ID);
        CodeActivity screen = openStarted(CodeActivity.class);
        View resend = screen.findViewById(R.id.tv_resend);
        // Resend turns disabled once the code is sent and the countdown starts at 60.
        TestBackend.waitFor(() -> !resend.isEnabled());
        assertEquals(string(R.string.code_time, 60), text(screen, R.id.tv_resend));
        // Moving the main looper's clock 30 seconds on puts the countdown near 30; the pattern
        // accepts 20 to 39 so the exact tick does not matter.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertFalse(resend.isEnabled());
        assertTrue(text(screen, R.id.tv_resend).matches(string(R.string.code_time, "(2|3)\\d")));
        // Thirty-two more seconds take the total past 60, so the button is enabled again and shows
        // the resend text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(32));
        assertEquals(string(R.string.code_resend), text(screen, R.id.tv_resend));
        assertTrue(resend.isEnabled());

        String code = backend.server.lastCode(PHONE);
        // Changes only the first digit so the code is wrong: 0 becomes 1 and any other digit
        // becomes 0. A full code is checked as soon as it is typed, and the field is cleared on
        // refusal.
        type(screen, R.id.code_input, (code.charAt(0) == '0' ? "1" : "0") + code.substring(1));
        waitToast("验证码错误");
        assertEquals("", text(screen, R.id.code_input));

        // this driver needs no face audit, so the right code leads straight on
        type(screen, R.id.code_input, code);
        // The right code is handed to the new-password screen as the CODE extra.
        assertEquals(code, waitStarted(NewPwdActivity.class).getStringExtra("CODE"));
    }

    @Test
    public void aRightCodePassesOnlyAPassedFaceAudit() {
        // The code screen sends another code when it opens, so the code is read again below and
        // the later one is typed.
        String code = sendCode(FIRST_PHONE);
        CodeActivity.start(caller(), FIRST_PHONE, true, FIRST_ID);
        CodeActivity screen = openStarted(CodeActivity.class);
        TestBackend.waitFor(() -> !screen.findViewById(R.id.tv_resend).isEnabled());
        code = backend.server.lastCode(FIRST_PHONE);
        type(screen, R.id.code_input, code);
        // The default audit answer is a failure, which the backend records as faceResult 0; the
        // input is cleared and no screen starts.
        TestBackend.waitFor(() -> Integer.valueOf(0).equals(driver(FIRST_PHONE).get("faceResult")));
        assertEquals("", text(screen, R.id.code_input));
        assertNull(nextStarted());

        // With a passing audit answer the same code now leads on, and the backend records
        // faceResult 1.
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_PASS);
        type(screen, R.id.code_input, code);
        waitStarted(NewPwdActivity.class);
        TestBackend.waitFor(() -> Integer.valueOf(1).equals(driver(FIRST_PHONE).get("faceResult")));
    }

    @Test
    public void newPasswordMustBeStrongAndIsAcceptedOnlyForThePhonesOwnId() {
        String code = sendCode(PHONE);
        NewPwdActivity.start(caller(), PHONE, false, FIRST_ID, code);
        NewPwdActivity screen = openStarted(NewPwdActivity.class);
        // The trailing space is not counted, so these eight typed characters still fail the length
        // check.
        type(screen, R.id.et_new_pwd, "abc1234 ");
        click(screen, R.id.btn_submit);
        assertEquals("密码最少8位", ShadowToast.getTextOfLatestToast());
        // Eight letters with no digit pass the length check but fail the strength check, shown as
        // hint4.
        type(screen, R.id.et_new_pwd, "abcdefgh");
        click(screen, R.id.btn_submit);
        assertEquals(string(R.string.hint4), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_new_pwd, "newpass99");
        click(screen, R.id.btn_submit);
        // FIRST_ID belongs to the other driver, so the backend refuses the change and the stored
        // password stays abc12345.
        waitToast("身份证号与账号不符");
        assertEquals("abc12345", driver(PHONE).getString("password"));

        NewPwdActivity.start(caller(), PHONE, false, ID, code);
        screen = openStarted(NewPwdActivity.class);
        type(screen, R.id.et_new_pwd, "newpass99");
        click(screen, R.id.btn_submit);
        // With the matching ID the password changes and the app goes back to the login screen.
        waitStarted(LoginActivity.class);
        assertEquals("密码修改成功，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("newpass99", driver(PHONE).getString("password"));
    }

    @Test
    public void newPasswordOfAFirstLoginOpensTheDriverCard() {
        // The first-login driver is logged in first. Submitting then opens FirstLoginActivity, and
        // the backend sets the driver's isFirst to 0.
        backend.login(FIRST_PHONE, "init1234");
        NewPwdActivity.start(caller(), FIRST_PHONE, true, FIRST_ID, sendCode(FIRST_PHONE));
        NewPwdActivity screen = openStarted(NewPwdActivity.class);
        type(screen, R.id.et_new_pwd, "newpass99");
        click(screen, R.id.btn_submit);
        waitStarted(FirstLoginActivity.class);
        assertEquals(0, driver(FIRST_PHONE).getIntValue("isFirst"));
    }

    @Test
    public void firstLoginCardShowsTheDriverAndReloginOrBackDropsIt() {
        backend.login(FIRST_PHONE, "init1234");
        // The card shows the temporary driver left by the first login; both relogin and back clear
        // it and return to the login screen.
        FirstLoginActivity card = open(FirstLoginActivity.class, null);
        assertEquals("李娜", text(card, R.id.tv_name));
        assertEquals("闽D67890", text(card, R.id.tv_car_number));
        assertEquals("商务型", text(card, R.id.tv_cat_tag));
        assertEquals("黑色•别克 GL8", text(card, R.id.tv_car_info));
        click(card, R.id.tv_relogin);
        waitStarted(LoginActivity.class);
        assertNull(users().getTempDriverEntity());

        // The relogin above dropped the temporary driver, so the driver logs in again before the
        // back-button case.
        backend.login(FIRST_PHONE, "init1234");
        open(FirstLoginActivity.class, null).onBackPressed();
        waitStarted(LoginActivity.class);
        assertNull(users().getTempDriverEntity());
    }
}
