package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

/**
 * Pull-to-refresh callbacks of this package's lists and scroll views. No file lays out a
 * PullToRefreshView itself; PullToRefreshListView and PullToRefreshScrollView report reaching
 * the bottom through its OnScrollBottomListener.
 */
public class PullToRefreshView {

    /** Told when the list or scroll view has reached its bottom: time to load the next page. */
    public interface OnScrollBottomListener {
        void onFooterRefresh();
    }
}
