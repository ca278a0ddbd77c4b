/*
 * Shows sticker albums in a single grid and a panel of the tapped album's stickers.
 * StickerHandler.onSuccess fills albu_list from the response list through a StickerListAdapter.
 * Tapping an album loads its stickers into a new PhotoItemAdapter and slides up sticker_rl.
 * Tapping a sticker whose image is in the disk cache hides the panel again, and the activity stays
 * open.
 */
package com.eltenia.happypet.social.activity;

import android.content.Context;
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
import com.eltenia.happypet.social.model.ThreadModel;

import java.io.File;

public class StickerActivityBackUp extends BaseActActivity {

	GridView albu_list;
	RelativeLayout sticker_rl;
	StickerListAdapter mAdapter;
	
	@Override
	protected int getContentViewResId() {
		return 0;
	}

	@Override
	protected void initConfigs() {
		super.initConfigs();
		
	}

	@Override
	protected void initViews() {
		super.initViews();
		sticker_rl = getRelativeLayout(R.id.sticker_rl);
		albu_list = (GridView)findViewById(R.id.albu_list);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
	}
	
	private void getStickerList() {

		ThreadModel threadModel = new ThreadModel(mContext);
		// Uses getStickers, and the reply is parsed into a StickerEntity for StickerHandler.
		threadModel.getStickers(new ResponseHandler(new StickerHandler(mContext), StickerEntity.class));
		
	}
	
	/**
	 * Network callback that builds the album grid. Failures and a missing network are ignored.
	 */
	class StickerHandler extends ANetworkResult {

		public StickerHandler(Context context) {
			super(context);
		}
		
		@Override
		public void onSuccess(BaseEntity o) {
			if (o instanceof StickerEntity) {
				StickerEntity entity = (StickerEntity) o;
				// The adapter is given the screenWidth value from the base activity.
				mAdapter = new StickerListAdapter(mContext,screenWidth);
				// The albums come from the entity's getResponse list.
				mAdapter.setList(entity.getResponse());
				albu_list.setAdapter(mAdapter);
				albu_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, final int position, long id1) {
						final ImageView thumb = getImageView(R.id.thumb);
						final TextView albu_title = getTextView(R.id.albu_title);
						final GridView photo_list_grid = getGridView(R.id.photo_list_grid);
						final PhotoItemAdapter adapter = new PhotoItemAdapter(mContext);
						photo_list_grid.setAdapter(adapter);
						// position indexes mAdapter's list, the same list albu_list displays, so
						// it selects the tapped album.
						adapter.setList(mAdapter.getList().get(position).getStickerList());
						adapter.notifyDataSetChanged();
						Animation animation = AnimationUtils.loadAnimation(mContext,R.anim.slide_in_from_bottom);
						sticker_rl.setAnimation(animation);
						sticker_rl.setVisibility(View.VISIBLE);
						// Thumbnail and title come from the same tapped album as the grid
						// contents.
						ImageLoader.getInstance().displayImage(mAdapter.getList().get(position).getStickers_path(), thumb);
						albu_title.setText(mAdapter.getList().get(position).getStickers_name());
						photo_list_grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

							@Override
							public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
								
								DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
								// Only a sticker already in the image loader's disk cache counts
								// as picked. An uncached one makes findInCache return null, and
								// the tap does nothing.
								File file = DiskCacheUtils.findInCache(adapter.getList().get(position).getSticker_path(), diskCache);
								if(file!=null){
									file.getPath();
									AnimationUtils.loadAnimation(mContext,R.anim.slide_out_to_bottom);
									// Only the panel is hidden, and the activity stays open for
									// another pick.
									sticker_rl.setVisibility(View.GONE);
								}
							
							}
							
						});
					}
				});
				// Called after the list and adapter are set so the grid draws the albums.
				mAdapter.notifyDataSetChanged();
			}
			
		}

		@Override
		public void onFail(BaseEntity o) {
			
		}

		@Override
		public void notNetwork() {
			
		}
	}

}
