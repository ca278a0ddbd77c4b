/*
 * Wraps a list of AreaInfo for a list or picker. getCount treats a null list as empty, and each
 * row is a TextView showing the area's name.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.AreaInfo;

import java.util.List;

/**
 * One text row per province, city or area (its name), for the location pickers.
 */
public class AreaAdapter extends BaseAdapter {
	private final Context mContext;
	private final List<AreaInfo> mAreas;

	public AreaAdapter(Context context, List<AreaInfo> areas) {
		mContext = context;
		mAreas = areas;
	}

	@Override
	public int getCount() {
		return mAreas == null ? 0 : mAreas.size();
	}

	@Override
	public Object getItem(int position) {
		return mAreas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view is reused only if it is a TextView; otherwise item_textview is inflated,
		// and its root must be a TextView for the cast.
		TextView textView = convertView instanceof TextView ? (TextView) convertView
				: (TextView) View.inflate(mContext, R.layout.item_textview, null);
		textView.setText(mAreas.get(position).name);
		return textView;
	}
}
