/*
 * Builds a DatePicker, a 24-hour TimePicker and an OK button in code, inside a ScrollView. The
 * setters only store TimeVOs; builder fixes the start millis and the shown time from them, so it
 * must run after the setters and before show. OK turns the pickers into whole-minute millis and
 * clamps them to the start before handing a TimeVO to the listener.
 */
package com.syrelio.driver.widget.select;

import android.app.Dialog;
import android.content.Context;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.syrelio.driver.R;
import com.syrelio.driver.module.vo.TimeVO;

import java.util.Calendar;

/**
 * Picks a date and a time no earlier than its start time (now unless set), and answers it as a
 * TimeVO to the listener, which dismisses the dialog. A pick before the start answers the start.
 */
public class TimeDialog extends Dialog {

    public interface OnTimeListener {
        void onTime(TimeDialog dialog, TimeVO timeVO);
    }

    private final OnTimeListener listener;
    private TimeVO startTime;
    private TimeVO selectTime;

    public TimeDialog(Context context, OnTimeListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * The earliest time to pick; null means now.
     */
    public TimeDialog setStartTime(TimeVO startTime) {
        this.startTime = startTime;
        return this;
    }

    /**
     * The time shown first; null means the start time.
     */
    public TimeDialog setSelectTime(TimeVO selectTime) {
        this.selectTime = selectTime;
        return this;
    }

    /**
     * Lays out the pickers; call after the setters.
     */
    public TimeDialog builder() {
        // timeStmap is used as epoch millis. With no start time, now is captured once here, so a
        // dialog left open still allows times that have since passed.
        long start = startTime == null ? System.currentTimeMillis() : startTime.timeStmap;
        Calendar shown = Calendar.getInstance();
        // A select time earlier than start is raised to start: start 10:00 with select 9:30 shows
        // 10:00.
        shown.setTimeInMillis(selectTime == null || selectTime.timeStmap < start ? start : selectTime.timeStmap);

        DatePicker datePicker = new DatePicker(getContext());
        // setMinDate bounds only the date, so on the start day the time picker can still go
        // earlier than start.
        datePicker.setMinDate(start);
        datePicker.updateDate(shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        TimePicker timePicker = new TimePicker(getContext());
        timePicker.setIs24HourView(true);
        timePicker.setCurrentHour(shown.get(Calendar.HOUR_OF_DAY));
        timePicker.setCurrentMinute(shown.get(Calendar.MINUTE));
        Button ok = new Button(getContext());
        ok.setText(R.string.time_dialog_ok);
        ok.setOnClickListener(v -> {
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
            // Seconds and milliseconds are zeroed here, while start may carry them.
            picked.set(Calendar.MILLISECOND, 0);
            // E.g. start 10:00:30 and a pick of 10:00 gives 10:00:00, which is below start, so
            // start itself is returned.
            listener.onTime(this, TimeVO.createFrom(Math.max(start, picked.getTimeInMillis())));
        });

        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(datePicker);
        content.addView(timePicker);
        content.addView(ok);
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(content);
        setContentView(scrollView);
        return this;
    }
}
