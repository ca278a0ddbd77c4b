/*
 * Shows one goods comment: a rating bar, the commenter's name, the comment text and an optional
 * grid of comment images, all inflated from one layout. Data arrives either through the
 * two-argument constructor or later through setData. Both paths end in buildLayout, which copies
 * the CommentInfoBean fields into the views.
 */
package com.eltenia.happypet.leepetmall.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.adapter.CommentsImageViewAdapter;
import com.eltenia.happypet.leepetmall.entity.CommentInfoBean;

public class CommentsLayout extends LinearLayout {
    RatingBar ratbar_comment_item ;
    TextView tv_comment_item_peoplename;
    TextView tv_comment_item_desc;
    LinearLayout ll_comment_item_image;
    ConditionGridView gv_comment_item_image;

    Context mContext;
    CommentInfoBean commentInfoBean;
    public CommentsLayout(Context context) {
        super(context);
        mContext = context;init();
    }

    /**
     * The bean is stored before init runs, so the buildLayout call inside init already fills the
     * views. The other constructors leave it null and show the empty layout until setData is
     * called.
     */
    public CommentsLayout(Context context,CommentInfoBean commentInfoBean) {
        super(context);
        mContext = context;
        this.commentInfoBean = commentInfoBean;
        init();
    }

    public CommentsLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        init();
    }

    public CommentsLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        init();
    }

    /**
     * Inflating into this must come first, since the findViewById lookups below search only the
     * inflated children.
     */
    private void init() {
        inflate(mContext,R.layout.goods_detail_comments_item,this);
        ratbar_comment_item = (RatingBar) findViewById(R.id.ratbar_comment_item);
        tv_comment_item_peoplename = (TextView) findViewById(R.id.tv_comment_item_peoplename);
        tv_comment_item_desc = (TextView) findViewById(R.id.tv_comment_item_desc);
        ll_comment_item_image = (LinearLayout) findViewById(R.id.ll_comment_item_image);
        gv_comment_item_image = (ConditionGridView) findViewById(R.id.gv_comment_item_image);

        buildLayout();
    }

    public void setData(CommentInfoBean commentInfoBean){
        this.commentInfoBean = commentInfoBean;
        buildLayout();
    }

    private void buildLayout() {
        // A null bean leaves the views untouched.
        if(commentInfoBean != null) {
            if (!TextUtils.isEmpty(commentInfoBean.getComment_rank())) {
                // A rank that is not a whole number, such as "4.5", makes parseInt throw
                // NumberFormatException.
                int rateNum = Integer.parseInt(commentInfoBean.getComment_rank());
                ratbar_comment_item.setRating(rateNum);
            } else {
                // An empty rank still shows one star rather than zero.
                ratbar_comment_item.setRating(1);
            }
            if (!TextUtils.isEmpty(commentInfoBean.getUser_name())) {
                tv_comment_item_peoplename.setText(commentInfoBean.getUser_name());
            } else {
                // Fields are reset to empty text so a reused layout does not keep the previous
                // comment's values.
                tv_comment_item_peoplename.setText("");
            }
            if (!TextUtils.isEmpty(commentInfoBean.getContent())) {
                tv_comment_item_desc.setText(commentInfoBean.getContent());
            } else {
                tv_comment_item_desc.setText("");
            }
            // With no image URLs the whole image row is hidden; otherwise a new adapter over the
            // URL list replaces any earlier one.
            if (commentInfoBean.getImg_url().size() == 0) {
                ll_comment_item_image.setVisibility(GONE);
            } else {
                ll_comment_item_image.setVisibility(VISIBLE);
                CommentsImageViewAdapter adapter = new CommentsImageViewAdapter(mContext, commentInfoBean.getImg_url());

                gv_comment_item_image.setAdapter(adapter);
            }
        }

    }
}
