/* Stand-in for the maker's list adapter library, which can't be had here: a RecyclerView adapter over a list and one row layout. */
package com.qianxx.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qianxx.adapter.internal.SuperViewHolder;

import java.util.List;

/**
 * Shows the items of a list, each in a row inflated from one layout; subclasses bind a row in onBind.
 * A tapped row is handed to the item click listener.
 */
public abstract class SuperAdapter<T> extends RecyclerView.Adapter<SuperViewHolder> {

    public interface OnItemClickListener<T> {
        void onItemClick(int position, View view, T item);
    }

    private final Context context;
    private final List<T> data;
    private final int layoutResId;
    private OnItemClickListener<T> onItemClickListener;

    public SuperAdapter(Context context, List<T> data, @LayoutRes int layoutResId) {
        this.context = context;
        this.data = data;
        this.layoutResId = layoutResId;
    }

    public abstract void onBind(SuperViewHolder holder, int viewType, int layoutPosition, T item);

    public Context getContext() {
        return context;
    }

    public void setOnItemClickListener(OnItemClickListener<T> listener) {
        onItemClickListener = listener;
    }

    /** Shows the given items instead of the current ones. */
    public void replaceAll(List<T> items) {
        data.clear();
        data.addAll(items);
        notifyDataSetChanged();
    }

    /** Adds the given items below the current ones. */
    public void addAll(List<T> items) {
        int start = data.size();
        data.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public SuperViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(context).inflate(layoutResId, parent, false);
        SuperViewHolder holder = new SuperViewHolder(row);
        row.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                onItemClickListener.onItemClick(position, v, data.get(position));
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SuperViewHolder holder, int position) {
        onBind(holder, getItemViewType(position), position, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
