/*
 * Lists the user's "c2" orders in a pull-to-refresh list, fetching page "1" from
 * getMoccaApi().orderList with the stored coordinates. Each pull reruns loadDatas and replaces the
 * adapter.
 */
package com.eltenia.happypet.fragments.mode_foster;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.UserOrderListAdapter;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

@SuppressLint("NewApi")
public class JiyangDingdanFragment_bak extends BaseFragment {

	private PullToRefreshListView mPulllistview;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so XML layout params on the layout root are not applied.
		mView = inflater.inflate(R.layout.fragment_common_pulllistview, null);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mView.findViewById(R.id.common_bg).setBackgroundColor(getResources().getColor(R.color.main_bg));
		mPulllistview = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
		mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});
	}

	/**
	 * Any non-null response counts as a successful load through onDataArrived(true), even an empty
	 * one, which then also gets onDataArrivedEmpty; only a null response reports failure. The list
	 * is made visible only when orders exist, and each load gives them a new UserOrderListAdapter.
	 */
	@Override
	protected void loadDatas() {
		getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), "" + Constants.location_lat,
				"" + Constants.location_lon, "c2", "1", new IRequest<FosterRequirementBean>() {
					@Override
					public void request(FosterRequirementBean t) {
						// Ends the refresh spinner before any branch, so it stops on success,
						// empty and failure alike.
						mPulllistview.onRefreshComplete();
						if (t != null) {
							onDataArrived(true);
							if(t.data != null && t.data.list != null && t.data.list.size() > 0){
								mPulllistview.setVisibility(View.VISIBLE);
								mPulllistview.getRefreshableView().setAdapter(new UserOrderListAdapter(mContext, t.data.list, 10, R.layout.item_fragmentuser, R.layout.item_loading));
							} else {
								onDataArrivedEmpty();
							}
						} else {
							onDataArrived(false);
						}
					}
				});
	}
}
