/*
 * Lists PoiInfo results from a fuzzy address search as name and address rows. The layout matches
 * the map picker's, but no row ever shows the selection image. mPosition is set by setSelection,
 * reset by refreshData when out of range, and read only by getCurrentAddressString.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.eltenia.happypet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @功能描述： 模糊搜索得到的位置信息的适配器
 */
public class ChoiceSearchAdressAdapter extends BaseAdapter {

	private Context context = null;
	private LayoutInflater inflater = null;

	private int mPosition = 0;

	private Holder mHolder;

	public ChoiceSearchAdressAdapter(Context context) {
		this.context = context;

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		poiInfos = new ArrayList<PoiInfo>();
	}

	/** 刷新数据 */
	public void refreshData(final List<PoiInfo> poiInfos) {
		// Callers must pass a non-null list. An empty list clears the rows and resets the
		// selection to 0.
		if (mPosition >= poiInfos.size()) {
			mPosition = 0;
		}
		this.poiInfos.clear();
		this.poiInfos.addAll(poiInfos);
		notifyDataSetChanged();
	}

	/** 设置选中的位置 */
	public void setSelection(final int posiition) {
		// Stored without a bounds check; notifyDataSetChanged only redraws, since rows do not
		// depend on it.
		this.mPosition = posiition;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return poiInfos.size();
	}

	@Override
	public Object getItem(int position) {
		return poiInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 获取当前选中的位置信息 */
	public PoiInfo getCurrentAddressString() {
		// Call only while results exist and the selection is in range; otherwise List.get throws
		// IndexOutOfBoundsException.
		return poiInfos.get(mPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row inflates and tags a Holder; a recycled row reads it back from the tag.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.choice_address_listitem, parent, false);
			mHolder = new Holder();
			mHolder.mTextViewTitle = (TextView) convertView.findViewById(R.id.text);
			mHolder.mTextViewContent = (TextView) convertView.findViewById(R.id.text1);
			mHolder.image = (ImageView) convertView.findViewById(R.id.image);
			convertView.setTag(mHolder);
		} else {
			mHolder = (Holder) convertView.getTag();
		}

		mPoiInfo = poiInfos.get(position);

		mHolder.mTextViewTitle.setText(mPoiInfo.name);
		mHolder.mTextViewContent.setText(mPoiInfo.address);

		// The image is hidden on every row, so selection has no visible mark in this list.
		mHolder.image.setVisibility(View.GONE);

		return convertView;
	}

	private class Holder {
		TextView mTextViewTitle;
		TextView mTextViewContent;

		ImageView image;

	}

	/**
	 * Created in the constructor and refilled in place by refreshData.
	 */
	private List<PoiInfo> poiInfos;
	private PoiInfo mPoiInfo;

}
