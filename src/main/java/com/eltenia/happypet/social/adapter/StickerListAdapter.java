/*
 * Lists sticker groups, each as an image loaded from its path plus the group's name, by filling in
 * the view-holder hooks declared by YasiteAdapter. Items come from list, which setList replaces as
 * a whole. type defaults to "recommend" and is kept for callers; it is not read when binding.
 * Image cells are sized to a quarter of the width passed to the constructor.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class StickerListAdapter extends YasiteAdapter {
    int screenWidth = 0;
    List<StickerEntity.ResponseEntity> list = new ArrayList<>();
    String type = "recommend";

    /**
     * A width of 0 leaves image views at the layout's own size, because setupChildViews applies
     * its sizing only for a non-zero width.
     */
    public StickerListAdapter(Context context, int width) {
        super(context);
        this.screenWidth = width;
        setImageLoader();
    }

    public List<StickerEntity.ResponseEntity> getList() {
        return list;
    }

    public void setList(List<StickerEntity.ResponseEntity> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {
        if (holder instanceof PhotoListHolder) {
            PhotoListHolder mHolder = (PhotoListHolder) holder;
            // The 100x100 start values are overwritten right away. For example, a width of 1080
            // gives square cells of 270 pixels.
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(100, 100);
            pm.width = screenWidth / 4;
            pm.height = pm.width;
            mHolder.photo = (ImageView) v.findViewById(R.id.sticker);
            if (screenWidth != 0) {
                mHolder.photo.setLayoutParams(pm);
            }
            mHolder.stickerName= (TextView) v.findViewById(R.id.sticker_name);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (holder instanceof PhotoListHolder) {
            if (obj instanceof StickerEntity.ResponseEntity) {
                PhotoListHolder mHolder = (PhotoListHolder) holder;
                String url= list.get(position).getStickers_path();
                ImageLoader.getInstance().displayImage(url,mHolder.photo);
                mHolder.stickerName.setText(list.get(position).getStickers_name());
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new PhotoListHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.sticker_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public StickerEntity.ResponseEntity getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The holder's fields are found once in setupChildViews and then reused each time the row is
     * bound.
     */
    class PhotoListHolder extends ViewHolder {
        ImageView photo;
        TextView stickerName;
    }
}
