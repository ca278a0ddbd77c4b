/*
 * Shows the current user's order list from bcMyOrderList, called with the fixed argument "1", in a
 * list that refreshes when pulled down from the top and has a back-to-top button. Each load asks
 * for start 1 with size 10 and installs a new FanliOrderListAdapter. That adapter asks for more
 * rows through its LoadNextPageListener, which calls the same API with the start and size it is
 * given and returns the rows through ILoadNextPageData. onRefreshComplete runs after every
 * first-page response, so the pull indicator always stops.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.FanliOrderListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FanLiOrderListEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.ArrayList;
import java.util.List;

public class FanliOrderListFragment extends BaseFragment {
    private PullToRefreshListView pullToRefreshListView;
    private FanliOrderListAdapter adapter;
    private ImageView iv_back_top;
    private TextView tv_nodata;
    /**
     * Holds the rows of the latest first page only; later pages go straight to the adapter and are
     * not stored here.
     */
    private List<FanLiOrderListEntity.OrderList.FanLiOrder> infoList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView =  inflater.inflate(R.layout.fragment_fanli_order_list, null);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        // Only a pull from the top refreshes; loading later pages is left to the adapter's
        // LoadNextPageListener.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        iv_back_top = (ImageView) mView.findViewById(R.id.iv_back_top);
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull reloads from start 1 and replaces the adapter, so any pages loaded
                // earlier are dropped.
                loadDatas();
            }
        });
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The keyboard is hidden as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // The button shows once the first visible row index reaches 10; e.g. 12 shows it
                // and 9 hides it.
                if (firstVisibleItem >= 10) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
            }
        });
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setSelection jumps straight to the first row of the inner ListView, without
                // scrolling animation.
                pullToRefreshListView.getRefreshableView().setSelection(0);
            }
        });
    }

    @Override
    protected void loadDatas() {
        getData();
    }
    private void getData(){
        // Asks for the first page: start 1 with 10 rows.
        getMoccaApi().bcMyOrderList(CommonParameter.UserState.getUserUid(), "1", 1, 10, new IRequest<FanLiOrderListEntity>() {
            @Override
            public void request(FanLiOrderListEntity result) {
                if (result!=null) {
                    // onDataArrived(true) is called for every non-null result, even an empty one,
                    // and onDataArrivedEmpty follows it when there are no rows.
                    onDataArrived(true);
                    // A null data field or an empty response list both count as an empty result. A
                    // null response list with non-null data counts as empty as well.
                    if(result.data==null||result.data.response==null||result.data.response.size()==0){
                        tv_nodata.setText("没有数据");
                        onDataArrivedEmpty();
                    }else if (result.data!=null&&result.data.response.size()!=0){
                        infoList = result.data.response;
                        adapter = new FanliOrderListAdapter(mContext,result.data.response,10,R.layout.item_fanli_list,R.layout.item_loading);
                        pullToRefreshListView.setAdapter(adapter);
                        adapter.setLoadNextPageListener(new LoadNextPageListener<FanLiOrderListEntity.OrderList.FanLiOrder>() {
                            @Override
                            public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<FanLiOrderListEntity.OrderList.FanLiOrder> iLoadNextPageData) {
                                // Each later page reuses the user id and "1", with the start and
                                // size the adapter supplies.
                                getMoccaApi().bcMyOrderList(CommonParameter.UserState.getUserUid(),"1" , start, size, new IRequest<FanLiOrderListEntity>() {
                                    @Override
                                    public void request(FanLiOrderListEntity result) {
                                        // There are three outcomes for the adapter. It gets the
                                        // rows when result, data and response all exist, and an
                                        // empty list when data is null. It gets null when result
                                        // is null, or when data exists but response is null.
                                        if (result!=null&&result.data!=null&&result.data.response!=null){
                                            iLoadNextPageData.loadNextPageData(result.data.response);
                                        }else if (result!=null&&result.data==null){
                                            iLoadNextPageData.loadNextPageData(new ArrayList<FanLiOrderListEntity.OrderList.FanLiOrder>());
                                        }else{
                                            iLoadNextPageData.loadNextPageData(null);
                                        }

                                    }
                                });
                            }
                        });
                    }
                }else{
                    // A null result marks the load as failed and leaves the current adapter and
                    // rows as they were.
                    onDataArrived(false);
                }
                // This runs on every path, including failures and empty results, so the
                // pull-to-refresh header always closes.
                pullToRefreshListView.onRefreshComplete();
            }
        });
    }

}
