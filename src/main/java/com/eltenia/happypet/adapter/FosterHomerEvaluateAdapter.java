/*
 * Adds a reply button to FosterCommentAdapter's comment rows. Each hook calls super first, so the
 * comment fields are bound before the button is handled. setHolder returns an EvaluateViewHolder,
 * which extends CommentViewHolder, so both the parent's casts and this class's hold. The
 * item_foster_homer_evaluate layout must hold btn_reply as well as the parent's views.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.BeauticianListComment;

/**
 * The foster family's own review list: the comment rows of FosterCommentAdapter plus a reply button
 * on comments the family has not answered yet.
 */
public class FosterHomerEvaluateAdapter extends FosterCommentAdapter {

    public interface OnReplyListence {
        void onReply(int postion);
    }

    private OnReplyListence onReplyListence;

    public FosterHomerEvaluateAdapter(Context context, OnReplyListence onReplyListence) {
        super(context);
        this.onReplyListence = onReplyListence;
    }

    public class EvaluateViewHolder extends CommentViewHolder {
        public TextView btn_reply;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        // The parent finds its own views first; the cast works because setHolder below supplies an
        // EvaluateViewHolder.
        super.setupChildViews(convertView, holder);
        ((EvaluateViewHolder) holder).btn_reply = (TextView) convertView.findViewById(R.id.btn_reply);
    }

    @Override
    protected void setChildViewData(ViewHolder holder, final int position, Object obj) {
        super.setChildViewData(holder, position, obj);
        BeauticianListComment.Data.CommentList value = (BeauticianListComment.Data.CommentList) obj;
        TextView btn_reply = ((EvaluateViewHolder) holder).btn_reply;
        // A reply counts as present only when it has a non-empty add_time; a reply object whose
        // add_time is null or "" still shows the button.
        if (value.reply != null && value.reply.add_time != null && !value.reply.add_time.equals("")) {
            btn_reply.setVisibility(View.GONE);
        } else {
            btn_reply.setVisibility(View.VISIBLE);
            // A listener is attached only when the button is visible, and it passes the row
            // position so the screen can find the comment to answer.
            btn_reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onReplyListence.onReply(position);
                }
            });
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new EvaluateViewHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.item_foster_homer_evaluate;
    }
}
