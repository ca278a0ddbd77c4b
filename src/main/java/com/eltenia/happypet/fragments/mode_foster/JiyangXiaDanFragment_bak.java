package com.eltenia.happypet.fragments.mode_foster;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.FosterFamilyLoginedWithIsFosterListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

/**
 * Pull-to-refresh list of foster orders for the current user near the stored location, with paging
 * handled by the adapter's next-page listener.
 */
public class JiyangXiaDanFragment_bak extends BaseFragment {

	private PullToRefreshListView mPulllistview;
	private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The inflated root is kept in mView because initViews looks up its children there.
		return mView = inflater.inflate(R.layout.fragment_common_pulllistview, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPulllistview = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
		// Only pull-down is enabled; later pages come from the adapter's next-page callback, not
		// from pull-up.
		mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});
	}

	@Override
	protected void loadDatas() {
		// Requests the first page: type "m2", start "1", using the last known latitude and
		// longitude as strings.
		getMoccaApi()
				.orderList(CommonParameter.UserState.getUserUid(),
						String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "m2", "1",
						new IRequest<FosterRequirementBean>() {
							@Override
							public void request(FosterRequirementBean t) {
								onDataArrivedIsFoster(t);
							}
						});
	}

	public void onDataArrivedIsFoster(FosterRequirementBean t) {
		// Refresh is ended first so the spinner stops on every outcome: data, empty or null.
		mPulllistview.onRefreshComplete();
		if (t != null) {
			if (t.data == null || t.data.list == null || t.data.list.size() <= 0) {
				// Clearing the adapter stops an empty result from leaving the previous rows on
				// screen.
				mPulllistview.getRefreshableView().setAdapter(null);
				onDataArrivedEmpty();
				return;
			}
			onDataArrived(true);
			// A new adapter is built on every refresh, so the paging state restarts with the fresh
			// first page.
			mFosterFamilyLoginedWithIsFosterListAdapter = new FosterFamilyLoginedWithIsFosterListAdapter(mContext,
					t.data.list, 10, 2, "m2",R.layout.item_fragmentfamily,R.layout.item_loading);
			mPulllistview.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
			mFosterFamilyLoginedWithIsFosterListAdapter
					.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
						@Override
						public void nextPage(int start, int size,
								final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
							// Same request as the first load, with the adapter-supplied start in
							// place of "1".
							getMoccaApi().orderList(CommonParameter.UserState.getUserUid(),
									String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "m2",
									String.valueOf(start), new IRequest<FosterRequirementBean>() {
										@Override
										public void request(FosterRequirementBean t) {
											if (t != null && t.data != null) {
												iLoadNextPageData.loadNextPageData(t.data.list);
											} else {
												// Null is passed on when the response or its data is
												// missing, so the adapter still gets an answer for
												// the page.
												iLoadNextPageData.loadNextPageData(null);
											}
										}

									});
						}
					});
		} else {
			onDataArrived(false);
			showToastNetError();
		}
	}

}
