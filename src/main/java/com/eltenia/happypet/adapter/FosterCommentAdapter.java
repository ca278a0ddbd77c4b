/*
 * Shows customer comments as rows with an avatar, name, text with emoji, time, star rating, a
 * pet/days line, an optional photo strip and an optional reply block. setChildViewData fills the
 * cached CommentViewHolder per position. It delegates the photo strip to addView, which rebuilds
 * one thumbnail per photo. Each thumbnail opens PictureEditorActivity at its own index with the
 * full list of photo paths. The row data comes from the public list, which getCount and getItem
 * also read.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_sendpost.PictureEditorActivity;
import com.eltenia.happypet.bean.BeauticianListComment;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FosterCommentAdapter extends YasiteAdapter {


    public List<BeauticianListComment.Data.CommentList> getList() {
        return list;
    }

    public void setList(List<BeauticianListComment.Data.CommentList> list) {
        this.list = list;
    }

    /**
     * Public and initially empty; setList replaces the reference, and the row count follows its
     * size.
     */
    public List<BeauticianListComment.Data.CommentList> list = new ArrayList<>();

    public FosterCommentAdapter(Context context) {
        super(context);
    }

    public class CommentViewHolder extends ViewHolder {
        public CircleImageView imageview_head;
        public TextView tv_beautician_name;
        public TextView textview_content;
        public TextView textview_time;
        public TextView pet_type;
        public RatingBar rb_star;
        public HorizontalScrollView hsv_image_date;
        public LinearLayout ll_image_date;
        public TextView reply;
        public TextView reply_date;
        public RelativeLayout reply_rl;

    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {

        if (holder instanceof CommentViewHolder) {
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            viewHolder.imageview_head = (CircleImageView) convertView.findViewById(R.id.imageview_head);
            viewHolder.tv_beautician_name = (TextView) convertView.findViewById(R.id.tv_beautician_name);
            viewHolder.textview_content = (TextView) convertView.findViewById(R.id.textview_content);
            viewHolder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            viewHolder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
            viewHolder.hsv_image_date = (HorizontalScrollView) convertView.findViewById(R.id.hsv_image_date);
            viewHolder.ll_image_date = (LinearLayout) convertView.findViewById(R.id.ll_image_date);
            viewHolder.pet_type = (TextView) convertView.findViewById(R.id.pet_type);
            viewHolder.reply = (TextView) convertView.findViewById(R.id.reply);
            viewHolder.reply_date = (TextView) convertView.findViewById(R.id.reply_date);
            viewHolder.reply_rl = (RelativeLayout) convertView.findViewById(R.id.reply_rl);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (obj instanceof BeauticianListComment.Data.CommentList && holder instanceof CommentViewHolder) {
            BeauticianListComment.Data.CommentList value = (BeauticianListComment.Data.CommentList) obj;
            CommentViewHolder viewHolder = (CommentViewHolder) holder;
            ImageLoader.getInstance().displayImage(value.icon, viewHolder.imageview_head, CommonUtil.getSimpleOptions(R.drawable.person_loading));
            viewHolder.tv_beautician_name.setText(value.uname);
            // comment must be non-null; it is trimmed before emoji conversion.
            viewHolder.textview_content.setText(CommonUtil.emoji(value.comment.trim(), context));
            viewHolder.textview_time.setText(value.createtime);

            // An unparsable score is caught and printed. The rating bar then keeps whatever value
            // the recycled row last showed.
            try {
                viewHolder.rb_star.setRating(Float.parseFloat(value.score));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // photo must be non-null. An empty list hides the whole scroll strip instead of
            // leaving an empty row of space.
            if (value.photo.size() > 0) {
                viewHolder.hsv_image_date.setVisibility(View.VISIBLE);
                addView(value.photo, viewHolder.ll_image_date);
            } else {
                viewHolder.hsv_image_date.setVisibility(View.GONE);
            }

            // Joins pet and number of days with a space and a trailing day unit.
            viewHolder.pet_type.setText(value.order_pet + " " + value.order_days + "天");

            // The reply block is shown only when a reply exists and its add_time is non-null and
            // non-empty. A reply with content but no time stays hidden.
            if (value.reply != null && value.reply.add_time != null && !value.reply.add_time.equals("")) {
                viewHolder.reply_rl.setVisibility(View.VISIBLE);
                // Label and content are wrapped in two font tags with fixed colors and rendered as
                // styled text through Html.fromHtml.
                String html = "<font color='#ffb500'>家庭回复：</font><font color='#5c5c5c'>" + value.reply.content + "</font>";
                viewHolder.reply.setText(Html.fromHtml(html));
                viewHolder.reply_date.setText(value.reply.add_time);
            } else {
                viewHolder.reply_rl.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds the thumbnail strip for one comment inside the given LinearLayout.
     */
    protected void addView(List<BeauticianListComment.Data.CommentList.Photo> photoList, LinearLayout view) {
        final ArrayList<String> imageUrlList = new ArrayList<>();
        // Clearing first matters because a recycled row still holds the previous comment's
        // thumbnails; without it they would pile up.
        view.removeAllViews();

        // Collects full image paths for the viewer, while the strip itself loads the smaller thumb
        // URLs.
        for (BeauticianListComment.Data.CommentList.Photo e : photoList) {
            imageUrlList.add(e.path);
        }
        int photoNumber = photoList.size();
        for (int i = 0; i < photoNumber; i++) {
            ImageView img = new ImageView(context);
            view.measure(0, 0);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
            // Each thumbnail is 80dp square with 10-pixel margins and is center-cropped to fill
            // that square.
            layoutParams.width = CommonUtil.dp2px(context,80);
            layoutParams.height = CommonUtil.dp2px(context,80);
            layoutParams.setMargins(10, 10, 10, 10);
            img.setScaleType(ImageView.ScaleType.CENTER_CROP);
            img.setLayoutParams(layoutParams);
            ImageLoader.getInstance().displayImage(photoList.get(i).thumb, img);
            // The index tag tells the shared click handler which photo was tapped. With three
            // photos the tags are 0, 1 and 2, so tapping the second sends photo_position 1
            // together with all three paths.
            img.setTag(i);
            img.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent = new Intent(context, PictureEditorActivity.class);
                    intent.putStringArrayListExtra("photo_list", imageUrlList);
                    intent.putExtra("photo_position", (Integer) v.getTag());
                    // Sends false as come_from to the picture screen.
                    intent.putExtra("come_from", false);
                    context.startActivity(intent);

                }
            });
            view.addView(img);
        }

    }

    @Override
    protected ViewHolder setHolder() {
        return new CommentViewHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same layout, so the position argument is not consulted.
        layoutId = R.layout.foster_comment_item;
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

}
