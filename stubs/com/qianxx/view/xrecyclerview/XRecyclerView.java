/* Stand-in for the maker's refreshable list view, which can't be had here: a RecyclerView with pull-to-refresh, load-more at its end and an empty view. */
package com.qianxx.view.xrecyclerview;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A list that refreshes when pulled down and asks for more when its last row comes into view, until
 * setLoadComplete(true) says there is no more. showEmpty shows an empty text in place of the rows until
 * rows are added again.
 */
public class XRecyclerView extends FrameLayout {

    private final SwipeRefreshLayout refreshLayout;
    private final RecyclerView recyclerView;
    private final TextView emptyView;
    private IXRecyclerViewListener listener;
    /** A load-more request is running. */
    private boolean loadingMore;
    /** The last page has been loaded. */
    private boolean noMore;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(recyclerView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        addView(refreshLayout, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        emptyView = new TextView(context);
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setText("Nothing here yet");
        emptyView.setVisibility(GONE);
        addView(emptyView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.Adapter adapter = recyclerView.getAdapter();
                if (adapter != null && recyclerView.getChildAdapterPosition(view) == adapter.getItemCount() - 1) {
                    // Not during the layout pass that attached the row.
                    recyclerView.post(XRecyclerView.this::loadMore);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
    }

    public void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        recyclerView.setLayoutManager(layoutManager);
    }

    /** Sets the adapter; rows added to it hide the empty view. */
    public void setAdapter(RecyclerView.Adapter adapter) {
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                showRowsIfAny(adapter);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                showRowsIfAny(adapter);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    public void setXRecyclerViewListener(IXRecyclerViewListener listener) {
        this.listener = listener;
    }

    /** Starts a refresh, as pulling the list down does: paging starts over and the listener is told. */
    public void onRefresh() {
        refreshLayout.setRefreshing(true);
        loadingMore = false;
        noMore = false;
        if (listener != null) {
            listener.onRefresh();
        }
    }

    /** Ends the refresh indicator. */
    public void refreshComplete() {
        refreshLayout.setRefreshing(false);
    }

    /** Ends a load-more; noMore true means the last page is in and the end asks for nothing more. */
    public void setLoadComplete(boolean noMore) {
        loadingMore = false;
        this.noMore = noMore;
    }

    /** Shows the empty text in place of the rows. */
    public void showEmpty() {
        recyclerView.setVisibility(INVISIBLE);
        emptyView.setVisibility(VISIBLE);
    }

    private void showRowsIfAny(RecyclerView.Adapter adapter) {
        if (adapter.getItemCount() > 0) {
            emptyView.setVisibility(GONE);
            recyclerView.setVisibility(VISIBLE);
        }
    }

    private void loadMore() {
        if (listener != null && !loadingMore && !noMore && !refreshLayout.isRefreshing()) {
            loadingMore = true;
            listener.onLoadMore();
        }
    }
}
