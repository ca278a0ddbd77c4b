/*
 * Lists paged view records of a foster family, each row showing when and where the view happened.
 * Tapping a row opens a map at that record's coordinates. Paging requests from XinDaoBaseAdapter
 * are passed to the LoadNextPageListener set by the caller, and nothing is loaded when none is
 * set.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.LookMapInfoActivity_bak;
import com.eltenia.happypet.bean.ScanInfo;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.List;

/**
 * Description: 寄养家庭点击记录适配器
 */
public class PetScanNoteAdapter extends XinDaoBaseAdapter<ScanInfo> {

    private LoadNextPageListener<ScanInfo> loadNextPageListener;

    public PetScanNoteAdapter(Context context, List<ScanInfo> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    public void setOnLoadNextPageListener(LoadNextPageListener<ScanInfo> loadNextPageListener) {
        this.loadNextPageListener = loadNextPageListener;
    }

    @Override
    public void nextPage(int page, int currentCount, XinDaoBaseAdapter.ILoadNextPageData<ScanInfo> iLoadNextPageData) {
        if (loadNextPageListener != null) {
            loadNextPageListener.nextPage(page, currentCount, iLoadNextPageData);
        }
    }

    class ViewHolder {
        TextView textview_time;
        TextView tv_location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, final ScanInfo value) {
        // The holder cached in the tag means the views are looked up only on the first bind.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.textview_time = (TextView) convertView.findViewById(R.id.textview_time);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        }
        holder.textview_time.setText(value.viewtime);
        holder.tv_location.setText(value.address);
        // The listener is set on every bind so it captures this row's record.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, LookMapInfoActivity_bak.class);
                // lat and lng are parsed only on click; a null or non-numeric string makes
                // Double.parseDouble throw.
                i.putExtra("foster_family_lat", Double.parseDouble(value.lat));
                i.putExtra("foster_family_lng", Double.parseDouble(value.lng));
                mContext.startActivity(i);
            }
        });
        return convertView;
    }
}
