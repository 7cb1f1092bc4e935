/*
 * Builds a horizontal row in code: a weighted value TextView with a hint, and a clear TextView
 * that starts hidden. setText ties the clear button's visibility to whether there is text. The
 * clear handler goes through setText, so the value and the button stay in step.
 */
package com.syrelio.driver.widget.select;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syrelio.driver.R;

/**
 * A chosen value with a clear button: a tap on the value asks the action listener to pick one, the
 * clear button (shown while there is a value) empties it and tells the listener.
 */
public class SelectView extends LinearLayout {

    public interface ActionListener {
        void onActionClick(SelectView selectView);

        void onActionClear(SelectView selectView);
    }

    private final TextView textView;
    private final TextView clearView;
    private ActionListener listener;

    public SelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        textView = new TextView(context);
        textView.setHint(R.string.select_hint);
        addView(textView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        clearView = new TextView(context);
        clearView.setText(R.string.select_clear);
        clearView.setVisibility(GONE);
        addView(clearView);
        // The row's listener gets taps on the value; the clear view has its own listener, so a tap
        // there clears the value instead of asking for a pick.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onActionClick(this);
            }
        });
        clearView.setOnClickListener(v -> {
            // The value is cleared before the listener runs, so onActionClear sees an empty value
            // and a hidden clear button.
            setText("");
            if (listener != null) {
                listener.onActionClear(this);
            }
        });
    }

    public void setText(String text) {
        textView.setText(text);
        // Empty or null text hides the clear button; "Wuhan" shows it.
        clearView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    public void setOnActionListener(ActionListener listener) {
        this.listener = listener;
    }
}
