/*
 * Lays out a post's pictures as a grid of square thumbnails. The type field is sorted into the
 * bands 1, 2, 3, 4–5, 6–8 and everything else. Three methods read those bands: getShowCount picks
 * how many cells exist, getColumns picks how many columns the grid should use, and getLength turns
 * the screen width and spacing into each cell's side. setData recomputes the cached length after
 * type or spacing change, but setList does not. getView sizes every cell to that length, loads the
 * picture's url and puts the total picture count on the last cell.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.entity.Pic;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;

import java.util.List;

public class SocialImageListAdapter extends BaseAdapter {
    private Context context;
    private int length;
    private List<Pic> imgs;
    private int type;
    private int spacing; // 间距

    /**
     * This constructor leaves imgs null and length 0, so setList and setData must both run before
     * getView can lay out a cell.
     */
    public SocialImageListAdapter(Context context) {
        super();
        this.context = context;
        mImageLoader = SocialApplication.initImageLoader(context);
    }

    public SocialImageListAdapter(Context context, List<Pic> imgs, int type, int spacing) {
        super();
        this.context = context;
        this.imgs = imgs;
        this.type = type;
        this.spacing = spacing;
        // The side length is cached here once, and getView reads it for every cell.
        length = getLength();
        mImageLoader = SocialApplication.initImageLoader(context);
    }

    public void setData(int type, int spacing) {
        this.type = type;
        this.spacing = spacing;
        length = getLength();
    }

    public void setList(List<Pic> imgs) {
        this.imgs = imgs;
    }

    public List<Pic> getList() {
        return imgs;
    }

    @Override
    public int getCount() {
        return getShowCount();
    }

    //显示图片数量
    public int getShowCount() {
        // Bands: type 1 shows 1 cell, 2 shows 2, 3 shows 3, 4–5 show 4 and 6–8 show 6. Any other
        // value, including 0, negatives and 9 or more, shows 9. For example, type 5 gives 4 cells.
        int count = 2;
        if (type > 0 && type < 2) {
            count = 1;
        } else if (type >= 2 && type < 3) {
            count = 2;
        } else if (type >= 3 && type < 4) {
            count = 3;
        } else if (type >= 4 && type < 6) {
            count = 4;
        } else if (type >= 6 && type < 9) {
            count = 6;
        } else {
            count = 9;
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        return imgs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    //控制帖子图片布局数量
    public int getColumns() {
        // Four or five pictures use 2 columns, which makes their 4 cells a 2x2 block. The 6–8 band
        // and the fallback use 3 columns, so 6 cells form 2 rows of 3 and 9 cells form 3x3.
        int c = 2;
        if (type > 0 && type < 2) {
            c = 1;
        } else if (type >= 2 && type < 3) {//显示2张图
            c = 2;
        } else if (type >= 3 && type < 4) {//显示3张图
            c = 3;
        } else if (type >= 4 && type < 6) {//显示4张图
            c = 2;
        } else if (type >= 6 && type < 9) {//显示6张图
            c = 3;

        } else {
            c = 3;
        }
        return c;
    }

    private ImageLoader mImageLoader;

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        // A new row view is inflated on every call, so the count overlay made visible below never
        // carries over to another position.
        convertView = LayoutInflater.from(context).inflate(R.layout.layout_image_pet_icon_zuixin, null);
        LinearLayout layout_count = (LinearLayout) convertView.findViewById(R.id.layout_for_count);
        // Blocking descendant focus and making the image unfocusable keep focus with the enclosing
        // list item rather than its children.
        layout_count.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        TextView tv_mycount = (TextView) convertView.findViewById(R.id.tv_mycount);
        ImageView iv1 = (ImageView) convertView.findViewById(R.id.pet_icon);
        iv1.setFocusable(false);
        // Setting width and height to the same length makes each cell square, and CENTER_CROP
        // fills it without stretching the picture.
        ViewGroup.LayoutParams lps = iv1.getLayoutParams();
        lps.width = length;
        lps.height = length;
        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
        iv1.setLayoutParams(lps);
        // Only the last shown cell gets the overlay, and only when there is more than one picture.
        // It shows imgs.size(), not the shown count, so 12 pictures with type 12 give 9 cells with
        // "12张" on the ninth.
        if (imgs.size() > 1 && position == getCount() - 1) {
            tv_mycount.setText(new StringBuilder().append(imgs.size()).append("张").toString());
            layout_count.setVisibility(View.VISIBLE);
        }
        mImageLoader.displayImage(imgs.get(position).url, iv1, BaseUtils
                .getSimpleOptions(R.drawable.bone_background));
        return convertView;
    }

    // 设置每个图片长，宽
    public int getLength() {
        // A width of 0 means the screen has not been measured yet, so initScreenWith is called to
        // fill it before it is read.
        if (Constants.sScreenWidth == 0) {
            BaseUtils.initScreenWith(context);
        }
        int winWith = Constants.sScreenWidth;
        int length = winWith;
        if (type > 0 && type < 2) {
            length = winWith;
        } else if (type >= 2 && type < 3) {// 显示2张图的
            // With a width of 1080 and spacing of 10, two columns leave one gap: (1080-10)/2 =
            // 535. Three columns leave two gaps: (1080-20)/3 = 353 after integer division.
            length = (winWith - spacing) / 2;
        } else if (type >= 3 && type < 4) {// 显示3张图的
            length = (winWith - spacing * 2) / 3;
        } else if (type >= 4 && type < 6) {// 显示4张图的
            length = (winWith - spacing) / 2;
        } else if (type >= 6 && type < 9) {// 显示6张图的
            length = (winWith - spacing * 2) / 3;
        } else {
            length = (winWith - spacing * 2) / 3;
        }
        return length;
    }

    public OnBackTopListense mOnBackTopListense;

    public void setOnBackTopListense(OnBackTopListense onBackTopListense) {
        mOnBackTopListense = onBackTopListense;
    }

    public interface OnBackTopListense {
        public void backTopShow();

        public void backTopHide();
    }
}
