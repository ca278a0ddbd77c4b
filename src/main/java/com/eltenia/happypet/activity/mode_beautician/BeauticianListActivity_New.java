/*
 * Shows a pull-to-refresh list of beauticians for the location, time slot and pet details passed
 * in the launching intent. initViews reads those extras, registers a receiver and ties the pull
 * gesture to onLoadDatas. The callback of onLoadDatas takes both the main list and the separate
 * free list from one response and hands them, with pet_info, to a newly built adapter. An
 * "action_beautician" broadcast finishes the activity, and onDestroy removes the receiver
 * registered in initViews.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.BeauticianAdapter_New;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师列表
 */
public class BeauticianListActivity_New extends BaseActivity {
    private String lng;
    private String lat;
    private String timesID;
    private String timeType;
    private String pet_info;
    private String bidID;

    private BeauticianReceiver beauticianReceiver;

    //美容师列表
    private PullToRefreshListView listView_beautician;
    private BeauticianAdapter_New adapter;
    private List<BMemberInfo> list;

    /**
     * Filled from the response's free field on each load and passed to the adapter next to the
     * main list; the response value is stored as is, without a null check.
     */
    private List<BMemberInfo> free;


    public BeauticianListActivity_New() {
        list = new ArrayList<>();
        free = new ArrayList<>();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beautician_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        lng = getIntent().getStringExtra("lng");
        lat = getIntent().getStringExtra("lat");
        timesID = getIntent().getStringExtra("timesID");
        timeType = getIntent().getStringExtra("timeType");
        // Along with the other extras, this is null if the caller did not supply it, and it is
        // forwarded to both the request and the adapter.
        pet_info = getIntent().getStringExtra("pet_info");

        beauticianReceiver = new BeauticianReceiver();
        registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"));

        listView_beautician = (PullToRefreshListView) findViewById(R.id.listview_beautician);
        listView_beautician.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // With no adapter set, the list shows nothing until the first load returns a non-empty
        // result.
        listView_beautician.getRefreshableView().setAdapter(null);//先置空适配器
        listView_beautician.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reloads everything; only a pull from the top triggers this.
                onLoadDatas();//刷新
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getMoccaApi().getBeauticianList(lng, lat, timesID, timeType, pet_info, new IRequest<BeauticianBean>() {
            @Override
            public void request(final BeauticianBean t) {
                // Ends the refresh animation first, so it stops whatever the response holds.
                listView_beautician.onRefreshComplete();
                if (t != null && t.data != null) {
                    // Assigned before checking, so a null list from the server replaces the
                    // previous one; the next check then treats it as empty.
                    list = t.data.list;
                    free=t.data.free;
                    // Only a missing response or data block counts as a failure; a null or empty
                    // main list shows the empty state even when the free list has entries.
                    if (list != null && list.size() > 0) {
                        onDataArrived(true);
                        // Rebuilt on every successful refresh, so no adapter state survives a
                        // reload.
                        adapter = new BeauticianAdapter_New(BeauticianListActivity_New.this, list,free,pet_info);
                        listView_beautician.getRefreshableView().setAdapter(adapter);

                    } else {
                        onDataArrivedEmpty();

                    }
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();

    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "美容师列表";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Paired with the registration in initViews; unregisterReceiver throws
        // IllegalArgumentException if that registration never happened.
        unregisterReceiver(beauticianReceiver);
    }

    public class BeauticianReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // Every matching broadcast closes this screen, regardless of the intent's contents.
            finish();
        }
    }

}
