/*
 * Pages through a beautician's comments and shows each with avatar, name, emoji-rendered text,
 * time, score and an optional horizontal strip of photo thumbnails. nextPage asks BeauticianModel
 * for one page of comments for bid and hands the loader the list, or null. getView fills the row
 * and calls addView to rebuild the thumbnail strip. Tapping a thumbnail opens
 * PictureEditorActivity with every photo path of that comment and the tapped index.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.BeauticianListComment;
import com.eltenia.happypet.model.BeauticianModel;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @project XinDaoHappyPet
 * @description  美容师评论adapter
 */
public class BeauticianEvaluateAdapter_New extends XinDaoBaseAdapter<BeauticianListComment.Data.CommentList> {
    private final String bid;

    public BeauticianEvaluateAdapter_New(Context context, List<BeauticianListComment.Data.CommentList> iniData, int pageSize, int res, int loadingRes, String bid) {
        super(context, iniData, pageSize, res, loadingRes);
        this.bid = bid;
    }

    @Override
    public void nextPage(int page, int pageSize, final ILoadNextPageData<BeauticianListComment.Data.CommentList> iLoadNextPageData) {
        // Only the page number is sent, as a string; pageSize is not passed to getBeautComment.
        super.nextPage(page, pageSize, iLoadNextPageData);
        BeauticianModel beauticianModel = new BeauticianModel(mContext);
        beauticianModel.getBeautComment(bid, new ResponseHandler().setClazz(BeauticianListComment.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                BeauticianListComment t = null;
                // The handler delivers a plain Object; anything other than a
                // BeauticianListComment, including null, is treated as no data and passed on as
                // null.
                if (o instanceof BeauticianListComment) {
                    t = (BeauticianListComment) o;
                }
                if (t != null && t.data.list != null) {
                    iLoadNextPageData.loadNextPageData(t.data.list);
                } else {
                    iLoadNextPageData.loadNextPageData(null);
                }
            }
        }), "" + page);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, BeauticianListComment.Data.CommentList value) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.imageview_head = (CircleImageView) convertView
                    .findViewById(R.id.imageview_head);
            viewHolder.tv_beautician_name = (TextView) convertView
                    .findViewById(R.id.tv_beautician_name);
            viewHolder.textview_content = (TextView) convertView
                    .findViewById(R.id.textview_content);
            viewHolder.textview_time = (TextView) convertView
                    .findViewById(R.id.textview_time);
            viewHolder.rb_star = (RatingBar) convertView
                    .findViewById(R.id.rb_star);
            viewHolder.hsv_image_date = (HorizontalScrollView) convertView.findViewById(R.id.hsv_image_date);
            viewHolder.ll_image_date = (LinearLayout) convertView.findViewById(R.id.ll_image_date);

        }
        ImageLoader.getInstance().displayImage(value.icon, viewHolder.imageview_head,
                CommonUtil.getSimpleOptions(R.drawable.person_loading));
        viewHolder.tv_beautician_name.setText(value.uname);
        viewHolder.textview_content.setText(CommonUtil.emoji(value.comment.trim(), mContext));
        viewHolder.textview_time.setText(value.createtime);
        // A score that is not a number is only logged; the bar keeps the rating it showed before.
        try {
            viewHolder.rb_star.setRating(Float.parseFloat(value.score));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Rows without photos hide the whole strip; its old thumbnails stay inside but are not
        // visible, and addView clears them when a later comment has photos.
        if (value.photo.size() > 0) {
            viewHolder.hsv_image_date.setVisibility(View.VISIBLE);
            addView(value.photo, viewHolder.ll_image_date);
        } else {
            viewHolder.hsv_image_date.setVisibility(View.GONE);
        }
        return convertView;
    }

    /**
     * Rebuilds the thumbnail strip for one comment. Thumbnails load each photo's thumb URL while
     * the viewer receives the full path list, so tag i indexes both. Example: three photos give
     * three 80dp squares tagged 0, 1 and 2; tapping the second sends photo_position 1.
     */
    protected void addView(final List<BeauticianListComment.Data.CommentList.Photo> photoList, LinearLayout view) {
        final ArrayList<String> imageUrlList = new ArrayList<>();
        // Needed because the strip belongs to a recycled row and would otherwise keep the previous
        // comment's images.
        view.removeAllViews();
        for (BeauticianListComment.Data.CommentList.Photo e : photoList) {
            imageUrlList.add(e.path);
        }
        int photoNumber = photoList.size();
        for (int i = 0; i < photoNumber; i++) {
            ImageView img = new ImageView(mContext);
            view.measure(0, 0);
            // The 100 by 100 given here is overwritten with 80dp converted to pixels; the 10
            // margins stay raw pixels.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
            layoutParams.width = CommonUtil.dp2px(mContext, 80);
            layoutParams.height = CommonUtil.dp2px(mContext, 80);
            layoutParams.setMargins(10, 10, 10, 10);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(photoList.get(i).thumb, img);
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext,
                            PictureEditorActivity.class);
                    // All thumbnails share the one path list built before the loop, so every click
                    // sends the same paths and differs only in position.
                    intent.putStringArrayListExtra("photo_list", imageUrlList);
                    intent.putExtra("photo_position", (Integer) v.getTag());
                    intent.putExtra("come_from", false);
                    mContext.startActivity(intent);
                }
            });
            view.addView(img);
        }
    }


    class ViewHolder {
        private CircleImageView imageview_head;
        private TextView tv_beautician_name;
        private TextView textview_content;
        private TextView textview_time;
        private RatingBar rb_star;
        private HorizontalScrollView hsv_image_date;
        private LinearLayout ll_image_date;//图片信息展示布局
    }
}
