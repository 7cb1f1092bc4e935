/*
 * Reads screen state fresh from system services on each call: PowerManager for whether the display
 * is on, KeyguardManager for whether the lock screen is up.
 */
package com.syrelio.driver.util;

import android.app.KeyguardManager;
import android.content.Context;
import android.os.PowerManager;

/**
 * The device screen's state, which decides whether pushed orders may be shown.
 */
public class ScreenUtil {

    /** Whether the screen is on. */
    public static boolean isScreenOn(Context context) {
        PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return powerManager.isScreenOn();
    }

    /** Whether the lock screen is showing. */
    public static boolean isScreenLocked(Context context) {
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // Lock state is separate from screen state: a lit screen showing the lock screen returns
        // true here and also true from isScreenOn.
        return keyguardManager.isKeyguardLocked();
    }
}
