/*
 * Adapter for a list of map search suggestions: each row shows only the suggestion's key text.
 * refreshData swaps the shown items, and getView inflates or reuses a row with a one-field Holder
 * kept on the view's tag.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.baidu.mapapi.search.sug.SuggestionResult;
import com.eltenia.happypet.R;

import java.util.ArrayList;
import java.util.List;

public class SearchAdressAdapter extends BaseAdapter {
    private Context context = null;
    private LayoutInflater inflater = null;
    /**
     * Created once in the constructor and never replaced, so the adapter always reads from its own
     * list.
     */
    private List<SuggestionResult.SuggestionInfo> poiInfos;
    /**
     * Only scratch space for getView; it holds the last item bound and is not read elsewhere.
     */
    private SuggestionResult.SuggestionInfo mPoiInfo;
    private Holder mHolder;

    public SearchAdressAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        poiInfos = new ArrayList<>();
    }

    /**
     * 刷新adapter
     */
    public void refreshData(List<SuggestionResult.SuggestionInfo> poiInfos) {
        // Clears the list and then copies the new items into it, so later changes to the caller's
        // list do not reach the adapter. A null argument throws at addAll, after the old items are
        // already gone.
        this.poiInfos.clear();
        this.poiInfos.addAll(poiInfos);
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return poiInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return poiInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just the position, so ids change whenever refreshData reorders items.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.search_address_listitem, parent, false);
            mHolder = new Holder();
            mHolder.mTextView = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(mHolder);
        } else {
            mHolder = (Holder) convertView.getTag();
        }

        mPoiInfo = poiInfos.get(position);
        mHolder.mTextView.setText(mPoiInfo.key);

        return convertView;
    }

    private class Holder {
        TextView mTextView;
    }
}
