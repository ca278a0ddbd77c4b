/*
 * Renders product reviews: author, avatar, time, star rating, text and an optional grid of review
 * photos. list stays null until setList is called, so that call must come before the adapter is
 * attached. Each bind builds a new CommentsImageViewAdapter for the row's photo URLs. Tapping a
 * photo opens PictureEditorActivity with the whole URL list and the tapped index.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.picture.PictureEditorActivity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CommentInfoBean;
import com.eltenia.happypet.leepetmall.view.ConditionGridView;
import com.eltenia.happypet.utillibrary.BaseUtils;
import com.eltenia.happypet.view.CircleBorderImageView;

import java.util.ArrayList;
import java.util.List;

public class GoodsCommentsAdapter extends BaseAdapter {

    List<CommentInfoBean> list;

    public List<CommentInfoBean> getList() {
        return list;
    }

    public void setList(List<CommentInfoBean> list) {
        this.list = list;
    }

    Context mContext;
    LayoutInflater inflater;
    /**
     * screenWidth is read from the display metrics once, so both it and itemWidth keep the width
     * seen at construction.
     */
    int screenWidth;
    int itemWidth;

    public GoodsCommentsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
        this.list = list;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // itemWidth = (screen width - 50 dp) / 3; for example, a 1080 px screen with dip2px
        // returning 150 px gives 310 px.
        itemWidth = (screenWidth - BaseUtils.dip2px(mContext, 50)) / 3;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        final CommentInfoBean item = (CommentInfoBean) getItem(position);
        Holder holder = null;
        // Views are looked up once per inflated row and cached in the Holder tag. Every field is
        // reset on each bind because rows are recycled across comments.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.goods_detail_comments_item, null);
            holder.rl_top = (RelativeLayout) convertView.findViewById(R.id.rl_top);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.iv_head = (CircleBorderImageView) convertView.findViewById(R.id.iv_head);
            holder.ratbar_comment_item = (RatingBar) convertView.findViewById(R.id.ratbar_comment_item);
            holder.tv_comment_item_peoplename = (TextView) convertView.findViewById(R.id.tv_comment_item_peoplename);
            holder.tv_comment_item_desc = (TextView) convertView.findViewById(R.id.tv_comment_item_desc);
            holder.gv_comment_item_image = (ConditionGridView) convertView.findViewById(R.id.gv_comment_item_image);
            holder.ll_comment_item_image = (LinearLayout) convertView.findViewById(R.id.ll_comment_item_image);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        // The avatar is loaded only when a URL exists; otherwise any pending load is cancelled and
        // the image is cleared.
        holder.rl_top.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(item.getUserface()))
            ImageLoader.getInstance().displayImage(item.getUserface(), holder.iv_head);
        else
            ImageLoader.getInstance().displayImage(null, holder.iv_head);

        // A null or empty image list hides the photo section, but the grid adapter below is still
        // created with that list.
        if (item.getImg_url() == null || item.getImg_url().size() == 0) {
            holder.ll_comment_item_image.setVisibility(View.GONE);
        } else {
            holder.ll_comment_item_image.setVisibility(View.VISIBLE);
        }

        holder.tv_name.setText(item.getUser_name());
        holder.tv_time.setText(item.getAdd_time());
        // comment_rank is parsed as an int, so a non-numeric value throws NumberFormatException.
        // An empty or null rank shows one star.
        if (!TextUtils.isEmpty(item.getComment_rank())) {
            int rateNum = Integer.parseInt(item.getComment_rank());
            holder.ratbar_comment_item.setRating(rateNum);
        } else {
            holder.ratbar_comment_item.setRating(1.0f);
        }
        // The people-name line is hidden on every row.
        holder.tv_comment_item_peoplename.setVisibility(View.GONE);
        holder.tv_comment_item_desc.setText(item.getContent());

        // A new adapter on each bind replaces whatever photos a recycled row showed before.
        CommentsImageViewAdapter adapter = new CommentsImageViewAdapter(mContext, item.getImg_url());

        holder.gv_comment_item_image.setAdapter(adapter);
        holder.gv_comment_item_image.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(mContext, PictureEditorActivity.class);
                // The cast requires getImg_url to be an ArrayList at run time; any other List type
                // throws ClassCastException. come_from is passed as the boolean false.
                intent.putStringArrayListExtra("photo_list", (ArrayList<String>) (item.getImg_url()));
                intent.putExtra("photo_position", position);
                intent.putExtra("come_from", false);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    class Holder {
        RelativeLayout rl_top;
        CircleBorderImageView iv_head;
        TextView tv_name, tv_time;
        RatingBar ratbar_comment_item;
        TextView tv_comment_item_peoplename;
        TextView tv_comment_item_desc;
        ConditionGridView gv_comment_item_image;
        LinearLayout ll_comment_item_image;
    }

}
