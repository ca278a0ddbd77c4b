/*
 * Shows the signed-in user's saved goods in a pull-to-refresh list that refreshes only from the
 * top. getData asks getShopCollect for page 1 with 10 items and builds a CommonGoodListAdapter,
 * whose next-page listener fetches later pages with the same call. infoList holds the first page
 * as loaded, and the long-press handler indexes into it to delete an item through
 * deleteMyShopCollect, reloading from page 1 on success. A tap opens GoodsDetailActivity with the
 * goods_id of the tapped row.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.CommonGoodListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.util.ArrayList;
import java.util.List;

public class ShopCollectListFragment extends BaseFragment{
	private PullToRefreshListView pullToRefreshListView;
	private CommonGoodListAdapter adapter;
	private List<Good> infoList;
	private TextView tv_nodata;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_common_pulllistview, null);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		pullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.pulllistview);
		// Only a pull from the top refreshes; later pages come from the adapter's own load-more
		// path.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		tv_nodata = (TextView) mView
				.findViewById(R.id.tv_nodata);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		pullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// A pull restarts from page 1 through loadDatas.
						loadDatas();
					}
				});
		pullToRefreshListView.getRefreshableView()
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
											int position, long id) {
						Intent intent = new Intent(mContext,
								GoodsDetailActivity.class);
						// The position goes to the list's own adapter, which resolves it against
						// any header rows, so no offset is applied here, unlike in the long-press
						// handler.
						intent.putExtra(
								"goods_id",
								((Good) parent.getAdapter().getItem(position))
										.goods_id);
						startActivity(intent);
					}
				});

		pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(
				new AdapterView.OnItemLongClickListener() {
					@Override
					public boolean onItemLongClick(AdapterView<?> parent,
							View view, final int position, long id) {
						// The long-press handler counts one row ahead of the items, so the
						// infoList index is position - 1. With 10 loaded items, position 11 gives
						// index 10, which is out of range, so the press returns false and no
						// dialog opens.
						if (position - 1 >= infoList.size()) {
							return false;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
						builder.setMessage("确认删除该商品么?");
						builder.setPositiveButton("确认",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										// The index is read when the user confirms, from infoList
										// as it is at that moment, not as it was when the row was
										// pressed.
										getMoccaApi().deleteMyShopCollect(
												CommonParameter.UserState
														.getUserUid(),
												infoList.get(position - 1).goods_id,
												new IRequest<BaseEntity>() {
													@Override
													public void request(
															BaseEntity t) {
														// Only status "1" counts as success and reloads from
														// page 1; a null response or any other status shows
														// the failure toast.
														if (null != t
																&& "1".equals(t.status)) {
															loadDatas();
														} else {
															showToast("删除失败");
														}
													}
												});
									}
								});
						builder.setNegativeButton("取消", null);
						builder.create().show();
						// Returning true consumes the long press, so the ordinary item click does
						// not also fire.
						return true;
					}
				});
	}

	/**
	 * 发布初次加载请求
	 */
	@Override
	protected void loadDatas() {
		super.loadDatas();
		getData();
	}

	private void getData() {
		// Page 1 with 10 items per page; the adapter below is given the same page size of 10 for
		// its later requests.
		getMoccaApi().getShopCollect(
				CommonParameter.UserState.getUserUid(),
				1,
				10,
				new IRequest<GoodListEntity>() {

					@Override
					public void request(final GoodListEntity t) {

						if (null != t) {
							// Any non-null response counts as arrived, even an empty one, which is
							// then reported through onDataArrivedEmpty.
							onDataArrived(true);
							// A response with no data, or a missing or empty list, counts as empty.
							if (t.data != null && (t.data.info == null || t.data.info.size() == 0)
									|| t.data == null) {
								tv_nodata.setText("快去收藏爱宠喜欢的宝贝吧");
								onDataArrivedEmpty();
							} else if (t.data != null && t.data.info.size() != 0) {
								// 保存数据源
								infoList = t.data.info;
								// 设置适配器
								adapter = new CommonGoodListAdapter(mContext,
										t.data.info, 10, R.layout.item_goodlist,
										R.layout.item_loading);
								// Each successful refresh replaces the adapter, so pages loaded
								// earlier are dropped and paging starts over.
								pullToRefreshListView.setAdapter(adapter);
								adapter.setLoadNextPageListener(new LoadNextPageListener<Good>() {
									@Override
									public void nextPage(
											int pageNum,
											final int pageSize,
											final XinDaoBaseAdapter.ILoadNextPageData<Good> iLoadNextPageData) {
										getMoccaApi()
												.getShopCollect(
														CommonParameter.UserState
																.getUserUid(),
														pageNum, pageSize,
														new IRequest<GoodListEntity>() {
															@Override
															public void request(
																	GoodListEntity t) {
																// 加载好更多数据后，放回给adapter去装载完成。
																if (t != null
																		&& t.data != null
																		&& t.data.info != null) {
																	iLoadNextPageData
																			.loadNextPageData(t.data.info);
																} else if (t != null
																		&& t.data == null) {
																	// A response without data is handed back as an empty
																	// page.
																	iLoadNextPageData
																			.loadNextPageData(new ArrayList<Good>());
																} else {
																	// A null response, or data whose info list is null,
																	// passes null, which keeps it apart from the
																	// empty-page case.
																	iLoadNextPageData
																			.loadNextPageData(null);
																}
															}
														});
									}
								});
							}
						} else {
							onDataArrived(false);
						}
						// This runs whether or not the response was null, so the pull indicator
						// stops after every request.
						pullToRefreshListView.onRefreshComplete();
					}
				});
	}
}
