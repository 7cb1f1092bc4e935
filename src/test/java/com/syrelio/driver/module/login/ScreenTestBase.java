/*
 * Gives the account screen tests one TestBackend rule and helpers that open activities through
 * Robolectric, follow the intents they start, type into and click views, and poll for toasts and
 * dialogs. Every opened controller is kept so closeScreens can take it down after each test. The
 * RPSDK answer is also reset to a failure so every test starts with the same audit answer. Waits
 * go through TestBackend.waitFor because backend answers arrive after the click that caused them.
 */
package com.syrelio.driver.module.login;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.security.rp.RPSDK;
import com.syrelio.driver.TestBackend;

import org.junit.After;
import org.junit.Rule;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared steps of the account screens' tests: the stand-in backend, opening screens as the app
 * starts them, typing, clicking and waiting for answers.
 */
public abstract class ScreenTestBase {

    /**
     * A JUnit rule, so each test in a subclass runs inside its own TestBackend.
     */
    @Rule
    public TestBackend backend = new TestBackend();

    /**
     * Controllers of every screen opened during a test, in opening order.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    @After
    public void closeScreens() {
        for (ActivityController<?> controller : opened) {
            // Runs each screen's pause, stop and destroy so no screen outlives its test.
            controller.pause().stop().destroy();
        }
        // Resets the audit answer so a pass set in one test does not carry into the next.
        RPSDK.setResult(RPSDK.AUDIT.AUDIT_FAIL);
    }

    protected <A extends Activity> A open(Class<A> type, Intent intent) {
        // setup takes the activity through create, start and resume, so the returned screen is
        // ready for input.
        ActivityController<A> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** A screen to call the start(...) methods from. */
    protected Activity caller() {
        return open(FragmentActivity.class, null);
    }

    /** Waits until a screen is started, checks that it is of the given type and returns its intent. */
    protected static Intent waitStarted(Class<? extends Activity> type) {
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Polls until some start is recorded, then removes it from the queue, so each started
        // intent is checked only once.
        TestBackend.waitFor(() -> app.peekNextStartedActivity() != null);
        Intent intent = app.getNextStartedActivity();
        // Compares the intent's component class, so a start of the wrong screen fails here.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen that was started, as the system would. */
    protected <A extends Activity> A openStarted(Class<A> type) {
        return open(type, waitStarted(type));
    }

    protected static Intent nextStarted() {
        // Takes the next recorded start without waiting; null means nothing has started since the
        // last one was taken.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Setting the text fires the field's watchers, which is how these screens enable buttons or
     * check a typed code.
     */
    protected static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    protected static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Clicks, then lets the main thread run what the click posted (ButterKnife takes no click until then). */
    protected static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void waitToast(String text) {
        // Only the latest toast is compared, so a matching toast followed by another one is not
        // found.
        TestBackend.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits for an alert dialog with the given message. */
    protected static AlertDialog waitDialog(String message) {
        // The message is turned into a String before comparing because the dialog's message is a
        // CharSequence.
        TestBackend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && message.equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    protected JSONObject driver(String phone) {
        // Searches the backend's drivers array by phone; an unknown phone fails the test with that
        // phone as the message.
        for (Object driver : backend.server.data().getJSONArray("drivers")) {
            if (phone.equals(((JSONObject) driver).getString("phone"))) {
                return (JSONObject) driver;
            }
        }
        throw new AssertionError(phone);
    }
}
