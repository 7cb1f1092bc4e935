/* Stand-in for the maker's title-bar view, which can't be had here: a horizontal bar with a back button, followed by the children its layout gives it. */
package com.qianxx.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

/**
 * A title bar: its left view is a back arrow the screen hooks up; a title goes in as a child in
 * the layout.
 */
public class HeadView extends LinearLayout {

    private final ImageView leftView;

    public HeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftView = new ImageView(context);
        leftView.setImageResource(android.R.drawable.ic_media_previous);
        leftView.setContentDescription("Back");
        addView(leftView);
    }

    public ImageView getLeftView() {
        return leftView;
    }
}
