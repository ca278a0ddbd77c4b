/*
 * Loads the sticker albums from the network and lets the user pick one sticker image, then reports
 * that image's local file path and closes. onLoadDatas starts the request, and the reply arrives
 * in StickerHandler.onSuccess. onSuccess keeps the entity in stickerEntity and places a
 * "recommend" and an "all" StickerFragment, each only when its list has entries. It then attaches
 * one album-click listener to each fragment it created. Tapping an album slides up the sticker_rl
 * panel with that album's stickers. Tapping a sticker whose image is already in the image loader's
 * disk cache posts its path on the default EventBus as a TagsPaper and finishes the activity.
 */
package com.eltenia.happypet.social.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.adapter.PhotoItemAdapter;
import com.eltenia.happypet.social.adapter.StickerListAdapter;
import com.eltenia.happypet.social.entity.StickerEntity;
import com.eltenia.happypet.social.entity.message.TagsPaper;
import com.eltenia.happypet.social.fragment.StickerFragment;
import com.eltenia.happypet.social.model.ThreadModel;

import de.greenrobot.event.EventBus;

import java.io.File;

public class StickerActivity extends BaseActActivity {

	/**
	 * Last StickerEntity delivered to onSuccess; it stays null until a successful reply arrives.
	 */
	public StickerEntity stickerEntity;
	/**
	 * Created only when the recommend list is non-empty, so it stays null otherwise and the
	 * listener setup below checks for that.
	 */
	public StickerFragment stickerFragment_r;
	/**
	 * Created only when the "all" list (getResponse) is non-empty; null otherwise.
	 */
	public StickerFragment stickerFragment_a;
	private TextView top_bar_title;
	private ImageView top_bar_left_imageview;
	private ImageView top_bar_right_imageview;
	private View include_top_bar;

