/*
 * Shows the user's foster orders in a pull-to-refresh list. A pull, or the base class's load, asks
 * orderList for the first page by user uid, the last stored coordinates and the fixed "m2". Each
 * answer builds a fresh adapter, which then loads later pages through the same call using the
 * start value it supplies. An empty list shows the empty state, and no answer shows a network
 * error.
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

public class FaimlyOrderListActivity  extends BaseActivity {

	
	private PullToRefreshListView mPulllistview;
	
	private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}
	
	@Override
	protected void initViews() {
		super.initViews();
		mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// Only pull-down refresh is on; later pages are loaded by the adapter's next-page
		// listener, not by pulling up.
		mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(
					PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		
		
		
		// The first page is requested with start "1"; the coordinates are whatever the location
		// code last stored in Constants.
		getMoccaApi().orderList(
				CommonParameter.UserState.getUserUid(), 
				String.valueOf(Constants.location_lat), 
				String.valueOf(Constants.location_lon), 
				"m2", 
				"1", new IRequest<FosterRequirementBean>() {

					@Override
					public void request(FosterRequirementBean t) {
						onDataArrivedIsFoster(t);
					}
	    });
	}
	
	public void onDataArrivedIsFoster(FosterRequirementBean t) {
		
		// The refresh indicator stops first, so it ends for a full, an empty and a failed answer
		// alike.
		mPulllistview.onRefreshComplete();
		
		if (t != null) {
			if (t.data != null && t.data.list != null && t.data.list.size() > 0) {
				onDataArrived(true);
				
				// Each refresh builds a new adapter over the first page, so paging starts again
				// from that page; the 10, 2 and "m2" arguments go to the adapter as they are.
				mFosterFamilyLoginedWithIsFosterListAdapter = new FosterFamilyLoginedWithIsFosterListAdapter(mContext, 
						t.data.list,10, 2, "m2",R.layout.item_fragmentfamily,R.layout.item_loading);

				mPulllistview.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
				
				//下一页
				mFosterFamilyLoginedWithIsFosterListAdapter.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
					
					@Override
					public void nextPage(int start,int size, 
							final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
						getMoccaApi().orderList(
								CommonParameter.UserState.getUserUid(), 
								String.valueOf(Constants.location_lat), 
								String.valueOf(Constants.location_lon),
								"m2", 
								String.valueOf(start), new IRequest<FosterRequirementBean>() {

							@Override
							public void request(FosterRequirementBean t) {
								// A missing response or data hands null to the page loader.
								if (t != null && t.data != null) {
									iLoadNextPageData.loadNextPageData(t.data.list);
								}else {
									iLoadNextPageData.loadNextPageData(null);
								}
							}
						});
					}
				});
				
			} else {
				// The old adapter is removed so rows from an earlier refresh do not stay under the
				// empty state.
				mPulllistview.getRefreshableView().setAdapter(null);
				onDataArrivedEmpty();
			}
			
		} else {
			onDataArrived(false);
			showToastNetError();
		}
	}
	
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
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
