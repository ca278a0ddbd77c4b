/*
 * Shows the signed-in user's saved goods in a pull-to-refresh list. getData fetches the first page
 * of 10 and builds a fresh adapter, and the adapter's next-page listener fetches later pages with
 * the same API. A pull-to-refresh and a successful delete both go back through onLoadDatas, so the
 * list restarts from page 1. Tapping a row opens the product detail for that good, and a long
 * press asks before deleting it. infoList is the link between the loaded page and the long-press
 * handler.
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
import com.eltenia.happypet.adapter.CommonGoodListAdapter;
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

public class MyShopCollectListActivity extends BaseActivity
{
	/**
	 * Set from the first-page response only when it is non-empty; the long-press handler reads it
	 * to turn a row position into a goods id.
	 */
	private List<Good> infoList;

	private PullToRefreshListView pullToRefreshListView;
	private ImageView iv_back_top;
	private CommonGoodListAdapter adapter;

	private TextView tv_nodata;

	@Override
	protected int getContentViewResId()
	{
		return R.layout.activity_my_collect_list;
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);
	}

	@Override
	protected void initEvents()
	{
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onLoadDatas();
			}
		});

		// 列表点击事件
		pullToRefreshListView.getRefreshableView().setOnItemClickListener(new AdapterView.OnItemClickListener()
		{

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent(MyShopCollectListActivity.this, ProductDetailActivity.class);
				// Reads the good through the parent's adapter, which accounts for the header row,
				// so no index shift is needed here, unlike the long-press path.
				Good gd = (Good) parent.getAdapter().getItem(position);
				intent.putExtra(Constants.KEY_GOODS_ID, gd.goods_id);
				startActivity(intent);
			}
		});

		pullToRefreshListView.setOnScrollListener(new AbsListView.OnScrollListener()
		{

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
				if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
				{
					hideKeyBoard();
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
			{
				// The back-to-top button appears once the first visible row index reaches 10:
				// scrolled to row 12 it shows, and back at row 3 it hides.
				if (firstVisibleItem >= 10)
				{
					iv_back_top.setVisibility(View.VISIBLE);
				}
				else
				{
					iv_back_top.setVisibility(View.GONE);
				}
			}
		});

		iv_back_top.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				ListView listView = pullToRefreshListView.getRefreshableView();
				listView.setSelection(0);
			}
		});

		pullToRefreshListView.getRefreshableView().setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
		{

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id)
			{
				// With 10 goods loaded, rows 1 to 10 map to infoList[0..9], and row 11 gives 10 >=
				// 10, so the method returns false.
				if (position - 1 >= infoList.size())
				{
					return false;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
				builder.setMessage("确认删除该商品么？");
				builder.setPositiveButton("确认", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// The long-pressed position is shifted down by one because the
						// pull-to-refresh list puts a header row at index 0, so row 1 maps to
						// infoList[0]. Long presses on the loading footer row, which lies past the
						// end of infoList, are ignored above.
						getMoccaApi().deleteMyShopCollect(CommonParameter.UserState.getUserUid(), infoList.get(position - 1).goods_id, new IRequest<BaseEntity>()
						{
							@Override
							public void request(BaseEntity t)
							{
								// Status "1" counts as success, and the list is reloaded from page
								// 1 so the deleted good drops out; a null response or any other
								// status only shows a failure toast.
								if (t != null && "1".equals(t.status))
								{
									LogUtil.info(MyShopCollectListActivity.class, t.status);
									onLoadDatas();
								}
								else
								{
									showToast("删除失败");
								}
							}
						});
					}
				});
				builder.setNegativeButton("取消", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{

					}
				});
				builder.create().show();

				// Returning true marks the long press as handled, so the row's click handler does
				// not also open the detail page.
				return true;
			}
		});
	}


	@Override
	protected void onLoadDatas()
	{
		super.onLoadDatas();
		getData();
	}

	private void getData()
	{
		// Always asks for start 1 and size 10, so every load restarts from the top; the same 10 is
		// passed to the adapter as its page size.
		getMoccaApi().getShopCollect(CommonParameter.UserState.getUserUid(), 1, 10, new IRequest<GoodListEntity>()
		{
			@Override
			public void request(GoodListEntity t)
			{
				if (t != null)
				{
					onDataArrived(true);
					// Treats a missing data block, a null info list and an empty info list alike
					// as "no saved goods".
					if ((t.data != null && (t.data.info == null || t.data.info.size() == 0)) || t.data == null)
					{
						tv_nodata.setText("快去收藏爱宠喜欢的宝贝吧");
						onDataArrivedEmpty();
					}
					else if (t.data != null && t.data.info.size() != 0)
					{
						infoList = t.data.info;
						// A new adapter is built on every first-page load, which discards any
						// pages loaded into the previous one.
						adapter = new CommonGoodListAdapter(mContext, t.data.info, 10, R.layout.item_goodlist, R.layout.item_loading);
						pullToRefreshListView.setAdapter(adapter);
						adapter.setLoadNextPageListener(new LoadNextPageListener<Good>()
						{

							@Override
							public void nextPage(final int start, final int size, final XinDaoBaseAdapter.ILoadNextPageData<Good> iLoadNextPageData)
							{
								getMoccaApi().getShopCollect(CommonParameter.UserState.getUserUid(), start, size, new IRequest<GoodListEntity>()
								{
									@Override
									public void request(GoodListEntity t)
									{
										// Hands the adapter the page when there is one, an empty
										// list when data is missing, and null when the whole
										// response is null.
										if (t != null && t.data != null && t.data.info != null)
										{
											iLoadNextPageData.loadNextPageData(t.data.info);
										}
										else if (t != null && t.data == null)
										{
											iLoadNextPageData.loadNextPageData(new ArrayList<Good>());
										}
										else
										{
											iLoadNextPageData.loadNextPageData(null);
										}
									}
								});
							}
						});
					}
				}
				else
				{
					onDataArrived(false);
				}
				// Runs on both success and failure, so the pull gesture's refreshing state always
				// ends.
				pullToRefreshListView.onRefreshComplete();
			}
		});
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener()
	{
		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		};
	}

	@Override
	protected int getTopBarLeftImageViewRes()
	{
		return R.drawable.back;
	}

	@Override
	protected String getTopBarTitleStrRes()
	{
		return "我的收藏包";
	}
}
