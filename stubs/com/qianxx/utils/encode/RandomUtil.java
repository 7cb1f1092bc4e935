/* Stand-in for the maker's utility library, which can't be had here: field encoding for requests. */
package com.qianxx.utils.encode;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encodes request fields as Base64 (NO_WRAP) of their UTF-8 bytes, the protocol encoding the
 * stand-in server decodes. Null in, null out.
 */
public class RandomUtil {

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private RandomUtil() {
    }

    public static String encode(String text) {
        if (text == null) {
            return null;
        }
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    /** Same encoding as {@link #encode(String)}. */
    public static String encrypt(String text) {
        return encode(text);
    }
}
