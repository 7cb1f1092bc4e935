/*
 * Clips the drawn image to an oval outline from API 21 on; on older devices the image shows
 * unclipped.
 */
package com.syrelio.driver.widget;

import android.content.Context;
import android.graphics.Outline;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;

/**
 * An image view that shows its picture clipped to a circle (on Android 5 and later), for avatars.
 */
public class CircleImageView extends AppCompatImageView {

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Outline clipping exists only from Lollipop, so below it the view stays rectangular.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    // Size is read when the outline is built, so a 100 by 60 view gets an ellipse,
                    // not a circle.
                    outline.setOval(0, 0, view.getWidth(), view.getHeight());
                }
            });
            setClipToOutline(true);
        }
    }
}
