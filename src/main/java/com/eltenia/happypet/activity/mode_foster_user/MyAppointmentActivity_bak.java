/*
 * Lists the current user's appointment orders in a pull-to-refresh list. Pulling down from the top
 * calls onLoadDatas again, which requests the order list for the user's uid and the coordinates
 * last stored in Constants. Each successful response with items replaces the list adapter with a
 * fresh UserOrderListAdapter. A null response, a response with no items and a non-empty list lead
 * to the failure, empty and loaded states respectively.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.UserOrderListAdapter;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

public class MyAppointmentActivity_bak extends BaseActivity {
    private PullToRefreshListView mPulllistview;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        findViewById(R.id.common_bg).setBackgroundColor(getResources().getColor(R.color.main_bg));
        mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        // Only pull-from-start is enabled, so a refresh always reloads the whole list and there is
        // no pull-up loading.
        mPulllistview.setMode(Mode.PULL_FROM_START);
        mPulllistview.setOnRefreshListener(new OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The coordinates are sent as strings built by concatenating with an empty string, e.g. a
        // latitude of 31.2 is sent as "31.2".
        getMoccaApi().orderList(CommonParameter.UserState.getUserUid(),
                "" + Constants.location_lat, "" + Constants.location_lon, "c2", "1", new IRequest<FosterRequirementBean>() {
                    @Override
                    public void request(FosterRequirementBean t) {
                        // The refresh indicator is stopped first on every response, a null one
                        // included, so a finished request never leaves the pull gesture spinning.
                        mPulllistview.onRefreshComplete();
                        if (t != null) {
                            onDataArrived(true);
                            // A null data, a null list or a list of size 0 all count as empty;
                            // otherwise a new adapter is built each time rather than updating the
                            // previous one.
                            if (t.data != null && t.data.list != null && t.data.list.size() > 0) {
                                mPulllistview.setVisibility(View.VISIBLE);
                                mPulllistview.getRefreshableView()
                                        .setAdapter(new UserOrderListAdapter(mContext, t.data.list, 10,
                                                R.layout.item_fragmentuser, R.layout.item_loading));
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
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "我的预约";
    }
}
