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
 * 宠物寄养下单
 */
public class JiyangXiaDanFragment extends BaseFragment {

	private PullToRefreshListView mPulllistview;
	private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_common_pulllistview, null);
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPulllistview = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);

		// Only pull-from-start is enabled, so a pull only reloads the first page. Later pages are
		// fetched by the adapter.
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
		// The "1" here is the start value for the first page. Later pages pass the adapter's start
		// value in the same position.
		getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon),"m2","1",new IRequest<FosterRequirementBean>() {
			@Override
			public void request(FosterRequirementBean bean) {
				onDataArrivedIsFoster(bean);
			}
		});
	}

	/**
	 * A null bean counts as a network error. A bean with no list, or an empty list, counts as an
	 * empty result and clears the adapter.
	 */
	public void onDataArrivedIsFoster(FosterRequirementBean bean){
		// Called first on every branch, so the pull indicator always stops.
		mPulllistview.onRefreshComplete();
		if (bean != null) {
			if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
				onDataArrived(true);

				// Every first-page result builds a new adapter, so a refresh drops any pages
				// already loaded.
				mFosterFamilyLoginedWithIsFosterListAdapter = new FosterFamilyLoginedWithIsFosterListAdapter(mContext,bean.data.list,10,2,"m2",R.layout.item_fragmentfamily,R.layout.item_loading);
				mPulllistview.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
				mFosterFamilyLoginedWithIsFosterListAdapter.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
					@Override
					public void nextPage(int start, int size, XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
						getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "m2", String.valueOf(start),new IRequest<FosterRequirementBean>() {
							@Override
							public void request(FosterRequirementBean bean) {
								// A missing body still calls back with null, so the adapter is not
								// left waiting on the page.
								if(bean != null && bean.data != null){
									iLoadNextPageData.loadNextPageData(bean.data.list);
								} else {
									iLoadNextPageData.loadNextPageData(null);
								}
							}
						});
					}
				});
			} else {
				mPulllistview.getRefreshableView().setAdapter(null);
				onDataArrivedEmpty();
			}
		} else {
			onDataArrived(false);
			showToastNetError();
		}
	}




}
