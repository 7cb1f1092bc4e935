/* Stand-in for the maker's refreshable list adapter, which can't be had here: a SuperAdapter whose rows are bound in convert. */
package com.qianxx.view.refreshview;

import android.content.Context;
import android.support.annotation.LayoutRes;

import com.qianxx.adapter.SuperAdapter;
import com.qianxx.adapter.internal.SuperViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter of a refreshable list: setAll shows a reloaded first page, clear empties the list.
 */
public abstract class RefreshAdapter<T> extends SuperAdapter<T> {

    public RefreshAdapter(Context context, List<T> data, @LayoutRes int layoutResId) {
        super(context, data, layoutResId);
    }

    public abstract void convert(SuperViewHolder holder, int position, int viewType, T item);

    @Override
    public void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item) {
        convert(holder, layoutPosition, viewType, item);
    }

    public void setAll(List<T> items) {
        replaceAll(items);
    }

    public void clear() {
        replaceAll(new ArrayList<>());
    }
}
