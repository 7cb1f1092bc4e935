/*
 * Audits answer from the static result, ignoring the token and context the real SDK verifies with.
 */
package com.alibaba.security.rp;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the face-audit SDK, which can't be had here. It shows no audit screen: every audit
 * answers "not passed" on the main thread, unless a test's own call to {@link #setResult} sets
 * another answer.
 */
public class RPSDK {

    public enum AUDIT { AUDIT_PASS, AUDIT_FAIL, AUDIT_IN_AUDIT, AUDIT_EXCEPTION }

    public interface RPCompletedListener {
        void onAuditResult(AUDIT audit, String code, String message);
    }

    private static AUDIT result = AUDIT.AUDIT_FAIL;

    public static void initialize(Context context) {
    }

    /** For tests only: the answer of the audits that start after this call. */
    public static void setResult(AUDIT audit) {
        result = audit;
    }

    public static void start(String token, Context context, final RPCompletedListener listener) {
        final AUDIT answer = result;
        new Handler(Looper.getMainLooper()).post(() -> listener.onAuditResult(answer, String.valueOf(answer.ordinal()), answer.name()));
    }
}
