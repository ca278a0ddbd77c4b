/*
 * Shows the customer reviews of one beautician in a pull-to-refresh list. The beautician id comes
 * from the launching intent's "bidID" extra. Both the first load and every pull call onLoadDatas,
 * which asks BeauticianModel for the comments and sets a fresh adapter when comments come back. A
 * receiver registered in initViews and removed in onDestroy closes the screen whenever an
 * "action_beautician" broadcast arrives, such as the one the beautician details screens send when
 * a beautician is chosen.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.BeauticianDetailsNotCommentAdapter;
import com.eltenia.happypet.adapter.BeauticianEvaluateAdapter_New;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.bean.BeauticianCommentInfo;
import com.eltenia.happypet.bean.BeauticianListComment;
import com.eltenia.happypet.model.BeauticianModel;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

//顾客评价
public class BeauticianCommentActivity extends BaseActivity {

    private PullToRefreshListView listview_evaluate;
    private TextView tv_nodata;
    private List<BeauticianCommentInfo.CommentInfoList> commentInfoList = new ArrayList<>();
    /**
     * Stays null if the launching intent has no "bidID" extra; it is passed unchanged both to the
     * comment request and to the adapter.
     */
    private String bidID;
    private BeauticianEvaluateAdapter_New adapter;
    private BeauticianReceiver beauticianReceiver;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beatician_comment;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent() != null) {
            bidID = getIntent().getStringExtra("bidID");
        }

        tv_nodata = (TextView) findViewById(R.id.tv_nodata);
        listview_evaluate = (PullToRefreshListView) findViewById(R.id.listview_evaluate);
        // Pulling the list reruns the whole load, so each refresh rebuilds the list from the new
        // response rather than appending to it.
        listview_evaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

        beauticianReceiver = new BeauticianReceiver();
        // Registered here and unregistered in onDestroy; the two must stay paired, because
        // unregistering a receiver that was never registered throws IllegalArgumentException.
        registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        BeauticianModel beauticianModel = new BeauticianModel(mContext);
        // The handler is told to parse the reply as BeauticianListComment, yet the callback still
        // receives Object, hence the instanceof check below; the trailing "1" is passed through as
        // given.
        beauticianModel.getBeautComment(bidID, new ResponseHandler().setClazz(BeauticianListComment.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object response) {

                // Stopped first so the refresh indicator ends on every reply, including failed and
                // empty ones.
                listview_evaluate.onRefreshComplete();
                BeauticianListComment bean = null;
                // A reply of any other type, or null, leaves bean null and falls through to the
                // failure branch.
                if (response instanceof BeauticianListComment) {
                    bean = (BeauticianListComment) response;
                }

                if (bean != null && bean.data != null) {

                    if (bean.data.list != null && bean.data.list.size() > 0) {
                        onDataArrived(true);
                        // A new adapter is built on each successful load and replaces the old one
                        // instead of merging into it.
                        adapter = new BeauticianEvaluateAdapter_New(mContext, bean.data.list, 10, R.layout.item_beautician_evaluate_new, R.layout.item_loading, bidID);
                        listview_evaluate.getRefreshableView().setAdapter(adapter);
                    } else {
                        // The message is filled in before the empty state is reported to the base
                        // class.
                        tv_nodata.setText(getResources().getString(R.string.string_nothing_comment_new));
                        onDataArrivedEmpty();
                    }

                } else {
                    onDataArrived(false);
                }
            }
        }), "1");

    }

    /**
     * Acts only when isShow is true, replacing the list's adapter with a
     * BeauticianDetailsNotCommentAdapter built from errorString.
     */
    private void showNoDataView(Boolean isShow, String errorString) {
        if (isShow) {
            listview_evaluate.getRefreshableView().setAdapter(new BeauticianDetailsNotCommentAdapter(mContext, errorString));

        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "顾客评价";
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
        unregisterReceiver(beauticianReceiver);
    }

    /**
     * Any broadcast matching "action_beautician" closes this screen; the intent's extras are
     * ignored.
     */
    public class BeauticianReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            finish();
        }
    }

}
