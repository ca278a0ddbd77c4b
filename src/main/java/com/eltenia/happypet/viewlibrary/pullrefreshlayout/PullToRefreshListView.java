/*
 * ListView that calls the footer-refresh callback from onScrollChanged when its top sits at or
 * above its parent's top and the last item is visible. The listener comes from a constructor or
 * from setListener and may be null.
 */
package com.eltenia.happypet.viewlibrary.pullrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

    PullToRefreshView.OnScrollBottomListener listener;

    public PullToRefreshListView(Context context, PullToRefreshView.OnScrollBottomListener listener) {
        super(context);
        this.listener = listener;
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet, PullToRefreshView.OnScrollBottomListener listener) {
        super(context, attributeSet);
        this.listener = listener;
    }

    public PullToRefreshListView(Context context, AttributeSet attributeSet, int defStyle, PullToRefreshView.OnScrollBottomListener listener) {
        super(context, attributeSet, defStyle);
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // getBottom() minus getHeight() is getTop(), so this tests top <= 0; for example top 0,
        // height 800, bottom 800 passes. The callback can fire on every scroll change while the
        // last item stays visible.
        if (getBottom() <= getHeight()) {
            if (getLastVisiblePosition() == getCount() - 1) {
                if (listener != null) {
                    listener.onFooterRefresh();
                }
            }
        }
    }

    public PullToRefreshView.OnScrollBottomListener getListener() {
        return listener;
    }

    public void setListener(PullToRefreshView.OnScrollBottomListener listener) {
        this.listener = listener;
    }
}
