/*
 * Shows photos from a shared selection list one at a time and lets the user place sticker views
 * over the current one. It then merges those stickers into the saved image before moving on to the
 * post screen. initConfigs adopts Constans.selectedList and registers for EventBus events.
 * initViews sizes the image area to the screen width and, in edit mode, rebuilds the stickers.
 * Events from the filter, special and sticker screens update the current photo in place. On
 * "next", a background thread draws each photo's stickers over its image from the filter folder,
 * writes the result into the source folder, and reports to vHandler on the main thread.
 */
package com.eltenia.happypet.social.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.StickerListAdapter;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.ThreadPhotoItem;
import com.eltenia.happypet.social.entity.message.AddThreadMsg;
import com.eltenia.happypet.social.entity.message.FilterMessage;
import com.eltenia.happypet.social.entity.message.SpecialMsg;
import com.eltenia.happypet.social.entity.message.TagsPaper;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.utils.KeyValuePair;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.view.DecorateView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FilterPhotoActivity extends BaseActActivity {

	GridView albu_list;

	ImageView back;

	TextView next;

	RelativeLayout sticker_btn;

	RelativeLayout filter_btn;

	RelativeLayout cut_btn;

	StickerListAdapter mAdapter;

	/**
	 * Replaced in initConfigs by the shared Constans.selectedList when that is set, so clearing it
	 * elsewhere empties this list too.
	 */
	List<PhotoItem> photoList = new ArrayList<PhotoItem>();

	/**
	 * The photo on screen; its mDecorateViewList pairs each sticker view with the sticker's file
	 * path.
	 */
	PhotoItem photoItem;

	/**
	 * changePic switches the displayed photo to this item.
	 */
	PhotoItem nextPhoto;

	private final Handler mHandler = new Handler();

	private ImageView mImageView;

	private ProgressHUD dialog = null;

	String tagId;

	String from;

	RelativeLayout topBar;

	RelativeLayout sticker_rl;

	/**
	 * Set true as soon as a sticker load starts, which makes onBackPressed ask before discarding.
	 */
	boolean editable = false;

	private RelativeLayout mImageRootLayout;

	protected static final int GO_NEXT = 1;

	protected static final int FILTER_JUMP = 2;

	private static final int SPECIAL = 100;

	/**
	 * Picks the branch taken in onPictureSaved and is also the message code sent to vHandler; the
	 * next button sets GO_NEXT and vHandler resets it to FILTER_JUMP.
	 */
	protected int doSomething = FILTER_JUMP;

	@Override
	protected int getContentViewResId() {
		return R.layout.filter_photo;
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		next = getTextView(R.id.next);
		back = getImageView(R.id.back);
		mImageRootLayout = getRelativeLayout(R.id.at_image_layout);
		mImageView = getImageView(R.id.gpuImageView);

		sticker_btn = getRelativeLayout(R.id.sticker_rl);
		filter_btn = getRelativeLayout(R.id.filter_rl);
		albu_list = (GridView) findViewById(R.id.albu_list);
		cut_btn = getRelativeLayout(R.id.cut_rl);
		topBar = getRelativeLayout(R.id.top_bar);
		sticker_rl = getRelativeLayout(R.id.sticker_rl);
		RelativeLayout.LayoutParams imglp = new RelativeLayout.LayoutParams(
				ActivityUtil.dip2px(mContext, 46.4f), ActivityUtil.dip2px(
						mContext, 46.4f));

		// Runs before changeImageSize and the Constans assignments below, both of which read
		// screenWidth and screenHeight.
		getScreen();

		// Only a non-empty list yields a current photo. In edit mode the old sticker views are
		// dropped and re-created from stickerList paths, which load asynchronously and are
		// appended later.
		if (photoList.size() > 0) {
			photoItem = photoList.get(0);
			if (!getIntent().getBooleanExtra("editpic", false)) {
				photoItem.mDecorateViewList.clear();
			} else {
				photoItem.mDecorateViewList.clear();
				for (String stickerPath : photoItem.stickerList) {
					handleBubblePath(stickerPath);
				}
			}
			changeImageSize();
		}

		// Publishes the display size and density as statics for other classes to read.
		Constans.displayWidth = screenWidth;
		Constans.displayHeight = screenHeight;
		Constans.scale = getResources().getDisplayMetrics().density;
	}

	@SuppressWarnings("deprecation")
	private void changeImageSize() {

		// Edit mode reads the image from the filter folder and otherwise from the source folder; a
		// null bitmap leaves all layouts untouched.
		Bitmap bit;
		if (getIntent().getBooleanExtra("editpic", false)) {
			bit = ImageTools.getPhotoFromSDCard(hashFilterPath(photoItem.fileName));
		} else {
			bit = ImageTools.getPhotoFromSDCard(hashPath() + photoItem.fileName);
		}
		if (bit != null) {
			// Keeps the aspect ratio at full screen width, e.g. width 1080 with a 3000x4000 bitmap
			// gives height 1080*(4000/3000)=1440.
			RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(
					screenWidth, (int) (screenWidth * ((float) bit.getHeight() / bit
							.getWidth())));
			mImageView.setLayoutParams(pm);

			// The root layout gets the same size so stickers placed in it line up with the image.
			mImageRootLayout.setLayoutParams(pm);
			mImageView.setImageBitmap(bit);

			for (KeyValuePair<DecorateView, String> entry : photoItem.mDecorateViewList) {
				ViewGroup.LayoutParams p = entry.first.getLayoutParams();
				p.height = pm.height;
				p.width = pm.width;
				entry.first.setLayoutParams(p);
			}

		}
	}

	/**
	 * Detaches the current photo's sticker views, records where its image sits for later
	 * composing, then attaches the next photo's stickers and resizes for its bitmap.
	 */
	private void changePic() {

		for (Iterator<KeyValuePair<DecorateView, String>> iterator = photoItem.mDecorateViewList
				.iterator(); iterator.hasNext();) {
			KeyValuePair<DecorateView, String> entry = iterator.next();
			mImageRootLayout.removeView(entry.first);
		}
		photoItem.imgTop = mImageView.getTop();
		photoItem.imgLeft = mImageView.getLeft();
		photoItem = nextPhoto;
		for (Iterator<KeyValuePair<DecorateView, String>> iterator = photoItem.mDecorateViewList
				.iterator(); iterator.hasNext();) {
			KeyValuePair<DecorateView, String> entry = iterator.next();
			mImageRootLayout.addView(entry.first);
		}
		changeImageSize();
	}

	/**
	 * A missing photo or file name ends the screen with a toast; otherwise the progress dialog is
	 * shown first, and the background work or vHandler closes it later.
	 */
	private synchronized void saveImage() {
		if (photoItem == null){
			XDUtils.showToast(mContext, "发生未知错误，请重试");
			finish();
		} else if(photoItem.fileName == null){
			XDUtils.showToast(mContext, "发生未知错误，请重试");
			finish();
		} else {
			dialog = ProgressHUD.show(mContext, "处理中...", true, false, null);
			onPictureSaved(hashPath() + photoItem.fileName);
		}

	}

	@SuppressLint("NewApi")
	public void onPictureSaved(final String path) {
		// With no stickers and FILTER_JUMP there is nothing to compose, so the photo simply
		// switches.
		if (photoItem.mDecorateViewList.size() == 0 && doSomething == FILTER_JUMP) {
			changePic();
			if (dialog != null) {
				dialog.cancel();
			}
		} else if (doSomething == GO_NEXT) {
			//保存贴纸图背景
			{
				// Captured on the main thread because the worker below reads imgTop and imgLeft to
				// map view coordinates onto the bitmap.
				photoItem.imgTop = mImageView.getTop();
				photoItem.imgLeft = mImageView.getLeft();
				// Decoding and disk writes run off the UI thread; the outcome returns through
				// vHandler as message doSomething, which is GO_NEXT here.
				new Thread(new Runnable() {
					@SuppressLint("NewApi")
					public void run() {
						for (PhotoItem item : photoList) {
							// Photos with stickers are composed; the rest are copied unchanged
							// from the filter folder to the source folder.
							if (item.mDecorateViewList.size() > 0) {
								Bitmap filterBitmap = BitmapFactory
										.decodeFile(hashFilterPath(item.fileName));
								int bitmapWeight = filterBitmap.getWidth();
								int imageViewWeight = mImageView.getWidth();
								float scalex = (float)imageViewWeight / bitmapWeight;
								int bitmapHeight = filterBitmap.getHeight();
								int imageViewHeight = mImageView.getHeight();
								float scaley = (float)imageViewHeight / bitmapHeight;
								float realScale;
								// realScale is the smaller of the view/bitmap ratios, the factor
								// by which the bitmap was shrunk to fit. A 1080x1440 view over a
								// 3000x4000 bitmap gives 0.36 on both axes, so view offsets are
								// multiplied by about 2.78.
								if (scalex < scaley) {
									realScale = scalex;
								} else {
									realScale = scaley;
								}
								// The output has the filtered bitmap's full resolution, not the
								// view's.
								Bitmap background = Bitmap.createBitmap(
										filterBitmap.getWidth(),
										filterBitmap.getHeight(),
										Bitmap.Config.ARGB_8888);
								for (int i = 0; i < item.mDecorateViewList
										.size(); i++) {
									KeyValuePair<DecorateView, String> hSuperImageView = item.mDecorateViewList
											.get(i);
									// A bounds-only decode, then a sample size from the larger of
									// width/300 and height/300 using integer division. A 1200x900
									// sticker gives 4, so it decodes near 300x225; stickers under
									// 300 px give 0, which BitmapFactory treats as 1.
									BitmapFactory.Options opts = new BitmapFactory.Options();
									opts.inJustDecodeBounds = true;
									BitmapFactory.decodeFile(
											hSuperImageView.second, opts);

									int xScale = opts.outWidth / 300;
									int yScale = opts.outHeight / 300;
									opts.inSampleSize = (xScale > yScale) ? xScale
											: yScale;
									opts.inJustDecodeBounds = false;
									Bitmap pasePaperBitmap = BitmapFactory
											.decodeFile(
													hSuperImageView.second,
													opts);
									// From the second sticker on, filterBitmap refers to
									// background, so earlier stickers stay in the drawing.
									Canvas canvas = new Canvas(background);
									canvas.drawBitmap(filterBitmap, 0f, 0f,
											null);
									// The translation moves the sticker's view matrix into image
									// coordinates, and the scale by 1/realScale moves it into
									// bitmap pixels.
									Matrix matrix = hSuperImageView.first
											.getBitmapMatrix();
									float xposty = item.imgTop;
									float xpostx = item.imgLeft;
									matrix.postTranslate(-xpostx, -xposty);
									float[] valuesm0 = new float[9];
									matrix.getValues(valuesm0);
									float x2 = valuesm0[Matrix.MTRANS_X];
									float y2 = valuesm0[Matrix.MTRANS_Y];
									matrix.postScale(1 / realScale, 1 / realScale);
									canvas.drawBitmap(pasePaperBitmap, matrix,
											null);
									canvas.save(Canvas.ALL_SAVE_FLAG);
									canvas.restore();
									filterBitmap = background;
								}
								// Overwrites the photo in the source folder under the same name at
								// quality 100.
								ImageTools.savePhotoToSDCard(
										background, hashPath(),
										item.fileName, 100);
							} else {
								FileUtils.copyfile(hashFilterPath(item.fileName), hashPath() + item.fileName, false);
							}
						}

						vHandler.sendEmptyMessage(doSomething);
					}
				}).start();

			}
		} else if (doSomething == FILTER_JUMP) {
			changePic();

			if (dialog != null) {
				dialog.cancel();
			}

		} else {
			if (dialog != null) {
				dialog.cancel();
			}
			EventBus.getDefault().post(new AddThreadMsg());
		}
	}
	
	/**
	 * The cut folder holds copies that onBackPressed uses to restore the source folder.
	 */
	private String hashPath(String path) {
		return FileUtils.getStorageDirectory() + "/cut/" + path;
	}
	
	private String hashPath() {
		return FileUtils.getStorageDirectory() + "/source/";
	}
	
	private String hashFilterPath(String path) {
		return FileUtils.getStorageDirectory() + "/filter/" + path;
	}

	/**
	 * Built as a field on the main thread, so messages from the worker thread run on the UI
	 * thread.
	 */
	private final Handler vHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case FILTER_JUMP:
				if (dialog != null) {
					dialog.cancel();
				}

				changePic();

				break;
			case GO_NEXT:
				// Reset so that later saves switch photos instead of composing again.
				doSomething = FILTER_JUMP;

				if (dialog != null) {
					dialog.cancel();
				}

				// With addphoto set, the AddThreadMsg also reaches this activity and finishes it;
				// otherwise the post screen opens with the from and tagid values gathered in
				// initConfigs.
				if (getIntent().getBooleanExtra("addphoto", false)) {

					EventBus.getDefault().post(new AddThreadMsg());

				} else {
					Intent it = new Intent(mContext, AddThreadActivity.class);
					it.putExtra("from", from);
					it.putExtra("tagid", tagId);

					startActivity(it);
				}

				break;
			}
		}

	};

	@Override
	protected void initEvents() {
		sticker_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(FilterPhotoActivity.this,
						StickerActivity.class));
				overridePendingTransition(R.anim.slide_in_from_bottom,
						R.anim.no_slide);
			}
		});

		filter_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The filter screen is told which file to work on.
				Intent it = new Intent(mContext, FileterActivity.class);
				it.putExtra("fileName", photoItem.fileName);
				startActivity(it);
			}
		});

		cut_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent(mContext, CutPhotoActivity.class);
				it.putExtra("fileName", photoItem.fileName);
				it.putExtra("filterIndex", photoItem.filterIndex);
				startActivity(it);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Must be set before saveImage so onPictureSaved takes the composing branch.
				doSomething = GO_NEXT;
				saveImage();
			}
		});

		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	@Override
	protected void initConfigs() {

		if (Constans.selectedList != null) {
			photoList = Constans.selectedList;
		}

		EventBus.getDefault().register(this);

		if (getIntent().getStringExtra("tagid") != null) {
			tagId = getIntent().getStringExtra("tagid");
		}

		// from is kept only when its value is "forum".
		if (getIntent().getStringExtra("from") != null
				&& getIntent().getStringExtra("from").equals("forum")) {
			from = getIntent().getStringExtra("from");
		}

		// Registration above comes first, so this activity also receives this event and finishes
		// with RESULT_OK when several photos arrive outside edit mode.
		if (photoList.size() > 1 && !getIntent().getBooleanExtra("editpic", false)) {
			EventBus.getDefault().post(new AddThreadMsg());
		}
	}
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		// Any returned Intent closes this screen and empties the shared list; the request and
		// result codes are not checked.
		if (data != null) {
			finish();
			Constans.selectedList.clear();
		}
	}

	/**
	 * ImageLoader only signals that the file is readable. The sticker is then decoded again,
	 * sampled down to about 300 px by the same rule as in onPictureSaved. Failed or cancelled
	 * loads add nothing.
	 */
	private void handleBubblePath(final String path) {
		editable = true;
		// 把图片加载进来
		ImageLoader.getInstance().loadImage("file://" + path,
				new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view,
							FailReason failReason) {
					}

					@Override
					public void onLoadingComplete(String imageUri, View view,
							Bitmap loadedImage) {
						final KeyValuePair<DecorateView, String> bubbleview = new KeyValuePair<DecorateView, String>(
								new DecorateView(mContext), path);
						
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(bubbleview.second, opts);

						int xScale = opts.outWidth / 300;
						int yScale = opts.outHeight / 300;
						opts.inSampleSize = (xScale > yScale)?xScale:yScale;
						opts.inJustDecodeBounds = false;
						Bitmap bm = BitmapFactory.decodeFile(bubbleview.second,
								opts);
						
						bubbleview.first.setImageBitmap(bm,
								new DecorateView.DeleteImageListener() {

									// The delete callback removes the pair from whichever photo is
									// current when it fires.
									@Override
									public void onPictureDelete() {
										{
											try {
												if (photoItem.mDecorateViewList
														.size() > 0)
													photoItem.mDecorateViewList
															.remove(bubbleview);
											} catch (Exception e) {
												e.printStackTrace();
											}
										}
									}
								});
						// The sticker view spans the screen width and the image height so it can
						// be moved anywhere over the image.
						ViewGroup.LayoutParams pm = new ViewGroup.LayoutParams(screenWidth
								, mImageView.getHeight());
						bubbleview.first.setLayoutParams(pm);
						// Added both to the photo's list, which composing reads, and to the
						// layout, which shows it.
						photoItem.mDecorateViewList.add(bubbleview);
						mImageRootLayout.addView(bubbleview.first);
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Undoes the registration made in initConfigs.
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onBackPressed() {
		// Discarding outside edit mode deletes the source folder and restores each photo from its
		// cut-folder copy. In every case both shared lists are cleared before leaving.
		if (editable) {
			new AlertDialog.Builder(mContext).setMessage("是否放弃已经编辑的图片？")
					.setPositiveButton("放弃", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
								if (!getIntent().getBooleanExtra("editpic", false)) {
								FileUtils.deleteFile("/source", false);
								for (PhotoItem p : photoList) {
									FileUtils.copyfile(hashPath(p.fileName), hashPath() + p.fileName, false);
								}
								}
							Constans.selectedList.clear();
							Constans.specialSelectedList.clear();
							FilterPhotoActivity.this.finish();
						}
					}).setNegativeButton("我再想想", null).setCancelable(false)
					.show();
		} else {
			Constans.selectedList.clear();
			Constans.specialSelectedList.clear();
			super.onBackPressed();
		}
	}

	@Subscribe
	public void onEventMainThread(AddThreadMsg event) {
		setResult(RESULT_OK);
		finish();
	}

	/**
	 * Copies the current source image into the filter folder, redisplays, and records the chosen
	 * filter index.
	 */
	@Subscribe
	public void onEventMainThread(FilterMessage event) {
		FileUtils.copyfile(hashPath() + photoItem.fileName
				, hashFilterPath(photoItem.fileName), false);
		changeImageSize();
		photoItem.filterIndex = event.getIndex();
	}

	@Subscribe
	public void onEventMainThread(SpecialMsg event) {
		// Redisplays the photo and resets its filter index to 0.
		changeImageSize();
		photoItem.filterIndex = 0;
	}

	@Subscribe
	public void onEventMainThread(TagsPaper event) {
		// A sticker chosen elsewhere arrives as a path and is added to the current photo.
		handleBubblePath(event.getPath());
	}
	
	/**
	 * Field-by-field copy in which reference fields such as stickerList end up shared between both
	 * objects; mDecorateViewList is not among the copied fields.
	 */
	private PhotoItem getPhotoItem(ThreadPhotoItem tpi) {
		PhotoItem p = new PhotoItem();
		p.aid = tpi.aid;
		p.isVideo = tpi.isVideo;
		p.fileName = tpi.fileName;
		p.filterIndex = tpi.filterIndex;
		p.imageFilePath = tpi.imageFilePath;
		p.mGPUImageFilter = tpi.mGPUImageFilter;
		p.name = tpi.name;
		p.percent = tpi.percent;
		p.select = tpi.select;
		p.uploaded = tpi.uploaded;
		p.thumbImage = tpi.thumbImage;
		p.stickerList = tpi.stickerList;
		p.imgTop = tpi.imgTop;
		p.imgLeft = tpi.imgLeft;
		return p;
	}
	
	/**
	 * Mirror of getPhotoItem, with the same sharing of reference fields.
	 */
	private ThreadPhotoItem getThreadPhotoItem(PhotoItem tpi) {
		ThreadPhotoItem p = new ThreadPhotoItem();
		p.aid = tpi.aid;
		p.isVideo = tpi.isVideo;
		p.fileName = tpi.fileName;
		p.filterIndex = tpi.filterIndex;
		p.imageFilePath = tpi.imageFilePath;
		p.mGPUImageFilter = tpi.mGPUImageFilter;
		p.name = tpi.name;
		p.percent = tpi.percent;
		p.select = tpi.select;
		p.uploaded = tpi.uploaded;
		p.thumbImage = tpi.thumbImage;
		p.stickerList = tpi.stickerList;
		p.imgTop = tpi.imgTop;
		p.imgLeft = tpi.imgLeft;
		return p;
	}
}
