/*
 * Shows the photos of one album in a grid and lets the user pick up to pictureCount of them.
 * onActivityCreated reads the photo list, the already selected paths and the limit from the
 * arguments; onLoadData marks photos already in selectedList and sets the adapter. Each tap
 * toggles a photo's select flag, keeps selectedList in step and refreshes the counter, and tapping
 * the bottom title returns the selected paths to the Activity as a result and finishes it.
 */
package com.eltenia.happypet.social.photo_handle;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class PictureListFragment extends ControllerFragment implements
		View.OnClickListener {
	private GridView mGridView;
	private ArrayList<PhotoItem> list;
	private PhotoFolderAdapter myAdapter;
	private ArrayList<String> selectedList = new ArrayList<String>();
	private TextView bottom_title;
	/**
	 * Default limit when no "pictureCount" argument is given.
	 */
	private int pictureCount = 3;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_list_layout_new, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		ImageLoader.getInstance().clearMemoryCache();
		// Expects arguments holding "key_photo_list" and "photo_list", as PhotoFolderFragment
		// supplies them.
		list = (ArrayList<PhotoItem>) getArguments().getSerializable(
				"key_photo_list");
		selectedList = getArguments().getStringArrayList(
				"photo_list");
		if (getArguments().getString("pictureCount") != null) {
			// The value must be a decimal string; "3" gives 3, and a non-numeric string throws
			// NumberFormatException.
			pictureCount = Integer.parseInt(getArguments().getString(
					"pictureCount"));
		}
		System.out.println("==========>" + pictureCount);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected String getTitleName() {
		return "相册";
	}

	@Override
	protected void initViews(View view) {
		super.initViews(view);
		mGridView = (GridView) view.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		bottom_title = (TextView) view.findViewById(R.id.bottom_title);
		bottom_title.setOnClickListener(this);
	}

	class ViewHolder {
		ImageView icon;
		View checkBox;
	}

	@Override
	protected void onLoadData() {
		if (list != null) {

			for (PhotoItem photoItem : list) {
				// Photos picked earlier are shown checked when the grid opens; flags are only set
				// to true here.
				if (selectedList.contains(photoItem.imageFilePath)) {
					photoItem.select = true;
				}
			}
			myAdapter = new PhotoFolderAdapter(list);
			mGridView.setAdapter(myAdapter);
			resetCounts();
		}

	}

	class PhotoFolderAdapter extends BaseAdapter {

		private ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
		/**
		 * Images are decoded as RGB_565 and cached in memory only, and the loading drawable is
		 * shown before loading, for empty paths and on failure.
		 */
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.picture_loading)
				.showImageOnFail(R.drawable.picture_loading)
				.showStubImage(R.drawable.picture_loading).cacheInMemory(true)
				.cacheOnDisc(false).build();

		public PhotoFolderAdapter(ArrayList<PhotoItem> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.photoalbum_item_new, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.photoalbum_item_image);
				holder.checkBox = convertView
						.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoItem info = list.get(position);
			ImageLoader.getInstance()
					.displayImage("file://" + info.imageFilePath, holder.icon,
							defaultOptions);
			// Each cell is a square of a third of the screen width; for a width of 1080 that is
			// 360 by 360.
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(Constants.sScreenWidth / 3,
					Constants.sScreenWidth / 3);
			holder.icon.setLayoutParams(lp);
			if (info.select) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Flags are changed on the PhotoItem itself, so a cell recycled by getView shows the
			// new state.
			PhotoItem info = (PhotoItem) parent.getAdapter().getItem(position);
			if (info.select) {
				// Deselecting is always allowed and needs no file check.
				info.select = !info.select;
				selectedList.remove(info.imageFilePath);
				setViewVisiable(view, info.select);
			} else {
				// Only an existing, non-empty file can be selected; otherwise a toast is shown and
				// nothing changes.
				if (new File(info.imageFilePath).exists()
						&& new File(info.imageFilePath).length() > 0) {
					// With a limit of 3 and 3 already chosen, the selection stays as it is and the
					// toast reads "已选3张，共可选3张".
					if (selectedList.size() < pictureCount) {
						info.select = !info.select;
						selectedList.add(info.imageFilePath);
						setViewVisiable(view, info.select);
					} else {
						Toast.makeText(mActivity,
								String.format("已选%s张，共可选%s张",
										selectedList.size(), pictureCount),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					Toast.makeText(mActivity, "图片不存在或损坏，请选择其他图片",
							Toast.LENGTH_SHORT).show();
				}
			}
			// The counter is refreshed after every tap, including taps that were refused.
			resetCounts();
		}

		// Relies on the ViewHolder that getView stored in the tapped view's tag.
		private void setViewVisiable(View view, boolean vis) {
			if (vis) {
				((ViewHolder) view.getTag()).checkBox
						.setVisibility(View.VISIBLE);
			} else {
				((ViewHolder) view.getTag()).checkBox.setVisibility(View.GONE);
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Outside select-picture mode the result is returned even when the selection is empty.
		if (getArguments().getBoolean(SocialConstants.KEY_SELECT_PICTURE_MODE,
				false)) { // 选择模式下必须至少选一张，回传所选图片列表
			if (selectedList.size() > 0) {
				Intent i = new Intent();
				i.putStringArrayListExtra(
						"photo_list", selectedList);
				// The paths go back under "photo_list" with RESULT_OK, the same key under which
				// they arrived.
				getActivity().setResult(Activity.RESULT_OK, i);
				getActivity().finish();
			} else {
				Toast.makeText(mActivity, "请先选择图片！", Toast.LENGTH_SHORT).show();
			}
		} else {
			Intent i = new Intent();
			i.putStringArrayListExtra("photo_list",
					selectedList);
			getActivity().setResult(Activity.RESULT_OK, i);
			getActivity().finish();
		}
	}

	private void resetCounts() {
		// For 2 of 3 selected the title reads "完成(2/3)"; it needs bottom_title set by initViews.
		bottom_title.setText(String.format("完成(%s/%s)", selectedList.size(),
				pictureCount));
	}
}
