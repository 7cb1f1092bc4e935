/*
 * Turns the face SDK's audit outcome into plain ints, so callers compare numbers instead of SDK
 * enum values.
 */
package com.syrelio.driver.face;

import com.alibaba.security.rp.RPSDK;

/**
 * Maps a face audit's result to the numbers that the FaceListener callers handle.
 */
public final class AuditType {
    public static final int PASS = 1;
    public static final int FAIL = -1;
    public static final int IN_AUDIT = 2;
    public static final int EXCEPTION = -2;

    private AuditType() {
    }

    /**
     * Any enum value other than pass, fail or in audit falls to default and gives EXCEPTION (-2);
     * a null audit throws NullPointerException at the switch.
     */
    public static int fromAudit(RPSDK.AUDIT audit) {
        switch (audit) {
            case AUDIT_PASS:
                return PASS;
            case AUDIT_FAIL:
                return FAIL;
            case AUDIT_IN_AUDIT:
                return IN_AUDIT;
            default:
                return EXCEPTION;
        }
    }
}
