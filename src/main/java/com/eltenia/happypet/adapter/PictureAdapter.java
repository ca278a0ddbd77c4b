/*
 * Feeds a grid of locally picked picture paths, up to nine, followed by an add tile while fewer
 * than nine are present. getView draws each path as a rounded thumbnail with a delete button, and
 * draws the add tile as a plain background. Deleting removes the path from the same list the
 * caller passed in or set with resetList, then refreshes the grid.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RoundImageView2;

import java.util.ArrayList;

public class PictureAdapter extends BaseAdapter {

    private final Context context;
    private ArrayList<String> picUrList = new ArrayList<String>();
    DisplayImageOptions defaultOptions;

    public PictureAdapter(Context context, ArrayList<String> picUrList) {
        this.context = context;
        this.picUrList = picUrList;
        defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)//设置图片的解码类型
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.picture_loading)
                .showImageOnFail(R.drawable.picture_loading)
                .showStubImage(R.drawable.picture_loading)
                .cacheInMemory(true)
                .cacheOnDisc(false)
                .build();
    }

    public int getCount() {
        // With fewer than nine paths an extra cell is added for the add tile. For example, 3 paths
        // give 4 cells, the fourth being the add tile, while 9 paths give 9 cells and no add tile.
        return picUrList.size() >= 0 && picUrList.size() < 9 ? picUrList.size() + 1 : picUrList.size();
    }

    public void resetList(ArrayList<String> strings) {
        // Stores the caller's list itself, without notifying the grid.
        this.picUrList = strings;
    }

    public ArrayList<String> getDatas() {
        return picUrList;
    }

    /**
     * Valid only for positions below the path count; the add tile's position has no item.
     */
    public Object getItem(int arg0) {
        return picUrList.get(arg0);
    }

    public long getItemId(int arg0) {
        return arg0;
    }

    public View getView(final int position, View contentView, ViewGroup arg2) {

        // A new row is inflated on every call, and contentView is not reused.
        final View view = LayoutInflater.from(context).inflate(
                R.layout.item_picture_gridview, null);
        RoundImageView2 imageView = (RoundImageView2) view
                .findViewById(R.id.picture);
        final View deleteImage = view.findViewById(R.id.deleteImage);
        // Each thumbnail is a square of half of 170dp, that is 85dp converted to pixels.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(context, 170) / 2, CommonUtil.dip2px(context, 170) / 2);
        imageView.setLayoutParams(layoutParams);
        // When the list holds fewer than nine paths, the cell just past the last path is the add
        // tile.
        if (9 != picUrList.size() && position == picUrList.size()) {
            imageView.setImageDrawable(null);
            imageView.setBackgroundResource(R.drawable.image_normal);

        } else {
            String imgUrl = "file://" + picUrList.get(position);
            ImageLoader.getInstance().displayImage(imgUrl, imageView, defaultOptions);
            imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
            imageView.setNeedCiry(true);

        }
        if (position >= 0 && position < picUrList.size()) {
            deleteImage.setVisibility(View.VISIBLE);
        }

        deleteImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The position captured when the cell was drawn is removed. notifyDataSetChanged
                // then redraws the grid so later cells get their new positions.
                LogUtil.info(picUrList.get(position));
                picUrList.remove(position);
                PictureAdapter.this.notifyDataSetChanged();


            }
        });
        return view;
    }

    static class ViewHolder {
        RoundImageView2 imageView;

    }
}
