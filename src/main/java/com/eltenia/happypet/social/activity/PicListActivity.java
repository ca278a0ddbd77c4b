/*
 * Gallery photo picker that collects up to 9 - size photos, saves processed copies of them, then
 * opens the filter screen. GetPhotoListHandler fills photoAibums through PhotoManager, and
 * initDatas binds the album at mSelectIndex to the grid; the folder popup changes that index and
 * rebinds. Grid taps toggle PhotoItem.select and add or remove the item in selectedList, with the
 * count badge refreshed each time. Confirming runs ProcessPicHandler, which rotates each photo and
 * writes it to four storage folders under a generated name. It then copies the picks into the
 * static Constans.selectedList and starts FilterPhotoActivity. An AddThreadMsg on EventBus closes
 * the screen with result 200.
 */
package com.eltenia.happypet.social.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.HandlerHelp;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoAibum;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.message.AddThreadMsg;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.utils.PhotoManager;
import com.eltenia.happypet.social.utils.TakePhoto;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PicListActivity extends BaseActActivity {
	/* 选中的相片 */
	private List<PhotoItem> selectedList = new ArrayList<PhotoItem>();
	/* 选中的相片文件夹位置 */
	private int mSelectIndex = 0;
	/* 相片集合 */
	private List<PhotoAibum> photoAibums;
	/* PopupWindow */
	private PopupWindow pwMyPopWindow;

	private TextView bottom_title;
	private View bg_background;
	/* 照片数量 */
	private TextView tv_count;
	/* 选择的相片文件夹 */
	private TextView selector;

	private GridView mGridView;
	private PhotoFolderAdapter myAdapter;

	RelativeLayout top_bar;
	TextView top_bar_title;

	ProgressDialog dialog = null;
	/**
	 * Sets the cap: with size 3, at most 6 more photos can be selected; the default 0 allows 9.
	 */
	int size = 0;// 已有的图片数

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Drops bitmaps held in the shared ImageLoader memory cache before this screen loads its
		// own thumbnails.
		ImageLoader.getInstance().clearMemoryCache();
		// Paired with unregister in onDestroy; needed for onEventMainThread to receive
		// AddThreadMsg.
		EventBus.getDefault().register(this);
		getScreen();
		initView();
		/* 获取相机胶卷照片列表 */
		new GetPhotoListHandler().execute();
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		size = getIntent().getIntExtra("size", 0);
	}

	@Override
	protected int getContentViewResId() {
		return R.layout.pic_list;
	}

	private void initView() {
		top_bar = (RelativeLayout) findViewById(R.id.top_bar).findViewById(
				R.id.top_bar);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		top_bar.setBackgroundColor(getResources().getColor(R.color.white));
		top_bar_title.setTextColor(getResources().getColor(R.color.title));

		mGridView = (GridView) findViewById(R.id.gridview);
		mGridView.setOnItemClickListener(mOnItemClickListener);
		bottom_title = (TextView) findViewById(R.id.bottom_title);
		tv_count = (TextView) findViewById(R.id.tv_count);
		bg_background = findViewById(R.id.bg_background);
		// The title and the count badge both confirm the selection the same way; with nothing
		// selected only a toast is shown.
		bottom_title.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedList.size() < 1) {
					showToast("您没有选择图片");
				} else {
					dialog.setMessage("处理中...");
					dialog.setCancelable(false);
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					new ProcessPicHandler().execute();
				}
			}
		});
		tv_count.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (selectedList.size() < 1) {
					showToast("您没有选择图片");
				} else {
					dialog.setMessage("处理中...");
					dialog.setCancelable(false);
					if (dialog != null && !dialog.isShowing()) {
						dialog.show();
					}
					new ProcessPicHandler().execute();
				}
			}
		});
		selector = (TextView) findViewById(R.id.selector);
		findViewById(R.id.linear_selector).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						showPhotoFolder();
					}
				});
		// Created before any confirm click can reach the listeners above, which use it.
		dialog = new ProgressDialog(this);
		resetCounts();
		getRelativeLayout(R.id.top_bar).setBackgroundColor(
				getResources().getColor(R.color.pic_list_title));
		getTextView(R.id.top_bar_title).setTextColor(
				getResources().getColor(R.color.white));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Constans.selectedList is static and filled by ProcessPicHandler.updateUI, so it is
		// emptied when this screen goes away.
		Constans.selectedList.clear();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * The badge is hidden at zero and otherwise shows the number of selected photos, e.g. "3".
	 */
	private void resetCounts() {
		if (selectedList.size() < 1) {
			tv_count.setVisibility(View.GONE);
		} else {
			tv_count.setVisibility(View.VISIBLE);
			tv_count.setText("" + selectedList.size());
		}
	}

	/**
	 * <pre>
	 * 绑定数据
	 * </pre>
	 */
	private void initDatas() {
		// Reports data arrival even when no albums were found; the grid then stays unbound.
		onDataArrived(true);
		if (photoAibums == null || photoAibums.size() == 0)
			return;
		// This is the album's own list, so select flags set on its items are kept when the user
		// switches albums and comes back.
		ArrayList<PhotoItem> list = photoAibums.get(mSelectIndex).bitList;
		selector.setText(photoAibums.get(mSelectIndex).name);
		/* 判断选中的图片，列表中修改 */
		for (int i = 0; i < list.size(); i++) {
			if (selectedList.contains(list.get(i).imageFilePath)) {
				list.get(i).select = true;
			}
		}

		// A new adapter is built for each album shown.
		myAdapter = new PhotoFolderAdapter(list);
		mGridView.setAdapter(myAdapter);
	}

	private final OnItemClickListener mOnItemClickListener = new OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int position,
				long arg3) {
			/* 判断图片是否为选中状态 */
			PhotoItem info = (PhotoItem) arg0.getAdapter().getItem(position);
			// Deselecting needs no file check; the item is removed from selectedList and its
			// overlay hidden.
			if (info.select) {
				info.select = !info.select;
				selectedList.remove(info);
				setViewVisiable(arg1, info.select);
			} else {
				// Only files that exist and are not empty can be selected.
				if (new File(info.imageFilePath).exists()
						&& new File(info.imageFilePath).length() > 0) {
					// With size 3 the limit is 6, so the seventh tap shows "已选6张，共可选6张" instead of
					// selecting.
					if (selectedList.size() < (9 - size)) {
						info.select = info.select ? false : true;
						// The timestamp name becomes the output file name ProcessPicHandler uses
						// in all four folders.
						info.fileName = System.currentTimeMillis() + ".jpg";
						selectedList.add(info);
						setViewVisiable(arg1, info.select);
					} else {
						Toast.makeText(
								getBaseContext(),
								String.format("已选%s张，共可选%s张",
										selectedList.size(), 9 - size), Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					Toast.makeText(mContext, "图片不存在或损坏，请选择其他图片", Toast.LENGTH_SHORT).show();
				}
			}
			resetCounts();
		}

		// Toggles the overlay on the tapped cell directly, without rebinding the grid; the cell's
		// tag is the ViewHolder set in PhotoFolderAdapter.
		private void setViewVisiable(View arg1, boolean vis) {
			if (vis) {
				((ViewHolder) arg1.getTag()).checkBox
						.setVisibility(View.VISIBLE);
			} else {
				((ViewHolder) arg1.getTag()).checkBox.setVisibility(View.GONE);
			}
		}
	};

	/**
	 * <pre>
	 * 选择相片文件夹
	 * </pre>
	 */
	private void showPhotoFolder() {
		// Does nothing until the album list has loaded.
		if (photoAibums == null) {
			return;
		}
		bg_background.setVisibility(View.VISIBLE);
		// The popup and its folder list are built on first open and reused afterwards.
		if (pwMyPopWindow == null) {
			View view = View.inflate(this, R.layout.photo_folder, null);
			// Full width, 3/5 of screen height; with a 1920 px screen height the popup is 1152 px
			// tall.
			pwMyPopWindow = new popwindowPW(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (screenHeight * 3.0 / 5));
			ListView lvPopupList = (ListView) view.findViewById(R.id.listview);
			lvPopupList.setAdapter(new PhotoFolder(photoAibums));
			lvPopupList.setOnItemClickListener(new OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					mSelectIndex = position;
					// Rebinds the grid for the chosen album before the popup closes.
					initDatas();
					pwMyPopWindow.dismiss();
				}
			});

			// A background drawable is set together with outside-touchable, so a touch outside the
			// popup dismisses it.
			pwMyPopWindow.setBackgroundDrawable(new PaintDrawable(0));
			pwMyPopWindow.setOutsideTouchable(true);
			pwMyPopWindow.setContentView(view);
		}
		RelativeLayout bottom = (RelativeLayout) findViewById(R.id.bottom);
		// Places the popup's top edge at the bottom bar's y minus the popup height so it sits just
		// above the bar; with the bar at y 1800 and height 1152 it is shown at y 648.
		int[] location = new int[2];
		bottom.getLocationOnScreen(location);
		pwMyPopWindow.setFocusable(true);
		pwMyPopWindow.showAtLocation(bottom, Gravity.NO_GRAVITY, location[0],
				location[1] - pwMyPopWindow.getHeight());
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "相机胶卷";
	}

	/**
	 * <pre>
	 * 加载图片列表
	 * </pre>
	 */
	class GetPhotoListHandler extends HandlerHelp {
		/**
		 * doTask fills photoAibums from PhotoManager, and updateUI then binds the selected album
		 * through initDatas.
		 */
		@Override
		public void updateUI() {
			initDatas();
		}

		@Override
		public void doTask(Message msg) throws Exception {
			PhotoManager photoManager = new PhotoManager(mContext);
			photoAibums = photoManager.getPhotoAlbum();
		}
	}

	/**
	 * Grid cell holder; checkBox is the overlay marking a selected photo.
	 */
	class ViewHolder {
		ImageView icon;
		View checkBox;
	}

	class PhotoFolder extends BaseAdapter {
		private final List<PhotoAibum> list;

		public PhotoFolder(List<PhotoAibum> list) {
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

		/**
		 * A count of -1 hides the count label; the number is still written into it.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.pic_list_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon);
				holder.name = (TextView) convertView.findViewById(R.id.name);
				holder.count = (TextView) convertView.findViewById(R.id.count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoAibum info = list.get(position);

			ImageLoader.getInstance().displayImage(
					"file://" + info.imageFilePath, holder.icon);
			holder.name.setText(info.name);
			if (info.count == -1) {
				holder.count.setVisibility(View.GONE);
			} else {
				holder.count.setVisibility(View.VISIBLE);
			}
			holder.count.setText(String.valueOf(info.count));
			return convertView;
		}

		class ViewHolder {
			ImageView icon;
			TextView name;
			TextView count;
		}
	}

	/**
	 * Hides the dimming background on every dismissal, whether by picking a folder or touching
	 * outside.
	 */
	class popwindowPW extends PopupWindow {

		public popwindowPW(int width, int height) {
			super(width, height);
		}

		@Override
		public void dismiss() {
			super.dismiss();
			bg_background.setVisibility(View.GONE);
		}
	}

	/**
	 * <pre>
	 * 数据处理线程
	 * </pre>
	 */
	class ProcessPicHandler extends HandlerHelp {
		TakePhoto takePhoto = new TakePhoto(0);

		@Override
		public void updateUI() {
			// Publishes the selection to the static list only after doTask has cleared it and
			// written every file, then opens the filter screen in add-photo mode; this screen
			// stays open.
			if (dialog != null) {
				dialog.dismiss();
			}
			Constans.selectedList.addAll(selectedList);
			Intent it = new Intent(mContext, FilterPhotoActivity.class);
			it.putExtra("addphoto", true);
			startActivity(it);
		}

		@Override
		public void doTask(Message msg) throws Exception {
			// Both static lists are emptied before processing, so only this run's photos end up in
			// Constans.selectedList.
			Constans.selectedList.clear();
			Constans.specialSelectedList.clear();
			for (PhotoItem p : selectedList) {
				Bitmap bitmap = null;
				int quality = 100;
				bitmap = takePhoto.revitionImageSize(p.imageFilePath, 1600);
				// getByteCount measures pixel memory, not file size; at 4 bytes per pixel anything
				// over 51,200 pixels, e.g. 300x200 = 60,000, exceeds 204,800 and is saved at
				// quality 90.
				if (bitmap.getByteCount() > 1024 * 200) {
					quality = 90;
				}
				Matrix m = new Matrix();
				// Rotates by the angle ImageTools reports for the source file, so the saved copies
				// are upright.
				m.setRotate(ImageTools.readPictureDegree(p.imageFilePath)); // 旋转图片度数
				int width = bitmap.getWidth();
				int height = bitmap.getHeight();
				Bitmap bit = Bitmap.createBitmap(bitmap, 0, 0, width, height, m,
						true);
				// The same rotated bitmap is written under the same file name to cut, source, tmp
				// and filter.
				ImageTools.savePhotoToSDCard(
						bit,
						FileUtils.getStorageDirectory() + "/cut/",
						p.fileName,
						quality);
				ImageTools.savePhotoToSDCard(
						bit,
						FileUtils.getStorageDirectory() + "/source/",
						p.fileName,
						quality);
				ImageTools.savePhotoToSDCard(
						bit,
						FileUtils.getStorageDirectory() + "/tmp/",
						p.fileName,
						quality);
				ImageTools.savePhotoToSDCard(
						bit,
						FileUtils.getStorageDirectory() + "/filter/",
						p.fileName,
						quality);
			}
		}
	}

	class PhotoFolderAdapter extends BaseAdapter {
		private ArrayList<PhotoItem> list = new ArrayList<PhotoItem>();
		/**
		 * RGB_565 uses 2 bytes per pixel instead of 4; thumbnails are cached in memory only, with
		 * bone_background shown while loading, for an empty URI, or on failure.
		 */
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.resetViewBeforeLoading(true)
				// 设置图片在下载前是否重置，复位
				.imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.showImageForEmptyUri(R.drawable.bone_background)
				.showImageOnFail(R.drawable.bone_background)
				.showStubImage(R.drawable.bone_background).cacheInMemory(true)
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
			ViewHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(getBaseContext()).inflate(
						R.layout.photo_albu_item, null);
				holder = new ViewHolder();
				holder.icon = (ImageView) convertView
						.findViewById(R.id.photoalbum_item_image);
				holder.checkBox = convertView.findViewById(R.id.checkbox);
				RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
						100, 100);
				// Square cells a quarter of the screen wide, e.g. 270 px on a 1080 px screen; with
				// screenWidth 0 the inflated layout is kept.
				pm.width = screenWidth / 4;
				pm.height = pm.width;
				if (screenWidth != 0) {
					holder.icon.setLayoutParams(pm);
				}
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			PhotoItem info = list.get(position);

			// The original image path rides on the view tag; both loaders read it back to get the
			// rotation, and the fallback loads it when the thumbnail fails.
			holder.icon.setTag(info.imageFilePath);

			// The thumbnail is tried first; the full image is only loaded if that fails.
			ImageLoader.getInstance().displayImage("file://" + info.thumbImage,
					holder.icon, defaultOptions, new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String arg0, View arg1) {

						}

						@Override
						public void onLoadingFailed(String arg0, View arg1,
								FailReason arg2) {
							ImageView v = (ImageView) arg1;
							if (v.getTag() == null) {
								v.setTag("");
							}
							ImageLoader.getInstance().displayImage(
									"file://" + v.getTag().toString(), v,
									defaultOptions,
									new ImageLoadingListener() {

										@Override
										public void onLoadingStarted(
												String arg0, View arg1) {

										}

										@Override
										public void onLoadingFailed(
												String arg0, View arg1,
												FailReason arg2) {

										}

										@Override
										public void onLoadingComplete(
												String arg0, View arg1,
												Bitmap bitmap) {
											// Rotates the fallback image by the angle read from
											// the original path, matching what the thumbnail path
											// does.
											Matrix m = new Matrix();
											m.setRotate(ImageTools
													.readPictureDegree((String) arg1
															.getTag())); // 旋转图片度数
											int width = bitmap.getWidth();
											int height = bitmap.getHeight();
											Bitmap myDrawable = Bitmap
													.createBitmap(bitmap, 0, 0,
															width, height, m,
															true);
											((ImageView) arg1)
													.setImageBitmap(myDrawable);
										}

										@Override
										public void onLoadingCancelled(
												String arg0, View arg1) {

										}

									});

						}

						@Override
						public void onLoadingComplete(String arg0, View arg1,
								Bitmap bitmap) {
							// Thumbnails are rotated by the original file's angle so they match
							// the saved copies.
							Matrix m = new Matrix();
							m.setRotate(ImageTools
									.readPictureDegree((String) arg1.getTag())); // 旋转图片度数
							int width = bitmap.getWidth();
							int height = bitmap.getHeight();
							Bitmap myDrawable = Bitmap.createBitmap(bitmap, 0,
									0, width, height, m, true);
							((ImageView) arg1).setImageBitmap(myDrawable);
						}

						@Override
						public void onLoadingCancelled(String arg0, View arg1) {

						}
					});
			// Sets the overlay from info.select on every bind, because recycled cells may still
			// show another photo's state.
			if (info.select) {
				holder.checkBox.setVisibility(View.VISIBLE);
			} else {
				holder.checkBox.setVisibility(View.GONE);
			}
			return convertView;
		}
	}

	/**
	 * On AddThreadMsg, finishes with result code 200 and an empty Intent.
	 */
	@Subscribe
	public void onEventMainThread(AddThreadMsg event) {
		setResult(200, new Intent());
		finish();
	}
}
