/*
 * Settings object stored per driver in SP. remindType starts at 1 for a fresh object, and the
 * window ends stay text until getStartTime or getEndTime converts them through one shared helper.
 */
package com.syrelio.driver.data.entity;

import android.text.TextUtils;

/**
 * The driver's order-listening settings: the remind type and the appointment window, whose ends
 * are epoch milliseconds as text (null or empty when not set).
 */
public class OrderListenerEntity {
    /**
     * 1 until the driver picks another type (2, 3 or 4).
     */
    public int remindType = 1;
    public String appointTimeStart;
    public String appointTimeEnd;

    public int getRemindType() {
        return remindType;
    }

    /**
     * appointTimeStart as milliseconds, 0 when not set.
     */
    public long getStartTime() {
        return toMillis(appointTimeStart);
    }

    /**
     * appointTimeEnd as milliseconds, 0 when not set.
     */
    public long getEndTime() {
        return toMillis(appointTimeEnd);
    }

    private static long toMillis(String time) {
        // An empty or null string gives 0, and digits are parsed, e.g. "123" gives 123. Any other
        // text makes Long.parseLong throw NumberFormatException.
        return TextUtils.isEmpty(time) ? 0 : Long.parseLong(time);
    }
}
