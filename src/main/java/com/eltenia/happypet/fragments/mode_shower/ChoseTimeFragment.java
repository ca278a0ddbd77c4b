/*
 * A time-slot picker: TimeFilter.CTime entries appear in a grid, and tapping a cell styles it as
 * selected and sends that entry's value to the registered OnConfirmListener. The initial list
 * comes from the "time_select" argument. When that argument is present, a BeauticianModel request
 * replaces the list with server data and refreshes the adapter. The adapter reads timeRange on
 * every call, so reassigning the field and calling notifyDataSetChanged is enough to show new
 * entries. The host must call setOnConfirmListener before the user can tap a cell, because the
 * click handler calls the listener directly.
 */
package com.eltenia.happypet.fragments.mode_shower;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.TimeFilter;
import com.eltenia.happypet.model.BeauticianModel;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class ChoseTimeFragment extends BaseFragment {
	private GridView gv_time;
	private ChoiceTimeAdapter adapter;
	private TextView tv_cantime;
	private LinearLayout ll_content;
	private OnConfirmListener mOnConfirmListener;
	private LinearLayout rl_ok;
	private String time_value;
	private List<TimeFilter.CTime> timeRange = null;
	private RelativeLayout rl_root;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_chosetime, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		// The argument is read as a Serializable and cast unchecked to a list; the server request
		// is made only when it is present.
		timeRange =  (List) getArguments().getSerializable("time_select");
		if (timeRange!=null){
			LoadDatas();
		}
		gv_time = (GridView) mView.findViewById(R.id.gv_time);
		ll_content = (LinearLayout) mView.findViewById(R.id.ll_content);
		rl_root = (RelativeLayout) mView.findViewById(R.id.rl_root);
	}

	@Override
	protected void initEvents() {
		/**
		 * gridview点击事件
		 */
		gv_time.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				TimeFilter.CTime item = (TimeFilter.CTime) parent.getAdapter().getItem(position);
				// Only the rows currently created as children are restyled; child index i maps to
				// adapter position getFirstVisiblePosition() + i.
				for (int i = 0; i < parent.getChildCount(); i++) {
					int pos = parent.getFirstVisiblePosition() + i;
					TimeFilter.CTime choseTime_new = (TimeFilter.CTime) parent.getAdapter().getItem(pos);

					// The clicked cell gets the pressed background and main_background text, and
					// every other visible cell is reset to normal and gray_333, so at most one
					// visible cell looks selected.
					if (pos == position) {
						parent.getChildAt(i).findViewById(R.id.rl_time)
								.setBackgroundResource(R.drawable.data_rectangle_press);
						TextView tv_week = (TextView) parent.getChildAt(i).findViewById(R.id.tv_week);
						TextView tv_month = (TextView) parent.getChildAt(i).findViewById(R.id.tv_month);
						tv_week.setTextColor(getResources().getColor(R.color.main_background));
						tv_month.setTextColor(getResources().getColor(R.color.main_background));
						// Keeps the most recently chosen value.
						time_value = choseTime_new.value;
						// The listener fires once per click, from inside the loop, and only if the
						// clicked position is among the visible children; it always passes true.
						mOnConfirmListener.confirm(true, time_value);
					} else if (pos != position) {
						parent.getChildAt(i).findViewById(R.id.rl_time)
								.setBackgroundResource(R.drawable.data_rectangle_nomal);
						TextView tv_week = (TextView) parent.getChildAt(i).findViewById(R.id.tv_week);
						TextView tv_month = (TextView) parent.getChildAt(i).findViewById(R.id.tv_month);
						tv_week.setTextColor(getResources().getColor(R.color.gray_333));
						tv_month.setTextColor(getResources().getColor(R.color.gray_333));
					}
				}
			}
		});
		adapter = new ChoiceTimeAdapter();
		gv_time.setAdapter(adapter);
	}

	protected void LoadDatas() {
		new BeauticianModel(mContext).getBeauListSelect(new ResponseHandler().setClazz(TimeFilter.class).setiRequest(new IRequest<Object>() {
			@Override public void request(Object response) {
				TimeFilter t=null;
				if (response instanceof TimeFilter){
					t = (TimeFilter) response;
				}
				if (t != null) {
					if (t.data != null) {
						// The server list replaces the argument list, and notifyDataSetChanged
						// redraws the grid from it.
						timeRange = t.data;
						adapter.notifyDataSetChanged();
						onDataArrived(true);
					}else{
						// Data is null but the response parsed, so only the server message is
						// shown and onDataArrived is not called.
						showToast(t.msg);
					}
				} else {
					// A null response, or one that is not a TimeFilter, counts as a failed load.
					onDataArrived(false);
				}
			}})
		);
	}

	public void setOnConfirmListener(OnConfirmListener l) {
		mOnConfirmListener = l;
	}

	public class ChoiceTimeAdapter extends BaseAdapter {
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
			// The id is just the position.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Log.i("getView",  "-position=" + position);
			// A new view is inflated for every call, so selection styling set in the click handler
			// is lost when a cell is redrawn.
			View view = View.inflate(mContext, R.layout.item_fragment_chose_time, null);
			TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
			TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
			// If the first entry has an empty date, the month line is hidden and its title is not
			// set, so the week line keeps the layout's text.
			if(position ==0 && TextUtils.isEmpty(timeRange.get(position).date)){
				tv_month.setVisibility(View.GONE);
			}else {
				tv_week.setText(checkNull(timeRange.get(position).title));
				tv_month.setText(checkNull(timeRange.get(position).date));
			}
			return view;
		}
	}

	/**
	 * Receives a selection flag and the chosen entry's value.
	 */
	public interface OnConfirmListener {
		public void confirm(boolean is_choise, String string);
	}

}
