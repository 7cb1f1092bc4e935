/* Stand-in for the maker's utility library, which can't be had here: the null-safe value helper. */
package com.qianxx.utils;

public class TypeUtils {

    private TypeUtils() {
    }

    /** The text itself, or "" for null. */
    public static String getValue(String value) {
        return value == null ? "" : value;
    }
}
