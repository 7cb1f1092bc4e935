/* Stand-in for the third-party logging library, which can't be had here: a logger over android.util.Log. */
package com.socks.library;

import android.util.Log;

/**
 * Logs at error, debug and info level. The one-argument forms use the tag "KLog"; the others join
 * their messages with spaces. A Throwable is logged with its stack trace.
 */
public final class KLog {

    private static final String DEFAULT_TAG = "KLog";

    private KLog() {
    }

    /**
     * The library's KLog also heads each message with the caller's file, line and method, while
     * this stub logs the bare text.
     */
    public static void e(Object msg) {
        Log.e(DEFAULT_TAG, text(msg));
    }

    public static void e(String tag, Object... msg) {
        Log.e(tag, join(msg));
    }

    public static void d(Object msg) {
        Log.d(DEFAULT_TAG, text(msg));
    }

    public static void d(String tag, Object... msg) {
        Log.d(tag, join(msg));
    }

    public static void i(Object msg) {
        Log.i(DEFAULT_TAG, text(msg));
    }

    public static void i(String tag, Object... msg) {
        Log.i(tag, join(msg));
    }

    private static String join(Object[] msg) {
        StringBuilder sb = new StringBuilder();
        for (Object part : msg) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(text(part));
        }
        return sb.toString();
    }

    private static String text(Object msg) {
        if (msg instanceof Throwable) {
            return Log.getStackTraceString((Throwable) msg);
        }
        return String.valueOf(msg);
    }
}
