/*
 * Shows the "replies to me" message list, paged through the application API. nextPage fetches one
 * range of MessageCenterInfo items and hands the list, or null, to the callback. getView caches
 * row views in a ViewHolder on the tag, then binds avatar, unread dot and time for every message.
 * Title, reply line and body are set only for messages whose type matches MESSAGETYPE.POST. For
 * those, the REPLYTYPE value of from_idtype picks which field (subject or mymessage) and which
 * prefix the reply line uses.
 */
package com.eltenia.happypet.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.MessageCenterInfo;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 回复我的
 */
public class ReplyMessageCenterAdapter extends XinDaoBaseAdapter<MessageCenterInfo> {

    public ReplyMessageCenterAdapter(Context context, List<MessageCenterInfo> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<MessageCenterInfo> loadNextPageData) {
        super.nextPage(start, size, loadNextPageData);
        // start and size pass straight through as the range of messages to request.
        HappyPetApplication.get().getMoccaApi().getReplyMessageCenterInfos(start, size, new IRequest<List<MessageCenterInfo>>() {
            @Override
            public void request(List<MessageCenterInfo> messageCenterInfos) {
                // A null list is passed on as null; otherwise the API's list itself goes to the
                // callback.
                loadNextPageData.loadNextPageData(messageCenterInfos == null ? null : messageCenterInfos);
            }
        });
    }

    public class ViewHolder {
        public ImageView icon;
        public TextView title;
        public TextView time;
        public TextView content;
        public TextView count;
        public TextView replyContent;
        public ImageView isNew;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, MessageCenterInfo value) {
        // Like the other paged adapters, this expects a non-null convertView; its tag tells a
        // fresh row from a reused one.
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        if (viewHolder == null) {
            viewHolder = new ViewHolder();
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.user_icon);
            viewHolder.title = (TextView) convertView.findViewById(R.id.title);
            viewHolder.time = (TextView) convertView.findViewById(R.id.time);
            viewHolder.content = (TextView) convertView.findViewById(R.id.content);
            viewHolder.count = (TextView) convertView.findViewById(R.id.count);
            viewHolder.replyContent = (TextView) convertView.findViewById(R.id.reply_content);
            viewHolder.isNew = (ImageView) convertView.findViewById(R.id.red_point);
            // The count and red-dot views are hidden once, when the holder is created; the red dot
            // is shown again below for an unread message.
            viewHolder.count.setVisibility(View.GONE);
            viewHolder.isNew.setVisibility(View.GONE);
            convertView.setTag(viewHolder);
        }
        ImageLoader.getInstance().displayImage(value.userface, viewHolder.icon, BitmapUtil.getPersonLoading());
        // Set on every bind, so a reused row does not keep the dot of a previous unread message.
        viewHolder.isNew.setVisibility(value.isnew == 1 ? View.VISIBLE : View.GONE);
        // Only post-type messages reach these setters. For other types the title, reply line and
        // body keep whatever the view last showed.
        if (value.type.equals(MESSAGETYPE.POST.type)) {
            viewHolder.title.setText(value.author);
            // Made visible first because a reused row may have hidden it. Each branch below hides
            // it again when its source field is empty.
            viewHolder.replyContent.setVisibility(View.VISIBLE);
            // The branches are tried in order: post uses subject, quote and comment use mymessage,
            // and anything else shows subject with no prefix. For example, from_idtype "quote"
            // with mymessage "hi" shows the quote prefix followed by "hi". The subject and
            // mymessage fields are compared with equals(""), so a null in the field used throws.
            if (value.from_idtype.equals(REPLYTYPE.POST.type)) {
                if (value.subject.equals("")) {
                    viewHolder.replyContent.setVisibility(View.GONE);
                } else {
                    viewHolder.replyContent.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("回复我的主题：%s", value.subject)), mContext));
                }
            } else if (value.from_idtype.equals(REPLYTYPE.QUOTE.type)) {
                if (value.mymessage.equals("")) {
                    viewHolder.replyContent.setVisibility(View.GONE);
                } else {
                    viewHolder.replyContent.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("回复我的评论：%s", value.mymessage)), mContext));
                }
            } else if (value.from_idtype.equals(REPLYTYPE.COMMENT.type)) {
                if (value.mymessage.equals("")) {
                    viewHolder.replyContent.setVisibility(View.GONE);
                } else {
                    viewHolder.replyContent.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("评论了我的回复：%s", value.mymessage)), mContext));
                }
            } else {
                if (value.subject.equals("")) {
                    viewHolder.replyContent.setVisibility(View.GONE);
                } else {
                    viewHolder.replyContent.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(String.format("%s", value.subject)), mContext));
                }
            }
            // As with the reply line, emoji are parsed first and the result is then turned into
            // HTML text for display.
            viewHolder.content.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(value.message), mContext));
        }
        viewHolder.time.setText(CommonUtil.formatTimeForMessageReply(value.addtime));
        return convertView;
    }

    private void handleOnClick(MessageCenterInfo value, ViewHolder viewHolder) {
        if (value.type.equals(MESSAGETYPE.APP_PM.type)) {
        } else if (value.type.equals(MESSAGETYPE.POST.type)) {
        } else if (value.type.equals(MESSAGETYPE.SYSTEM.type)) {
        }
    }

    private void delete(final MessageCenterInfo data) {
        AlertDialog alertDialog = new AlertDialog.Builder(mContext).setMessage("确认删除？").setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).setPositiveButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).create();
        alertDialog.setCanceledOnTouchOutside(true);
        alertDialog.show();
    }

    /**
     * Holds the from_idtype strings that getView compares against to choose the reply-line text.
     */
    enum REPLYTYPE {
        POST("post"), QUOTE("quote"), COMMENT("comment");
        String type;

        REPLYTYPE(String type) {
            this.type = type;
        }
    }

    enum APPPMTYPE {
        FA("fa"), SHOU("shou");
        String type;

        APPPMTYPE(String type) {
            this.type = type;
        }
    }

    /**
     * Public, with public type strings, so other code can compare a message's type field against
     * the same values.
     */
    public enum MESSAGETYPE {
        APP_PM("app_pm"), POST("post"), SYSTEM("system"), AT("at");
        public String type;

        MESSAGETYPE(String type) {
            this.type = type;
        }
    }
}
