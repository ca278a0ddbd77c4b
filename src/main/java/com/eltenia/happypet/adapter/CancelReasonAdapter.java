package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;

import java.util.List;

/**
 * 取消预约的原因列表: one row per reason text, with the check box the screen toggles on click.
 */
public class CancelReasonAdapter extends BaseAdapter {
	private List<String> list;
	private Context mContext;

	public CancelReasonAdapter(List<String> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	/**
	 * Returns the list the adapter holds, not a copy, so changes made through it show after
	 * notifyDataSetChanged.
	 */
	public List<String> getList() {
		return list;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView is never asked for one.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Rows are inflated without a parent and reused; only the reason text is reset when a
			// row is reused.
			convertView = View.inflate(mContext, R.layout.item_cancel_reason, null);
		}
		((TextView) convertView.findViewById(R.id.tv_reason)).setText(list.get(position));
		return convertView;
	}
}
