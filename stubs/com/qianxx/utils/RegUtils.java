/* Stand-in for the maker's utility library, which can't be had here: the input-format checks. */
package com.qianxx.utils;

/**
 * Format checks of phone numbers and passwords. Null is never valid.
 */
public class RegUtils {

    /** 8 to 16 characters without spaces, with at least one letter and one digit. */
    private static final String STRONG_PASSWORD = "^(?=.*[A-Za-z])(?=.*\\d)\\S{8,16}$";

    /** 6 to 16 letters and digits. */
    private static final String SIMPLE_PASSWORD = "^[A-Za-z\\d]{6,16}$";

    private RegUtils() {
    }

    /** A mainland mobile number: 11 digits starting with 13 to 19. */
    public static boolean isMobile(String phone) {
        return phone != null && phone.matches("^1[3-9]\\d{9}$");
    }

    public static boolean isStrongPassword(String password) {
        return password != null && password.matches(STRONG_PASSWORD);
    }

    public static boolean isSimplePassword(String password) {
        return password != null && password.matches(SIMPLE_PASSWORD);
    }

    /** The rule of a changed password: the same as {@link #isStrongPassword}. */
    public static boolean isValidPwd(String password) {
        return isStrongPassword(password);
    }

    /** The variant rule of a changed password: the same as {@link #isSimplePassword}. */
    public static boolean isValidPwdVariant(String password) {
        return isSimplePassword(password);
    }
}
