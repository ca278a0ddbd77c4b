package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Search history adapter; the entries are read once from shared preferences, choosing the key by
 * type.
 */
public class SearchAutoAdapter extends BaseAdapter {
    private final Object mLock = new Object();
    private final Context mContext;
    private final List<SearchAutoData> mObjects;
    private ArrayList<SearchAutoData> mOriginalValues;

    private final View.OnClickListener mOnClickListener;
    private final int type;

    /**
     * The default of 8 is always overwritten by the constructor argument.
     */
    private int mMaxMatch = 8;


    public SearchAutoAdapter(Context context, int maxMatch, View.OnClickListener onClickListener, int type) {
        mContext = context;
        mMaxMatch = maxMatch;
        mOnClickListener = onClickListener;
        this.type = type;
        // This must run before mObjects is assigned, because mObjects aliases the list that
        // initSearchHistory creates.
        initSearchHistory();
        mObjects = mOriginalValues;
    }


    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        int count = 0;
        if (mObjects == null) {
            count = 0;
        } else {
            // Capped at mMaxMatch; initSearchHistory already caps the list, so this only matters
            // if mObjects grows later.
            if (mObjects.size() > mMaxMatch) {
                count = mMaxMatch;
            } else {
                count = mObjects.size();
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
        // mObjects is never null after construction, so the Integer 0 fallback cannot happen in
        // the code shown.
        return mObjects == null ? Integer.valueOf(0) : (Serializable) mObjects.get(position);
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
        AutoHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_auto_search, parent, false);
            holder = new AutoHolder();
            holder.tv_auto_content = (TextView) convertView.findViewById(R.id.tv_auto_content);
            holder.img_auto_search_add = (ImageView) convertView.findViewById(R.id.img_auto_search_add);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }

        SearchAutoData data = mObjects.get(position);
        holder.tv_auto_content.setText(data.content);
        // The row's data is stored on the add icon so a click handler can read which entry was
        // tapped.
        holder.img_auto_search_add.setTag(data);
        return convertView;
    }

    public void initSearchHistory() {
        String longhistory = "";
        // The type values 0 to 4 choose the preference key; any other type leaves the string
        // empty, which gives an empty list.
        switch (type) {
            case 0:
                longhistory = SharePrefUtil.getString(mContext, "search_history_thread", "");
                break;
            case 1:
                longhistory = SharePrefUtil.getString(mContext, "search_history_user", "");
                break;
            case 2:
                longhistory = SharePrefUtil.getString(mContext, "search_history_group", "");
                break;
            case 3:
                longhistory = SharePrefUtil.getString(mContext, "search_history_goods", "");
                break;
            case 4:
                longhistory = SharePrefUtil.getString(mContext, "search_history_foster", "");
                break;
        }
        // History is stored as one comma-joined string, for example "cat,dog" becomes two entries.
        // Calling this again builds a new list but does not update mObjects.
        String[] hisArrays = longhistory.split(",");
        mOriginalValues = new ArrayList<>();
        // Checks whether the stored string is blank, because splitting "" still returns one empty
        // element.
        if (!TextUtils.isEmpty(longhistory.trim())) {
            // Only the first mMaxMatch entries are kept; for example, 10 stored entries with a
            // maximum of 8 gives 8 rows.
            int count = hisArrays.length > mMaxMatch ? mMaxMatch : hisArrays.length;
            for (int i = 0; i < count; i++) {
                SearchAutoData data = new SearchAutoData().setContent(hisArrays[i]);
                mOriginalValues.add(data);
            }
        }
    }

    private class AutoHolder {
        TextView tv_auto_content;
        ImageView img_auto_search;
        ImageView img_auto_search_add;
    }
}
