package com.eltenia.happypet.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.SearchAutoData;
import com.eltenia.happypet.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Foster-home search history shown as tag buttons; it loads the same preference keys by type as
 * SearchAutoAdapter.
 */
public class SearchFosterHomeAdapter extends BaseAdapter {
    private final Object mLock = new Object();
    private final Context mContext;
    private final List<SearchAutoData> mObjects;
    private ArrayList<SearchAutoData> mOriginalValues;

    private final View.OnClickListener mOnClickListener;
    private final int type;

    private int mMaxMatch = 8;


    public SearchFosterHomeAdapter(Context context, int maxMatch, View.OnClickListener onClickListener, int type) {
        mContext = context;
        mMaxMatch = maxMatch;
        mOnClickListener = onClickListener;
        this.type = type;
        // This must run before mObjects is assigned; mObjects then refers to the same list.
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
            // The row count never exceeds mMaxMatch, matching the cap that is applied while
            // loading.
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
        return mObjects.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(int position) {
        return position;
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
            // Each row is a tag button layout, and only tagBtn in the holder is filled.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.leepet_search_tagview, parent, false);
            holder = new AutoHolder();
            holder.tagBtn = (Button) convertView.findViewById(R.id.tag_btn);
            convertView.setTag(holder);
        } else {
            holder = (AutoHolder) convertView.getTag();
        }

        SearchAutoData data = mObjects.get(position);
        holder.tagBtn.setText(data.content);
        return convertView;
    }

    public void initSearchHistory() {
        String longhistory = "";
        // Types outside 0 to 4 read no key, so the history is empty.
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
        // Entries are comma-separated; a blank stored string is skipped so no empty tag is shown.
        String[] hisArrays = longhistory.split(",");
        mOriginalValues = new ArrayList<>();
        if (!TextUtils.isEmpty(longhistory.trim())) {
            // Keeps at most mMaxMatch leading entries.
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
        Button tagBtn;

    }
}
