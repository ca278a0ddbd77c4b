/*
 * Shows a paged list of the logged-in user's mall orders in a pull-to-refresh XListView, filtered
 * by the "type" argument. pageNumber is the shared state: onRefresh resets it to 1, onLoadMore
 * raises it, and loadDatas requests that page. The response handler replaces or appends to the
 * adapter's list and rolls the page back on failure. onResume calls onRefresh, so the list reloads
 * from page 1 each time the fragment resumes. Each successful reply also passes four per-status
 * order totals to the hosting MallOrderListActivity.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.MallOrderListActivity;
import com.eltenia.happypet.leepetmall.adapter.MallOrderListAdapter;
import com.eltenia.happypet.leepetmall.entity.MallOrderListEntity;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class Fragment_mall_order_list extends BaseFragment implements XListView.OnXListViewListener {
    User user;
    MallOrderModel mallOrderModel;
    MallOrderListEntity mallOrderListEntity;
    MallOrderListAdapter adapter;
    XListView xlist_order_list;
    /**
     * Page number starting at 1, sent to the server; it changes only in onRefresh, onLoadMore and
     * the failure rollback.
     */
    int pageNumber = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.mall_order_data_list, container, false);
        return mView;
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        mallOrderModel = new MallOrderModel(mContext);
        // Relies on initViews having already found xlist_order_list. The uid is given to the
        // adapter only when a user is logged in.
        adapter=new MallOrderListAdapter(mContext);
        xlist_order_list.setAdapter(adapter);
        user = UserUtils.getUserInfo(mContext);
        if (user != null) {
            adapter.setUid(user.uid);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        xlist_order_list = (XListView) mView.findViewById(R.id.xlist_order_list);
        xlist_order_list.setPullRefreshEnable(true);
        xlist_order_list.setFooterReady(true);
        xlist_order_list.setXListViewListener(this);
        xlist_order_list.setDivider(getResources().getDrawable(R.color.mall_good_catergroy_bg_checked));
        // The divider height is given in pixels, not dp.
        xlist_order_list.setDividerHeight(30);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Without a logged-in user no request is made and the list stays as it is.
        if (user != null)
            mallOrderModel.getMallOrderList(user.uid, getArguments().getString("type"), pageNumber, new ResponseHandler(new ANetworkResult(mContext, "1") {
                @Override
                public void onSuccess(BaseEntity entity) {
                    // Both spinners are stopped before the type check, so they stop even for an
                    // unexpected entity.
                    xlist_order_list.stopRefresh();
                    xlist_order_list.stopLoadMore();
                    // For a MallOrderListEntity, the order totals are passed on after either
                    // branch, empty or not, which requires the host activity to be a
                    // MallOrderListActivity.
                    if (entity instanceof MallOrderListEntity) {
                        mallOrderListEntity = (MallOrderListEntity) entity;
                        if (mallOrderListEntity.getData().getOrder_list().size() > 0) {
                            // Page 1 replaces the adapter's list and later pages append to it; for
                            // example, a second page of 10 orders after a first page of 10 gives
                            // 20 rows.
                            if (pageNumber == 1)
                                adapter.setList(mallOrderListEntity.getData().getOrder_list());
                            else
                                adapter.getList().addAll(mallOrderListEntity.getData().getOrder_list());
                            adapter.setReason(mallOrderListEntity.getData().getCancel_reason());
                            adapter.notifyDataSetChanged();
                            // A page of fewer than 10 orders passes 3 to setPullLoadEnable and a
                            // full page passes 1; the empty branch below also passes 3.
                            if (mallOrderListEntity.getData().getOrder_list().size() < 10)//如果每页条数小于　10
                                xlist_order_list.setPullLoadEnable(3);
                            else
                                xlist_order_list.setPullLoadEnable(1);
                            onDataArrived(true);

                        } else {

                            // An empty later page keeps the rows already shown and shows no empty
                            // message.
                            if (pageNumber == 1)
                                onDataArrivedEmpty("您还没有订单，快去逛逛吧！");
                            xlist_order_list.setPullLoadEnable(3);
                        }
                        ((MallOrderListActivity)getActivity()).setOrderNum(mallOrderListEntity.getData().getTotal_wait_pay(),
                                mallOrderListEntity.getData().getTotal_wait_shipping(),
                                mallOrderListEntity.getData().getTotal_wait_getting(),
                                mallOrderListEntity.getData().getTotal_wait_comment());
                    }
                }

                @Override
                public void onFail(BaseEntity entity) {
                    // pageNumber was already raised by onLoadMore and is rolled back on
                    // failure.
                    if (pageNumber > 1)
                        pageNumber--;
                    onDataArrived(false);
                }

                @Override
                public void notNetwork() {
                    // Same rollback as onFail; here the refresh and load-more spinners are also
                    // stopped.
                    if (pageNumber > 1)
                        pageNumber--;
                    onDataArrived(false);
                    xlist_order_list.stopRefresh();
                    xlist_order_list.stopLoadMore();
                }
            }, MallOrderListEntity.class));
    }

    @Override
    public void onRefresh() {
        pageNumber = 1;
        loadDatas();
    }

    @Override
    public void onLoadMore() {
        pageNumber++;
        loadDatas();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume reloads from page 1, which also drops any pages loaded by scrolling.
        onRefresh();
    }
}
