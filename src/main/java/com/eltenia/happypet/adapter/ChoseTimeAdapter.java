/*
 * Each slot row shows starttime and is colored by its disable field. getView inflates a new
 * item_chose_time view on every call and ignores convertView. Because of that, every row's
 * background and text color are set fresh from its own TimeStatus.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.TimeStatus;

import java.util.List;

/**
 * The time slots of one day in the wash booking grid: a slot whose disable is "2" can be chosen
 * (nordata_shape, black text), any other is taken (grey).
 */
public class ChoseTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TimeStatus> list;

	public ChoseTimeAdapter(List<TimeStatus> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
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
		View view = View.inflate(mContext, R.layout.item_chose_time, null);
		RelativeLayout rl_time = (RelativeLayout) view.findViewById(R.id.rl_time);
		TextView tv_time = (TextView) view.findViewById(R.id.tv_time);
		TimeStatus item = list.get(position);
		tv_time.setText(item.starttime);
		// Compared as a string: only "2" gives the free look, and any other value, including null
		// or "1", gives the taken look.
		if ("2".equals(item.disable)) {
			rl_time.setBackgroundResource(R.drawable.nordata_shape);
			// Colors are looked up through the adapter's context resources on each call.
			tv_time.setTextColor(mContext.getResources().getColor(R.color.black));
		} else {
			rl_time.setBackgroundResource(R.drawable.data_rectangle_nomal);
			tv_time.setTextColor(mContext.getResources().getColor(R.color.gray_999));
		}
		return view;
	}
}
