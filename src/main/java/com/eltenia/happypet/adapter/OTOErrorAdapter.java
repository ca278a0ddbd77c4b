/*
 * Shows one row holding the error text the caller passes in, using the item_oto_error layout.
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
 * One row that shows why a foster list is empty (the text given by the screen).
 */
public class OTOErrorAdapter extends BaseAdapter {
	private final Context mContext;
	private final String mError;

	public OTOErrorAdapter(Context context, String error) {
		mContext = context;
		mError = error;
	}

	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		// The only item is the error string itself.
		return mError;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row is inflated only when nothing is recycled, but setText runs on every call.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_oto_error, parent, false);
		}
		((TextView) convertView.findViewById(R.id.tv_error)).setText(mError);
		return convertView;
	}
}
