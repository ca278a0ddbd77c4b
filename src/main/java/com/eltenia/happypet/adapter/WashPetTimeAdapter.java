package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.TimeBean;

import java.util.ArrayList;
import java.util.List;

/**
 * One day's wash time slots in the time picker grid; only slots whose disable flag is "2" can be
 * chosen, the others are greyed.
 */
public class WashPetTimeAdapter extends BaseAdapter {
	private Context mContext;
	private List<TimeBean> list = new ArrayList<TimeBean>();

	public WashPetTimeAdapter(Context context) {
		this.mContext = context;
	}

	/** Shows the given day's slots. */
	public void refresh(List<TimeBean> data) {
		// The adapter keeps the caller's list rather than a copy, so data must not be null:
		// getCount reads its size.
		list = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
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
			convertView = View.inflate(mContext, R.layout.washpet_time_item, null);
		}
		// There is no holder, so the text view is looked up again on every bind.
		TextView tv_time = (TextView) convertView.findViewById(R.id.tv_time);
		TimeBean bean = list.get(position);
		// An all-day slot has no end time.
		tv_time.setText("全天".equals(bean.starttime) ? bean.starttime : bean.starttime + "~" + bean.endtime);
		// The colour is set on every bind because a recycled row still has the colour of the slot
		// it showed before.
		tv_time.setTextColor(mContext.getResources().getColor("2".equals(bean.disable) ? R.color.main_color : R.color.gray_7272));
		return convertView;
	}
}
