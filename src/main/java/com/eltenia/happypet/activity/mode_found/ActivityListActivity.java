/*
 * Shows a pull-to-refresh list of activities from the server and opens the tapped one as a post
 * detail screen. initViews finds the list, allows pulls only from the top and sends each pull to
 * onLoadDatas. initEvents attaches the click handler through getRefreshableView, so it needs the
 * list that initViews found. onLoadDatas fetches the first ten entries, puts in a new adapter and
 * reports full, empty or failed data to the base class.
 */
package com.eltenia.happypet.activity.mode_found;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.MyClubActivity;
import com.eltenia.happypet.activity.mode_main.TagDetailActivity;
import com.eltenia.happypet.social.activity.PostDetailActivity;
import com.eltenia.happypet.adapter.ActivityInfoAdapter;
import com.eltenia.happypet.bean.ActivityEntity;
import com.eltenia.happypet.bean.ActivityInfo;
import com.eltenia.happypet.utils.IRequest;

public class ActivityListActivity extends BaseActivity {

    /**
     * Set in initViews; the refresh, click and load code all use it, so it must be assigned before
     * any of them run.
     */
    private PullToRefreshListView vPulllistview;


    private ActivityInfoAdapter activityInfoAdapter;

    private String uid;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_activity;
    }

    @Override
    protected void initViews() {
        super.initViews();
        setTopBarTitle("活动");
        vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        vPulllistview.setBackgroundColor(getResources().getColor(
                R.color.bg_color_found));
        // Only a pull from the top refreshes; nothing pages further, so each refresh reloads the
        // first page.
        vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        vPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });


    }
    @Override
    protected void initEvents() {
        super.initEvents();
        vPulllistview.getRefreshableView().setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        // The item comes from the view's own adapter; a position with no data item
                        // gives null and the click is ignored.
                        ActivityInfo activityInfo = (ActivityInfo) parent.getAdapter()
                                .getItem(position);
                        if (activityInfo != null) {
                            Intent intent = new Intent(mContext, PostDetailActivity.class);
                            // The from-post-list extra is added only when the context is one of
                            // these two screens; otherwise just the tid is sent.
                            if (mContext instanceof MyClubActivity
                                    || mContext instanceof TagDetailActivity) {
                                intent.putExtra("key_post_from_postlist", true);
                            }
                            intent.putExtra("key_post_tid", activityInfo.tid);
                            mContext.startActivity(intent);
                        }
                    }
                });
    }
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Page 1 with size 10, so a refresh replaces the list with the first ten entries instead
        // of appending.
        getMoccaApi().getActivitylist(1, 10, new IRequest<ActivityEntity>() {
            @Override
            public void request(ActivityEntity t) {
                if (t != null) {
                    // A null reply means failure, a null or empty list means no data, and any
                    // entries build a fresh adapter that replaces the old one.
                    if (t.response != null && t.response.size() > 0) {
                        activityInfoAdapter = new ActivityInfoAdapter(
                                mContext, t.response, 10,
                                R.layout.item_activitylist, R.layout.item_loading);
                        vPulllistview.getRefreshableView().setAdapter(activityInfoAdapter);
                        onDataArrived(true);
                    } else {
                        onDataArrivedEmpty();
                    }
                } else {
                    onDataArrived(false);
                }
                // Reached on every path, so the pull header resets even after an empty or failed
                // load.
                vPulllistview.onRefreshComplete();
            }
        });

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

}
