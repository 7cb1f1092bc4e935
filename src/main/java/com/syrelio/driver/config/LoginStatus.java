/*
 * Holds constant values that are compared against the login result; the private constructor stops
 * instances.
 */
package com.syrelio.driver.config;

/**
 * Values of DriverEntity.isFirst.
 */
public final class LoginStatus {
    /** The driver logs in for the first time and must confirm the card and set a password. */
    public static final Integer IS_FIRST = 1;

    private LoginStatus() {
    }
}
