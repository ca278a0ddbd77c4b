/*
 * Shows a grid of sticker images from a list of StickerEntity responses in a RecyclerView, loading
 * each item's sticker path into an ImageView through the Universal Image Loader singleton. The
 * constructor stores the screen width in a static field that every ViewHolder reads to make its
 * image a square a quarter of that width. Image clicks go straight to the OnItemCLickListener
 * captured when each holder was made, so setListener must be called before the RecyclerView
 * creates its holders.
 */
package com.eltenia.happypet.social.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.StickerEntity;

import java.util.ArrayList;
import java.util.List;

public class AlbuListRecycleAdapter extends RecyclerView.Adapter<AlbuListRecycleAdapter.ViewHolder>
{

    List<StickerEntity.ResponseEntity> list = new ArrayList<StickerEntity.ResponseEntity>();
    /**
     * Static, so every holder reads the width given to the most recently constructed adapter; zero
     * leaves the layout's own image size in place.
     */
    static  int screenWidth=0;
    public AlbuListRecycleAdapter(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    private OnItemCLickListener listener;

    public OnItemCLickListener getListener() {
        return listener;
    }

    public void setListener(OnItemCLickListener listener) {
        this.listener = listener;
    }

    public List<StickerEntity.ResponseEntity> getList() {
        return list;
    }

    public void setList(List<StickerEntity.ResponseEntity> list) {
        this.list = list;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sticker_item, viewGroup, false);
        // The listener is handed over once per holder; a later setListener call does not reach
        // holders that already exist.
        return new ViewHolder(v, listener);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        ImageLoader.getInstance().displayImage(list.get(i).getStickers_path(), viewHolder.im);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface OnItemCLickListener {
        void onItemCilck(View view, int postion);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView im;
        private OnItemCLickListener listener;

        public ViewHolder(View v, OnItemCLickListener listener) {

            super(v);
            im = (ImageView) v.findViewById(R.id.sticker);
            im.setOnClickListener(this);
            this.listener = listener;

            LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(100, 100);
            // With screenWidth 1080 the image becomes 270 by 270; the 100 by 100 passed to the
            // constructor is always overwritten before use.
            pm.width = screenWidth / 4;
            pm.height = pm.width;
            if (screenWidth!=0) {
                im.setLayoutParams(pm);
            }

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                // getLayoutPosition is read at click time, so the reported position follows the
                // holder after it is rebound or moved.
                listener.onItemCilck(v, getLayoutPosition());
            }
        }
    }
}
