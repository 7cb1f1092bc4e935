/*
 * Static format checks on typed strings; the private constructor keeps the class from being
 * instantiated.
 */
package com.syrelio.driver.util;

/**
 * Format checks of typed values.
 */
public class FilterUtils {

    /**
     * An 18-character resident ID number: a 6-digit area code, a birth date from 1800 on, 3
     * digits and a check digit or X.
     */
    private static final String ID_CARD =
            "^\\d{6}(18|19|20)\\d{2}(0[1-9]|1[0-2])(0[1-9]|[12]\\d|3[01])\\d{3}[\\dXx]$";

    private FilterUtils() {
    }

    public static boolean isIdCard(String idCard) {
        // null returns false instead of throwing; matches needs the whole string to fit, so
        // "12345619900101123x" passes with its lower-case x.
        return idCard != null && idCard.matches(ID_CARD);
    }
}
