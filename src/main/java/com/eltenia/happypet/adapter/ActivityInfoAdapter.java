/*
 * Extends XinDaoBaseAdapter. nextPage fetches one page of activities, from start with size items,
 * and hands the list to loadNextPageData. The four-argument getView fills one row for an
 * ActivityInfo. getView relies on being given an already inflated convertView, since it reads its
 * tag at once.
 */
package com.eltenia.happypet.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ActivityEntity;
import com.eltenia.happypet.bean.ActivityInfo;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * 活动列表: 每行是活动的图片、标题、起止时间和地点; 往下翻时按页取 getActivitylist。
 */
public class ActivityInfoAdapter extends XinDaoBaseAdapter<ActivityInfo> {

    public ActivityInfoAdapter(Context context, List<ActivityInfo> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    @Override
    public void nextPage(int start, int size, final ILoadNextPageData<ActivityInfo> loadNextPageData) {
        HappyPetApplication.get().getMoccaApi().getActivitylist(start, size, new IRequest<ActivityEntity>() {
            @Override
            public void request(ActivityEntity t) {
                // A failed request hands on null rather than an empty list.
                loadNextPageData.loadNextPageData(t == null ? null : t.response);
            }
        });
    }

    class ViewHolder {
        ImageView iv_activity;
        TextView tv_title, tv_time, tv_location;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, ActivityInfo value) {
        // The ViewHolder lives in the row's tag, so findViewById runs only the first time each row
        // view is bound.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.iv_activity = (ImageView) convertView.findViewById(R.id.iv_activity);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(value.path, holder.iv_activity);
        holder.tv_title.setText(value.title);
        // Start and end are joined as given, for example "10:00 - 12:00"; a null end prints as
        // "null".
        holder.tv_time.setText(value.starttime + " - " + value.endtime);
        holder.tv_location.setText(value.location);
        return convertView;
    }
}
