/*
 * Pages through a beautician's comments. The base adapter calls nextPage, which asks the API for
 * one page of comments for bid and passes the page's list back. getView is handed the row view and
 * one comment, and fills in the avatar, user name, trimmed comment text, time and score.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BeauticianCommentInfo;
import com.eltenia.happypet.bean.BeauticianEvaluateBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.List;

/**
 * @project XinDaoHappyPet
 * @description  美容师评论adapter
 */
public class BeauticianEvaluateAdapter extends XinDaoBaseAdapter<BeauticianCommentInfo.CommentInfoList> {
    /**
     * Beautician id sent with every page request.
     */
    private final String bid;

    public BeauticianEvaluateAdapter(Context context, List<BeauticianCommentInfo.CommentInfoList> iniData, int pageSize, int res, int loadingRes, String bid) {
        super(context, iniData, pageSize, res, loadingRes);
        this.bid = bid;
    }

    @Override
    public void nextPage(int startIndex, int pageSize, final ILoadNextPageData<BeauticianCommentInfo.CommentInfoList> iLoadNextPageData) {
        // The base call runs before the request; the callback answers the loader with the page's
        // list, or with null when the response or its comment info is null.
        super.nextPage(startIndex, pageSize, iLoadNextPageData);
        HappyPetApplication.get().getMoccaApi()
                .getBeanticianDetailsList(bid, startIndex, pageSize, new IRequest<BeauticianEvaluateBean>() {
                    @Override
                    public void request(BeauticianEvaluateBean t) {
                        if (t != null && t.data.commentInfo != null)
                            iLoadNextPageData.loadNextPageData(t.data.commentInfo.list);
                        else
                            iLoadNextPageData.loadNextPageData(null);
                    }
                });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, BeauticianCommentInfo.CommentInfoList value) {
        // The holder is read from the row's tag, and the views are looked up again whenever no
        // holder is stored there.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.imageview_head = (CircleImageView) convertView
                    .findViewById(R.id.imageview_head);
            viewHolder.textview_titel = (TextView) convertView
                    .findViewById(R.id.textview_titel);
            viewHolder.textview_content = (TextView) convertView
                    .findViewById(R.id.textview_content);
            viewHolder.textview_time = (TextView) convertView
                    .findViewById(R.id.textview_time);
            viewHolder.rb_star = (RatingBar) convertView
                    .findViewById(R.id.rb_star);

        }

        ImageLoader.getInstance().displayImage(value.avatar, viewHolder.imageview_head,
                CommonUtil.getSimpleOptions(R.drawable.person_loading));
        viewHolder.textview_titel.setText(value.username);
        viewHolder.textview_content.setText(value.comment.trim());
        viewHolder.textview_time.setText(value.createtime);
        // A score that is not a number is only logged, so the bar keeps whatever rating the
        // recycled row showed before.
        try {
            viewHolder.rb_star.setRating(Float.parseFloat(value.score));
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return convertView;
    }

    class ViewHolder {
        private CircleImageView imageview_head;
        private TextView textview_titel;
        private TextView textview_content;
        private TextView textview_time;
        private RatingBar rb_star;
    }
}
