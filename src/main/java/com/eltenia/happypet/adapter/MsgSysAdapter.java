/*
 * Binds MyInformMessage rows through YasiteAdapter's hooks: setupChildViews stores the row and its
 * children in a MsgHolder, then setChildViewData fills them and sets two click listeners on every
 * bind. A tap on the face opens OtherActivity. A tap on the row sends readMsg through MsgModel
 * first, then copies the message's target fields into a HomeBanner and hands it to
 * CommonUtil.bannerSkip to open the target.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.MyInformMessage;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.MsgModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * One message list of the message centre (the list's action and type name the request): each row is
 * the sender's face and name, the message and its time. A tap on the row opens what the message is
 * about (as a system message does) and marks it read, a tap on the face the sender's page.
 */
public class MsgSysAdapter extends YasiteAdapter {
    /**
     * Starts empty, so getCount is 0 before setList.
     */
    private List<MyInformMessage> list = new ArrayList<MyInformMessage>();
    private String action = "";
    private String type = "";

    public MsgSysAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the very list the adapter reads, so the screen can add a page to it and then call
     * notifyDataSetChanged.
     */
    public List<MyInformMessage> getList() {
        return list;
    }

    /** Keeps the caller's list by reference. */
    public void setList(List<MyInformMessage> list) {
        this.list = list;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setType(String type) {
        this.type = type;
    }

    class MsgHolder extends ViewHolder {
        View row;
        ImageView iv_icon;
        TextView tv_name, tv_content, tv_time;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        MsgHolder h = (MsgHolder) holder;
        // The row view is kept so the tap listener covers the whole item and not one child.
        h.row = convertView;
        h.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
        h.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
        h.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        h.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        MsgHolder h = (MsgHolder) holder;
        final MyInformMessage value = (MyInformMessage) obj;
        // Loads the sender's face with the person loading options from BitmapUtil.
        ImageLoader.getInstance().displayImage(value.userface, h.iv_icon, BitmapUtil.getPersonLoading());
        h.tv_name.setText(checkNull(value.author));
        // Emoji codes in the note are parsed first, and the result is then turned into HTML-styled
        // text.
        h.tv_content.setText(BaseUtils.convetToHtml(BaseUtils.parseEmoji(checkNull(value.note)), context));
        // dateline is in seconds
        h.tv_time.setText(CommonUtil.formatTimeForSystemMessageNew(value.dateline * 1000L));
        // Rebound on each bind so a recycled face opens its current sender.
        h.iv_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "0": no user page to open
                if (!"0".equals(value.authorid)) {
                    // Passes the sender's uid, name and face url as extras.
                    context.startActivity(new Intent(context, OtherActivity.class).putExtra("uid", value.authorid)
                            .putExtra("name", value.author).putExtra("face", value.userface));
                }
            }
        });
        // The listener captures this row's message, so it is set again whenever the row is
        // rebound.
        h.row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // read once opened: the centre's count no longer holds it
                new MsgModel(context).readMsg(value.id, new ResponseHandler(new IRequest<Object>() {
                    // The callback body is empty, so the navigation below runs straight away
                    // without waiting for the read request.
                    @Override
                    public void request(Object o) {
                    }
                }, BaseEntity.class));
                // Reuses the banner routing: systype becomes type, systypeid becomes link and the
                // author becomes title; new_mark, tagType and otherinfo are copied unchanged.
                HomeBanner banner = new HomeBanner();
                banner.type = value.getSystype();
                banner.link = value.getSystypeid();
                banner.title = value.getAuthor();
                banner.new_mark = value.new_mark;
                banner.tagType = value.tagType;
                banner.otherinfo = value.otherinfo;
                CommonUtil.bannerSkip(context, banner);
            }
        });
    }

    @Override
    protected ViewHolder setHolder() {
        return new MsgHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.msg_sys_item;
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
