/*
 * Lists ActivityInfo entries one per row. Each row shows the title, a status label with a matching
 * color taken from act_status, the end time, and a picture area. addView rebuilds the picture area
 * from scratch on every bind, choosing either one full-width image or a row of square images based
 * on jump_type, shaitu_img and cover. Image sizes come from the static Constants.sScreenWidth and
 * from getLength.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.SocialApplication;
import com.eltenia.happypet.social.entity.ActivityInfo;
import com.eltenia.happypet.social.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ActiveTabAdapter extends BaseAdapter {

    protected Context context;
    /**
     * Entries in display order; setList swaps this reference, and getCount and getView read the
     * field directly.
     */
    protected List<ActivityInfo> mActivityInfos = new ArrayList<>();
    protected ImageLoader mImageLoader;

    public ActiveTabAdapter(Context context) {
        super();

        this.context = context;
        mImageLoader =SocialApplication.initImageLoader(context);
    }

    public void setList(List<ActivityInfo> mActivityInfos) {
        this.mActivityInfos = mActivityInfos;
    }

    public List<ActivityInfo> getList() {
        // Returns a fresh empty list when the field is null.
        return this.mActivityInfos == null ? new ArrayList() : this.mActivityInfos;
    }

    public int getCount() {
        return mActivityInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return mActivityInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        // The holder is built once per inflated row and kept as the row's tag.
        ViewHolder vHolder;
        if (null == convertView) {
            vHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_active_fragment, null);
            vHolder.tv_active_name = (TextView) convertView.findViewById(R.id.tv_active_name);
            vHolder.tv_active_start = (TextView) convertView.findViewById(R.id.tv_active_start);
            vHolder.tv_end_time = (TextView) convertView.findViewById(R.id.tv_end_time);
            vHolder.layout_image_container = (LinearLayout) convertView.findViewById(R.id.layout_image_container);
            convertView.setTag(vHolder);
        } else {
            vHolder = (ViewHolder) convertView.getTag();
        }

        ActivityInfo value = mActivityInfos.get(position);
        vHolder.tv_active_name.setText(checkNull(value.act_title));
        vHolder.tv_active_start.setText(startStatus(value.act_status));
        // colorStatus returns a color resource id, which is resolved to an actual color here.
        vHolder.tv_active_start.setTextColor(context.getResources().getColor(colorStatus(value.act_status)));
        vHolder.tv_end_time.setText(checkNull(value.totime));

        addView(vHolder.layout_image_container, value);
        return convertView;
    }

    //添加活动图片布局
    private void addView(LinearLayout layout_image_container, ActivityInfo value) {
        // A recycled row still holds the previous entry's image views, so the container is emptied
        // before new ones are added.
        layout_image_container.removeAllViews();
        if ("tagdetail".equals(value.jump_type)) {
            // With fewer than three pictures only the first is shown at full width. An empty
            // shaitu_img list leaves the image blank.
            if( value.shaitu_img.size() < 3){//如果是少于三张图片则显示单张图片
                ImageView img = new ImageView(context);
                layout_image_container.measure(0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constants.sScreenWidth,getLength(10));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(lp);
                if (!value.shaitu_img.isEmpty()) {
                    mImageLoader.displayImage(value.shaitu_img.get(0), img);
                }
                layout_image_container.addView(img);
            }else{//否则显示全部图片
                // With three or more pictures, each one gets a square view with a 10 px right
                // margin, in list order; 4 pictures give 4 views side by side.
                for (int i = 0; i < value.shaitu_img.size(); i++) {
                    ImageView img = new ImageView(context);
                    layout_image_container.measure(0, 0);
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(getLength(10), getLength(10));
                    lp.setMargins(0, 0, 10, 0);
                    img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    img.setLayoutParams(lp);
                    mImageLoader.displayImage(value.shaitu_img.get(i), img);
                    layout_image_container.addView(img);
                }
            }

        } else {
            // When there is no cover, the code falls back to the first shared picture. If
            // shaitu_img is empty the image is left blank.
            if ((checkNull(value.cover).length() < 1)) {
                ImageView img = new ImageView(context);
                layout_image_container.measure(0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constants.sScreenWidth,getLength(10) );
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(lp);
                if (!value.shaitu_img.isEmpty()) {
                    mImageLoader.displayImage(value.shaitu_img.get(0), img);
                }
                layout_image_container.addView(img);

            } else {
                // A non-empty cover is shown alone at full screen width.
                ImageView img = new ImageView(context);
                layout_image_container.measure(0, 0);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(Constants.sScreenWidth, getLength(10));
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(lp);
                mImageLoader.displayImage(value.cover, img);
                layout_image_container.addView(img);
            }
        }
    }

    class ViewHolder {
        TextView tv_active_name;
        TextView tv_active_start;
        TextView tv_end_time;
        LinearLayout layout_image_container;
    }

    /**
     * Fills the static Constants.sScreenWidth from the default display while it is still 0. The
     * same shared value sets the width of the full-width images in addView.
     */
    public int getLength(int spacing) {
        if (Constants.sScreenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Constants.sScreenWidth = wm.getDefaultDisplay().getWidth();
        }
        int winWith = Constants.sScreenWidth;
        return 362;
    }

    /**
     * "1" and "2" each get their own label; any other value, including null, gets the third label.
     */
    protected String startStatus(String act_status) {
        return "1".equals(act_status) ? "即将开始" : ("2".equals(act_status) ? "进行中" : "已结束");
    }

    /**
     * Uses the same mapping as startStatus, so the label and its color always agree.
     */
    protected int colorStatus(String act_status) {
        return "1".equals(act_status) ? R.color.to_do_start : ("2".equals(act_status) ? R.color.starting : R.color.completed);
    }

    /**
     * Turns null into an empty string and returns any non-empty string unchanged.
     */
    protected String checkNull(String s) {
        return (null == s) || (s.length() < 1) ? ("") : s;
    }


}
