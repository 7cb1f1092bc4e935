/* Stand-in for the maker's utility library, which can't be had here: the activity-stack helper, with the one call this app makes. */
package com.qianxx.utils;

import android.app.Activity;

/**
 * The maker's helper keeps a stack of open activities. This app never adds one to it, so the
 * stand-in keeps no stack and removing an activity has nothing to do.
 */
public class AppManager {

    private AppManager() {
    }

    public static void removeActivity(Activity activity) {
    }
}
