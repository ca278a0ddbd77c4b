/*
 * Lists the user's orders in a pull-to-refresh list; each refresh asks the API for page "1" of
 * type "m2", sending the user id and the coordinates last stored in Constants. Each response
 * builds a new adapter. The adapter loads later pages through the next-page listener, which makes
 * the same request with the page number the adapter supplies.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.FosterFamilyLoginedWithIsFosterListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

public class FaimlyOrderListActivity_bak extends BaseActivity {
    /**
     * Pulling down only reloads from the start; later pages come from the adapter's next-page
     * callback, not from pulling up.
     */
    private PullToRefreshListView mPulllistview;

    @Override
    protected int getContentViewResId() {
        return R.layout.common_pulllistview;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Coordinates are read from Constants on every call, so the order list follows whatever
        // location another screen stored last.
        getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "m2", "1", new IRequest<FosterRequirementBean>() {
            @Override
            public void request(FosterRequirementBean data) {
                onDataArrivedIsFoster(data);
            }
        });
    }
    /**
     * Replaced on every successful refresh, so paging state from an earlier load is discarded.
     */
    private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter;
    public void onDataArrivedIsFoster(FosterRequirementBean data) {
        // The refresh spinner is stopped first, so it ends on success, on empty data and on error
        // alike.
        mPulllistview.onRefreshComplete();
        if (data != null) {
            // A null body, null list or zero items all count as empty: the list is detached and
            // the empty state is shown, not the network error.
            if (data.data == null || data.data.list == null || data.data.list.size() <= 0 ) {
                mPulllistview.getRefreshableView().setAdapter(null);
                onDataArrivedEmpty();
            } else {
                onDataArrived(true);
                // The adapter takes the first page's list along with the fixed paging values and
                // layouts; each refresh starts it from page one again.
                mFosterFamilyLoginedWithIsFosterListAdapter = new FosterFamilyLoginedWithIsFosterListAdapter(mContext, data.data.list, 10, 2, "m2", R.layout.item_fragmentfamily, R.layout.item_loading);
                mPulllistview.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
                mFosterFamilyLoginedWithIsFosterListAdapter.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
                    @Override
                    public void nextPage(int nextPager, final int amount, final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
                        getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), String.valueOf(Constants.location_lat),String.valueOf(Constants.location_lon), "m2", String.valueOf(nextPager), new IRequest<FosterRequirementBean>() {
                            @Override
                            public void request(FosterRequirementBean data) {
                                // Each response answers the adapter's callback, passing null when
                                // the body has no data, so the adapter gets a reply even when a
                                // page fails.
                                if (data != null && data.data != null) {
                                    iLoadNextPageData.loadNextPageData(data.data.list);
                                } else {
                                    iLoadNextPageData.loadNextPageData(null);
                                }
                            }
                        });
                    }
                });
            }
        } else {
            // A null response counts as a failed request and shows the network error toast.
            onDataArrived(false);
            showToastNetError();
        }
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
    protected String getTopBarTitleStrRes() {
        return "我的订单";
    }
}
