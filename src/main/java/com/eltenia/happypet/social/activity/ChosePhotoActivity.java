/*
 * Lets the user pick photos from the phone's albums or the camera, preview each one in a square
 * PhotoView, crop or rotate it, and write the visible part to the cut and source folders before
 * opening FilterPhotoActivity. Albums come from PhotoManager through GetPhotoListHandlder, whose
 * updateUI fills the album list and the photo grid. Selections are kept in the static
 * Constans.selectedList, which other screens also read, and the preview's view tag holds the
 * PhotoItem now on show. cutPhoto must run on the item being shown before setPhoto replaces it,
 * and canNext blocks new previews while one is still loading. An AddThreadMsg posted on the
 * EventBus closes the screen.
 */
package com.eltenia.happypet.social.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.HandlerHelp;
import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.AlbuListAdapter;
import com.eltenia.happypet.social.adapter.PhotoListAdapter;
import com.eltenia.happypet.social.entity.AttachmentEntity;
import com.eltenia.happypet.social.entity.PhotoAibum;
import com.eltenia.happypet.social.entity.PhotoItem;
import com.eltenia.happypet.social.entity.message.AddThreadMsg;
import com.eltenia.happypet.social.utils.FileUtils;
import com.eltenia.happypet.social.utils.ImageTools;
import com.eltenia.happypet.social.utils.PhotoManager;
import com.eltenia.happypet.social.utils.TakePhoto;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.social.view.photoview.PhotoView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择照片
 */
public class ChosePhotoActivity extends BaseActActivity implements PhotoListAdapter.TagClick {
	TextView next, title;
	ImageView back, titleIcon;
	ImageView resume, rotation, expand,default_pic;
	ListView albuListView;
	GridView photoGridView;
	RelativeLayout topBar, albu_photo_rl, chosePhoto, photoRl,top;
	PhotoView photo;
	PhotoManager photoManager;
	List<PhotoAibum> albuList = new ArrayList<PhotoAibum>();
	AlbuListAdapter adapter;
	PhotoListAdapter photoAdapter;
	int selectAlbu = 0;
	public static final int TAKEPHOTO = 100;
	TakePhoto function = new TakePhoto(TAKEPHOTO);// 拍照
	/**
	 * Lowered in initConfigs by the "size" extra, so a caller that already holds 3 photos leaves 6
	 * free; with 9 or more the limit is zero or below and every new pick gets the count toast.
	 */
	int maxsize = 9;// 当前可选的最大数
	String tagId;//标签Id
	String from;//来自哪里
	/**
	 * Set to false when a preview load starts, and set back to true by the image loader's failed,
	 * complete and cancelled callbacks.
	 */
	boolean canNext = true;// 大图加载完成前不可再选

