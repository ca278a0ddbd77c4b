/*
 * Shows a list of text options in an activity and returns the one the user taps. pairs.first holds
 * the options and pairs.second the current choice, which is marked with an arrow. A tap records
 * the choice, sends it back as the "name" extra with RESULT_OK, and finishes the activity.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;

public class TextViewByO2OAdapter extends BaseAdapter{

	private final Activity mContext;
	public Pair<String[],String> pairs;

	public TextViewByO2OAdapter(Activity mContext,Pair<String[],String> pairs) {
		super();
		this.mContext = mContext;
		this.pairs = pairs;
	}

	@Override
	public int getCount() {
		return pairs.first.length;
	}

	@Override
	public Object getItem(int position) {
		// Rows are read straight from pairs.first, so getItem and getItemId carry no data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.item_textview_o2o, null);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.iv_arraw = (ImageView) convertView.findViewById(R.id.iv_arraw);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tv_title.setText(pairs.first[position]);
		// Only a non-empty current choice that equals this row's text shows the arrow; the else
		// branch clears it so a recycled row does not keep an old arrow.
		if (!TextUtils.isEmpty(pairs.second)
				&& pairs.second.equals(pairs.first[position])) {
			holder.iv_arraw.setImageResource(R.drawable.createspacefour_right_press);
		}else{
			holder.iv_arraw.setImageResource(0);
		}
		handleClick(convertView,holder,position);
		return convertView;
	}

	private void handleClick( View convertView, final ViewHolder holder, final int position) {
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pair's fields are final, so a new Pair is built holding the same options with
				// the tapped one as the choice.
				pairs = new Pair<>(pairs.first,pairs.first[position]);
				holder.iv_arraw.setImageResource(R.drawable.createspacefour_right_press);
				notifyDataSetChanged();
				Intent data = new Intent();
				data.putExtra("name", pairs.first[position]);
				mContext.setResult(Activity.RESULT_OK, data);
				mContext.finish();

			}
		});
	}




	class ViewHolder{
		TextView tv_title;
		ImageView iv_arraw;
	}
}
