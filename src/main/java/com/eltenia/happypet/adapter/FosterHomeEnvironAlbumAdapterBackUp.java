/*
 * Shows up to nine album photos as square grid cells, with an add-photo cell after them, and lets
 * each photo be deleted. getCount and getItem expose one position past the photos, and that
 * position returns null. setChildViewData tells the two kinds of cell apart by whether the item is
 * a PhotoEntity. setupChildViews must fill the holder's views before setChildViewData reads them,
 * and the cell size is computed once, in the constructor.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.social.adapter.YasiteAdapterView;
import com.eltenia.happypet.entity.PhotoEntity;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

public class FosterHomeEnvironAlbumAdapterBackUp extends YasiteAdapterView {
	public int length;
	/**
	 * The photos shown. A delete removes entries from this list directly, and after setList it is
	 * the caller's own list object.
	 */
	public List<PhotoEntity> list = new ArrayList<PhotoEntity>();

	public List<PhotoEntity> getList() {
		return list;
	}

	public void setList(List<PhotoEntity> list) {
		// Stores the reference, not a copy, so later deletes are also seen by whoever passed the
		// list in.
		this.list = list;
	}

	public FosterHomeEnvironAlbumAdapterBackUp(Context context) {
		super(context);
		setImageLoader();
		// Computed once here, so a later change of Constants.sScreenWidth does not resize the
		// cells.
		length = getLengh();
	}

	@Override
	protected void setupChildViews(View convertView, ViewHolder holder) {
		if (holder instanceof EnvironAlbumHolder) {
			EnvironAlbumHolder environAlbumHolder = (EnvironAlbumHolder) holder;
			environAlbumHolder.rl_album = (RelativeLayout) convertView.findViewById(R.id.rl_album);
			environAlbumHolder.iv_cover = (ImageView) convertView.findViewById(R.id.iv_cover);
			environAlbumHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
			environAlbumHolder.iv_delect = (ImageView) convertView.findViewById(R.id.iv_delect);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, View convertView, final int position, Object item) {
		if (holder instanceof EnvironAlbumHolder) {
			final EnvironAlbumHolder environAlbumHolder = (EnvironAlbumHolder) holder;
			// Forces the cell to a square with side length, e.g. 432 by 432 pixels on a screen
			// 1080 wide.
			ViewGroup.LayoutParams lps = environAlbumHolder.rl_album.getLayoutParams();
			lps.width = length;
			lps.height = length;
			environAlbumHolder.rl_album.setLayoutParams(lps);
			// The holder may have shown another item before, so both overlays are hidden first and
			// shown again only when this item needs them.
			environAlbumHolder.iv_cover.setVisibility(View.GONE);
			environAlbumHolder.iv_delect.setVisibility(View.GONE);
			if (item instanceof PhotoEntity) {
				PhotoEntity photoEntity = (PhotoEntity) item;
				environAlbumHolder.iv_delect.setVisibility(View.VISIBLE);
				if (checkNull(photoEntity.getCover_path()).contains("http://") || checkNull(photoEntity.getCover_path()).contains("https://")) {
					mImageLoader.displayImage(photoEntity.getCover_path(), environAlbumHolder.iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
				} else {
					mImageLoader.displayImage("file://" + photoEntity.getCover_path(), environAlbumHolder.iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
				}

				// Only the string "1" marks the cover photo.
				if ("1".equals(checkNull(photoEntity.isCover))) {
					environAlbumHolder.iv_cover.setVisibility(View.VISIBLE);
				}

				// The position travels on the view as its tag, so the listener reads the position
				// from the latest bind.
				environAlbumHolder.iv_delect.setTag(position);
				environAlbumHolder.iv_delect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int posi = (Integer) v.getTag();
						// Removes by int index, not by object, and then redraws the cells from the
						// shortened list.
						list.remove(posi);
						notifyDataSetChanged();
					}
				});
			} else {
				// A null item is the add-photo cell: the placeholder drawable is loaded by
				// resource id and the delete button stays hidden.
				mImageLoader.displayImage("drawable://" + R.drawable.foster_iv_add_photo, ((EnvironAlbumHolder) holder).iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
			}
		}
	}

	@Override
	protected ViewHolder setHolder() {
		return new EnvironAlbumHolder();
	}

	@Override
	protected void setLayoutResource(int position) {
		layoutId = R.layout.item_environment_album;
	}

	// one extra cell for the add-photo placeholder while fewer than nine photos
	@Override
	public int getCount() {
		// Example: 4 photos give 5 cells, the fifth being the add cell, while 9 photos give 9
		// cells and no add cell.
		return list.size() < 9 ? list.size() + 1 : list.size();
	}

	@Override
	public Object getItem(int arg0) {
		// The position just past the photos is the add-photo cell, which is bound with a null
		// item.
		if (arg0 == list.size()) {
			return null;
		}
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Returns two fifths of the screen width in pixels, using integer division. When the width is
	 * still zero, it calls BaseUtils.initScreenWith first and then reads Constants.sScreenWidth.
	 */
	public int getLengh() {
		int with = 0;
		if (Constants.sScreenWidth == 0) {
			BaseUtils.initScreenWith(context);
			with = Constants.sScreenWidth;
		} else {
			with = Constants.sScreenWidth;
		}
		return with * 2 / 5;
	}

	class EnvironAlbumHolder extends ViewHolder {
		public ImageView iv_photo;
		public RelativeLayout rl_album;
		public ImageView iv_delect;
		public ImageView iv_cover;
	}
}
