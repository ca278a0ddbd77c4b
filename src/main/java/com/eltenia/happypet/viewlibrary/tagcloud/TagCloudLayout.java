/*
 * Fills a FixGridLayout with one child view per adapter item and forwards taps on them as item
 * positions. setAdapter moves mObserver from the old adapter to the new one and rebuilds. Each
 * data change rebuilds again through bindTags, which removes every child and asks the adapter for
 * new views.
 */
package com.eltenia.happypet.viewlibrary.tagcloud;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;

import com.eltenia.happypet.view.FixGridLayout;

/**
 * 标签云: adapter 的每一项是一个标签, 按行排列, 一行放不下时换行; 点击标签回调 itemClick(位置)。
 * adapter 数据变化时重新生成标签。
 */
public class TagCloudLayout extends FixGridLayout {

	private BaseAdapter mAdapter;
	private TagItemClickListener mListener;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			bindTags();
		}
	};

	public TagCloudLayout(Context context) {
		super(context);
	}

	public TagCloudLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TagCloudLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setAdapter(BaseAdapter adapter) {
		// Unregistering stops a replaced adapter's changes from rebuilding this layout.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		bindTags();
	}

	public void setItemClickListener(TagItemClickListener listener) {
		mListener = listener;
	}

	private void bindTags() {
		removeAllViews();
		if (mAdapter == null) {
			return;
		}
		for (int i = 0; i < mAdapter.getCount(); i++) {
			// Copied into a final local so each click listener keeps its own position.
			final int position = i;
			// No view is passed for reuse, so the adapter builds every tag again on each rebuild.
			View tag = mAdapter.getView(i, null, this);
			tag.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mListener != null) {
						mListener.itemClick(position);
					}
				}
			});
			addView(tag);
		}
	}

	public interface TagItemClickListener {
		void itemClick(int position);
	}
}
