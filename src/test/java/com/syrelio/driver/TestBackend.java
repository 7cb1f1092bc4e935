/*
 * A JUnit rule: before starts a BackendServer and points AppConfig at it; after stops it, waits
 * for socket reader threads and drains the main looper. Static helpers read app strings, poll the
 * main looper until a condition holds, and check the shadowed speech engine. login goes through
 * the app's user repository.
 */
package com.syrelio.driver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.speech.tts.TextToSpeech;

import com.qianxx.utils.encode.RandomUtil;
import com.syrelio.driver.common.AppConfig;
import com.syrelio.driver.common.Application;
import com.syrelio.driver.data.entity.DriverEntity;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.function.BooleanSupplier;

import standin.BackendServer;

/**
 * A JUnit rule that starts the stand-in backend for one test and points AppConfig at it; a wait
 * for answers that come through background threads and the main looper; and what was spoken.
 */
public class TestBackend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() {
        server = BackendServer.start();
        AppConfig.HOST = server.host();
        // AppConfig is static, so each test's rule overwrites the previous server's host and port.
        AppConfig.SOCKET_PORT = server.socketPort();
    }

    @Override
    protected void after() {
        server.stop();
        // What a socket reader posts to the main thread after the test's last wait must still run:
        // EventBus's main-thread poster, its message dropped when the looper is reset, would deliver
        // nothing more for the rest of the run.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if ("socket-reader".equals(thread.getName())) {
                try {
                    // Waits up to 2 s per reader; a thread still alive after that is left running
                    // and the idle goes ahead.
                    thread.join(2000);
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Logs the driver in through the app's repository, as the login screen does. */
    public DriverEntity login(String phone, String password) {
        // Encodes both values with RandomUtil and blocks for the single DriverEntity; an error
        // from the call is thrown out of toBlocking.
        return Application.getAppComponent().userRepository()
                .reqLogin(RandomUtil.encode(phone), RandomUtil.encode(password)).toBlocking().single();
    }

    /** One of the app's strings, formatted with the arguments. */
    public static String string(int resId, Object... formatArgs) {
        return RuntimeEnvironment.getApplication().getString(resId, formatArgs);
    }

    /** Runs the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The condition is checked after each idle and before the deadline test, so a
            // condition already true passes even when time is up. At 20 ms a round, about 500
            // rounds fit in 10 s.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met within 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Whether the app spoke the text, once the simulated speech engine, which never gets ready by itself, is. */
    public static boolean spoke(String text) {
        TextToSpeech tts = ShadowTextToSpeech.getLastTextToSpeechInstance();
        if (tts == null) {
            return false;
        }
        // Every call fires onInit with SUCCESS, so SpeechUtil's queued texts are spoken before the
        // list is read; later calls find the queue empty.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        return shadowOf(tts).getSpokenTextList().contains(text);
    }
}
