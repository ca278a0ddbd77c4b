/* Stand-in for the bulletnoid StaggeredGridView (not served by any registry): only the members HappyPet calls. */
package com.bulletnoid.android.widget.StaggeredGridView;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * A scrolling staggered grid: an optional header above columns; each adapter item goes into the
 * column that is shortest so far. Tells its listeners the first visible item while scrolling and
 * when the bottom is reached.
 */
public class StaggeredGridView extends ScrollView {

	public interface OnLoadmoreListener {
		void onLoadmore();
	}

	public interface OnScrollListener1 {
		void onScoll(int firstVisibleItem);
	}

	private final LinearLayout mContent, mHeaderContainer, mColumns;
	private final List<View> mItems = new ArrayList<View>();
	private int mColumnCount = 2;
	private ListAdapter mAdapter;
	private OnLoadmoreListener mOnLoadmoreListener;
	private OnScrollListener1 mOnScrollListener1;
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			populate();
		}

		@Override
		public void onInvalidated() {
			populate();
		}
	};

	public StaggeredGridView(Context context) {
		this(context, null);
	}

	public StaggeredGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContent = new LinearLayout(context);
		mContent.setOrientation(LinearLayout.VERTICAL);
		mHeaderContainer = new LinearLayout(context);
		mHeaderContainer.setOrientation(LinearLayout.VERTICAL);
		mColumns = new LinearLayout(context);
		mContent.addView(mHeaderContainer, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		mContent.addView(mColumns, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		addView(mContent, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
	}

	public void setColumnCount(int columnCount) {
		mColumnCount = columnCount;
		populate();
	}

	public void setHeaderView(View header) {
		mHeaderContainer.removeAllViews();
		mHeaderContainer.addView(header);
	}

	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null) mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (adapter != null) adapter.registerDataSetObserver(mObserver);
		populate();
	}

	public void setOnLoadmoreListener(OnLoadmoreListener listener) {
		mOnLoadmoreListener = listener;
	}

	public void setOnScrollListener1(OnScrollListener1 listener) {
		mOnScrollListener1 = listener;
	}

	/** Rebuilds the columns from the adapter, placing each item in the shortest column. */
	private void populate() {
		// Each data change builds every item view anew with a null convertView, and all of them
		// stay in the layout. The library's grid instead recycles item views as they scroll out of
		// sight.
		mColumns.removeAllViews();
		mItems.clear();
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
		int columnWidth = width / mColumnCount;
		int[] heights = new int[mColumnCount];
		LinearLayout[] columns = new LinearLayout[mColumnCount];
		for (int c = 0; c < mColumnCount; c++) {
			columns[c] = new LinearLayout(getContext());
			columns[c].setOrientation(LinearLayout.VERTICAL);
			mColumns.addView(columns[c], new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f));
		}
		for (int position = 0; position < count; position++) {
			int shortest = 0;
			for (int c = 1; c < mColumnCount; c++)
				if (heights[c] < heights[shortest]) shortest = c;
			View item = mAdapter.getView(position, null, columns[shortest]);
			item.measure(MeasureSpec.makeMeasureSpec(columnWidth, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			heights[shortest] += item.getMeasuredHeight();
			columns[shortest].addView(item);
			mItems.add(item);
		}
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (mOnScrollListener1 != null) {
			int first = 0;
			int top = t - mColumns.getTop();
			for (int i = 0; i < mItems.size(); i++) {
				if (mItems.get(i).getBottom() > top) {
					first = i;
					break;
				}
			}
			mOnScrollListener1.onScoll(first);
		}
		if (mOnLoadmoreListener != null && t + getHeight() >= mContent.getHeight()) {
			mOnLoadmoreListener.onLoadmore();
		}
	}
}
