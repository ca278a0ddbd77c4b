/*
 * Shows a pull-to-refresh list of beauticians for the location and time slot passed in the
 * launching intent. initViews reads the extras, registers a broadcast receiver and wires the pull
 * gesture to onLoadDatas. The callback of onLoadDatas installs a fresh adapter or reports an empty
 * or failed load. Any "action_beautician" broadcast closes the screen, and onDestroy unregisters
 * the receiver, so registering in initViews and unregistering in onDestroy must stay paired.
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
import com.eltenia.happypet.adapter.BeauticianAdapter;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianBean;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师列表
 */
public class BeauticianListActivity extends BaseActivity {
    private String timesID;
    private String timeType;
    private String bidID;
    private String lng;
    private String lat;

    private BeauticianReceiver beauticianReceiver;

    //美容师列表
    private PullToRefreshListView listView_beautician;

    private BeauticianAdapter adapter;

    /**
     * Starts empty so it is never null before the first load; each successful response replaces it
     * rather than appending.
     */
    private List<BMemberInfo> list ;

    private String page;

    public BeauticianListActivity() {
        list=new ArrayList<>();
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beautician;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Extras the caller omitted come back null and are passed unchanged into the request and
        // the adapter.
        timesID=getIntent().getStringExtra("timesID");
        timeType=getIntent().getStringExtra("timeType");
        lng=getIntent().getStringExtra("lng");
        lat=getIntent().getStringExtra("lat");
        LogUtil.info(timeType+">>"+timesID);

        beauticianReceiver=new BeauticianReceiver();
        registerReceiver(beauticianReceiver,new IntentFilter("action_beautician"));

        listView_beautician= (PullToRefreshListView) findViewById(R.id.listview_beautician);
        // Only a pull down from the top triggers a reload; there is no pull-up gesture for more
        // items.
        listView_beautician.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView_beautician.getRefreshableView().setAdapter(null);//先置空适配器
        listView_beautician.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();//刷新
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The fixed arguments 1 and 10 are sent on every call, so each refresh repeats the same
        // request and its result replaces what is shown.
        getMoccaApi().getBeauticianList(lng, lat, 1, 10, timesID, timeType, new IRequest<BeauticianBean>() {
            @Override
            public void request(BeauticianBean t) {
                // Stops the refresh indicator before any checks, so it never stays spinning after
                // an empty or failed response.
                listView_beautician.onRefreshComplete();
                // A missing response, data block or list counts as a failure; a list that is
                // present but empty is reported as the empty state instead.
                if(t!=null&&t.data!=null&&t.data.list!=null){
                    list=t.data.list;
                    if(t.data.list .size()>0){
                        onDataArrived(true);
                        // A new adapter is built on every non-empty refresh, so the adapter's own
                        // state is not carried across refreshes.
                        adapter=new BeauticianAdapter(BeauticianListActivity.this,list,10,lng,lat,timesID,timeType,R.layout.item_beautician_listview,R.layout.item_loading);
                        listView_beautician.getRefreshableView().setAdapter(adapter);
                    }else{
                        onDataArrivedEmpty();
                    }
                }else {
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

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so this relies on initViews having run.
        unregisterReceiver(beauticianReceiver);
    }

    public class  BeauticianReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent data) {
            // Any intent matching the filter closes the list, whatever extras it carries.
            finish();
        }
    }

}