	@Override
	protected int getContentViewResId() {
		return R.layout.chose_photo;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		// The selection list is static, so it is emptied here to start each visit with nothing
		// picked.
		Constans.selectedList.clear();
		// Files saved on an earlier visit are removed only when this is a fresh pick, not when
		// photos are being added to an existing set.
		if (!getIntent().getBooleanExtra("addphoto", false)) {
			FileUtils.deleteFile("/cut", false);
			FileUtils.deleteFile("/source", false);
		}
		// Registered for AddThreadMsg here and unregistered in onDestroy.
		EventBus.getDefault().register(this);
		getScreen();
		if (getIntent().getStringExtra("tagid") != null) {
			tagId = getIntent().getStringExtra("tagid");
		}
		if (getIntent().getStringExtra("from") != null && getIntent().getStringExtra("from").equals("forum")) {
			from = getIntent().getStringExtra("from");
		}
		// In camera-only mode the camera opens at once; onActivityResult closes this screen if no
		// photo comes back.
		if (getIntent().getBooleanExtra("takephoto", false)) {
			function = new TakePhoto(TAKEPHOTO);
			Intent intent = function.setIntent(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic/");
			startActivityForResult(intent, TAKEPHOTO);
		}
		maxsize = maxsize - getIntent().getIntExtra("size", 0);
	}
	

	@Override
	protected void initViews() {
		next = getTextView(R.id.next);
		back = getImageView(R.id.back);
		title = getTextView(R.id.title);
		titleIcon = getImageView(R.id.title_icon);
		topBar = getRelativeLayout(R.id.top_bar);
		albu_photo_rl = getRelativeLayout(R.id.albu_photo_rl);
		photoRl = getRelativeLayout(R.id.photo_rl);
		albuListView = getListView(R.id.albu_list);
		photoGridView = getGridView(R.id.photolist);
		photo = (PhotoView) findViewById(R.id.photo);
		rotation = getImageView(R.id.rotation);
		resume = getImageView(R.id.resume);
		expand = getImageView(R.id.expand);
		top = getRelativeLayout(R.id.top);
		// One screenWidth-by-screenWidth square is shared by the album list, the preview panel and
		// the preview image, so they overlay exactly.
		RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(screenWidth, screenWidth);
		albuListView.setLayoutParams(pm);
		photoRl.setLayoutParams(pm);
		photo.setLayoutParams(pm);
		photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
		chosePhoto = getRelativeLayout(R.id.chose_photo);
		default_pic = getImageView(R.id.default_pic);
	}

	@Override
	protected void initEvents() {
		albuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				setPhotoadapter(albuList.get(position).bitList);
				selectAlbu = position;
				title.setText(albuList.get(position).name);
				default_pic.setVisibility(View.VISIBLE);
			}
		});
		photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The title arrow is turned back only when the album list was open; otherwise it
				// already points the closed way.
				if (albuListView.getVisibility() == View.VISIBLE) {
					setRotateAnimation(titleIcon, 180, 0);
				}
				albuListView.setVisibility(View.GONE);
				// Grid position 0 is always the camera tile that setPhotoadapter puts first.
				if (position == 0) {// 拍照
					if (Constans.selectedList.size() < maxsize) {
						function = new TakePhoto(TAKEPHOTO);
						Intent intent = function.setIntent(Environment.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic/");
						startActivityForResult(intent, TAKEPHOTO);
					} else {
						Toast.makeText(mContext, String.format("已选%s张，共可选%s张", Constans.selectedList.size(), maxsize), Toast.LENGTH_SHORT).show();
					}
				} else {
					// Clicking a grid cell only previews the photo and does not change the
					// selection; the old preview is saved first if it was selected.
					if (canNext) {
						PhotoItem item = (PhotoItem) photo.getTag();
						if (item != null && item.select) {
							cutPhoto(item);
						}
						canNext = false;
						setPhoto(position, true);
						top.setVisibility(View.VISIBLE);
						resume.setVisibility(View.VISIBLE);
						rotation.setVisibility(View.VISIBLE);
						default_pic.setVisibility(View.GONE);
					}
				}
			}
		});

		getRelativeLayout(R.id.title_rl).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening turns the arrow from 0 to 180 degrees and grows the list downward from
				// its top edge; closing reverses both.
				if (albuListView.getVisibility() == View.GONE) {
					setRotateAnimation(titleIcon, 0, 180);
					setScaleAnimation(albuListView, 0, 1);
					albuListView.setVisibility(View.VISIBLE);
				} else {
					setRotateAnimation(titleIcon, 180, 0);
					setScaleAnimation(albuListView, 1, 0);
					albuListView.setVisibility(View.GONE);
				}
			}
		});
		resume.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Switches between a filled, cropped square (CENTER_CROP) and the whole image
				// fitted inside (CENTER_INSIDE), and changes the icon to match.
				if(photo.getScaleType() == ImageView.ScaleType.CENTER_INSIDE){
					photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
					resume.setImageResource(R.drawable.cut);
				}else{
					photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					resume.setImageResource(R.drawable.resume_unselect);
				}
				if (albuListView.getVisibility() == View.VISIBLE) {
					setRotateAnimation(titleIcon, 180, 0);
				}
				albuListView.setVisibility(View.GONE);
			}
		});
		expand.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Hides or shows the top bar together with the fit and rotate buttons.
				if(top.getVisibility() == View.VISIBLE){
					
					top.setVisibility(View.GONE);
					resume.setVisibility(View.GONE);
					rotation.setVisibility(View.GONE);
					if (albuListView.getVisibility() == View.VISIBLE) {
						setRotateAnimation(titleIcon, 180, 0);
					}
				}else{
					top.setVisibility(View.VISIBLE);
					resume.setVisibility(View.VISIBLE);
					rotation.setVisibility(View.VISIBLE);
				}
				albuListView.setVisibility(View.GONE);
			}
		});
		

		rotation.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Returns when no image is shown yet, as there is nothing to rotate.
				if (photo.getDrawable() == null) {
					return;
				}
				Bitmap mBitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
				Matrix m = new Matrix();
				// The bitmap is turned 90 degrees and replaces the shown one, so a later cutPhoto
				// saves the rotated picture.
				m.setRotate(90);
				int width = mBitmap.getWidth();
				int height = mBitmap.getHeight();
				try {
					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
				} catch (OutOfMemoryError e) {
					// On running out of memory the rotation is retried at one third size, so a
					// 3000x4000 image becomes about 1333x1000.
					m.postScale((float) 1 / 3, (float) 1 / 3);
					mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, width, height, m, true);
				}
				photo.setImageBitmap(mBitmap);
				albuListView.setVisibility(View.GONE);
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The photo shown last is saved here, since no later click would save it before
				// the filter screen opens.
				PhotoItem item = (PhotoItem) photo.getTag();
				if (item != null && item.select) {
					item.select = true;
					cutPhoto(item);
				}
				// Passes on the addphoto, from and tagid extras that this screen received; from is
				// only set when it was "forum".
				if (Constans.selectedList.size() > 0) {
					Intent it = new Intent(mContext, FilterPhotoActivity.class);
					it.putExtra("addphoto", getIntent().getBooleanExtra("addphoto", false));
					it.putExtra("from", from);
					it.putExtra("tagid", tagId);
					startActivity(it);
				} else {
					XDUtils.showFailToast(mContext, "还没有选择图片呢");
				}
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
	protected void onLoadDatas() {
		super.onLoadDatas();
		new GetPhotoListHandlder().execute();
	}

	class GetPhotoListHandlder extends HandlerHelp {

		@Override
		public void updateUI() {
			// With no albums the title says so, but the adapters are still built so that a camera
			// shot can be shown in the grid.
			if (albuList.size() > 0) {
				title.setText(albuList.get(0).name);
			} else {
				title.setText("没有相册");
			}
			adapter = new AlbuListAdapter(mContext);
			photoAdapter = new PhotoListAdapter(mContext, screenWidth);
			photoGridView.setAdapter(photoAdapter);
			photoAdapter.setTagClick(ChosePhotoActivity.this);
			adapter.setList(albuList);
			albuListView.setAdapter(adapter);
			if (albuList.size() > 0) {
				setPhotoadapter(albuList.get(0).bitList);
			}
			onDataArrived(true);
		}

		@Override
		public void doTask(Message msg) throws Exception {
			photoManager = new PhotoManager(mContext);
			// Stores the albums in albuList, which updateUI then reads.
			albuList = photoManager.getPhotoAlbum();
		}
	}

	/**
	 * 设置相册图片Adapter，首项为拍照
	 * 
	 * @param photolist
	 */
	private void setPhotoadapter(List<PhotoItem> photolist) {
		// The camera tile goes in first and the album's photos follow, so grid position n shows
		// album photo n-1.
		List<PhotoItem> list = new ArrayList<PhotoItem>();
		PhotoItem item = new PhotoItem(false, "drawable://" + R.drawable.camera);
		list.add(item);
		photoAdapter.setList(list);
		photoAdapter.getList().addAll(photolist);
		photoAdapter.notifyDataSetChanged();
		// Scrolls the grid to the top and closes the album list, as a new album was chosen.
		photoGridView.setSelection(0);
		photoRl.setVisibility(View.VISIBLE);
		setRotateAnimation(titleIcon, 180, 0);
		albuListView.setVisibility(View.GONE);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == TAKEPHOTO && resultCode == RESULT_OK) {
			// Grid position 1 and album index 0 both hold the first real photo, because
			// setPhotoadapter puts the camera tile at grid position 0; the new shot goes in at
			// both places so the two lists keep the same order. With no album on the phone the
			// grid gets its camera tile first, and the shot is in the grid alone.
			AttachmentEntity attaEntity = function.getPhotos();
			// Nothing changes when the camera helper returns no photo.
			if (attaEntity != null) {
				PhotoItem info = new PhotoItem(false, attaEntity.getUrl(), attaEntity.getName(), attaEntity.getUrlPre());
				info.select = true;
				if (albuList.size() == 0) setPhotoadapter(new ArrayList<PhotoItem>());
				photoAdapter.getList().add(1, info);
				if (albuList.size() > 0) albuList.get(selectAlbu).bitList.add(0, info);
				// The time in milliseconds is used as the file name for this photo's saved copies
				// in cut and source.
				info.fileName = System.currentTimeMillis() + ".jpg";
				Constans.selectedList.add(info);
				PhotoItem item;
				// The photo shown before is saved before the new shot takes its place; at this
				// point the view still shows the old image, because setPhoto runs after it.
				if ((item = (PhotoItem) photo.getTag()) != null) {
					cutPhoto(item);
				}
				setPhoto(1, true);
				// The button label shows how many photos are selected.
				if (Constans.selectedList.size() != 0) {
					next.setText("继续 " + Constans.selectedList.size());
				} else {
					next.setText("继续");
				}
				photoAdapter.notifyDataSetChanged();
				default_pic.setVisibility(View.GONE);
			}
		} else if (getIntent().getBooleanExtra("takephoto", false)) {//直接退出
			this.finish();
		}
	}

	private void setRotateAnimation(View view, float fromDegrees, float toDegrees) {
		// The arrow turns about its own centre over 300 ms, and setFillAfter keeps the end angle
		// after the animation ends.
		RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		rotateAnimation.setDuration(300);
		rotateAnimation.setFillAfter(true);

		view.startAnimation(rotateAnimation);
	}

	private void setScaleAnimation(View view, float start, float end) {
		// Scales height only, with the pivot at the top-left corner, so the list unrolls from its
		// top edge; setAnimation attaches it without starting it at once.
		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.0f, start, end, 0.0f, 0.0f);
		scaleAnimation.setDuration(100);

		view.setAnimation(scaleAnimation);
	}

	private void setTranslateAnimation(View v, float f, float t) {
		TranslateAnimation anim = new TranslateAnimation(0, 0, f, t);
		anim.setDuration(1000);
		anim.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				top.setVisibility(View.GONE);
			}
		});
		v.startAnimation(anim);
	}
	

	@Override
	public void onClick(int position) {
		// Called by the grid adapter's tag click; while a preview is still loading the click
		// changes no selection and only refreshes the grid.
		if (canNext) {
			PhotoItem info = photoAdapter.getList().get(position);
			// A selected item is unselected and dropped from the list; its saved copies are not
			// written again.
			if (info.select) {
				info.select = info.select ? false : true;
				Constans.selectedList.remove(info);
			} else {
				// A file that is missing or empty cannot be shown or cropped, so it is refused
				// before it counts toward the limit.
				if (!new File(info.imageFilePath).exists() || new File(info.imageFilePath).length() <= 0) {
					Toast.makeText(mContext, "图片不存在或损坏，请选择其他图片", Toast.LENGTH_SHORT).show();
					return;
				}
				// With maxsize 6 and 6 photos picked, this toast reads "已选6张，共可选6张" and nothing is
				// added.
				if (Constans.selectedList.size() < maxsize) {
					canNext = false;
					info.select = info.select ? false : true;
					// The name is given on selection so that cutPhoto can find it later by
					// matching the file path.
					info.fileName = System.currentTimeMillis() + ".jpg";
					Constans.selectedList.add(info);
					PhotoItem item;
					if ((item = (PhotoItem) photo.getTag()) != null) {
						cutPhoto(item);
					}
					setPhoto(position, true);
				} else {
					Toast.makeText(mContext, String.format("已选%s张，共可选%s张", Constans.selectedList.size(), maxsize), Toast.LENGTH_SHORT).show();
					return;
				}
			}
			if (Constans.selectedList.size() != 0) {
				next.setText("继续 " + Constans.selectedList.size());
			} else {
				next.setText("继续");
			}
		}
		default_pic.setVisibility(View.GONE);
		photoAdapter.notifyDataSetChanged();
	}

	/**
	 * 设置大图
	 * 
	 * @param position
	 * @param animation
	 */
	private void setPhoto(int position, boolean animation) {
		// Does nothing when the position is past the end of the grid list or animation is false.
		if (photo != null && photoAdapter.getList().size() > position && animation) {
			// Each new preview starts filled and cropped, with the icon set to match.
			photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
			resume.setImageResource(R.drawable.cut);

			ImageLoader.getInstance().displayImage("file://" + photoAdapter.getList().get(position).imageFilePath, photo, new ImageLoadingListener() {

				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
					canNext = true;
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					photo.setDrawingCacheEnabled(true);
					canNext = true;
				}

				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					canNext = true;
				}
			});
			// The tag is set at once, before the image finishes loading, so cutPhoto and the click
			// handlers see the new item.
			photo.setTag(photoAdapter.getList().get(position));
			// The tools are shown when the first photo is selected.
			if (Constans.selectedList.size() == 1) {
				top.setVisibility(View.VISIBLE);
				resume.setVisibility(View.VISIBLE);
				rotation.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 裁剪图片
	 * 
	 * @param item
	 */
	private void cutPhoto(PhotoItem item) {
		// Only selected items with an image on screen are saved.
		if (item.select && photo.getDrawable() != null) {
			photo.setDrawingCacheEnabled(true);
			String fileName = "";
			// This loop variable hides the photo field only inside the loop; the PhotoView field
			// is used again just below it.
			for (PhotoItem photo : Constans.selectedList) {
				if (photo.imageFilePath.equals(item.imageFilePath)) {
					fileName = photo.fileName;
					break;
				}
			}
			// The part of the image now visible in the PhotoView goes through
			// ImageTools.zoomBitmap with 800 by 800 and is saved at quality 90 under the same name
			// in both folders.
			Bitmap bit = ImageTools.zoomBitmap(photo.getVisibleRectangleBitmap(), 800.0f, 800.0f, 0);
			ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/cut/", fileName, 90);
			ImageTools.savePhotoToSDCard(bit, FileUtils.getStorageDirectory() + "/source/", fileName, 90);
			photo.setDrawingCacheEnabled(false);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Subscribe
	public void onEventMainThread(AddThreadMsg event) {
		setResult(200, new Intent());
		finish();
	}
}
