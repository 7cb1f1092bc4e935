/* Stand-in for the maker's utility library, which can't be had here: the image-loading helper, over Glide 3. */
package com.qianxx.utils;

import android.app.Activity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Hands out Glide's request manager for an activity, so a caller writes
 * {@code GlideUtils.getInstance().with(activity).load(url).into(imageView)}.
 */
public class GlideUtils {

    private static final GlideUtils INSTANCE = new GlideUtils();

    private GlideUtils() {
    }

    public static GlideUtils getInstance() {
        return INSTANCE;
    }

    public RequestManager with(Activity activity) {
        return Glide.with(activity);
    }
}
