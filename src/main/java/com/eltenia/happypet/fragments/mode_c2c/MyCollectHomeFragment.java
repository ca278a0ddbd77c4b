/*
 * Shows the user's favourite foster homes in a paged XListView and opens a home's detail page when
 * a row is tapped. Each request sends the user's uid, the current location from Constants and the
 * page number held in num. onSuccess replaces the list for page 1 and appends for later pages, and
 * the page size sets whether more can be loaded. onRefresh resets num to 1 and onLoadMore advances
 * it before fetching.
 */
package com.eltenia.happypet.fragments.mode_c2c;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_c2c.FosterHomeDetailActivity;
import com.eltenia.happypet.adapter.FosterHomeListAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.FosterHomeEntity;
import com.eltenia.happypet.entity.FosterListEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class MyCollectHomeFragment extends BaseFragment implements XListView.OnXListViewListener {
    XListView xListView;
    int num = 1;
    private FosterHomeListAdapter fosterHomeListAdapter;
    CustomerModel customerModel;
    String type = "user";
    String order_status="all";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.common_xlistview, null);
        return mView;

    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView = (XListView) mView.findViewById(R.id.xlistview);
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(2);
        xListView.setFooterReady(true);
        if (getArguments() != null) {
            type = getArguments().getString("type");
            order_status = getArguments().getString("order_status");
        }

    }
    @Override
    protected void initEvents() {
        super.initEvents();
        customerModel = new CustomerModel(mContext);
        fosterHomeListAdapter = new FosterHomeListAdapter(mContext);
        xListView.setAdapter(fosterHomeListAdapter);
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The item comes from the list view's own adapter at the clicked position, and its
                // mid is passed as the "id" extra.
                FosterHomeEntity fosterHomeEntity = (FosterHomeEntity) adapterView.getAdapter().getItem(position);
                fosterHomeEntity.getMid();
                Intent it = new Intent(mContext,FosterHomeDetailActivity.class);
                it.putExtra("id",fosterHomeEntity.getMid());
                startActivity(it);
            }
        });
    }

    @Override
    protected void loadDatas() {
        // Fetches whatever num holds, which is 1 on the first load.
        getOrderList();
    }

    protected void getOrderList() {
        // Latitude and longitude are turned into strings from Constants each time a request is
        // built.
        customerModel.getFavouriteList(UserUtils.getUserInfo(mContext).uid, ""+Constants.location_lat,""+Constants.location_lon,""+num, new ResponseHandler(new RsNetworkResult(mContext) {
            @Override
            public void onSuccess(BaseEntity o) {
                if (o instanceof FosterListEntity) {
                    FosterListEntity t = (FosterListEntity) o;
                    onDataArrived(true);
                    // Page 1 replaces the adapter list, and any higher page is appended to it.
                    if (num == 1) {
                        fosterHomeListAdapter.setList(t.getData().getList());
                    } else {
                        fosterHomeListAdapter.getList().addAll(t.getData().getList());
                    }
                    fosterHomeListAdapter.notifyDataSetChanged();
                    // The empty state is checked on every successful page, the first and later
                    // ones alike.
                    if (t.getData().getList().size() == 0) {
                        onDataArrivedEmpty();
                    }
                    // Fewer than 10 rows set footer mode 3 and otherwise mode 1. Example: exactly
                    // 10 rows give mode 1.
                    if (t.getData().getList().size() < 10) {
                        xListView.setPullLoadEnable(3);
                    } else {
                        xListView.setPullLoadEnable(1);
                    }
                }
                // The spinners stop on every outcome, so the list never stays in a loading state.
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void onFail(BaseEntity o) {
                onDataArrived(false);
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }

            @Override
            public void notNetwork() {
                onDataArrived(false);
                xListView.stopLoadMore();
                xListView.stopRefresh();
            }
        }, FosterListEntity.class));
    }

    @Override
    public void onRefresh() {
        num = 1;
        getOrderList();
    }

    @Override
    public void onLoadMore() {
        // num is raised before the request goes out, so onSuccess sees a value above 1 and appends
        // the new rows.
        num = num + 1;
        getOrderList();
    }
}
