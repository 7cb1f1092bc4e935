/*
 * Opens the driver center and driver info screens with Robolectric and checks each screen's title
 * view against its title string, which shows that each screen loads its layout.
 */
package com.syrelio.driver.module.account.center;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.syrelio.driver.R;
import com.syrelio.driver.module.account.info.DriverInfoActivity;
import com.syrelio.driver.module.main.mine.MineScreens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DriverScreensTest {

    /**
     * Builds and sets up the activity, runs what it posted to the main looper, then reads the
     * view's text through MineScreens.text.
     */
    private static String shown(Class<? extends Activity> screen, int id) {
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return MineScreens.text(activity, id);
    }

    @Test
    public void driverCenterAndDriverInfoOpenWithTheirLayouts() {
        assertEquals(string(R.string.driver_center_title), shown(DriverCenterActivity.class, R.id.tv_driver_center));
        assertEquals(string(R.string.driver_info_title), shown(DriverInfoActivity.class, R.id.tv_driver_info));
    }
}
