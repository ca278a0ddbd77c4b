/*
 * Feeds a grid with one cell per picture URL in the given list, loading each picture into the
 * cell's ImageView through Universal Image Loader and reusing recycled cells.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;

import java.util.List;

/**
 * Pictures of one goods comment, shown in a grid.
 */
public class CommentsImageViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Held as passed; getCount calls size() on it, so it must not be null.
     */
    List<String> list;

    public CommentsImageViewAdapter(Context mContext, List<String> list) {
        this.mContext = mContext;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when there is no recycled cell to reuse; a reused cell simply gets the new
        // URL.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.goods_detail_comment_grid_item, parent, false);
        }
        ImageView iv_comment_image = (ImageView) convertView.findViewById(R.id.iv_comment_image);
        // Because cells are reused, each bind issues a fresh request for the URL at the current
        // position.
        ImageLoader.getInstance().displayImage(list.get(position), iv_comment_image);
        return convertView;
    }
}
