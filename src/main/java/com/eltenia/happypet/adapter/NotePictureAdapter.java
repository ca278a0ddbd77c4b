/*
 * Holds a list of picture paths and a cap. getCount adds one extra cell while the list is under
 * the cap, and getView draws either a picture with a delete mark or, at that last position, the
 * blank add cell. Deleting edits the list in place, tells the optional listener, then redraws. The
 * list object is the one passed in, or set by resetList, and returned by getDatas, so callers see
 * the same edits.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.graphics.Bitmap;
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
import com.eltenia.happypet.utils.CommonParameter;

import java.util.ArrayList;

/**
 * 发帖图片列表: one cell per picture path (local file or http url), plus a trailing "add" cell
 * while there are fewer than pictureCount pictures. The delete mark of a cell removes its picture.
 */
public class NotePictureAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> picUrList;
    private final int pictureCount;
    private OnDeleteImageListener onDeleteImageListener;

    /**
     * Pictures are cached in memory only and decoded as RGB_565 with in-sample scaling;
     * picture_loading is shown while loading, on failure and for an empty uri.
     */
    private final DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .showImageForEmptyUri(R.drawable.picture_loading)
            .showImageOnFail(R.drawable.picture_loading)
            .showStubImage(R.drawable.picture_loading)
            .cacheInMemory(true)
            .cacheOnDisc(false).build();

    public NotePictureAdapter(Context context, ArrayList<String> picUrList, int pictureCount) {
        this.context = context;
        this.picUrList = picUrList;
        this.pictureCount = pictureCount;
    }

    public int getCount() {
        // With a cap of 9, three pictures give 4 cells, the last being the add cell, while nine
        // give 9 cells and no add cell.
        return picUrList.size() < pictureCount ? picUrList.size() + 1 : picUrList.size();
    }

    /**
     * Replaces the list reference only; call notifyDataSetChanged afterwards to redraw.
     */
    public void resetList(ArrayList<String> dp) {
        picUrList = dp;
    }

    public ArrayList<String> getDatas() {
        return picUrList;
    }

    public Object getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < picUrList.size() ? picUrList.get(position) : null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new view is inflated on every call and convertView is not reused, so each cell starts
        // from the raw layout.
        View gridView = LayoutInflater.from(context).inflate(R.layout.note_picture_gridview_item, null);
        ImageView imageView = (ImageView) gridView.findViewById(R.id.picture);
        View deleteImage = gridView.findViewById(R.id.deleteImage);

        // Four square cells a row, across the screen less 70dip of margins.
        int side = (int) ((CommonParameter.sScreenWidth - context.getResources().getDimension(R.dimen.dimen_70dip)) / 4);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(side, side));

        if (position < picUrList.size()) {
            String path = picUrList.get(position);
            if (path.contains("http://")) {
                ImageLoader.getInstance().displayImage(path, imageView, defaultOptions);
            } else {
                // 本地图片
                ImageLoader.getInstance().displayImage("file://" + path, imageView, defaultOptions);
            }
            deleteImage.setVisibility(View.VISIBLE);
            // Captures this cell's position; removing it shifts later pictures up one, and
            // notifyDataSetChanged rebinds every cell with its new index.
            deleteImage.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    picUrList.remove(position);
                    // Called after the removal, so the listener already sees the shorter list.
                    if (onDeleteImageListener != null) {
                        onDeleteImageListener.deleteSuccess();
                    }
                    notifyDataSetChanged();
                }
            });
        } else {
            // 添加图片的占位条目
            imageView.setImageDrawable(null);
            // The add cell clears the image and shows image_normal as its background; this adapter
            // sets no click handler for it.
            imageView.setBackgroundResource(R.drawable.image_normal);
            deleteImage.setVisibility(View.GONE);
        }
        return gridView;
    }

    public void setOnDeleteImageListener(OnDeleteImageListener onDeleteImageListener) {
        this.onDeleteImageListener = onDeleteImageListener;
    }

    public interface OnDeleteImageListener {
        void deleteSuccess();
    }
}
