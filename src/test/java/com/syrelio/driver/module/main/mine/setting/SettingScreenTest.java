/*
 * Tests SettingActivity and the screens it opens against TestBackend. The tests cover the
 * keep-screen-on switch, the cache size and clean, the entries with the volume settings, and
 * logout. setUp logs in, keeps the UserRepository that holds the stored settings, and sets a last
 * known GPS fix. open builds a fresh activity and idles the main looper so its start-up work has
 * finished. Opening twice in one test checks what the stored settings carry over to a new screen.
 */
package com.syrelio.driver.module.main.mine.setting;

import static com.syrelio.driver.TestBackend.string;
import static com.syrelio.driver.module.main.mine.MineScreens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v7.widget.SwitchCompat;
import android.view.WindowManager;
import android.widget.RadioButton;
import android.widget.SeekBar;

import com.alibaba.fastjson.JSONObject;
import com.qianxx.network.RetrofitRequestTool;
import com.qianxx.utils.SP;
import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.user.UserRepository;
import com.syrelio.driver.module.account.modify.PwdModifyActivity;
import com.syrelio.driver.module.login.LoginActivity;
import com.syrelio.driver.module.main.mine.setting.volume.VolumeActivity;
import com.syrelio.driver.module.web.H5Activity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingScreenTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private final Context context = RuntimeEnvironment.getApplication();
    private UserRepository users;
    private SettingActivity activity;

    @Before
    public void setUp() {
        backend.login("13800000001", "abc12345");
        users = Application.getAppComponent().userRepository();
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(24.48);
        fix.setLongitude(118.1);
        shadowOf((LocationManager) context.getSystemService(Context.LOCATION_SERVICE))
                .setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private SettingActivity open() {
        activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private boolean screenKeptOn() {
        // This is true when FLAG_KEEP_SCREEN_ON is among the window's flags.
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0;
    }

    @Test
    public void lightSwitchIsKeptAndApplied() {
        // a login turns it on
        assertTrue(((SwitchCompat) open().findViewById(R.id.switch_light)).isChecked());
        assertTrue(screenKeptOn());
        // Switching it off must clear the window flag at once and store false in the repository.
        click(activity, R.id.switch_light);
        assertFalse(screenKeptOn());
        assertFalse(users.getScreenStatue());

        // A new activity reads the stored false, so the switch starts unchecked and the flag stays
        // unset.
        assertFalse(((SwitchCompat) open().findViewById(R.id.switch_light)).isChecked());
        assertFalse(screenKeptOn());
    }

    private static void write(File folder, int bytes) throws Exception {
        folder.mkdirs();
        // Writes that many zero bytes into one file named cached.bin, after creating the folder.
        Files.write(new File(folder, "cached.bin").toPath(), new byte[bytes]);
    }

    @Test
    public void cacheSizeShowsAndCleaningEmptiesTheCache() throws Exception {
        // 2048 bytes go in a subfolder of the internal cache and 1024 in the external cache. Both
        // count, including the subfolder, giving 3072 bytes shown as 3.00KB.
        write(new File(context.getCacheDir(), "images"), 2048);
        write(context.getExternalCacheDir(), 1024);
        open();
        assertEquals("3.00KB", text(activity, R.id.tv_cache));

        click(activity, R.id.rl_clean);
        confirm();
        // Both cache folders must be left empty, with the images subfolder itself gone too.
        assertEquals(0, context.getCacheDir().list().length);
        assertEquals(0, context.getExternalCacheDir().list().length);
        // After cleaning, the size reads 0KB rather than 0.00KB.
        assertEquals("0KB", text(activity, R.id.tv_cache));
        assertEquals(string(R.string.clean_cache_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void entriesOpenTheirScreens() {
        open();
        click(activity, R.id.rl_user_term);
        // The terms link is built from AppConfig's HOST and APP_ID, so the test follows those
        // values.
        assertTrue(hasExtra(started(H5Activity.class), AppConfig.HOST + "/h5/driver/userAgreement.yueyue?appid=" + AppConfig.APP_ID));
        click(activity, R.id.rl_modify_title);
        started(PwdModifyActivity.class);
        click(activity, R.id.rl_volume);
        Intent volume = started(VolumeActivity.class);

        // the volume screen keeps the chosen kind and its size
        VolumeActivity screen = Robolectric.buildActivity(VolumeActivity.class, volume).setup().get();
        // rb_system is the choice checked when nothing has been stored yet.
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_system)).isChecked());
        ((RadioButton) screen.findViewById(R.id.rb_fixed)).performClick();
        ((SeekBar) screen.findViewById(R.id.sb_volume)).setProgress(60);
        // Choosing fixed and moving the bar to 60 are both stored right away, while the screen is
        // still open.
        assertTrue(users.isImmobilizationVolum());
        assertEquals(60, users.getXFVolumeSize());
        // A second screen built from the same intent must show the stored choice and size.
        screen = Robolectric.buildActivity(VolumeActivity.class, volume).setup().get();
        assertTrue(((RadioButton) screen.findViewById(R.id.rb_fixed)).isChecked());
        assertEquals(60, ((SeekBar) screen.findViewById(R.id.sb_volume)).getProgress());
    }

    @Test
    public void logoutLogsOutClearsTheTokenAndOpensLogin() {
        open();
        SP sp = Application.getAppComponent().sp();
        // The working token is kept so it can be restored after the refused attempt.
        String token = RetrofitRequestTool.getToken(sp);
        // refused by the server: the login is kept
        RetrofitRequestTool.saveToken(sp, "stale");
        click(activity, R.id.rl_logout);
        confirm();
        // The test waits for the refusal's toast. Then no screen must have started and the user
        // must still be logged in.
        TestBackend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(started());
        assertTrue(users.isLogin());

        // Restoring the working token lets the second logout go through.
        RetrofitRequestTool.saveToken(sp, token);
        click(activity, R.id.rl_logout);
        confirm();
        // peekNextStartedActivity leaves the intent in place, so started(LoginActivity.class) can
        // still consume and check it.
        TestBackend.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        started(LoginActivity.class);
        assertTrue(activity.isFinishing());
        // After logout the saved token reads back as an empty string.
        assertEquals("", RetrofitRequestTool.getToken(sp));
        JSONObject driver = (JSONObject) backend.server.data().getJSONArray("drivers").get(0);
        // The server's lastLocation for the driver must contain SJXB, the same position type the
        // duty tests expect when going off duty.
        assertTrue(driver.getString("lastLocation").contains("SJXB"));
    }
}
