/*
 * Shows a product's comments as a paged list. For each row, getView fills the user icon, name,
 * time, text and star rating from one comment, and keeps the looked-up views in a ViewHolder
 * stored on the row's tag. nextPage asks the application API for one range of comments for the
 * goodsID given at construction. It passes the inner info list to the callback, or null when the
 * response or its data is missing.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class ProductDetailCommentAdapter extends XinDaoBaseAdapter<CommentInfos.Info.CommentInfo> {
    /**
     * Fixed at construction; every page request in nextPage is made for this product.
     */
    private final String goodsID;

    public ProductDetailCommentAdapter(String goodsID,Context context, List<CommentInfos.Info.CommentInfo> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);

        this.goodsID = goodsID;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, CommentInfos.Info.CommentInfo value) {
        // Assumes convertView is non-null. A row without a tag gets its child views looked up
        // once; later calls reuse the cached holder.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.standard = (TextView) convertView.findViewById(R.id.standard);
            viewHolder.starLevel = (RatingBar) convertView.findViewById(R.id.star_level);
            convertView.setTag(viewHolder);
        }
        ImageLoader.getInstance().displayImage(value.user_logo, viewHolder.icon);
        viewHolder.name.setText(value.user_name);
        viewHolder.time.setText(value.add_time);
        viewHolder.content.setText(value.content);
        // comment_rank arrives as a string and is parsed here, so a null or non-numeric value
        // throws instead of giving a rating.
        viewHolder.starLevel.setRating(Float.parseFloat(value.comment_rank));
        return convertView;
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<CommentInfos.Info.CommentInfo> loadNextPageData) {
        // The superclass step runs before the network request is started.
        super.nextPage(start, size, loadNextPageData);
        HappyPetApplication.get().getMoccaApi().getShopDetailComment(goodsID, 0, start, size, new IRequest<CommentInfos>() {
            @Override
            public void request(CommentInfos commentInfos) {
                // A null response, or one with null data, is reported to the callback as null
                // rather than as an empty list.
                loadNextPageData.loadNextPageData(commentInfos == null || commentInfos.data == null ? null : commentInfos.data.info);
            }
        });
    }

    class ViewHolder {
        ImageView icon;
        TextView name;
        TextView content;
        TextView time;
        TextView standard;
        RatingBar starLevel;
    }
}
