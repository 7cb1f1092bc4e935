/*
 * Drives LoginActivity against the TestBackend. A right password opens MainActivity and the phone
 * is saved for next time. Input is checked on the device before any request, and backend refusals
 * appear as a toast or a dialog. A first-login driver is sent to IdentityActivity, and the config
 * the screen loads decides the register entry and the H5 page addresses.
 */
package com.syrelio.driver.module.login;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.module.account.identity.IdentityActivity;
import com.syrelio.driver.module.main.MainActivity;
import com.syrelio.driver.module.main.mine.setting.SettingActivity;
import com.syrelio.driver.module.web.H5Activity;
import com.syrelio.driver.module.web.RegisterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest extends ScreenTestBase {

    /**
     * Builds a new login screen on each call, so screens from earlier calls stay open until
     * closeScreens.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity screen = open(LoginActivity.class, null);
        type(screen, R.id.et_login_phone, phone);
        type(screen, R.id.et_login_pwd, password);
        click(screen, R.id.btn_login);
        return screen;
    }

    @Test
    public void rightPasswordOpensHomeAndThePhoneIsPrefilledNextTime() {
        LoginActivity screen = login("13800000001", "abc12345");
        waitStarted(MainActivity.class);
        // A newly opened login screen is prefilled with the phone saved by the successful login.
        assertEquals("13800000001", text(open(LoginActivity.class, null), R.id.et_login_phone));

        // the config the login screen loaded gives the settings' about page
        TestBackend.waitFor(() -> screen.findViewById(R.id.tv_register).getVisibility() == View.VISIBLE);
        // The about row opens H5Activity on the about address built from AppConfig.HOST, with
        // appid and version as query parameters.
        click(open(SettingActivity.class, null), R.id.rl_about);
        assertEquals(AppConfig.HOST + "/h5/driver/about.yueyue?appid=driver&version=1.0",
                shadowOf((WebView) openStarted(H5Activity.class).findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void badInputIsRefusedWithoutARequestAndServerRefusalsAreShown() {
        LoginActivity screen = login("", "");
        assertEquals(string(R.string.login_empty_phone), ShadowToast.getTextOfLatestToast());
        // This eleven-digit number fails the phone format check.
        type(screen, R.id.et_login_phone, "23800000001");
        click(screen, R.id.btn_login);
        assertEquals(string(R.string.login_error_phone), ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_login_phone, "13800000001");
        click(screen, R.id.btn_login);
        // The empty password is only reported once the phone passes.
        assertEquals(string(R.string.login_empty_pwd), ShadowToast.getTextOfLatestToast());
        // no request went out: the loading dialog never showed
        assertNull(ShadowDialog.getLatestDialog());

        // A wrong password reaches the backend, and its refusal is shown as a toast.
        type(screen, R.id.et_login_pwd, "abc99999");
        click(screen, R.id.btn_login);
        waitToast("密码错误");

        // This account is refused with a dialog rather than a toast, and no screen starts.
        login("13800000003", "abc12345");
        waitDialog("您的账号已被封停，请联系客服");
        assertNull(nextStarted());
    }

    @Test
    public void firstLoginDriverOpensTheIdentityScreen() {
        login("13800000002", "init1234");
        // The intent carries the phone and ISFIRSTLOGIN true to the identity screen.
        Intent intent = waitStarted(IdentityActivity.class);
        assertEquals("13800000002", intent.getStringExtra("PHONE"));
        assertTrue(intent.getBooleanExtra("ISFIRSTLOGIN", false));
    }

    @Test
    public void registerEntryFollowsTheSwitchAndItAndTheAgreementOpenTheirPages() {
        LoginActivity screen = open(LoginActivity.class, null);
        // The register entry becomes visible once the config arrives with the backend's
        // DRIVER_REGISTER switch on.
        TestBackend.waitFor(() -> screen.findViewById(R.id.tv_register).getVisibility() == View.VISIBLE);
        click(screen, R.id.tv_register);
        RegisterActivity register = openStarted(RegisterActivity.class);
        // Register loads the business application page built from AppConfig.HOST.
        assertEquals(AppConfig.HOST + "/h5/agreement/driver/select/business.yueyue",
                shadowOf((WebView) register.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals("司机申请", text(register, R.id.tv_title));

        click(screen, R.id.ll_agree);
        H5Activity agreement = openStarted(H5Activity.class);
        assertEquals(AppConfig.HOST + "/h5/driver/userAgreement.yueyue?appid=driver",
                shadowOf((WebView) agreement.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(string(R.string.h5_user_agreement), text(agreement, R.id.tv_title));

        // Turning the switch off in the backend's data affects only screens opened afterwards; the
        // new screen disables and hides the entry once its config arrives.
        backend.server.data().getJSONObject("config").getJSONObject("switches").put("DRIVER_REGISTER", "0");
        LoginActivity closed = open(LoginActivity.class, null);
        TestBackend.waitFor(() -> !closed.findViewById(R.id.tv_register).isEnabled());
        assertEquals(View.GONE, closed.findViewById(R.id.tv_register).getVisibility());
    }
}
