package com.eltenia.happypet.social.adapter;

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
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.view.RoundImageView2;

import java.util.ArrayList;

/**
 * 发帖选择图片适配器
 */
public class SocialPictureAdapter extends BaseAdapter {
    private final Context context;
    private ArrayList<String> picUrList = new ArrayList<>();

    // ImageLoader 配置
    DisplayImageOptions defaultOptions;

    public SocialPictureAdapter(Context context, ArrayList<String> picUrList) {
        this.context = context;
        this.picUrList = picUrList;
        // RGB_565 and in-sample scaling reduce the memory each decoded photo takes. Images are
        // cached in memory only, not on disk, and the loading drawable stands in for empty, failed
        // and pending loads.
        defaultOptions = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.picture_loading)
                .showImageOnFail(R.drawable.picture_loading)
                .showStubImage(R.drawable.picture_loading)
                .cacheInMemory(true)
                .cacheOnDisc(false).build();
    }

    // 少于3张时多出一个添加按钮
    @Override
    public int getCount() {
        // For example, 0 paths give 1 cell (just the add tile), 2 paths give 3 cells, and 3 paths
        // give 3 cells with no add tile.
        return picUrList.size() >= 0 && picUrList.size() < 3 ? picUrList.size() + 1 : picUrList.size();
    }

    public void resetList(ArrayList<String> list) {
        this.picUrList = list;
    }

    public ArrayList<String> getDatas () {
        return picUrList;
    }

    @Override
    public Object getItem(int i) {
        return picUrList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        // Every call inflates a fresh view and fixes the image at a square half of 170dp on each
        // side.
        view = LayoutInflater.from(context).inflate(R.layout.item_picture_gridview_new, null);
        RoundImageView2 imageView = (RoundImageView2) view.findViewById(R.id.picture);
        View deleteImage = view.findViewById(R.id.deleteImage);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(
                BaseUtils.dip2px(context, 170f)/2, BaseUtils.dip2px(context,170f)/2);
        imageView.setLayoutParams(mParams);

        // When the list does not hold exactly 3 paths, the position equal to size is the add tile.
        // Clearing its drawable lets only the background image show. With 3 paths, every position
        // is a picture.
        if (3 != picUrList.size()) {
            if (position == picUrList.size()) {
                imageView.setImageDrawable(null);
                imageView.setBackgroundResource(R.drawable.image_normal);
            } else {
                ImageLoader.getInstance().displayImage("file://" + picUrList.get(position),
                        imageView, defaultOptions);
                imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
                imageView.setNeedCiry(true);
            }
        } else {
            ImageLoader.getInstance().displayImage("file://" + picUrList.get(position),
                    imageView, defaultOptions);
            imageView.setBackgroundColor(context.getResources().getColor(R.color.white));
            imageView.setNeedCiry(true);
        }

        // The delete button is made visible only at picture positions, never on the add tile.
        if (position >= 0 && position < picUrList.size()) {
            deleteImage.setVisibility(View.VISIBLE);
        }
        // The captured position is removed directly, which shifts later paths down by one.
        // notifyDataSetChanged then rebinds every cell so positions line up with the list again.
        deleteImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                picUrList.remove(position);
                notifyDataSetChanged();
            }
        });

        return view;

    }

    static class ViewHolder {
        RoundImageView2 imageView;
    }
}
