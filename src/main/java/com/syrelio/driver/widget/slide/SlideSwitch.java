/*
 * Puts a click listener on each inflated child; the listener selects that child through
 * setPosition and then reports its index. setPosition marks at most one child selected.
 */
package com.syrelio.driver.widget.slide;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A row of positions to choose one from: each child view declared inside it in the layout is a
 * position, in order. The chosen child is marked selected; a tap on a child chooses it and tells
 * the change listener.
 */
public class SlideSwitch extends LinearLayout {

    public interface OnChangeListener {
        void onChange(int position);
    }

    private OnChangeListener listener;

    public SlideSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after inflation, so the layout's children exist; children added later in code get
        // no listener.
        for (int i = 0; i < getChildCount(); i++) {
            final int position = i;
            getChildAt(i).setOnClickListener(v -> {
                // The selection changes before the listener is told, so the listener sees the new
                // state.
                setPosition(position);
                if (listener != null) {
                    listener.onChange(position);
                }
            });
        }
    }

    /**
     * Chooses the position without telling the listener; a position past the last chooses the
     * last.
     */
    public void setPosition(int position) {
        // Only the upper end is clamped: -1 leaves no child selected, and with no children chosen
        // is -1 and the loop does not run.
        int chosen = Math.min(position, getChildCount() - 1);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == chosen);
        }
    }

    public void setOnChangeListener(OnChangeListener listener) {
        this.listener = listener;
    }
}
