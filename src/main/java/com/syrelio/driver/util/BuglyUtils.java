/*
 * Static pass-through to Bugly's Beta upgrade check; the private constructor keeps the class from
 * being instantiated.
 */
package com.syrelio.driver.util;

import com.tencent.bugly.beta.Beta;

/**
 * Calls into the upgrade service.
 */
public class BuglyUtils {

    private BuglyUtils() {
    }

    /** Asks the upgrade service whether a newer version of the app is out. */
    public static void checkUpgrade() {
        Beta.checkUpgrade();
    }
}
