/*
 * Binds foster-home entries to list rows that show an avatar, shop name, star rating, address,
 * price, distance, a verified badge and a status tag. setList keeps the given list reference, and
 * getCount and getItem index straight into it. setupChildViews looks up each row's views into a
 * FosterListHolder, and setChildViewData then fills them from a FosterHomeEntity. Items of any
 * other type leave the row as it was.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.FosterHomeEntity;

import java.util.ArrayList;
import java.util.List;

public class FosterHomeListAdapter extends YasiteAdapter {
	/**
	 * The rows shown, in order: position n binds entry n.
	 */
	private List<FosterHomeEntity> fosterHomeEntity = new ArrayList<FosterHomeEntity>();

	public FosterHomeListAdapter(Context context) {
		super(context);
		setImageLoader();

	}

	public void setList(List<FosterHomeEntity> fosterListEntity) {
		// Stores the reference, not a copy, and does not itself trigger a redraw.
		this.fosterHomeEntity = fosterListEntity;
	}

	public List<FosterHomeEntity> getList() {
		// Returns a fresh empty list when the field is null, so changes made to that empty list
		// are not kept.
		return fosterHomeEntity == null ? new ArrayList<FosterHomeEntity>()
				: fosterHomeEntity;
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		if (holder instanceof FosterListHolder) {
			FosterListHolder fosterListHolder = (FosterListHolder) holder;
			fosterListHolder.imageview_head = (ImageView) convertView
					.findViewById(R.id.imageview_head);
			fosterListHolder.textview_name = (TextView) convertView
					.findViewById(R.id.textview_name);
			fosterListHolder.ll_price = (LinearLayout) convertView
					.findViewById(R.id.ll_price);
			fosterListHolder.tv_authenticate = (ImageView) convertView
					.findViewById(R.id.tv_authenticate);
			fosterListHolder.rb_star = (RatingBar) convertView
					.findViewById(R.id.rb_star);
			fosterListHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			fosterListHolder.tv_foster_states = (TextView) convertView
					.findViewById(R.id.tv_foster_states);
			fosterListHolder.tv_price = (TextView) convertView
					.findViewById(R.id.tv_price);
			fosterListHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, int position, Object item) {
		if (holder instanceof FosterListHolder) {
			if (item instanceof FosterHomeEntity) {
				FosterListHolder fosterListHolder = (FosterListHolder) holder;
				FosterHomeEntity entity = (FosterHomeEntity) item;
				// The avatar image is loaded into the head view through the shared image loader.
				mImageLoader.displayImage(checkNull(entity.getAvatar()),
						fosterListHolder.imageview_head);
				fosterListHolder.textview_name.setText(checkNull(entity.getShop_title()));
				// A missing or empty comment average shows no stars; any other value must be a
				// numeric string, or parseFloat throws.
				String commentAvg = checkNull(entity.getComment_avg());
				fosterListHolder.rb_star.setRating(TextUtils.isEmpty(commentAvg) ? 0f
						: Float.parseFloat(commentAvg));
				fosterListHolder.tv_address.setText(checkNull(entity.getAddress()));
				// A null or empty price hides the price block with INVISIBLE, so the block still
				// keeps its space in the layout.
				if (TextUtils.isEmpty(entity.getPrice())) {
					fosterListHolder.ll_price.setVisibility(View.INVISIBLE);
				} else {
					fosterListHolder.ll_price.setVisibility(View.VISIBLE);
					fosterListHolder.tv_price.setText(checkNull(entity.getPrice()));
				}
				// The distance is shown as given with "km" appended, e.g. "3.2" becomes "3.2km".
				fosterListHolder.tv_distance.setText(checkNull(entity.getDistance()) + "km");
				// Only verify type "1" shows the verified badge. Every other value hides it with
				// GONE.
				if ("1".equals(checkNull(entity.getVerify_type()))) {
					fosterListHolder.tv_authenticate.setVisibility(View.VISIBLE);
				} else {
					fosterListHolder.tv_authenticate.setVisibility(View.GONE);
				}

				// A non-empty status tag is shown as text. Otherwise the view is removed from the
				// layout with GONE.
				if (!TextUtils.isEmpty(checkNull(entity.getShop_status_tag()))) {
					fosterListHolder.tv_foster_states.setVisibility(View.VISIBLE);
					fosterListHolder.tv_foster_states.setText(checkNull(entity.getShop_status_tag()));
				} else {
					fosterListHolder.tv_foster_states.setVisibility(View.GONE);
				}
			}

		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new FosterListHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.item_foster_home;
	}

	@Override
	public int getCount() {
		// One row per entry in the stored list.
		return fosterHomeEntity.size();
	}

	@Override
	public Object getItem(int arg0) {
		return fosterHomeEntity.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Holds one row's views, filled by setupChildViews and read by setChildViewData.
	 */
	class FosterListHolder extends ViewHolder {
		ImageView imageview_head;
		TextView textview_name;
		LinearLayout ll_authenticate, ll_price;
		ImageView tv_authenticate;
		RatingBar rb_star;
		TextView tv_address;
		TextView tv_foster_states;
		TextView tv_price;
		TextView tv_distance;
	}
}
