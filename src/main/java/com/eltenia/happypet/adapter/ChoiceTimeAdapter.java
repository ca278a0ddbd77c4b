/*
 * Shows TimeFilter.CTime entries as rows with a title and a date. A first entry that has no date
 * is drawn in a highlighted style with only its title. Each getView call inflates a new row, so no
 * style carries over between rows.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.TimeFilter;

import java.util.List;

public class ChoiceTimeAdapter extends BaseAdapter {
	private Context mContext;

	public ChoiceTimeAdapter(Context mContext, List<TimeFilter.CTime> timeRange) {
		super();
		this.mContext = mContext;
		// Held by reference; getCount reads its size, so it must not be null.
		this.timeRange = timeRange;
	}

	private List<TimeFilter.CTime> timeRange;

	@Override
	public int getCount() {
		return timeRange.size();
	}

	@Override
	public Object getItem(int position) {
		return timeRange.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Log.i("getView", "-position="+position);

		// Ignores convertView and inflates anew every time. Because of that, the else branch never
		// has to undo the highlighted background or the hidden date view.
		View view = View.inflate(mContext, R.layout.item_fragment_chose_time, null);
		RelativeLayout rl_time=(RelativeLayout)view.findViewById(R.id.rl_time);
		TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
		TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
		// first item without a date is highlighted and shows only its title
		if(position==0&&TextUtils.isEmpty(timeRange.get(position).date)){
			rl_time.setBackgroundResource(R.drawable.data_rectangle_press);
			tv_week.setText(checkNull(timeRange.get(position).title));
			tv_week.setTextColor(mContext.getResources()
					.getColor(R.color.main_color));
			tv_month.setVisibility(View.GONE);
		}else{
			// Other rows show both title and date; checkNull turns a missing value into empty
			// text.
			tv_week.setText(checkNull(timeRange.get(position).title));
			tv_month.setText(checkNull(timeRange.get(position).date));
		}



		return view;
	}

	/**
	 * Maps null to "", so setText always gets a string.
	 */
	private String checkNull(String title) {
		return title == null ? "" : title;
	}
}
