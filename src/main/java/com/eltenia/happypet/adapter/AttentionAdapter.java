/*
 * Shows ClubC entries as picture-and-name tiles, with the last position always drawn as an "添加"
 * tile instead of its own data. addItem and clearItem change the backing list in place.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.ClubC;

import java.util.LinkedList;
import java.util.List;

public class AttentionAdapter extends BaseAdapter {

	private final Context context;
	/**
	 * This is the caller's list itself, not a copy, so the caller also sees changes made through
	 * addItem and clearItem.
	 */
	private final List<ClubC> pets;
    public boolean longclick = false;

	public AttentionAdapter(Context context, LinkedList<ClubC> attention) {
		this.context = context;
		this.pets = attention;
	}

	@Override
	public int getCount() {
		return pets.size();
	}
	public void addItem(List<ClubC> top) {
        pets.addAll(top);
    }

	public void clearItem() {
        if (pets != null) {
        	pets.clear();
        }
    }
	@Override
	public Object getItem(int position) {
		return pets.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is ignored, so no old state carries
		// over.
		View view = View.inflate(context, R.layout.attention_top_item, null);
		ImageView iv = (ImageView) view.findViewById(R.id.iv_item_list);
		TextView tv = (TextView) view.findViewById(R.id.tv_item_list);

		// 最后一项为“添加”入口
		if (position == (pets.size() - 1)) {
			iv.setImageResource(R.drawable.leftmenu_add);
			tv.setText("添加");
		} else if (pets.size() > 0) {
			try {
				if (!TextUtils.isEmpty(pets.get(position).picUrl)) {
					ImageLoader.getInstance().displayImage(pets.get(position).picUrl, iv);
				}else {
					// An empty picUrl sets the placeholder as the background rather than as the
					// image.
					iv.setBackgroundResource(R.drawable.picture_loading);
				}
				tv.setText(pets.get(position).name);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return view;
	}
}
