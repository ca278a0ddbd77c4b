/*
 * Shows the user's recharge history as a pull-to-refresh list that is fetched ten records at a
 * time. initEvents finds the list and makes a pull from the top call loadDatas. loadDatas asks the
 * API for the first batch and, when the reply's status is "1" and it carries data, builds a fresh
 * RechargeAdapter over that batch. The adapter then fetches later batches itself through nextPage.
 * A null reply or any other status is reported as a failed load, and a reply without data shows a
 * no-recharge message.
 */
package com.eltenia.happypet.fragments.mode_personal;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.RechargeDetailBean;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class RechargeVipCardFragment extends BaseFragment {
	/**
	 * Rebuilt on every successful load, so it only ever holds the latest first batch plus whatever
	 * pages it has fetched since.
	 */
	private RechargeAdapter RechargeAdapter;

	private PullToRefreshListView mPullToRefreshListView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.common_pulllistview_no_header,
				container, false);
		return mView;
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		
		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);

		// Only pulling down from the top triggers a reload; loading further pages is left to the
		// adapter.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});

	}
	
	@Override
	protected void loadDatas() {
		super.loadDatas();
		// Asks for start 1 with size 10; the adapter below is given the same page size of 10, so
		// its paging continues from this first batch.
		getMoccaApi().getRechargeDetail(1, 10, new IRequest<RechargeDetailBean>() {

			@Override
			public void request(RechargeDetailBean t) {
				// The refresh spinner is stopped before the reply is checked, so it also stops on
				// a null reply or a failed status.
				mPullToRefreshListView.onRefreshComplete();
				if (t != null) {
					if ("1".equals(t.status)) {
						if(t.data != null) {
							if(t.data != null) {
								onDataArrived(true);
								// A new adapter replaces the old one, so a pull to refresh
								// discards pages loaded so far and starts again from the first
								// batch.
								RechargeAdapter = new RechargeAdapter(mContext, t.data,
										10, R.layout.layout_recharge_detail_item, R.layout.item_loading);
								mPullToRefreshListView
										.getRefreshableView()
										.setAdapter(RechargeAdapter);
							} else {
								onDataArrivedEmpty();
							}
						}else {
							onDataArrivedEmpty();
						}
					} else {
						onDataArrived(false);
					}
				} else {
					onDataArrived(false);
				}
			}
		});
	}
	
	/**
	 * Lets the base class show its no-data state, then overwrites that view's text with a message
	 * saying the user has not recharged yet.
	 */
	@Override
	protected void onDataArrivedEmpty() {
		super.onDataArrivedEmpty();
		((TextView)getView().findViewById(R.id.tv_nodata)).setText("亲！您还没有充值呢！");
	}
	
	/**
	 * Binds recharge records to rows and loads further pages from the same API call that loadDatas
	 * uses.
	 */
	class RechargeAdapter extends XinDaoBaseAdapter<RechargeDetailBean.RechargeInfo> {
		public RechargeAdapter(Context context, List<RechargeDetailBean.RechargeInfo> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int size,
				final ILoadNextPageData<RechargeDetailBean.RechargeInfo> iLoadNextPageData) {
			// Unlike loadDatas, this does not check the status field; a null reply or a reply
			// without a list hands null to the callback.
			getMoccaApi().getRechargeDetail(start, size, new IRequest<RechargeDetailBean>() {
				@Override
				public void request(RechargeDetailBean t) {
					if (t != null && t.data != null) {
						iLoadNextPageData.loadNextPageData(t.data);
					}else {
						iLoadNextPageData.loadNextPageData(null);
					}
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				RechargeDetailBean.RechargeInfo value) {
			// The holder is taken from the row's tag and, when none is present, is built by
			// looking up the row's three text views.
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.addtime = (TextView)convertView.findViewById(R.id.addtime);
				holder.recharge_money = (TextView)convertView.findViewById(R.id.recharge_money);
				holder.giving_money = (TextView)convertView.findViewById(R.id.giving_money);
			}
			// Each value is printed with a fixed label and a yuan suffix; for example,
			// giving_money 20 and cost_money 100 show "赠：20元" and "100元".
			holder.addtime.setText("购买时间："+value.addtime);
			holder.giving_money.setText("赠："+value.giving_money+"元");
			holder.recharge_money.setText(value.cost_money+"元");
			return convertView;
		}
		
	}

	/**
	 * Caches the three text views of one recharge row.
	 */
	class ViewHolder {
		TextView addtime;
		TextView giving_money;
		TextView recharge_money;
	}
}
