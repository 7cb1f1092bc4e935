/* Stand-in for the maker's cache-cleaning utility, which can't be had here: sizes and empties the app's cache folders. */
package com.qianxx.utils;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * Measures folders and empties the app's internal and external cache folders.
 */
public class DataCleanUtil {

    private DataCleanUtil() {
    }

    /** Deletes everything in the internal cache folder, keeping the folder. */
    public static void cleanInternalCache(Context context) {
        deleteContents(context.getCacheDir());
    }

    /** Deletes everything in the external cache folder, when there is one. */
    public static void cleanExternalCache(Context context) {
        deleteContents(context.getExternalCacheDir());
    }

    /** Total size in bytes of the files under a folder; 0 for null or a missing folder. */
    public static long getFolderSize(File folder) {
        if (folder == null || !folder.exists()) {
            return 0;
        }
        if (folder.isFile()) {
            return folder.length();
        }
        long size = 0;
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    /**
     * A byte count as text with two decimals in the largest unit of KB, MB, GB or TB that is at least 1;
     * below 1 KB it is the plain count with "Byte".
     */
    public static String getFormatSize(double size) {
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024;
        if (value < 1) {
            return (long) size + "Byte";
        }
        int unit = 0;
        while (unit < units.length - 1 && value / 1024 >= 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }

    private static void deleteContents(File folder) {
        if (folder == null) {
            return;
        }
        File[] children = folder.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                deleteContents(child);
            }
            child.delete();
        }
    }
}
