/*
 * Feeds sticker images from a list of StickerListEntity into a ListView-style adapter built on
 * YasiteAdapter, one sticker_item layout per position. setHolder gives a StickerPhotoHolder,
 * setupChildViews finds its sticker ImageView, and setChildViewData loads the item's sticker path
 * into it through the Universal Image Loader singleton.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.StickerEntity;
import com.eltenia.happypet.social.entity.StickerEntity.ResponseEntity.StickerListEntity;

import java.util.ArrayList;
import java.util.List;

public class PhotoItemAdapter extends YasiteAdapter {
	List<StickerListEntity> list = new ArrayList<StickerEntity.ResponseEntity.StickerListEntity>();

	public PhotoItemAdapter(Context context) {
		super(context);
	}

	public List<StickerListEntity> getList() {
		return list;
	}

	public void setList(List<StickerListEntity> list) {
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
		// Ids are the positions themselves.
		return position;
	}
	
    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
    	// Holders of any other type are left without views.
    	if (holder instanceof StickerPhotoHolder) {
    		StickerPhotoHolder viewHolder = (StickerPhotoHolder) holder;
    		viewHolder.sticker = (ImageView) convertView
    				.findViewById(R.id.sticker);
		}
    	
    }
    
    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
    	if (obj instanceof StickerListEntity && holder instanceof StickerPhotoHolder) {
    		StickerListEntity entity = (StickerListEntity) obj;
			StickerPhotoHolder h = (StickerPhotoHolder) holder;
			// Reads the path from list by position, the same element getItem returns for that
			// position.
			ImageLoader.getInstance().displayImage(list.get(position).getSticker_path(), h.sticker);
		}
    }

    @Override
    protected ViewHolder setHolder() {
    	return new StickerPhotoHolder();
    }
    
    @Override
    protected void setLayoutResource(int position) {
    	// Every position uses the same layout.
    	this.layoutId = R.layout.sticker_item;
    }
    
    class StickerPhotoHolder extends ViewHolder{
    	ImageView sticker;
    	
    }
    

}