	/**
	 * Overlay panel that shows the stickers of the tapped album; it is hidden again after a pick
	 * or a tap on the panel itself.
	 */
	RelativeLayout sticker_rl;
	StickerListAdapter mAdapter;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_filter_photo;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();

	}

	@Override
	protected void initViews() {
		super.initViews();
		top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
		include_top_bar = findViewById(R.id.include_top_bar);
		top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
		top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		sticker_rl = getRelativeLayout(R.id.sticker_rl);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		top_bar_title.setText("选择帖纸");
		top_bar_title.setTextColor(getResources().getColor(R.color.title));
		include_top_bar.setBackgroundColor(getResources().getColor(R.color.white));
		top_bar_left_imageview.setImageDrawable(getResources().getDrawable(R.drawable.back));
		top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The back arrow goes through onBackPressed so it gets the same slide-out exit
				// animation as the hardware back key.
				onBackPressed();
			}
		});

	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getStickerList();
	}

	private void getStickerList() {

		ThreadModel threadModel = new ThreadModel(mContext);
		// The reply is parsed into a StickerEntity and handed to StickerHandler's callbacks.
		threadModel.getstickersListNew(new ResponseHandler(new StickerHandler(mContext), StickerEntity.class));

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		// Set right after super.onBackPressed so the closing transition uses it: 0 gives the
		// screen underneath no enter animation, and this activity slides out toward the bottom.
		overridePendingTransition(0, R.anim.slide_out_to_bottom);
	}

	/**
	 * Receives the sticker list reply. Only onSuccess does any work; failures and a missing
	 * network leave the screen unchanged.
	 */
	class StickerHandler extends ANetworkResult {

		public StickerHandler(Context context) {
			super(context);
		}

		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof StickerEntity) {

				onDataArrived(true);

				FragmentManager fragmentManager = getSupportFragmentManager();
				FragmentTransaction frmt = fragmentManager.beginTransaction();
				final StickerEntity entity = (StickerEntity) o;
				stickerEntity = entity;
				// A null or empty recommend list leaves frg_recommend untouched and
				// stickerFragment_r null.
				if (entity.getRecommList() != null && entity.getRecommList().size() > 0) {
					stickerFragment_r = new StickerFragment();
					Bundle bundle = new Bundle();
					// Both containers get the same fragment class, and only this "type" argument
					// tells them apart.
					bundle.putString("type", "recommend");
					stickerFragment_r.setArguments(bundle);
					frmt.replace(R.id.frg_recommend, stickerFragment_r);
				}
				if (entity.getResponse() != null && entity.getResponse().size() > 0) {
					stickerFragment_a = new StickerFragment();
					Bundle bundle = new Bundle();
					bundle.putString("type", "all");
					stickerFragment_a.setArguments(bundle);
					frmt.replace(R.id.frg_all, stickerFragment_a);
				}
				// One commit applies both replacements. commitAllowingStateLoss lets a reply that
				// arrives after the activity's state was saved still commit without throwing
				// IllegalStateException.
				frmt.commitAllowingStateLoss();
				// The listener is set on the fragment object itself, so it can be attached after
				// the commit has been queued.
				if (stickerFragment_r != null) {
				stickerFragment_r.setOnStickItemClickListence(new StickerFragment.OnStickItemClickListence() {
					@Override
					public void clickItemListence(StickerEntity.ResponseEntity entity) {
						// An album with a null or empty sticker list is ignored, and the panel
						// stays hidden.
						if (entity != null && entity.getStickerList() != null && entity.getStickerList().size() >= 1) {
							final ImageView thumb = getImageView(R.id.thumb);
							final TextView albu_title = getTextView(R.id.albu_title);
							final GridView photo_list_grid = getGridView(R.id.photo_list_grid);
							// A new adapter is built for each tap, so the grid shows only the
							// tapped album's stickers.
							final PhotoItemAdapter adapter = new PhotoItemAdapter(mContext);
							photo_list_grid.setAdapter(adapter);
							adapter.setList(entity.getStickerList());
							adapter.notifyDataSetChanged();
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
							// The animation is attached before the panel becomes visible so the
							// slide-in plays when the panel is next drawn.
							sticker_rl.setAnimation(animation);
							sticker_rl.setVisibility(View.VISIBLE);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									// The panel is dimmed only after the slide-in ends. argb(99,
									// 0, 0, 0) is black at alpha 99 of 255, about 39% opacity.
									sticker_rl.setBackgroundColor(Color.argb(99, 0, 0, 0));
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
							ImageLoader.getInstance().displayImage(
									entity.getStickers_path(), thumb);
							albu_title.setText(entity.getStickers_name());
							photo_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
									// Only the cached copy is used. If the sticker image has not
									// been downloaded into the disk cache yet, findInCache returns
									// null and the tap does nothing.
									File file = DiskCacheUtils.findInCache(
											adapter.getList().get(position).getSticker_path(), diskCache);
									if (file != null) {
										String filePath = file.getPath();
										// The path is posted before finish() so a subscriber can
										// receive it after this screen closes.
										handleBubblePath(filePath);
										sticker_rl.setBackgroundColor(Color.TRANSPARENT);
										AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
										sticker_rl.setVisibility(View.GONE);
										// finish() is called directly, not through onBackPressed,
										// so the slide-out transition set there is not applied
										// here.
										finish();
									}

								}

							});
						}

					}
				});
				}

				// Tapping the panel hides it and clears the dim colour, so the next album opens
				// transparent until its slide-in ends.
				sticker_rl.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						sticker_rl.setBackgroundColor(Color.TRANSPARENT);
						AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
						sticker_rl.setVisibility(View.GONE);
					}
				});
				if (stickerFragment_a != null) {
				stickerFragment_a.setOnStickItemClickListence(new StickerFragment.OnStickItemClickListence() {
					@Override
					public void clickItemListence(StickerEntity.ResponseEntity entity) {
						// Same flow as the recommended fragment's listener, for albums tapped in
						// the "all" fragment.
						if (entity != null && entity.getStickerList() != null && entity.getStickerList().size() >= 1) {
							final ImageView thumb = getImageView(R.id.thumb);
							final TextView albu_title = getTextView(R.id.albu_title);
							final GridView photo_list_grid = getGridView(R.id.photo_list_grid);
							final PhotoItemAdapter adapter = new PhotoItemAdapter(mContext);
							photo_list_grid.setAdapter(adapter);
							adapter.setList(entity.getStickerList());
							adapter.notifyDataSetChanged();
							Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.slide_in_from_bottom);
							sticker_rl.setAnimation(animation);
							sticker_rl.setVisibility(View.VISIBLE);
							animation.setAnimationListener(new Animation.AnimationListener() {
								@Override
								public void onAnimationStart(Animation animation) {
								}
								@Override
								public void onAnimationEnd(Animation animation) {
									sticker_rl.setBackgroundColor(Color.argb(99, 0, 0, 0));
								}
								@Override
								public void onAnimationRepeat(Animation animation) {
								}
							});
							ImageLoader.getInstance().displayImage(
									entity.getStickers_path(), thumb);
							albu_title.setText(entity.getStickers_name());
							photo_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
									DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
									File file = DiskCacheUtils.findInCache(
											adapter.getList().get(position).getSticker_path(), diskCache);
									if (file != null) {
										String filePath = file.getPath();
										handleBubblePath(filePath);
										sticker_rl.setBackgroundColor(Color.TRANSPARENT);
										AnimationUtils.loadAnimation(mContext, R.anim.slide_out_to_bottom);
										sticker_rl.setVisibility(View.GONE);
										finish();
									}

								}

							});
						}

					}
				});
				}

			} else {
				// Any reply that is not a StickerEntity is reported as no data.
				onDataArrived(false);
			}
		}

		/**
		 * Wraps the file path in a TagsPaper and posts it on the default EventBus, where any
		 * registered subscriber receives it.
		 */
		private void handleBubblePath(String path) {
			TagsPaper tagsPaper = new TagsPaper();
			tagsPaper.setPath(path);
			EventBus.getDefault().post(tagsPaper);
		}

		@Override
		public void onFail(BaseEntity o) {
		}

		@Override
		public void notNetwork() {
		}
	}

}
