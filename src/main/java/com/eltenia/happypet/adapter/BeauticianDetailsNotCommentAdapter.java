/*
 * Shows exactly one row holding the given message text. Each getView call inflates a new
 * item_details_not_comment view instead of reusing convertView, which the lint suppression allows;
 * getItem returns null and every id is 0.
 */
package com.eltenia.happypet.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;

public class BeauticianDetailsNotCommentAdapter extends BaseAdapter {

    private final Context context;

    private final String error;

    public BeauticianDetailsNotCommentAdapter(Context context, String error) {
        super();
        this.context = context;
        this.error = error;
    }

    @Override
    public int getCount() {
        return 1;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = View.inflate(context, R.layout.item_details_not_comment,
                null);
        TextView textView = (TextView) view
                .findViewById(R.id.textview_nothing_comment);
        textView.setText(error);
        return view;
    }

}
