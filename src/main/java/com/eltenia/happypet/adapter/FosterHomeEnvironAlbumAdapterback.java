/*
 * Shows album photos as square grid cells with a trailing add-photo cell, using two lists kept in
 * step. list holds the photos plus a trailing null for the add cell, while getlist holds only the
 * photos and is what getList returns. setList rebuilds both lists by copying, setupChildViews
 * sizes each cell once when its views are found, and setChildViewData binds either a photo or the
 * add image. A delete removes the same index from both lists.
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

public class FosterHomeEnvironAlbumAdapterback extends YasiteAdapterView {
	/**
	 * Photos followed by one null entry for the add cell. The grid counts and binds from this
	 * list.
	 */
	public List<PhotoEntity> list = new ArrayList<PhotoEntity>();
	public int length;
	/**
	 * The same photos without the trailing null, handed out by getList.
	 */
	public List<PhotoEntity> getlist = new ArrayList<PhotoEntity>();

	public List<PhotoEntity> getList() {

		// Returns getlist, so callers never see the add-cell null.
		return getlist;
	}

	public void setList(List<PhotoEntity> list) {
		// Both lists are cleared and refilled by copying, so later changes to the argument do not
		// reach the adapter.
		this.list.clear();
		this.getlist.clear();
		this.list.addAll(list);
		this.getlist.addAll(list);
		// trailing null stands for the add-photo cell
		this.list.add(null);

	}

	public FosterHomeEnvironAlbumAdapterback(Context context) {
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
			environAlbumHolder.rl_album = (RelativeLayout) convertView
					.findViewById(R.id.rl_album);
			environAlbumHolder.iv_cover = (ImageView) convertView
					.findViewById(R.id.iv_cover);
			environAlbumHolder.iv_photo = (ImageView) convertView
					.findViewById(R.id.iv_photo);
			environAlbumHolder.iv_delect = (ImageView) convertView
					.findViewById(R.id.iv_delect);

			// The square size is set once, when the views are looked up, rather than on every
			// bind; e.g. 432 pixels on a screen 1080 wide.
			ViewGroup.LayoutParams lps = environAlbumHolder.rl_album.getLayoutParams();
			lps.width = length;
			lps.height = length;
			environAlbumHolder.rl_album.setLayoutParams(lps);
		}
	}

	@Override
	protected void setChildViewData(ViewHolder holder, View convertView,
			final int position, Object item) {
		if (holder instanceof EnvironAlbumHolder) {
			final EnvironAlbumHolder environAlbumHolder = (EnvironAlbumHolder) holder;
			// The holder may have shown another item before, so both overlays are hidden first and
			// shown again only when needed.
			environAlbumHolder.iv_cover.setVisibility(View.GONE);
			environAlbumHolder.iv_delect.setVisibility(View.GONE);
			if (item instanceof PhotoEntity) {
				PhotoEntity photoEntity = (PhotoEntity) item;
				environAlbumHolder.iv_delect.setVisibility(View.VISIBLE);
				if (checkNull(photoEntity.getCover_path()).contains("http://")
						|| checkNull(photoEntity.getCover_path()).contains(
								"https://")) {

					mImageLoader.displayImage(photoEntity.getCover_path(),
							environAlbumHolder.iv_photo, CommonUtil
									.getSimpleOptions(R.drawable.bone_background));
				} else {
					mImageLoader.displayImage(
							"file://" + photoEntity.getCover_path(),
							environAlbumHolder.iv_photo, CommonUtil
									.getSimpleOptions(R.drawable.bone_background));
				}

				// Only the string "1" marks the cover photo.
				if ("1".equals(checkNull(photoEntity.isCover))) {
					environAlbumHolder.iv_cover.setVisibility(View.VISIBLE);
				}
				// The position travels on the view as its tag, so the listener reads the position
				// from the latest bind.
				environAlbumHolder.iv_delect.setTag(position);
				environAlbumHolder.iv_delect
						.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								int posi = (Integer) v.getTag();
								// Both lists drop the photo at the same position, since list is
								// getlist followed by the add-cell null.
								list.remove(posi);
								getlist.remove(posi);
								notifyDataSetChanged();

							}
						});
			} else {
				// A null item is the add cell. It shows the add-photo drawable, set directly, and
				// its delete button stays hidden.
				environAlbumHolder.iv_photo
						.setImageResource(R.drawable.foster_iv_add_photo);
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

	@Override
	public int getCount() {
		// Because list carries the trailing null, 3 photos give 4 cells with the add cell last. 9
		// photos make list size 10, and the cap of 9 drops the add cell.
		return list.size() <= 9 ? list.size() : 9;
	}

	@Override
	public Object getItem(int arg0) {
		return list.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	class EnvironAlbumHolder extends ViewHolder {
		public ImageView iv_photo;
		public RelativeLayout rl_album;
		public ImageView iv_delect;
		public ImageView iv_cover;
	}

	/**
	 * Returns two fifths of the screen width in pixels, using integer division, and calls
	 * BaseUtils.initScreenWith first when the width is still zero.
	 */
	public int getLengh() {
		if (Constants.sScreenWidth == 0) {
			BaseUtils.initScreenWith(context);
			return Constants.sScreenWidth * 2 / 5;
		} else {
			return Constants.sScreenWidth * 2 / 5;
		}
	}

}
