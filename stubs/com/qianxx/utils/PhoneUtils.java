/* Stand-in for the maker's utility library, which can't be had here: the phone-call helper. */
package com.qianxx.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.StringRes;

/**
 * Opens the dialer with a number filled in; the driver places the call.
 */
public class PhoneUtils {

    private PhoneUtils() {
    }

    public static void callPhone(Context context, @StringRes int phoneResId) {
        callPhone(context, context.getString(phoneResId));
    }

    public static void callPhone(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
