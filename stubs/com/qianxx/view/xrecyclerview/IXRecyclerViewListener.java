/* Stand-in for the maker's refreshable list view, which can't be had here: its refresh and load-more callbacks. */
package com.qianxx.view.xrecyclerview;

/**
 * Told when the list asks for its first page again and when it reaches its end.
 */
public interface IXRecyclerViewListener {

    void onRefresh();

    void onLoadMore();
}
