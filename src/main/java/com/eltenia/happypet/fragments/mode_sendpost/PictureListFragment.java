/*
 * Shows a grid of photos passed in through the arguments and lets the user pick up to a limit,
 * which is 9 unless the arguments say otherwise. onActivityCreated reads the photo list, the
 * already selected paths and the limit. onLoadData marks preselected photos and attaches the
 * adapter. Each tap toggles both the PhotoItem's select flag and the shared selectedList, then
 * refreshes the "完成(n/limit)" counter. Tapping the counter either opens the post screen with the
 * selection or returns the selection to the caller, depending on the select-picture-mode argument.
 */
package com.eltenia.happypet.fragments.mode_sendpost;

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
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_sendpost.PostMessageActivity;
import com.eltenia.happypet.bean.PhotoItem;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;

import java.io.File;
import java.util.ArrayList;

public class PictureListFragment extends ControllerFragment implements
		View.OnClickListener {

	private ArrayList<PhotoItem> list;

	private GridView mGridView;

	private PhotoFolderAdapter myAdapter;

	/**
	 * Holds the file paths of the selected photos; it is edited in place by taps and is passed on
	 * when the screen finishes.
	 */
	private ArrayList<String> selectedList = new ArrayList<String>();

	private int pictureCount = 9;

	private TextView bottom_title;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		return inflater.inflate(R.layout.activity_list_layout, null);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Drops bitmaps held in the image loader's memory cache before this grid loads its
		// thumbnails.
		ImageLoader.getInstance().clearMemoryCache();
		list = (ArrayList<PhotoItem>) getArguments().getSerializable(
				"key_photo_list");
		// Replaces the initial empty list with the paths the caller marked as already selected.
		selectedList = getArguments().getStringArrayList("photo_list");
		if (getArguments().getString("pictureCount") != null) {
			// The limit arrives as a string and must be a decimal integer, since parseInt throws
			// on anything else.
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
		// The layout's own top bar is PictureListActivity's; here the host's bar above shows the title.
		view.findViewById(R.id.top_bar).setVisibility(View.GONE);

		mGridView = (GridView) view.findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(mOnItemClickListener);

		bottom_title = (TextView) view.findViewById(R.id.bottom_title);
		bottom_title.setOnClickListener(this);

	}

	@Override
	protected void onLoadData() {
		if (list != null) {
			for (PhotoItem p : list) {
				// Preselection matches by exact file path.
				if (selectedList.contains(p.imageFilePath)) {
					p.select = true;
				}
			}
			myAdapter = new PhotoFolderAdapter(list);
			mGridView.setAdapter(myAdapter);
			resetCounts();
		}
	}

	private final AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			PhotoItem info = (PhotoItem) parent.getAdapter()
					.getItem(position);
			// Deselecting is always allowed, while selecting requires a file that exists with a
			// non-zero length and room under the limit.
			if (info.select) {
				info.select = !info.select;
				selectedList.remove(info.imageFilePath);
				// Only the tapped cell's check mark is updated here; getView reapplies the mark
				// from info.select when cells are rebound.
				setViewVisiable(view, info.select);
			} else {
				if (!new File(info.imageFilePath).exists()
						|| new File(info.imageFilePath).length() <= 0) {
					Toast.makeText(mActivity, "图片不存在或损坏，请选择其他图片", Toast.LENGTH_SHORT)
							.show();
				} else {
					if (selectedList.size() < pictureCount) {
						info.select = !info.select;
						selectedList.add(info.imageFilePath);
						setViewVisiable(view, info.select);
					} else {
						// For example, with a limit of 9 and 9 already chosen, a tenth tap shows
						// "已选9张，共可选9张" and changes nothing.
						Toast.makeText(
								mActivity,
								String.format("已选%s张，共可选%s张",
										selectedList.size(), pictureCount),
								Toast.LENGTH_SHORT).show();
					}
				}

			}

			// The counter is refreshed after every tap, including rejected ones.
			resetCounts();
		}

		// Reads the ViewHolder that getView stored as the cell's tag.
		private void setViewVisiable(View view, boolean vis) {
			if (vis) {
				((ViewHolder) view.getTag()).checkBox.setVisibility(View.VISIBLE);
			} else {
				((ViewHolder) view.getTag()).checkBox.setVisibility(View.GONE);
			}
		}
	};

	class ViewHolder {
		ImageView icon;
		View checkBox;
	}

	class PhotoFolderAdapter extends BaseAdapter {

		private ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();

		/**
		 * Thumbnails are stretched to the view size, decoded as RGB_565 and cached in memory only,
		 * with the same placeholder for loading, empty and failed images.
		 */
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true).imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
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
			// Every item reports id 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mActivity).inflate(
						R.layout.photoalbum_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.photoalbum_item_image);
				holder.checkBox = convertView.findViewById(R.id.checkbox);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}

			PhotoItem info = list.get(position);

			ImageLoader.getInstance().displayImage(
					"file://" + info.imageFilePath, holder.icon, defaultOptions);

			// Each thumbnail is a square one third of the screen width, using integer division;
			// for example, a width of 1080 gives 360 by 360.
			android.widget.RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
					CommonParameter.sScreenWidth / 3,
					CommonParameter.sScreenWidth / 3);
			holder.icon.setLayoutParams(lp);
			// Converted views are reused, so the check mark is set on every bind.
			if (info.select) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		// Without the mode flag, which defaults to false, the selection is returned to the caller
		// instead of starting a post.
		if (getArguments().getBoolean(Constants.KEY_SELECT_PICTURE_MODE, false)) {
			// At least one photo must be chosen before the post screen opens.
			if (selectedList.size() > 0) {
				Intent intent = new Intent(mActivity,
						PostMessageActivity.class);

				intent.putStringArrayListExtra("photo_list", selectedList);
				// Passes along the optional "key_shaitu_info" argument when it is present.
				if (getArguments().containsKey("key_shaitu_info")) {
					intent.putExtra("key_shaitu_info",
							getArguments().getSerializable("key_shaitu_info"));
				}
				startActivity(intent);
				getActivity().finish();

			} else {
				Toast.makeText(mActivity, "请先选择图片！", Toast.LENGTH_SHORT).show();
			}
		} else {
			// Returns the selection, even an empty one, as RESULT_OK under "photo_list".
			Intent intent = new Intent();
			intent.putStringArrayListExtra("photo_list", selectedList);
			getActivity().setResult(Activity.RESULT_OK, intent);
			getActivity().finish();
		}

	}

	/**
	 * For example, 3 chosen with a limit of 9 shows "完成(3/9)".
	 */
	private void resetCounts() {
		bottom_title.setText(String.format("完成(%s/%s)", selectedList.size(),
				pictureCount));
	}

}
