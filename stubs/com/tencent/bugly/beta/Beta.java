/* Stand-in for the crash-report SDK's upgrade part, which can't be had here: there is no upgrade service, so a check finds nothing. */
package com.tencent.bugly.beta;

import android.util.Log;

/**
 * The upgrade service. With no service here, a check only logs that no newer version was found.
 */
public class Beta {

    private Beta() {
    }

    /**
     * Bugly's checkUpgrade asks its upgrade server for a newer version, while this one contacts
     * nothing.
     */
    public static void checkUpgrade() {
        Log.i("Beta", "upgrade check: no newer version");
    }
}
