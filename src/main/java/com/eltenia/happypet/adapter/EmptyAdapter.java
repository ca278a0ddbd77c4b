/*
 * A one-row list adapter that shows a tip text, by default the empty_data string resource, in the
 * common_empty layout.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;

/**
 * 没有数据时列表用的适配器: 只有一行, 显示提示文字(默认"暂无数据")。
 */
public class EmptyAdapter extends BaseAdapter {

	private final Context mContext;
	private final String mTip;

	public EmptyAdapter(Context context) {
		this(context, context.getString(R.string.empty_data));
	}

	public EmptyAdapter(Context context, String tip) {
		mContext = context;
		mTip = tip;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return mTip;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Returning false keeps the single tip row from being clicked or selected like a real
		// item.
		return false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The view is inflated only when nothing is recycled, but the text is set on every call so
		// a reused view shows this adapter's tip.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.common_empty, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_nodata)).setText(mTip);
		return convertView;
	}
}
