/* Stand-in for the maker's network library, which can't be had here: token storage. */
package com.qianxx.network;

import com.qianxx.utils.SP;

/** Keeps the session token in SP under the key "token". */
public class RetrofitRequestTool {

    private static final String KEY_TOKEN = "token";

    private RetrofitRequestTool() {
    }

    public static void saveToken(SP sp, String token) {
        sp.putString(KEY_TOKEN, token);
    }

    /** The saved token, or null when none was saved. */
    public static String getToken(SP sp) {
        return sp.getString(KEY_TOKEN, null);
    }
}
