/*
 * Shows album photos as square grid cells, at most nine, each photo with a delete button. Every
 * position maps straight to a list entry. Entries that are PhotoEntity get a photo plus delete and
 * cover marks, while any other entry, such as null, gets the add-photo image in a plain cell.
 * setupChildViews must fill the holder's views before setChildViewData reads them, and a delete
 * removes from the shared list field and redraws.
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

public class FosterHomeEnvironAlbumAdapterBackUp2 extends YasiteAdapterView {
	public int length;
	/**
	 * The entries shown, one cell each. A delete removes from this list directly, and after
	 * setList it is the caller's own list object.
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

	public FosterHomeEnvironAlbumAdapterBackUp2(Context context) {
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
		// Both the holder type and the item type must match for a photo cell. A null or any other
		// item falls to the else branch.
		if (holder instanceof EnvironAlbumHolder && item instanceof PhotoEntity) {
			final EnvironAlbumHolder environAlbumHolder = (EnvironAlbumHolder) holder;
			// Forces the cell to a square with side length, e.g. 432 pixels on a screen 1080 wide.
			ViewGroup.LayoutParams lps = environAlbumHolder.rl_album.getLayoutParams();
			lps.width = length;
			lps.height = length;
			environAlbumHolder.rl_album.setLayoutParams(lps);
			// The holder may have shown another item before, so both overlays are hidden first and
			// shown again only when needed.
			environAlbumHolder.iv_cover.setVisibility(View.GONE);
			environAlbumHolder.iv_delect.setVisibility(View.GONE);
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
			// The position travels on the view as its tag, so the listener reads the position from
			// the latest bind.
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
			// This branch skips the setup above, so the placeholder cell sets its own square size
			// and hides both overlays here.
			mImageLoader.displayImage("drawable://" + R.drawable.foster_iv_add_photo, ((EnvironAlbumHolder) holder).iv_photo, CommonUtil.getSimpleOptions(R.drawable.bone_background));
			ViewGroup.LayoutParams lps = ((EnvironAlbumHolder) holder).rl_album.getLayoutParams();
			lps.width = length;
			lps.height = length;
			((EnvironAlbumHolder) holder).rl_album.setLayoutParams(lps);
			((EnvironAlbumHolder) holder).iv_cover.setVisibility(View.GONE);
			((EnvironAlbumHolder) holder).iv_delect.setVisibility(View.GONE);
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

	@Override
	public int getCount() {
		// Caps the count at nine: 5 entries give 5 cells, 12 entries give 9, and entries after the
		// ninth are never shown.
		return list.size() < 10 ? list.size() : 9;
	}

	@Override
	public PhotoEntity getItem(int arg0) {
		// There is no extra placeholder position. An add cell appears only when the list itself
		// holds a non-PhotoEntity entry.
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	/**
	 * Returns two fifths of the screen width in pixels, using integer division, and calls
	 * BaseUtils.initScreenWith first when the width is still zero.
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
