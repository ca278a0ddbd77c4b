/*
 * Loads page 1 of the member-card spending whenever the base fragment calls loadDatas, and hands
 * the records to a ConsumeAdapter, which fetches every later page itself through nextPage.
 * initEvents ties pull-to-refresh to the same loadDatas, so each pull reloads page 1 and replaces
 * the adapter. The reply goes one of three ways: onDataArrived(false) when it failed or its status
 * is not "1", onDataArrivedEmpty (which also sets the no-record text) when there are no records,
 * and onDataArrived(true) with a new adapter otherwise.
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
import com.eltenia.happypet.bean.ConsumeDetailBean;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

/**
 * Lists the signed-in user's member card spending (getCostDetail) in a pull-to-refresh list, ten
 * records per page, starting at page 1; the consumption tab beside RechargeVipCardFragment.
 */
public class ConsumeVipCardFragment extends BaseFragment {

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
		// Only pulling down from the top is enabled. Loading past the first page is the adapter's
		// job, not a pull-up gesture.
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
		// The 10 here is also passed to the adapter as its page size, so the adapter's paging
		// continues from this first request.
		getMoccaApi().getCostDetail(1, 10, new IRequest<ConsumeDetailBean>() {

			@Override
			public void request(ConsumeDetailBean t) {
				// The spinner is stopped before the reply is checked, so a failed or empty reply
				// does not leave the header refreshing.
				mPullToRefreshListView.onRefreshComplete();
				// A null reply and a status other than "1" are both treated as a failure.
				if (t == null || !"1".equals(t.status)) {
					onDataArrived(false);
				} else if (t.data == null || t.data.isEmpty()) {
					onDataArrivedEmpty();
				} else {
					onDataArrived(true);
					mPullToRefreshListView.getRefreshableView().setAdapter(new ConsumeAdapter(
							mContext, t.data, 10, R.layout.layout_consume_item, R.layout.item_loading));
				}
			}
		});
	}

	@Override
	protected void onDataArrivedEmpty() {
		super.onDataArrivedEmpty();
		// The hint is changed only when the fragment's root view holds a tv_nodata view.
		TextView tip = (TextView) getView().findViewById(R.id.tv_nodata);
		if (tip != null) {
			tip.setText("亲！您还没有消费记录呢！");
		}
	}

	class ConsumeAdapter extends XinDaoBaseAdapter<ConsumeDetailBean.ConsumeInfo> {
		public ConsumeAdapter(Context context, List<ConsumeDetailBean.ConsumeInfo> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		public void nextPage(int start, int size,
				final ILoadNextPageData<ConsumeDetailBean.ConsumeInfo> iLoadNextPageData) {
			// Start and size come from the base adapter. The reply's status is not checked here as
			// it is in loadDatas, and a null reply is passed on as null data.
			getMoccaApi().getCostDetail(start, size, new IRequest<ConsumeDetailBean>() {
				@Override
				public void request(ConsumeDetailBean t) {
					iLoadNextPageData.loadNextPageData(t != null ? t.data : null);
				}
			});
		}

		/**
		 * The base adapter supplies a row already inflated from layout_consume_item, which is why
		 * convertView is used without a null check. The amount is shown with a leading minus and
		 * 元.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				ConsumeDetailBean.ConsumeInfo value) {
			((TextView) convertView.findViewById(R.id.addtime)).setText("消费时间：" + value.addtime);
			((TextView) convertView.findViewById(R.id.consume_service)).setText(value.cost_service);
			((TextView) convertView.findViewById(R.id.consume_money)).setText("-" + value.cost_money + "元");
			((TextView) convertView.findViewById(R.id.user_balance)).setText("余额：" + value.user_balance + "元");
			return convertView;
		}
	}
}
