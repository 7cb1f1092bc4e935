/*
 * Splits an epoch time into local calendar fields and formats it back as text.
 */
package com.syrelio.driver.module.vo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * A point in time picked by the driver, with its calendar fields (month 1 to 12).
 */
public class TimeVO {
    public int year;
    public int month;
    public int day;
    public int hour;
    /**
     * Epoch milliseconds.
     */
    public long timeStmap;

    /**
     * The time at the given epoch milliseconds, or null for 0 (not set).
     */
    public static TimeVO createFrom(long timeStmap) {
        // 0 means no time is set, so callers must handle a null result.
        if (timeStmap == 0) {
            return null;
        }
        // Calendar.getInstance uses the device's time zone, so the fields are local time;
        // Calendar.MONTH counts from 0, hence the +1, so January becomes 1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStmap);
        TimeVO vo = new TimeVO();
        vo.year = calendar.get(Calendar.YEAR);
        vo.month = calendar.get(Calendar.MONTH) + 1;
        vo.day = calendar.get(Calendar.DAY_OF_MONTH);
        vo.hour = calendar.get(Calendar.HOUR_OF_DAY);
        vo.timeStmap = timeStmap;
        return vo;
    }

    /**
     * As "yyyy-MM-dd HH:mm".
     */
    public String getStrTime() {
        // Also formats in the device's zone, and the minutes come from the stored milliseconds,
        // since the fields hold no minute.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new Date(timeStmap));
    }
}
