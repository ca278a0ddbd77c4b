/* Stand-in for the handmark Android-PullToRefresh library (not served by any registry): only the members HappyPet calls. */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ListView;

public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected ListView createRefreshableView(Context context, AttributeSet attrs) {
		ListView lv = new ListView(context, attrs);
		lv.setId(android.R.id.list);
		// The library's header loading layout, hidden until a pull: the list's first row, so the code's item
		// positions count from 1 (its callers take position - 1).
		lv.addHeaderView(new FrameLayout(context), null, false);
		return lv;
	}
}
