/*
 * Shows each string of the current word list as one tag view. setmList swaps in the caller's list
 * itself and does not call notifyDataSetChanged, while getmList hands out that same list. getView
 * inflates search_tagview only when no recycled view is given.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search words (hot words or history) as tags of a TagCloudLayout; getItem gives the word.
 */
public class Search_Hot_Adapter extends BaseAdapter {

	private final Context mContext;
	/**
	 * Starts empty, so getCount is 0 before any setmList call.
	 */
	private List<String> mList = new ArrayList<String>();

	public Search_Hot_Adapter(Context context) {
		this.mContext = context;
	}

	public List<String> getmList() {
		return mList;
	}

	public void setmList(List<String> mList) {
		this.mList = mList;
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public String getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids shift when the list changes.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without a parent, and only for a new row; a recycled row keeps its layout
			// and gets only new text.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.search_tagview, null);
		}
		TextView tagBtn = (TextView) convertView.findViewById(R.id.tag_btn);
		tagBtn.setText(mList.get(position));
		return convertView;
	}
}
