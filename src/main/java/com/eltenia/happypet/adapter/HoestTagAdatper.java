/*
 * Shows a list of strings, one per row, through YasiteAdapter's holder hooks. The item at each
 * position is the string itself. The default empty list means zero rows until setList is called.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Hot search words of the found-page search; each row is one word, the item is the word itself.
 */
public class HoestTagAdatper extends YasiteAdapter {
    private List<String> list = new ArrayList<String>();

    public HoestTagAdatper(Context context) {
        super(context);
    }

    /**
     * Stores the caller's reference, not a copy, so later changes to it show after
     * notifyDataSetChanged; a null list makes getCount throw.
     */
    public void setList(List<String> list) {
        this.list = list;
    }

    class HotHolder extends ViewHolder {
        TextView tv_hot_word;
    }

    @Override
    protected void setupChildViews(View convertView, ViewHolder holder) {
        ((HotHolder) holder).tv_hot_word = (TextView) convertView.findViewById(R.id.tv_hot_word);
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        ((HotHolder) holder).tv_hot_word.setText(checkNull((String) obj));
    }

    @Override
    protected ViewHolder setHolder() {
        return new HotHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        layoutId = R.layout.item_hot_word;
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
