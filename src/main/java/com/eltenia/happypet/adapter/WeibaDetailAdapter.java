/*
 * Plugs the credit records into XinDaoBaseAdapter's paging. nextPage asks the app's API for one
 * page and passes its array to the callback. getView binds three text fields of each record into a
 * row the base adapter has already inflated from the content layout.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.NiuniuRecord;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 我的尾巴(乐宠币)记录列表: 每行显示来源、数量和时间, 滑到底部时取下一页记录
 */
public class WeibaDetailAdapter extends XinDaoBaseAdapter<NiuniuRecord.Niuniu> {

    public WeibaDetailAdapter(Context context, List<NiuniuRecord.Niuniu> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    public void nextPage(int pageIndex, int pageSize, final ILoadNextPageData<NiuniuRecord.Niuniu> iLoadNextPageData) {
        HappyPetApplication.get().getMoccaApi().getNiuniuRecord(pageIndex, pageSize, new IRequest<NiuniuRecord>() {
            @Override
            public void request(NiuniuRecord result) {
                // A null response or a null array reaches the base as null, which ends paging and
                // removes the loading row. A page shorter than pageSize ends paging there too.
                iLoadNextPageData.loadNextPageData(result == null ? null : result.array);
            }
        });
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, NiuniuRecord.Niuniu record) {
        // The holder is kept in the row's tag, so the three findViewById lookups run once per
        // inflated row. A fresh row has no tag yet, which is why the null check creates one.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
            holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        }
        holder.tv_type.setText(record.type);
        holder.tv_num.setText(record.extcredits2);
        holder.tv_time.setText(record.addtime);
        return convertView;
    }

    class ViewHolder {
        TextView tv_type;
        TextView tv_num;
        TextView tv_time;
    }
}
