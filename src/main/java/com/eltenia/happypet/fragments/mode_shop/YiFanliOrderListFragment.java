/*
 * Shows the current user's orders in a pull-to-refresh list, with the literal "2" passed as the
 * list selector, first page starting at 1 with 10 rows. initViews binds the views, initEvents
 * wires pull-to-refresh, scrolling and the back-to-top button, and loadDatas (also run on every
 * pull) calls getData. The first-page callback builds a fresh FanliOrderListAdapter and gives it a
 * next-page listener that fetches later pages with the start and size it supplies. A null response
 * reports failure, a missing or empty list shows a no-data text, and the refresh header is stopped
 * in every case.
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

public class YiFanliOrderListFragment extends BaseFragment {

    /**
     * Wrapper around the real ListView; getRefreshableView() returns that inner list, which the
     * back-to-top button scrolls.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ImageView iv_back_top;
    /**
     * Replaced by the first page each time a load succeeds.
     */
    private List<FanLiOrderListEntity.OrderList.FanLiOrder> infoList;
    private FanliOrderListAdapter adapter;
    private TextView tv_nodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mView = inflater.inflate(
                R.layout.fragment_fanli_order_list, null);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        pullToRefreshListView = (PullToRefreshListView) mView
                .findViewById(R.id.listview);
        // Only pulling down from the top triggers a refresh; further pages come through the
        // adapter's next-page listener instead.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        iv_back_top = (ImageView) mView.findViewById(R.id.iv_back_top);
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
    }

    @Override
    protected void initEvents() {

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull repeats the first-page request, so refreshing always restarts from page 1
                // with a new adapter.
                loadDatas();
            }
        });
        //滚动监听
        pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Hides the keyboard as soon as the user starts dragging the list.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    //隐藏输入法
                    hideKeyBoard();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The button shows once the first visible row index reaches 10, about one page:
                // firstVisibleItem 12 shows it, 9 hides it.
                if (firstVisibleItem >= 10) {
                    iv_back_top.setVisibility(View.VISIBLE);
                } else {
                    iv_back_top.setVisibility(View.GONE);
                }
            }
        });
        /**
         * 返回到第一个
         */
        iv_back_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //回到顶部
                (pullToRefreshListView.getRefreshableView()).setSelection(0);
            }
        });
    }

    @Override
    protected void loadDatas() {
        getData();
    }

    /**
     * The same selector "2" is passed here and in the next-page request, so every page comes from
     * the same list.
     */
    private void getData() {
        //获取数据
        getMoccaApi().bcMyOrderList(CommonParameter.UserState.getUserUid(),
                "2",
                1,
                10, new IRequest<FanLiOrderListEntity>() {
                    @Override
                    public void request(FanLiOrderListEntity response) {
                        if (response != null) {
                            // Success is reported before checking for rows, so an empty but
                            // non-null response counts as loaded and then goes to
                            // onDataArrivedEmpty.
                            onDataArrived(true);
                            // True when data is null or its list is null or empty; for example,
                            // data holding an empty list gives the no-data text.
                            if ((response.data != null && (response.data.response == null || response.data.response.size() == 0)) || response.data ==null) {
                                tv_nodata.setText("没有数据");
                                onDataArrivedEmpty();
                            } else if (response.data != null && response.data.response.size() != 0) {
                                // Each successful first-page load creates a new adapter, so pages
                                // the previous adapter had appended are dropped.
                                infoList = response.data.response;
                                // The 10 handed to the adapter matches the page size of the first
                                // request.
                                adapter = new FanliOrderListAdapter(mContext, response.data.response, 10, R.layout.item_yifanli_list, R.layout.item_loading);
                                pullToRefreshListView.setAdapter(adapter);
                                adapter.setLoadNextPageListener(new LoadNextPageListener<FanLiOrderListEntity.OrderList.FanLiOrder>() {
                                    @Override
                                    public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<FanLiOrderListEntity.OrderList.FanLiOrder> iLoadNextPageData) {
                                        // start and size come from the adapter, not from this
                                        // fragment.
                                        getMoccaApi().bcMyOrderList(CommonParameter.UserState.getUserUid(),
                                                "2",
                                                start,
                                                size,
                                                new IRequest<FanLiOrderListEntity>() {
                                                    @Override
                                                    public void request(FanLiOrderListEntity response) {
                                                        // Three outcomes: a list becomes the next page, a
                                                        // response with no data gives an empty list, and a
                                                        // null response passes null; the adapter decides how
                                                        // empty and null differ.
                                                        if (response != null && response.data != null && response.data.response != null) {
                                                            iLoadNextPageData.loadNextPageData(response.data.response);
                                                        } else if(response!= null && response.data==null){
                                                            iLoadNextPageData.loadNextPageData(new ArrayList<FanLiOrderListEntity.OrderList.FanLiOrder>());
                                                        }else {
                                                            iLoadNextPageData.loadNextPageData(null);
                                                        }
                                                    }
                                                });
                                    }
                                });
                            }
                        } else {
                            onDataArrived(false);
                        }
                        // Runs for all outcomes, including a null response, so the pull header
                        // never stays spinning.
                        pullToRefreshListView.onRefreshComplete();
                    }
                });
    }
}
