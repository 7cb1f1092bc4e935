/* Stand-in for the maker's list adapter library, which can't be had here: a RecyclerView row holder with view setters. */
package com.qianxx.adapter.internal;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Holds one row and looks its child views up by id once.
 */
public class SuperViewHolder extends RecyclerView.ViewHolder {

    private final SparseArray<View> views = new SparseArray<>();

    public SuperViewHolder(View itemView) {
        super(itemView);
    }

    /** The row's child view with the given id. */
    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int id) {
        View view = views.get(id);
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return (V) view;
    }

    public <V extends View> V findViewById(@IdRes int id) {
        return getView(id);
    }

    public void setText(@IdRes int id, CharSequence text) {
        this.<TextView>getView(id).setText(text);
    }

    public void setTextColor(@IdRes int id, int color) {
        this.<TextView>getView(id).setTextColor(color);
    }

    public void setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setImageResource(@IdRes int id, int resId) {
        this.<ImageView>getView(id).setImageResource(resId);
    }
}
