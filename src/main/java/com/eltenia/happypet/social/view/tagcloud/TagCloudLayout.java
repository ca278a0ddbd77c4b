/*
 * Rebuilds every tag view from the BaseAdapter whenever the adapter is set or reports a change,
 * giving each an 8dp right and bottom margin and a click handler that reports its position.
 * Arranging the tags into rows is left to XCFlowLayout.
 */
package com.eltenia.happypet.social.view.tagcloud;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.eltenia.happypet.social.view.XCFlowLayout;

/**
 * Shows an adapter's views as tags flowing line by line, redrawn whenever the adapter's data
 * change; a tap on a tag reports its position.
 */
public class TagCloudLayout extends XCFlowLayout {

	private BaseAdapter mAdapter;
	private TagItemClickListener mListener;
	/**
	 * Kept in a field so that the same instance can be unregistered when the adapter is swapped.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			drawLayout();
		}

		@Override
		public void onInvalidated() {
			drawLayout();
		}
	};

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering stops the old adapter's changes from rebuilding this view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		drawLayout();
	}

	public void setItemClickListener(TagItemClickListener listener) {
		mListener = listener;
	}

	private void drawLayout() {
		// Removing first means a null adapter leaves the view empty; getView gets a null
		// convertView, so each rebuild makes new views.
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		int spacing = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < mAdapter.getCount(); i++) {
			final int position = i;
			View view = mAdapter.getView(i, null, this);
			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener field is read at tap time, so a listener set after the tags
					// were built still gets the taps.
					if (mListener != null) {
						mListener.itemClick(position);
					}
				}
			});
			MarginLayoutParams lp = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Only the right and bottom get spacing, so tags start flush with the padding and each
			// row's trailing margin counts toward its width.
			lp.rightMargin = spacing;
			lp.bottomMargin = spacing;
			addView(view, lp);
		}
	}

	public interface TagItemClickListener {
		void itemClick(int position);
	}
}
