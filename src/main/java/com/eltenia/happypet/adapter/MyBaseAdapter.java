/*
 * Base list adapter over a List<T> that uses one layout id for every row. The framework getView
 * inflates a row only when no recycled view is given, then passes the non-null view and its item
 * to the abstract four-argument getView, which a subclass implements to fill and return the row.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器: 每行用 resId 布局, inflate 好后交给 getView(position, convertView, parent, 数据)。
 */
public abstract class MyBaseAdapter<T> extends BaseAdapter {

	private final LayoutInflater mInflater;
	private final List<T> mList;
	private final int mResId;

	public MyBaseAdapter(Context context, List<T> list, int resId) {
		mInflater = LayoutInflater.from(context);
		mList = list;
		mResId = resId;
	}

	public abstract View getView(int position, View convertView, ViewGroup parent, T t);

	@Override
	public int getCount() {
		// A null list gives zero rows, while getItem and getView still index the list directly.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated against parent without attaching it, so the row gets layout params that fit
			// the parent.
			convertView = mInflater.inflate(mResId, parent, false);
		}
		return getView(position, convertView, parent, mList.get(position));
	}
}
