/*
 * Shows either the users a given uid follows or that uid's fans, chosen by the "come_from" extra,
 * in a pull-to-refresh list. onLoadDatas fetches the first page of ten and builds a fresh
 * PersonListAdapter on success. It also registers a next-page listener that asks the same API for
 * later pages, using the start and size the adapter passes in. Pulling down calls onLoadDatas
 * again, so each refresh replaces the adapter. Each result sets the screen state through
 * onDataArrived(true), onDataArrivedEmpty or onDataArrived(false).
 */
package com.eltenia.happypet.activity.mode_personal;

import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.PersonListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.Fans;
import com.eltenia.happypet.bean.Person;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

/**
 * 关注、粉丝列表
 * 
 */
public class AttentionAndFansListActivity extends BaseActivity {

	private PullToRefreshListView vPulllistview;
	private String uid;
	private PersonListAdapter myAttentionAdapter, myFansAdapter;
	/**
	 * Only "attention" and "fans" load data. Any other value, including null from a missing extra,
	 * shows the empty state.
	 */
	private String come_from = "";// "attention" 关注，"fans" 粉丝

	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}

	@Override
	protected void initViews() {
		super.initViews();
		uid = getIntent().getStringExtra("uid");
		come_from = getIntent().getStringExtra("come_from");
		vPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
		// Only pull-down is enabled; further pages come from the adapter's next-page listener
		// rather than from pulling up.
		vPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		vPulllistview
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						onLoadDatas();
					}

				});
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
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
	protected void onLoadDatas() {
		super.onLoadDatas();
		if ("attention".equals(come_from)) {
			setTopBarTitle("关注");
			// The first page starts at 1 with size 10, matching the page size of 10 given to the
			// adapter below.
			getMoccaApi().getFollowList(uid, 1, 10, null,
					new IRequest<Fans>() {

						@Override
						public void request(Fans t) {
							if (t != null) {
								// A non-null response with a null or empty array counts as empty,
								// while a null response counts as a failure.
								if (t.array != null && t.array.size() > 0) {
									vPulllistview
											.getRefreshableView()
											.setAdapter(myAttentionAdapter = new PersonListAdapter(
													mContext,
													t.array,
													10,
													R.layout.item_fans_list,
													R.layout.item_loading));
									onDataArrived(true);
									vPulllistview.onRefreshComplete();
									// The listener is attached to the adapter just set on the
									// list, so paging always extends the list currently shown.
									myAttentionAdapter
											.setLoadNextPageListener(new LoadNextPageListener<Person>() {

												@Override
												public void nextPage(
														int start,
														int page_size,
														final XinDaoBaseAdapter.ILoadNextPageData<Person> iLoadNextPageData) {
													getMoccaApi()
															.getFollowList(
																	uid,
																	start,
																	page_size,
																	null,
																	new IRequest<Fans>() {
																		@Override
																		public void request(
																				Fans t) {
																			// A null response is passed on as a null list,
																			// leaving the adapter to handle a failed page.
																			iLoadNextPageData
																					.loadNextPageData(t == null ? null
																							: t.array);
																		}
																	});
												}
											});
								} else {
									onDataArrivedEmpty();
									vPulllistview.onRefreshComplete();
								}
							} else {
								onDataArrived(false);
								vPulllistview.onRefreshComplete();
							}
						}
					});
		} else if ("fans".equals(come_from)) {
			setTopBarTitle("粉丝");
			// Same flow as the follow list, except getFollowFans takes no fourth argument.
			getMoccaApi().getFollowFans(uid, 1, 10,
					new IRequest<Fans>() {

						@Override
						public void request(Fans t) {
							if (t != null) {
								if (t.array != null && t.array.size() > 0) {
									vPulllistview
											.getRefreshableView()
											.setAdapter(myFansAdapter = new PersonListAdapter(
													mContext,
													t.array,
													10,
													R.layout.item_fans_list,
													R.layout.item_loading));
									onDataArrived(true);
									vPulllistview.onRefreshComplete();
									myFansAdapter
											.setLoadNextPageListener(new LoadNextPageListener<Person>() {

												@Override
												public void nextPage(
														int start,
														int page_size,
														final XinDaoBaseAdapter.ILoadNextPageData<Person> iLoadNextPageData) {
													getMoccaApi()
															.getFollowFans(
																	uid,
																	start,
																	page_size,
																	new IRequest<Fans>() {
																		@Override
																		public void request(
																				Fans t) {
																			iLoadNextPageData
																					.loadNextPageData(t == null ? null
																							: t.array);
																		}
																	});
												}
											});
								} else {
									onDataArrivedEmpty();
									vPulllistview.onRefreshComplete();
								}
							} else {
								onDataArrived(false);
								vPulllistview.onRefreshComplete();
							}
						}
					});
		} else {
			// No request is sent; the screen goes straight to its empty state.
			onDataArrivedEmpty();
		}
	}

}
