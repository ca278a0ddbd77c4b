/*
 * Shows the current user's collected shop goods in a pull-to-refresh list. It asks for a first
 * page with start 1 and size 10, then lets the adapter fetch more pages through its next-page
 * listener. Tapping a row opens product detail for that goods id. A long press asks for
 * confirmation, deletes the collect entry and reloads from the first page. infoList holds the
 * latest first page and is shared by the load callback and the long-press handler. A back-to-top
 * button appears once the list is scrolled far enough, and the right top-bar text opens the order
 * list when the user is logged in.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.FanliOrderListActivity;
import com.eltenia.happypet.adapter.ShengqianTaoListAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class MyShopShengqianTaoListActivity extends BaseActivity {

	private PullToRefreshListView pullToRefreshListView;
	private ShengqianTaoListAdapter adapter;
	private ImageView iv_back_top;
	private TextView tv_nodata;
	/**
	 * Replaced only when getData receives a non-empty first page, and never grown by later pages.
	 * The long-press handler reads it to find which goods id to delete.
	 */
	private List<Good> infoList;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_my_shengqiantao_list;
	}

	@Override
	protected void initViews() {
		super.initViews();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pull-down refresh is enabled, so loading further pages comes from the adapter's
		// listener, not from a pull-up gesture.
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		tv_nodata = (TextView) findViewById(R.id.tv_nodata);

	}

	@Override
	protected void initEvents() {
		// A pull-down reruns onLoadDatas, which reloads the first page and rebuilds the adapter.
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				onLoadDatas();
			}
		});
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long arg3) {
						Intent intent = new Intent(MyShopShengqianTaoListActivity.this,
								ProductDetailActivity.class);
						// The item is read through the parent's adapter with the reported
						// position, so no header offset is applied here, unlike the long-press
						// handler.
						Good gd = (Good) parent.getAdapter().getItem(position);
						intent.putExtra(Constants.KEY_GOODS_ID,
								gd.goods_id);
						startActivity(intent);
					}
				});
		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// The keyboard is hidden only when the user starts dragging, not on a fling or
				// when scrolling stops.
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
					hideKeyBoard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// For example, once row 10 becomes the first visible row the button shows, and
				// scrolling back so row 9 is first hides it again.
				if (firstVisibleItem >= 10) {
					iv_back_top.setVisibility(View.VISIBLE);
				} else {
					iv_back_top.setVisibility(View.GONE);
				}
			}

		});
		iv_back_top.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				pullToRefreshListView.getRefreshableView()
						.setSelection(0);
			}
		});
		pullToRefreshListView
				.getRefreshableView()
				.setOnItemLongClickListener(
						new AdapterView.OnItemLongClickListener() {
							public boolean onItemLongClick(AdapterView<?> arg0,
									View arg1, final int arg2, long arg3) {
								// This guards the index into infoList. With 10 goods and a
								// reported position of 11, 11 - 1 = 10 >= 10, so false is returned
								// and the long press is left unconsumed.
								if (arg2 - 1 >= infoList.size()) {
									return false;
								}
								AlertDialog.Builder builder = new AlertDialog.Builder(
										MyShopShengqianTaoListActivity.this.mContext);
								builder.setMessage("确认删除该商品么？");
								builder.setPositiveButton("确认",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {
												// 列表带有下拉头，位置需减一
												getMoccaApi().deleteMyShopCollect(
														CommonParameter.UserState
																.getUserUid(),
														infoList.get((arg2 - 1))
														.goods_id,
												new IRequest<BaseEntity>() {

													@Override
													public void request(
															BaseEntity t) {
														// The string status "1" is success. The whole list
														// is then reloaded from the first page rather than
														// the row being removed locally. A null reply or any
														// other status shows the failure toast.
														if (t!=null&&"1".equals(t.status)) {
															LogUtil.info(MyShopShengqianTaoListActivity.class, t.status);
															onLoadDatas();
														}else {
															showToast("删除失败");
														}
													}
												
												});
											}
										});
								builder.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int which) {

											}
										});
								builder.create().show();
								// Returning true consumes the long press, so the list does not
								// also treat it as an ordinary click afterwards.
								return true;
							}
						});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}

	private void getData() {
		// The size 10 here matches the page size given to the adapter below, so the adapter's
		// later start and size values continue from this first page.
		getMoccaApi().getShopCollect(CommonParameter.UserState.getUserUid(), 1, 10, new IRequest<GoodListEntity>() {

			@Override
			public void request(GoodListEntity t) {

				if (t != null) {
					// onDataArrived(true) runs for any non-null reply, even an empty one. In the
					// empty case onDataArrivedEmpty is called after it.
					onDataArrived(true);
					// A missing data object, a null info list and an empty info list all count
					// as no data.
					if (t.data==null||t.data.info==null||t.data.info.size() ==0) {
						tv_nodata.setText("没有数据");
						onDataArrivedEmpty();
					}else if (t.data!=null&&t.data.info.size() != 0) {
						infoList = t.data.info;
						// The 10 is the page size. The two layouts are the goods row and the
						// loading row.
						adapter = new ShengqianTaoListAdapter(mContext, t.data.info
								,10, R.layout.item_shengqiantao_list, R.layout.item_loading);
						pullToRefreshListView.setAdapter(adapter);
						adapter.setLoadNextPageListener(new LoadNextPageListener<Good>() {

							@Override
							public void nextPage(int start, int size,
									final XinDaoBaseAdapter.ILoadNextPageData<Good> iLoadNextPageData) {
								getMoccaApi().getShopCollect(CommonParameter.UserState.getUserUid(), start, size,
										new IRequest<GoodListEntity>() {

											@Override
											public void request(
													GoodListEntity t) {
												// There are three outcomes. A list is passed on. A
												// reply with no data object gives an empty list. A
												// null reply, or data with a null info list, gives
												// null, and the adapter decides how to treat each.
												if (t != null && t.data != null
														&& t.data.info != null) {
													iLoadNextPageData
															.loadNextPageData(t.data.info);
												} else if (t != null
														&& t.data == null) {
													iLoadNextPageData.loadNextPageData(new ArrayList<Good>());
												} else {
													iLoadNextPageData.loadNextPageData(null);
												}
											}
										});
							}
						});
					}
					
				}else {
					onDataArrived(false);
				}
				// This runs in every branch, including a null reply, so the refresh header always
				// resets.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "省钱淘";
	}
	
	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.string_shop_fanlidingdan;
	}
	
	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// When isLogged returns false, this method starts nothing.
				if (CommonParameter.UserState.isLogged(mContext)) {
					startActivity(new Intent(mContext, FanliOrderListActivity.class));
				}
			}
		};
	}
}
