/*
 * Shows a grid of sticker groups. Tapping a group's image hands that group to an OnItemListence
 * callback. The class fills in YasiteAdapter's view-holder hooks: setupChildViews sizes and finds
 * the views, and setChildViewData loads the image and name by position from list and attaches the
 * click handler. type defaults to "recommend" and is only stored and returned.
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

public class StickerStickerListAdapter extends YasiteAdapter {
    public void setOnItemListence(OnItemListence onItemListence) {
        this.onItemListence = onItemListence;
    }

    OnItemListence onItemListence;
    int screenWidth = 0;
    List<StickerEntity.ResponseEntity> list = new ArrayList<>();
    String type = "recommend";

    public StickerStickerListAdapter(Context context, int width) {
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
            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(100, 100);
            // 70 pixels are subtracted before dividing by four. For example, a width of 1080 gives
            // (1080-70)/4 = 252-pixel squares. CENTER_INSIDE keeps the whole sticker visible
            // inside the square. All of this applies only when screenWidth is non-zero.
            pm.width = (screenWidth - 70) / 4;
            pm.height = pm.width;
            mHolder.photo = (ImageView) v.findViewById(R.id.sticker);
            if (screenWidth != 0) {
                mHolder.photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mHolder.photo.setLayoutParams(pm);
            }
            mHolder.stickerName = (TextView) v.findViewById(R.id.sticker_name);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, final Object obj) {
        if (holder instanceof PhotoListHolder) {
            if (obj instanceof StickerEntity.ResponseEntity) {
                PhotoListHolder mHolder = (PhotoListHolder) holder;
                String url = list.get(position).getStickers_path();
                ImageLoader.getInstance().displayImage(url, mHolder.photo);
                mHolder.stickerName.setText(list.get(position).getStickers_name());
                // A new click handler is set on every bind and replaces any earlier one on this
                // image view. It passes obj, not list.get(position), to the callback. The callback
                // is called without a null check, so setOnItemListence needs to run before any
                // tap.
                mHolder.photo.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        onItemListence.itemInfo((StickerEntity.ResponseEntity) obj);
                    }
                });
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

    class PhotoListHolder extends ViewHolder {
        ImageView photo;
        TextView stickerName;
    }

    /**
     * Receives the sticker group whose image was tapped.
     */
    public interface OnItemListence {
        void itemInfo(StickerEntity.ResponseEntity entity);
    }
}
