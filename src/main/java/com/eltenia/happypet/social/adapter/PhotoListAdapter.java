/*
 * Binds PhotoItem entries to square grid cells whose side is a quarter of the given screen width,
 * loads each picture through the superclass's mImageLoader and marks its selection state.
 * setChildViewData shows an item's 1-based order in the shared Constans.selectedList as its badge
 * text. The first cell never shows a badge or a selection background. Taps on the selection
 * background are passed, with the bound position, to whatever TagClick was set.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.social.Constants.Constans;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.PhotoItem;

import java.util.ArrayList;
import java.util.List;

public class PhotoListAdapter extends YasiteAdapter {
    /**
     * 0 means no resizing: setupChildViews then keeps the photo size from the layout.
     */
    int screenWidth = 0;
    List<PhotoItem> list = new ArrayList<PhotoItem>();
    TagClick tagClick;

    public void setTagClick(TagClick tagClick) {
        this.tagClick = tagClick;
    }

    public List<PhotoItem> getList() {
        return list;
    }

    /**
     * Swaps only the backing list reference, so the caller must call notifyDataSetChanged for the
     * grid to refresh; getCount, getItem and the badge lookup all read this list.
     */
    public void setList(List<PhotoItem> mlist) {
        this.list = mlist;
    }

    public PhotoListAdapter(Context context, int screenWidth) {
        super(context);
        this.screenWidth = screenWidth;
        setImageLoader();
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        if (holder instanceof PhotoListHolder) {
            PhotoListHolder photoListHolder = (PhotoListHolder) holder;
            RelativeLayout.LayoutParams pm = new RelativeLayout.LayoutParams(100, 100);
            // Makes the cell square from a quarter of the width, so 1080 gives 270 by 270; the 100
            // by 100 passed to the constructor is always overwritten.
            pm.width = screenWidth / 4;
            pm.height = pm.width;
            photoListHolder.photo = (ImageView) convertView.findViewById(R.id.photo);
            if (screenWidth != 0) {
                photoListHolder.photo.setLayoutParams(pm);
            }
            photoListHolder.select_tag = (TextView) convertView.findViewById(R.id.select_tag);
            photoListHolder.select_bg = (ImageView) convertView.findViewById(R.id.select_bg);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, final int position, Object Item) {
        if (holder instanceof PhotoListHolder) {
            if (Item instanceof PhotoItem) {
                PhotoListHolder photoListHolder = (PhotoListHolder) holder;
                PhotoItem photoItem = (PhotoItem) Item;
                // Paths starting with "drawable" go to the loader unchanged and are shown whole.
                // Other items load their thumbImage from local storage and are cropped to fill the
                // cell.
                if(photoItem.imageFilePath.startsWith("drawable")){
                    mImageLoader.displayImage(photoItem.imageFilePath, photoListHolder.photo);
                    photoListHolder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                }else{
                    mImageLoader.displayImage("file://" + photoItem.thumbImage, photoListHolder.photo);
                    photoListHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                if (photoItem.select) {
                    photoListHolder.select_bg.setImageResource(R.drawable.select);
                } else {
                    photoListHolder.select_bg.setImageResource(R.drawable.unselect);
                }
                // The first cell hides both the background and the badge, yet it still gets the
                // click listener below.
                if (position == 0) {
                    photoListHolder.select_bg.setVisibility(View.GONE);
                    photoListHolder.select_tag.setVisibility(View.GONE);
                } else {
                    photoListHolder.select_bg.setVisibility(View.VISIBLE);
                    photoListHolder.select_tag.setVisibility(View.VISIBLE);
                    // The badge is the position in Constans.selectedList plus one, so the third
                    // photo picked reads 3. Unpicked photos get an empty badge, which also clears
                    // text left on a recycled view.
                    if (Constans.selectedList.contains(list.get(position))) {
                        photoListHolder.select_tag.setText(Integer.toString((Constans.selectedList.indexOf(list.get(position)) + 1)));
                    } else {
                        photoListHolder.select_tag.setText("");
                    }
                }
                photoListHolder.select_bg.setOnClickListener(new SelectTagClick(position));
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new PhotoListHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        this.layoutId = R.layout.photo_list_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class PhotoListHolder extends ViewHolder {
        ImageView photo;
        ImageView select_bg;
        TextView select_tag;
    }

    public interface TagClick {
        public void onClick(int position);
    }

    /**
     * Holds the position captured at bind time and forwards it to tagClick; if no TagClick is set,
     * taps do nothing.
     */
    class SelectTagClick implements View.OnClickListener {
        int position = 0;

        public SelectTagClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (tagClick != null) {
                tagClick.onClick(position);
            }
        }
    }
}
