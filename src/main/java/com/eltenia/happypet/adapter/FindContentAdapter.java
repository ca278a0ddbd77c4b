/*
 * Shows a list of groups as rows with icon, name and member count. The type string decides whether
 * the attention icon is visible. Each bind attaches two click handlers. Tapping the icon hands the
 * entity to the OnAttentionListence callback. Tapping the row opens ActiveDetailActivity for that
 * group's fid. The row data lives in a replaceable list that also drives getCount and getItem.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.entity.RecarrayEntity;
import com.eltenia.happypet.social.adapter.YasiteAdapterView;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class FindContentAdapter extends YasiteAdapterView {
    protected OnAttentionListence mOnAttentionListence;
    /**
     * Starts empty, so getCount is 0 until setList supplies data; setList swaps the reference
     * rather than copying.
     */
    protected List<RecarrayEntity> list = new ArrayList<>();
    /**
     * Defaults to "mygroup", which hides the attention icon on every row.
     */
    protected String type = "mygroup";


    public List<RecarrayEntity> getList() {
        return list;
    }

    public void setList(List<RecarrayEntity> list) {
        this.list = list;
    }

    public void setType(String type) {
        this.type = type;
    }

    public FindContentAdapter(Context context) {
        super(context);
        setImageLoader();
    }

    public void setOnAttentionListence(OnAttentionListence onAttentionListence) {
        mOnAttentionListence = onAttentionListence;
    }

    /**
     * Holder subtype returned by setHolder, so the instanceof checks in setupChildViews and
     * setChildViewData find this type.
     */
    class FindHolder extends YasiteAdapterView.ViewHolder {
        ImageView iv_icon_head, iv_attention;
        TextView tv_user_name, tv_content;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        if (holder instanceof FindHolder) {
            FindHolder tagHolder = (FindHolder) holder;
            tagHolder.iv_icon_head = (ImageView) convertView.findViewById(R.id.iv_icon_head);
            tagHolder.iv_attention = (ImageView) convertView.findViewById(R.id.iv_attention);
            tagHolder.tv_user_name = (TextView) convertView.findViewById(R.id.tv_user_name);
            tagHolder.tv_content = (TextView) convertView.findViewById(R.id.tv_content);
        }

    }

    @Override
    protected void setChildViewData(ViewHolder holder, View convertView, int position, final Object obj) {
        // Both the item and the holder are type-checked; if either check fails, the row is left
        // exactly as it was.
        if (obj instanceof RecarrayEntity) {
            if (holder instanceof FindHolder) {
                FindHolder tagHolder = (FindHolder) holder;
                final RecarrayEntity entity = (RecarrayEntity) obj;
                // Only "mygroup" and "hotgroup" are handled. Any other type leaves the icon's
                // visibility as the recycled row last had it.
                if ("mygroup".equals(type)) {
                    tagHolder.iv_attention.setVisibility(View.GONE);
                } else if ("hotgroup".equals(type)) {
                    tagHolder.iv_attention.setVisibility(View.VISIBLE);
                }
                mImageLoader.displayImage(entity.getIco(), tagHolder.iv_icon_head);
                tagHolder.tv_user_name.setText(checkNull(entity.getName()));
                tagHolder.tv_content.setText(checkNull("圈成员: " + entity.getMembernum()));

                // Listeners are set again on every bind so a recycled row acts on its current
                // entity, which the final local captures.
                tagHolder.iv_attention.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnAttentionListence.attentionInfo(entity);
                    }
                });

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The detail screen receives the fixed tag type "forumTag" and the group's
                        // fid as the tag id.
                        context.startActivity(new Intent(context, ActiveDetailActivity.class)
                                .putExtra("tagtype", "forumTag")
                                .putExtra("tagid", entity.getFid()));
                    }
                });
            }
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new FindHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.item_fragment_find;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Ids are just positions, so they change whenever the list is replaced or reordered.
        return i;
    }

    public interface OnAttentionListence {
        void attentionInfo(RecarrayEntity recarrayEntity);
    }
}
