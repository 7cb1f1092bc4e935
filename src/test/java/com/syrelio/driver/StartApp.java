/*
 * Starts a BackendServer and points AppConfig's host and socket port at it. It then builds and
 * sets up LoginActivity under Robolectric and walks the visible view tree, printing each text or
 * hint, before stopping the server.
 */
package com.syrelio.driver;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.module.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/**
 * The start command's launcher, not a test (the normal test run leaves it out): starts the
 * stand-in backend, starts the app's launcher activity under Robolectric, its host, and prints
 * what the login screen shows. Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        BackendServer server = BackendServer.start();
        AppConfig.HOST = server.host();
        // Both are set before the activity is built, so anything the activity reaches during setup
        // uses this server.
        AppConfig.SOCKET_PORT = server.socketPort();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An always-true condition returns after a single idle of the main looper, which runs what
        // setup posted there.
        TestBackend.waitFor(() -> true);
        System.out.println("Backend at " + server.host() + "; the login screen shows:");
        print(activity.getWindow().getDecorView());
        server.stop();
    }

    private static void print(View view) {
        // An invisible or gone view hides its whole subtree; a text view prints its text, else its
        // hint in brackets, else nothing.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
