/*
 * Lists goods for one of three sources (a category, a topic or a brand) and lets the user sort,
 * refresh, page through and share the list. initConfigs picks the mode (mFlg) from whichever id
 * the launching intent carries. mFlg then decides the id sent to getGoodList, the page title, the
 * adapter type and the share text. The sort tabs write mSort_sold and mSort_price, and every
 * request reads them, including the later-page requests. Each sort change reloads from page 1.
 * When the response carries a positive remaining time, a countdown row is shown above the list.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.CommonGoodListAdapter2;
import com.eltenia.happypet.adapter.TopicGoodListAdapter3;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter2;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.GoodListEntity;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener2;
import com.eltenia.happypet.view.CustomDigitalClock;

import java.util.ArrayList;

public class MyShopGoodsListActivity extends BaseActivity
{

	private PullToRefreshListView pullToRefreshListView;
	private CommonGoodListAdapter2 adapter;
	private TopicGoodListAdapter3 topicGoodListAdapter3;

	private ImageView iv_back_top;

	/**
	 * Starts true, so the first price tap flips it to false and sorts ascending.
	 */
	private boolean mPriceFromUp = true;
	/**
	 * Only one of the two sort strings is non-empty at a time: sales DESC is the default, and a
	 * price tap clears it.
	 */
	private String mSort_sold = "DESC";
	private String mSort_price = "";
	private String mTopic_id;
	private String mBrand_id;
	private String mCatName;
	private String mTopic_title;
	private String mBrand_titile;

	private String mCatId;
	private int mFlg; // 0 分类 1 专题 2 品牌
	private View lay_price;
	private View lay_sum;
	private ImageView iv_sum;
	private ImageView iv_price;
	private TextView tv_nodata;

	private SharePopupWindow mSharePopupWindow;
	/**
	 * Gets exactly one id parameter appended in initConfigs to form mShareUrl.
	 */
	private final String mBaseUrl = "http://share.petmall.example/share/1-1/list.htm?&";
	private String mShareUrl;
	private ImageView iv_share;

	private CustomDigitalClock tv_resttime;
	private View lay_endtime;
	private View line_endtime;
	private String mImgUrl = "";
	private String mShareContent = "";

	@Override
	protected int getContentViewResId()
	{
		return R.layout.activity_my__shopgoodlist;
	}

	@Override
	protected void initConfigs()
	{
		super.initConfigs();
		mCatId = getIntent().getStringExtra("cat_id");
		mTopic_id = getIntent().getStringExtra("topic_id");
		mBrand_id = getIntent().getStringExtra("brand_id");
		mCatName = getIntent().getStringExtra("cat_name");
		mTopic_title = getIntent().getStringExtra("topic_title");
		mBrand_titile = getIntent().getStringExtra("brand_title");
		if (getIntent().hasExtra("img"))
		{
			mImgUrl = getIntent().getStringExtra("img");
		}
		mBrand_titile = getIntent().getStringExtra("brand_title");
		// Mode precedence: a non-empty cat_id wins, then a non-empty topic_id, and anything else
		// falls to brand mode. An intent carrying both cat_id and topic_id opens in category mode.
		if (!TextUtils.isEmpty(mCatId))
		{
			mFlg = 0;
			// For example, cat_id "12" gives mBaseUrl followed by "cat_id=12".
			mShareUrl = mBaseUrl + "cat_id=" + mCatId;
			mShareContent = "乐宠乐购商品，超值宠物用品应有尽有！";
		}
		else if (!TextUtils.isEmpty(mTopic_id))
		{
			mFlg = 1;
			mShareUrl = mBaseUrl + "topic_id=" + mTopic_id;
			mShareContent = "乐宠 #" + mTopic_title + "# ,超值宠物用品应有尽有！";
		}
		else
		{
			mFlg = 2;
			mShareUrl = mBaseUrl + "brand_id=" + mBrand_id;
			mShareContent = "乐宠乐购商品，超值宠物用品应有尽有！";
		}
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		lay_endtime = findViewById(R.id.lay_endtime);
		line_endtime = findViewById(R.id.line_endtime);

		lay_price = findViewById(R.id.lay_price);
		lay_sum = findViewById(R.id.lay_sum);
		iv_sum = (ImageView) findViewById(R.id.iv_switch1);
		iv_price = (ImageView) findViewById(R.id.iv_switch2);
		tv_resttime = (CustomDigitalClock) findViewById(R.id.tv_resttime);

		pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		iv_back_top = (ImageView) findViewById(R.id.iv_back_top);
		// The initial tab state matches the default sort fields, with sales selected and no price
		// order; the sales arrow stays hidden because sales has only one direction.
		lay_sum.setSelected(true);
		lay_price.setSelected(false);
		mSort_price = "";
		iv_sum.setImageResource(R.drawable.mall_arrow_up);
		iv_sum.setVisibility(View.GONE);

		tv_nodata = (TextView) findViewById(R.id.tv_nodata);

	}

	@Override
	protected void initEvents()
	{
		lay_price.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				lay_price.setSelected(true);
				lay_sum.setSelected(false);

				// Each price tap flips the order: the first tap gives ASC with the up arrow, the
				// second gives DESC with the down arrow, and so on.
				mPriceFromUp = !mPriceFromUp;
				mSort_sold = "";
				if (mPriceFromUp)
				{
					mSort_price = "DESC";
					iv_price.setImageResource(R.drawable.mall_arrow_down);
				}
				else
				{
					mSort_price = "ASC";
					iv_price.setImageResource(R.drawable.mall_arrow_up);
				}
				onLoadDatas();
			}
		});
		lay_sum.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				// Tapping sales while it is already selected does nothing, which avoids reloading
				// the same order again.
				if (!lay_sum.isSelected())
				{
					lay_sum.setSelected(true);
					lay_price.setSelected(false);

					mSort_price = "";
					mSort_sold = "DESC";
					onLoadDatas();
				}
			}
		});
		pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>()
		{

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView)
			{
				onLoadDatas();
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
				// Same back-to-top rule as elsewhere: shown from the tenth row on, hidden above
				// it.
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
	}

	@Override
	protected View.OnClickListener getRightViewClickListener()
	{

		return new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				share();

			}
		};
	}

	/**
	 * Builds one text per share channel from the mode's content and URL, then shows the popup
	 * anchored at the bottom of the page root.
	 */
	private void share()
	{
		String title = "乐宠App－时尚养宠神器";
		String shareContString = mShareContent;
		String imgUrl = mImgUrl;
		String come = "goodslist";
		String url = mShareUrl;
		mSharePopupWindow = new SharePopupWindow(this, imgUrl, false);
		mSharePopupWindow.setDefaultIconId(R.drawable.icon);
		mSharePopupWindow.setPostCome(come);
		// These texts quote the topic title in topic mode. Category and brand modes use the
		// mode-specific share content instead.
		String content = mFlg == 1 ? "乐宠 #" + mTopic_title + "# ,超值宠物用品应有尽有,快来看看吧" : shareContString;
		String weiXinContent = mFlg == 1 ? "乐宠 #" + mTopic_title + "# ,超值宠物用品应有尽有,快来看看吧" : shareContString;
		// The Sina text joins the content, a space, the URL, two spaces and the mention, for
		// example "content url  @乐宠".
		String sinaContent = String.format("%s %s  @乐宠", shareContString, url);
		String sinaTitle = content;
		String shareWXFriendTitle = weiXinContent;
		String shareWXFriendContent = weiXinContent;
		String shareWXContent = weiXinContent;
		String shareQQContent = weiXinContent;
		mSharePopupWindow.setInfors(mContext, sinaTitle, sinaContent, title, shareWXFriendTitle, shareWXFriendContent, sinaContent, shareWXContent, shareQQContent,
				url).showAtLocation((View) findViewById(R.id.laymygood), Gravity.BOTTOM, 0, 0);
		CommonUtil.addScreenBg(mSharePopupWindow, this);
	}


	@Override
	protected void onLoadDatas()
	{
		super.onLoadDatas();
		getData();
	}

	private void getData()
	{
		String id;
		// The id sent must match the mode; the later-page requests below reuse this same id
		// through requestId.
		if (mFlg == 0)
		{
			id = mCatId;
		}
		else if (mFlg == 1)
		{
			id = mTopic_id;
		}
		else
		{
			id = mBrand_id;
		}
		final String requestId = id;
		getMoccaApi().getGoodList(mFlg, mSort_sold, mSort_price, id, 1, 10, new IRequest<GoodListEntity>()
		{
			@Override
			public void request(GoodListEntity t)
			{
				if (t != null)
				{
					// The countdown row is shown only for a strictly positive remaining time;
					// zero, a missing timeinfo or a missing data block hide it.
					if (t.data != null && t.data.timeinfo != null && t.data.timeinfo.time_yet > 0)
					{
						tv_resttime.setShowStyle(false);
						// time_yet is in seconds and converted to an end time in milliseconds:
						// 3600 gives now plus 3,600,000 ms. The long literal keeps the product in
						// long arithmetic.
						tv_resttime.setEndTime(System.currentTimeMillis() + t.data.timeinfo.time_yet * 1000L);
						lay_endtime.setVisibility(View.VISIBLE);
						line_endtime.setVisibility(View.VISIBLE);
					}
					else
					{
						lay_endtime.setVisibility(View.GONE);
						line_endtime.setVisibility(View.GONE);
					}
					onDataArrived(true);
					// Treats a missing data block, a null info list and an empty info list alike
					// as "no data".
					if ((t.data != null && (t.data.info == null || t.data.info.size() == 0)) || t.data == null)
					{
						tv_nodata.setText("亲!暂无数据!");
						// Passes true to setRightImageViewIsGone for an empty result.
						setRightImageViewIsGone(true);
						onDataArrivedEmpty();
					}
					else if (t.data != null && t.data.info.size() != 0)
					{
						// Topic mode gets TopicGoodListAdapter3 and the other modes
						// CommonGoodListAdapter2. Both use the same row layouts, page size 10 and
						// paging handling.
						if (mFlg == 1)
						{
							topicGoodListAdapter3 = new TopicGoodListAdapter3(mContext, t.data.info, 10, R.layout.item_shop_newgood, R.layout.item_loading);
							pullToRefreshListView.setAdapter(topicGoodListAdapter3);
							topicGoodListAdapter3.setLoadNextPageListener(new LoadNextPageListener2<Good>()
							{

								@Override
								public void nextPage(final int start, final int size, final XinDaoBaseAdapter2.ILoadNextPageData<Good> iLoadNextPageData)
								{
									// Reads mFlg and the sort fields at the time the page is
									// requested, so later pages follow the sort that built this
									// adapter; any sort change also rebuilds the adapter from page
									// 1.
									getMoccaApi().getGoodList(mFlg, mSort_sold, mSort_price, requestId, start, size, new IRequest<GoodListEntity>()
									{
										@Override
										public void request(GoodListEntity t)
										{
											// Hands the adapter the page when there is one, an
											// empty list when data is missing, and null when the
											// whole response is null.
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
						else
						{
							adapter = new CommonGoodListAdapter2(mContext, t.data.info, 10, R.layout.item_shop_newgood, R.layout.item_loading);
							pullToRefreshListView.setAdapter(adapter);
							adapter.setLoadNextPageListener(new LoadNextPageListener2<Good>()
							{

								@Override
								public void nextPage(final int start, final int size, final XinDaoBaseAdapter2.ILoadNextPageData<Good> iLoadNextPageData)
								{
									getMoccaApi().getGoodList(mFlg, mSort_sold, mSort_price, requestId, start, size, new IRequest<GoodListEntity>()
									{
										@Override
										public void request(GoodListEntity t)
										{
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
	protected int getTopBarRightImageViewRes()
	{
		return R.drawable.share_otheract;
	}

	@Override
	protected String getTopBarTitleStrRes()
	{
		String titleString;
		// Reads mFlg, which initConfigs sets from the intent, so the title comes from the same
		// source as the mode.
		if (mFlg == 0)
		{
			titleString = mCatName;
		}
		else if (mFlg == 1)
		{
			titleString = mTopic_title;
		}
		else
		{
			titleString = mBrand_titile;
		}
		return titleString;
	}
}
