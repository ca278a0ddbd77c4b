/*
 * Binds a list of Group rows, each showing an icon, a name and a join toggle, and lets the user
 * join or leave a group from the row. The overridden hooks setLayoutResource, setHolder,
 * setupChildViews and setChildViewData supply the row layout, the holder, the view lookup and the
 * data binding. getCount and getItem read the list field that setList replaces. The toggle's click
 * calls setAttention, which sends a join or leave request through ThreadModel. On success it
 * updates both the Group's isjoin and the toggle's selected state, so later rebinds of that row
 * show the new state.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.bean.Group;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class PetGroupAdapter extends YasiteAdapter {
    /**
     * Sends the join and leave requests made from setAttention.
     */
    protected ThreadModel threadModel;
    protected List<Group> list = new ArrayList<Group>();
    /**
     * Opens the login screen when a signed-out user taps the toggle.
     */
    protected SocialSkipUtil socialSkipUtil;
    public PetGroupAdapter(Context context) {
        super(context);
        threadModel = new ThreadModel(context);
        socialSkipUtil = new SocialSkipUtil(context);
        setImageLoader();
    }

    public List<Group> getList() {
        return list;
    }

    /**
     * Replaces the backing list by reference without notifying, so rows change only after the
     * adapter is refreshed.
     */
    public void setList(List<Group> list) {
        this.list = list;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        if (holder instanceof PetGroupHolder) {
            PetGroupHolder tagHolder = (PetGroupHolder) holder;
            tagHolder.line_top = convertView.findViewById(R.id.line_top);
            tagHolder.iv_icon_head = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            tagHolder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            tagHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (obj instanceof Group && holder instanceof PetGroupHolder) {
            PetGroupHolder tagHolder = (PetGroupHolder) holder;
            final Group entity = (Group) obj;
            // Only the first row shows the top divider; the else branch resets it on a recycled
            // view that was last bound at position 0.
            if (position == 0) {
                tagHolder.line_top.setVisibility(View.VISIBLE);
            } else {
                tagHolder.line_top.setVisibility(View.GONE);
            }
            mImageLoader.displayImage(entity.ico, tagHolder.iv_icon_head);
            // An isjoin of "1" selects the toggle, and "0" or empty clears it; any other non-empty
            // value leaves whatever state the recycled view already had.
            if (!TextUtils.isEmpty(entity.isjoin)) {
                if (entity.isjoin.equals("1")) {
                    tagHolder.iv_attention.setSelected(true);
                } else if (entity.isjoin.equals("0")) {
                    tagHolder.iv_attention.setSelected(false);
                }
            } else {
                tagHolder.iv_attention.setSelected(false);
            }
            tagHolder.tv_user_name.setText(checkNull(entity.name));
            // The listener is reattached on every bind so it captures this row's Group, not the
            // one a recycled view was last bound to.
            tagHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    setAttention((ImageView) v, entity, checkNull(entity.fid));

                }
            });
        }
    }

    /**
     * 加入取消圈子
     */
    public void setAttention(final ImageView view, final Group value, String Fid) {
        // A signed-out user is sent to the login screen and no request is made.
        if (!UserUtils.isLogin(context)) {
            SkipEntity skip = new SkipEntity();
            skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
            socialSkipUtil.socialSkip(null, skip);
            return;
        } else {
            // A null isjoin counts as not joined here, the same as in the row binding.
            if ("1".equals(value.isjoin)) {
                // Currently joined, so ask to leave. A BaseEntity reply whose result is "0" counts
                // as success: isjoin becomes "0" and the toggle is unselected. Any other reply, or
                // one that is not a BaseEntity, only shows a failure toast and leaves the state
                // unchanged.
                threadModel.getOutGroup(Fid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object obj) {
                        BaseEntity t = null;
                        if (obj instanceof BaseEntity) {
                            t = (BaseEntity) obj;
                        }
                        if (t != null && t.result.equals("0")) {
                            value.isjoin = "0";
                            view.setSelected(false);
                        } else {
                            XDUtils.showToast(context, "请求失败！");
                        }
                    }
                }));
            } else {
                // Not joined, which covers null, empty or any value other than "1", so ask to
                // join. The same success rule applies, and on success isjoin becomes "1".
                threadModel.getJoinGroup(Fid, new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
                    @Override
                    public void request(Object obj) {
                        BaseEntity t = null;
                        if (obj instanceof BaseEntity) {
                            t = (BaseEntity) obj;
                        }
                        if (t != null && t.result.equals("0")) {
                            value.isjoin = "1";
                            view.setSelected(true);
                        } else {
                            XDUtils.showToast(context, "请求失败！");
                        }
                    }
                }));

            }
        }

    }

    @Override
    protected ViewHolder setHolder() {
        return new PetGroupHolder();
    }

    @Override
    protected void setLayoutResource(int itemType) {
        // Every item type uses the same row layout.
        layoutId = R.layout.item_fragment_pet_group;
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
        // Ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    /**
     * Views found once in setupChildViews and reused by setChildViewData for the same row.
     */
    class PetGroupHolder extends ViewHolder {
        View line_top;
        ImageView iv_icon_head;
        ImageView iv_attention;
        ImageView iv_hot_group;
        TextView tv_user_name;
        TextView tv_age;
        TextView tv_brand_name;
    }
}
