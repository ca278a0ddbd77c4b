package com.eltenia.happypet.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.SearchAutoData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for hot search terms taken from a caller-supplied string list; the list is held, not
 * copied.
 */
public class SearchHotAdapter extends BaseAdapter {
    private final Object mLock = new Object();
    private final Context mContext;
    private final View.OnClickListener mOnClickListener;
    /**
     * This may be null: getCount and getItem handle null, but getView does not.
     */
    private final List<String>  mContents;
    private ArrayList<SearchAutoData> mOriginalValues;
    private int mMaxMatch = 8;
    public SearchHotAdapter(Context context, int maxMatch, List<String> mContents, View.OnClickListener onClickListener) {
        mContext = context;
        mMaxMatch = maxMatch;
        this.mContents = mContents;
        mOnClickListener = onClickListener;
    }
    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (mContents == null) {
            count = 0;
        } else {
            // At most mMaxMatch terms are shown, even if the list is longer.
            if (mContents.size() > mMaxMatch) {
                count = mMaxMatch;
            } else {
                count = mContents.size();
            }
        }
        Log.i("cyl", "getCount------>" + count);

        return count;
    }
    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(int position) {
        // Returns Integer 0 when there is no list; the cast works because String is Serializable.
        return mContents == null ? Integer.valueOf(0) : (Serializable) mContents.get(position);
    }
    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return 0;
    }
    /**
     * Get a View that displays the data at the specified position in the data set. You can either
     * create a View manually or inflate it from an XML layout file. When the View is inflated, the
     * parent View (GridView, ListView...) will apply layout parameters defined in the layout file.
     *
     * @param position    The position of the item within the adapter's data set of the item whose view
     *                    we want.
     * @param convertView The old view to reuse, if possible. Note: You should check that this view
     *                    is non-null and of an appropriate type before using. If it is not possible to convert
     *                    this view to display the correct data, this method can create a new view.
     * @param parent      The parent that this view will eventually be attached to
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        HotHolder holder;
        if (convertView == null) {
            // Reuses the auto-search row layout, with both of its icons hidden below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_search, parent, false);
            holder = new HotHolder();
            holder.tv_auto_content = (TextView) convertView.findViewById(R.id.tv_auto_content);
            holder.img_auto_search_add = (ImageView) convertView.findViewById(R.id.img_auto_search_add);
            holder.img_auto_search = (ImageView) convertView.findViewById(R.id.img_auto_search);
            convertView.setTag(holder);
        } else {
            holder = (HotHolder) convertView.getTag();
        }
        String data = mContents.get(position);
        holder.tv_auto_content.setText(data);
        // Both icons are hidden on every bind, so the row shows only the text.
        holder.img_auto_search.setVisibility(View.GONE);
        holder.img_auto_search_add.setVisibility(View.GONE);
        // The term is stored as the hidden add icon's tag, the same as in SearchAutoAdapter.
        holder.img_auto_search_add.setTag(data);
        return convertView;
    }

    private class HotHolder {
        TextView tv_auto_content;
        ImageView img_auto_search;
        ImageView img_auto_search_add;
    }
}
