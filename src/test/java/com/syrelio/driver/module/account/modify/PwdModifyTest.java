/*
 * Tests the change-password screen against the TestBackend. Inputs are checked on the device
 * before any request, and the backend refuses a wrong old password. A right old password changes
 * the stored password and shows a relogin dialog whose positive button logs out. After logout the
 * driver's lastLocation in the backend holds the position, which is why the second test seeds a
 * GPS fix first.
 */
package com.syrelio.driver.module.account.modify;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.qianxx.network.RetrofitRequestTool;
import com.syrelio.driver.R;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.login.ScreenTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PwdModifyTest extends ScreenTestBase {

    /**
     * Logs in the driver whose backend password is abc12345, then opens the screen from the intent
     * its start method sent.
     */
    private PwdModifyActivity open() {
        backend.login("13800000001", "abc12345");
        PwdModifyActivity.start(caller());
        return openStarted(PwdModifyActivity.class);
    }

    /**
     * Fills all three fields, then clicks confirm through click, which also runs what the click
     * posted.
     */
    private static void change(PwdModifyActivity screen, String oldPw, String newPw, String confirm) {
        type(screen, R.id.et_old_pw, oldPw);
        type(screen, R.id.et_new_pw, newPw);
        type(screen, R.id.et_confirm_pw, confirm);
        click(screen, R.id.btn_confirm_change);
    }

    @Test
    public void badInputIsRefusedAndAWrongOldPasswordIsShown() {
        PwdModifyActivity screen = open();
        // Confirm starts disabled while the fields are empty.
        assertFalse(screen.findViewById(R.id.btn_confirm_change).isEnabled());
        // An old password of only spaces is refused like an empty one.
        change(screen, "   ", "newpass99", "newpass99");
        assertEquals(string(R.string.please_input_old_pw), ShadowToast.getTextOfLatestToast());
        change(screen, "abc12345", "abc", "abc");
        assertEquals(string(R.string.hint4), ShadowToast.getTextOfLatestToast());
        change(screen, "abc12345", "newpass99", "newpass98");
        assertEquals(string(R.string.new_cofirm_different), ShadowToast.getTextOfLatestToast());
        // No dialog appeared, so none of the inputs refused above reached the backend.
        assertNull(ShadowDialog.getLatestDialog());

        change(screen, "wrong999", "newpass99", "newpass99");
        waitToast("原密码错误");
        assertEquals("abc12345", driver("13800000001").getString("password"));
    }

    @Test
    public void rightOldPasswordChangesItAndTheReloginDialogLogsOut() {
        // Sets a last known GPS fix, whose longitude the last assertion finds in the driver's
        // lastLocation.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.48);
        fix.setLongitude(118.09);
        shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        PwdModifyActivity screen = open();
        // isOpen is a static flag: true while the screen is open and false after the relogin
        // dialog logs out.
        assertTrue(PwdModifyActivity.isOpen);
        change(screen, "abc12345", "newpass99", "newpass99");
        AlertDialog dialog = waitDialog(string(R.string.relogin));
        assertEquals("newpass99", driver("13800000001").getString("password"));

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitStarted(LoginActivity.class);
        assertFalse(PwdModifyActivity.isOpen);
        // Logout leaves an empty token in the preferences.
        assertEquals("", RetrofitRequestTool.getToken(Application.getAppComponent().sp()));
        assertTrue(driver("13800000001").getString("lastLocation").contains("118.09"));
    }
}
