/*
 * Checks the home screen end to end against TestBackend. After driver-001 logs in, building
 * MainActivity must show the off-duty status and send a socket message carrying that driver's
 * uuid. Tapping the queue button must then start CarpoolQueueActivity. The controller kept in home
 * is torn down after each test, before the shared event is posted.
 */
package com.syrelio.driver.module.main;

import static com.syrelio.driver.TestBackend.string;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.syrelio.driver.R;
import com.syrelio.driver.TestBackend;
import com.syrelio.driver.module.main.home.queue.CarpoolQueueActivity;
import com.syrelio.driver.socket.SocketEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Rule
    public TestBackend backend = new TestBackend();

    private ActivityController<MainActivity> home;

    @After
    public void tearDown() {
        // The screen is run down through pause, stop and destroy in lifecycle order before the
        // event is posted.
        home.pause().stop().destroy();
        EventBus.getDefault().post(new SocketEvent(2));
    }

    @Test
    public void homeShowsTheDutyStateConnectsTheSocketAndOpensTheQueue() {
        backend.login("13800000001", "abc12345");
        home = Robolectric.buildActivity(MainActivity.class).setup();
        TextView status = home.get().findViewById(R.id.tv_duty_status);
        // The status is waited for rather than read once, because it can change after setup
        // returns.
        TestBackend.waitFor(() -> status.getText().toString().equals(string(R.string.duty_off)));
        TestBackend.waitFor(() -> !backend.server.socketMessages().isEmpty());
        // Only the first socket message is checked, and its driverUuid must be the logged-in
        // driver's.
        assertEquals("driver-001", backend.server.socketMessages().get(0).getString("driverUuid"));

        // The click is not followed by idling, so the started intent is read straight from the
        // activity's shadow.
        home.get().findViewById(R.id.btn_carpool_queue).performClick();
        assertEquals(CarpoolQueueActivity.class.getName(),
                shadowOf(home.get()).getNextStartedActivity().getComponent().getClassName());
    }
}
