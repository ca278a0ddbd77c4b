/*
 * Shows up to twenty hot topic tags as plain text rows by filling in YasiteAdapter's view-holder
 * hooks. The holder keeps the tag TextView, and binding sets its text to the entity's tag name.
 */
package com.eltenia.happypet.social.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.ThreadTopicEntity;

import java.util.ArrayList;
import java.util.List;

public class TagLIstAdapter extends YasiteAdapter {
    List<ThreadTopicEntity.DataEntity> list = new ArrayList<>();

    public TagLIstAdapter(Context context) {
        super(context);
    }

    public List<ThreadTopicEntity.DataEntity> getList() {
        return list;
    }

    public void setList(List<ThreadTopicEntity.DataEntity> list) {
        this.list = list;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        if (holder instanceof TagHolder) {
            TagHolder mHolder = (TagHolder) holder;
            mHolder.tagName = (TextView) convertView.findViewById(R.id.tag_name);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        // Unlike the sticker adapters, the text comes from obj rather than a lookup by position.
        // If obj or the holder has another type, the row is left unchanged.
        if ((obj instanceof ThreadTopicEntity.DataEntity) && (holder instanceof TagHolder)) {
            TagHolder mHolder = (TagHolder) holder;
            ThreadTopicEntity.DataEntity entity = (ThreadTopicEntity.DataEntity) obj;
            mHolder.tagName.setText(entity.getTagname());
        }

    }

    @Override
    protected ViewHolder setHolder() {
        return new TagHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same row layout.
        layoutId = R.layout.hot_tag_list_item;
    }


    @Override
    public int getCount() {
        // Entries past the twentieth stay in list but are never shown. For example, 35 tags give
        // 20 rows, and 7 tags give 7.
        return list.size() <= 20 ? list.size() : 20;
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class TagHolder extends ViewHolder {
        TextView tagName;
    }
}
