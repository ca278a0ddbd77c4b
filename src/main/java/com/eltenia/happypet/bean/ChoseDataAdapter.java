/*
 * Adapter listing date slots: each row shows month and day parsed from the slot's time, its Week
 * text, and a busy or idle marker taken from State.
 */
package com.eltenia.happypet.bean;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.utils.DateTimeTools;

import java.util.Calendar;
import java.util.List;

public class ChoseDataAdapter extends BaseAdapter {
    /**
     * The caller's list, held as passed; changes the caller makes to it show on the next redraw.
     */
    List<MTimeAdmin.MRSData.TimeRange> mList;
    Context mContenxt;

    public ChoseDataAdapter(List<MTimeAdmin.MRSData.TimeRange> list, Context context) {
        mList = list;
        mContenxt = context;
    }

    @Override
    public int getCount() {
        // A null list would throw here, so the constructor needs a non-null list.
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on each call, and convertView is not reused.
        View view = View.inflate(mContenxt, R.layout.item_chosed_data, null);
        TextView tv_week = (TextView) view.findViewById(R.id.tv_week);
        TextView tv_month = (TextView) view.findViewById(R.id.tv_month);
        TextView tv_state = (TextView) view.findViewById(R.id.tv_state);
        // time must follow the yyyy-MM-dd pattern.
        Calendar calendar = DateTimeTools.str2Calendar(mList.get(position).time, "yyyy-MM-dd");
        // Calendar.MONTH counts from 0, hence the +1: a month field of 2 shows as 3月.
        tv_month.setText(calendar.get(Calendar.MONTH) + 1 + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日");
        tv_week.setText(mList.get(position).Week);
        // Only State "1" shows (忙); any other value, null included, shows (闲), and the
        // constant-first equals avoids a null check.
        if ("1".equals(mList.get(position).State)) {
            tv_state.setText("(忙)");
        } else {
            tv_state.setText("(闲)");
        }
        return view;
    }
}
