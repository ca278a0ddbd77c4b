/*
 * Feeds a photo grid for a comment, showing the chosen pictures plus an add placeholder while
 * fewer than pictureCount are present. The list passed in is kept by reference, so a delete tap
 * removes the picture from the caller's list, notifies an optional listener and redraws. Paths
 * starting with http or https load through Universal Image Loader's global defaults, and others
 * load as local files with defaultOptions. Each cell is square, sized from the screen width
 * divided by mAverage.
 */
package com.eltenia.happypet.activity.mode_pet_service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.AttachemntEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;

public class CommentPhotoListAdapter extends BaseAdapter {
    private final Context context;
    /**
     * Divides the usable width into square cells; defaults to 4.
     */
    private int mAverage = 4;
    private int imageBackground = R.drawable.image_normal;
    private ArrayList<AttachemntEntity> picUrList = new ArrayList<AttachemntEntity>();
    private OnDeleteImageListener onDeleteImageListener;
    /**
     * Maximum picture count; once reached, no placeholder cell is added. Defaults to 4.
     */
    private int pictureCount = 4;

    public int getImageBackground() {
        return imageBackground;
    }

    public void setImageBackground(int imageBackground) {
        this.imageBackground = imageBackground;
    }

    public CommentPhotoListAdapter(Context context, ArrayList<AttachemntEntity> picUrList) {
        this.context = context;
        // Stored without copying; deletes in getView change this same list.
        this.picUrList = picUrList;

        defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.picture_loading)
                .showImageOnFail(R.drawable.picture_loading)
                .showStubImage(R.drawable.picture_loading)
                .cacheInMemory(true)
                .cacheOnDisc(false).build();
    }

    public CommentPhotoListAdapter(Context context, ArrayList<AttachemntEntity> picUrList,
                                   int pictureCount) {
        this.context = context;
        this.picUrList = picUrList;
        this.pictureCount = pictureCount;

        defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.picture_loading)
                .showImageOnFail(R.drawable.picture_loading)
                .showStubImage(R.drawable.picture_loading)
                .cacheInMemory(true)
                .cacheOnDisc(false).build();

        notifyDataSetChanged();
    }

    public void setAverage(int average) {
        mAverage = average;
    }

    public int getCount() {
        // One extra cell for the placeholder while under the limit: with pictureCount 4, two
        // pictures give 3 cells and four pictures give 4.
        return (picUrList.size() >= 0) && (picUrList.size() < pictureCount) ? picUrList.size() + 1 : picUrList.size();
    }

    /**
     * Swaps the list without notifying; the caller must call notifyDataSetChanged to redraw.
     */
    public void resetList(ArrayList<AttachemntEntity> dp) {
        picUrList = dp;
    }

    public ArrayList<AttachemntEntity> getDatas() {
        return picUrList;
    }

    public Object getItem(int position) {
        return picUrList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @SuppressLint({"ViewHolder", "InflateParams"})
    public View getView(final int position, View convertView, ViewGroup parent) {
        View gridView = LayoutInflater.from(context).inflate(
                R.layout.note_picture_gridview_item, null);

        ImageView imageView = (ImageView) gridView.findViewById(R.id.picture);
        View deleteImage = gridView.findViewById(R.id.deleteImage);

        // Side = (screen width − 70dip) / mAverage, truncated; e.g. 1080 px with 70dip = 210 px
        // and mAverage 4 gives 870 / 4 = 217 px.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) ((CommonParameter.sScreenWidth - context
                .getResources().getDimension(R.dimen.dimen_70dip)) / mAverage),
                (int) ((CommonParameter.sScreenWidth - context.getResources().getDimension(R.dimen.dimen_70dip)) / mAverage));
        imageView.setLayoutParams(layoutParams);

        // A real picture cell unless this is the placeholder slot at index size, which exists only
        // while the list is below pictureCount.
        if (pictureCount == picUrList.size() || !((position == picUrList.size()))) {
            if (picUrList.get(position).getPath().contains("http:") || picUrList.get(position).getPath().contains("https:")) {
                String picUrl = picUrList.get(position).getPath();
                if (!TextUtils.isEmpty(picUrl)) {
                    // Remote images use the loader's global options, not defaultOptions.
                    ImageLoader.getInstance().displayImage(picUrl, imageView);
                } else {
                    imageView.setImageResource(R.drawable.picture_loading);
                }
            } else {
                // 本地图片
                ImageLoader.getInstance().displayImage("file://" + picUrList.get(position).getPath(), imageView, defaultOptions);
            }
            imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
        } else {
            // 添加图片的占位条目
            imageView.setImageDrawable(null);
            // The placeholder shows only imageBackground, which setImageBackground can change.
            imageView.setBackgroundResource(imageBackground);
        }

        // The placeholder has no picture to delete, so its delete button is hidden.
        if (position == picUrList.size()) {
            deleteImage.setVisibility(View.GONE);
        }
        // The captured position indexes picUrList at tap time; notifyDataSetChanged rebuilds every
        // cell so later positions shift down to match the shortened list.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LogUtil.info(picUrList.get(position).getPath());
                picUrList.remove(position);
                if (onDeleteImageListener != null) {
                    onDeleteImageListener.deleteSuccess();
                }
                notifyDataSetChanged();
            }
        });
        return gridView;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    static class ViewHolder {
        ImageView imageView;
    }

    public interface OnDeleteImageListener {
        void deleteSuccess();
    }

    /**
     * Built in both constructors: RGB_565 bitmaps, memory cache only, and the loading drawable
     * shown as stub, on failure and for empty URIs.
     */
    DisplayImageOptions defaultOptions;

}
