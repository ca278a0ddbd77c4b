/*
 * Builds the mall home screen: a pull-to-refresh list whose header holds a rolling banner pager
 * with dot indicators and five shortcut tiles, and whose body is filled by one of two paging
 * adapters chosen by the type the server reports. initViews finds the views and registers a
 * cart-count broadcast receiver, and onDestroy unregisters it on the same context. loadDatas,
 * which the refresh listener also calls on each pull, fetches banners, the tile images on the
 * first call only, and the first list page; after that each adapter fetches further pages itself
 * through nextPage. A global-layout listener records the on-screen position and size of the first
 * tile image so showGuide can open a guide screen pointing at it.
 */
package com.eltenia.happypet.fragments.mode_mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.squareup.picasso.Picasso;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_guide.GuideMallActivity;
import com.eltenia.happypet.activity.mode_main.FanliOrderListActivity;
import com.eltenia.happypet.activity.mode_main.GoodCategoryActivity_New;
import com.eltenia.happypet.activity.mode_shop.MyOrderListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopCollectListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopShengqianTaoListActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.activity.mode_shop.ReceiveRedEnvelopesActivity;
import com.eltenia.happypet.leepetmall.activity.MallFilterActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.MallMainImgs;
import com.eltenia.happypet.bean.TopicGoodListEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.fragments.mode_shop.ShoppingCartFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.RollViewPagerFitXY;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 商城首页
 */
public class MallFragment_New extends BaseFragment implements View.OnClickListener {

	private ImageView mBackToTop;
	private View buyCar;
	private PullToRefreshListView mPullToRefreshListView;
	private View mHeadView;
	private RollViewPagerFitXY mRollViewPager;
	private LinearLayout mViewPagerContainer;
	private LinearLayout mPointsContainer;
	private final Handler handler = new Handler();
	private TextView mTvDescription;
	/**
	 * Dot views for the banner pager, rebuilt by initDots on every banner load and handed to each
	 * new RollViewPagerFitXY.
	 */
	private ArrayList<View> mDotLists;
	private List<HomeBanner> mBanners;
	/**
	 * Only the adapter matching the server's list type is replaced on a load; the other keeps
	 * whatever it held before.
	 */
	private BrandAdapter mBrandAdapter;
	private GoodAdapter mGoodAdapter;
	// 广播
	private ProductDetailActivityBroadCast broadCast;
	/**
	 * Cart badge, shown or hidden only by the broadcast receiver.
	 */
	private TextView cartsize;
	private View rl_search;
	private View top_bar_right_textview;
	private View layout_jiyang;
	private View layout_hongbao;
	private View layout_shengqiantao;
	private View layout_pinpai;
	private View layout_dinggou;
	private ImageView iv_jiyang;
	private ImageView iv_shengqiantao;
	private ImageView iv_hongbao;
	private ImageView iv_pinpai;
	private ImageView iv_dinggou;
	private TextView tv_jiyang;
	private TextView tv_shengqiantao;
	private TextView tv_hongbao;
	private TextView tv_pinpai;
	private TextView tv_dinggou;
	// is load tab image first
	private boolean isFirstLoad = true;
	// 以下属性用于新手教程的
	private int ivJiyangMeasuredHeight;
	/**
	 * Width and height of iv_jiyang are captured by the layout listener and passed to the guide
	 * screen together with location_iv_jiyang.
	 */
	private int ivJiyangMeasuredWidth;
	private ViewTreeObserver ivJiyangViewTreeObserver;
	/**
	 * Filled by getLocationOnScreen, with x in index 0 and y in index 1.
	 */
	private final int[] location_iv_jiyang = new int[2];
	/**
	 * Becomes true only after a layout pass reports non-negative coordinates, and showGuide does
	 * nothing until then.
	 */
	private boolean isIvJiyangMeasuredFinished = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view; initViews
		// later looks up every view through mView.
		mView = inflater.inflate(R.layout.fragment_mall, container, false);
		return mView;
	}

	@Override
	public void onDestroy() {
		// Unregisters on the same mContext used for registration in initViews.
		super.onDestroy();
		// 注销广播
		mContext.unregisterReceiver(broadCast);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	@SuppressLint("NewApi")
	protected void initViews() {
		super.initViews();
		// 注册广播
		broadCast = new ProductDetailActivityBroadCast();
		// The receiver reacts only to this action and reads the count from its "goods_number"
		// extra.
		mContext.registerReceiver(broadCast, new IntentFilter(
				"action_delete_cart_success"));
		mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
		buyCar = mView.findViewById(R.id.rl_cart);
		rl_search = mView.findViewById(R.id.rl_search);
		top_bar_right_textview = mView.findViewById(R.id.top_bar_right_textview);
		buyCar.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		top_bar_right_textview.setOnClickListener(this);
		mBackToTop.setOnClickListener(this);
		cartsize = (TextView) mView.findViewById(R.id.product_detail_cart_size);
		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.pulllistview);
		// Only pull-down refresh is enabled; loading more pages is left to the adapters.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		// The header is inflated with no parent, so the root's XML layout params are not applied
		// and the banner height is set in code.
		mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_shopfragment_new, null);
		mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
		// Banner height keeps a 640:248 ratio with the screen width, using integer division: a 720
		// px wide screen gives 720*248/640 = 279 px.
		mViewPagerContainer
				.setLayoutParams(new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));
		mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		layout_jiyang = mHeadView.findViewById(R.id.layout_jiyang);
		layout_hongbao = mHeadView.findViewById(R.id.layout_hongbao);
		layout_shengqiantao = mHeadView.findViewById(R.id.layout_shengqiantao);
		layout_pinpai = mHeadView.findViewById(R.id.layout_pinpai);
		layout_dinggou = mHeadView.findViewById(R.id.layout_dinggou);
		tv_jiyang = (TextView) mHeadView.findViewById(R.id.tv_jiyang);
		tv_shengqiantao = (TextView) mHeadView.findViewById(R.id.tv_shengqiantao);
		tv_hongbao = (TextView) mHeadView.findViewById(R.id.tv_hongbao);
		tv_pinpai = (TextView) mHeadView.findViewById(R.id.tv_pinpai);
		tv_dinggou = (TextView) mHeadView.findViewById(R.id.tv_dinggou);
		iv_jiyang = (ImageView) mHeadView.findViewById(R.id.iv_jiyang);
		iv_shengqiantao = (ImageView) mHeadView.findViewById(R.id.iv_shengqiantao);
		iv_hongbao = (ImageView) mHeadView.findViewById(R.id.iv_hongbao);
		iv_pinpai = (ImageView) mHeadView.findViewById(R.id.iv_pinpai);
		iv_dinggou = (ImageView) mHeadView.findViewById(R.id.iv_dinggou);
		
		// The header is added before any adapter is set, and setting a null adapter lets the list
		// show the header alone until the first page arrives.
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView);
		mPullToRefreshListView.getRefreshableView().setAdapter(null);
		mPullToRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Each pull reloads banners and the first page, which installs a fresh
						// adapter and drops pages loaded before.
						loadDatas();
					}
				});
		ivJiyangViewTreeObserver = iv_jiyang.getViewTreeObserver();
		// This listener runs on every layout pass until it removes itself, which happens only once
		// valid coordinates are seen.
		ivJiyangViewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			
			@Override
			public void onGlobalLayout() {
				LogUtil.info(MallFragment_New.class, "iv_jiyang add OnGlobalLayoutListener");
				ivJiyangMeasuredHeight = iv_jiyang.getMeasuredHeight();
				ivJiyangMeasuredWidth = iv_jiyang.getMeasuredWidth();
				LogUtil.info(MallFragment_New.class, "iv_jiyang width = " + ivJiyangMeasuredWidth + " , height = " + ivJiyangMeasuredHeight);
				iv_jiyang.getLocationOnScreen(location_iv_jiyang);
				LogUtil.info(MallFragment_New.class, "iv_jiyang location = " + location_iv_jiyang[0] + " , " + location_iv_jiyang[1]);
				// A negative coordinate means the view is not yet placed on screen, so the
				// listener stays for another pass.
				if(location_iv_jiyang[0] >= 0 && location_iv_jiyang[1] >= 0){
					// removeOnGlobalLayoutListener exists only from API 16, so older devices use
					// the deprecated name.
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
						iv_jiyang.getViewTreeObserver().removeGlobalOnLayoutListener(this);
					} else {
						iv_jiyang.getViewTreeObserver().removeOnGlobalLayoutListener(this);
					}
					LogUtil.info(MallFragment_New.class, "iv_jiyang remove OnGlobalLayoutListener");
					isIvJiyangMeasuredFinished = true;
				}
			}
		});
	}

	protected void showGuide() {
		LogUtil.info(MallFragment_New.class, "isIvJiyangMeasuredFinished = " + isIvJiyangMeasuredFinished);
		// The preference defaults to true when unset; the guide opens only while it is true and
		// after iv_jiyang has been measured, otherwise nothing happens.
		if(SharePrefUtil.getBoolean(getActivity(), "guide_mall_is_shower", true) && isIvJiyangMeasuredFinished){
			final int layout_res_id = R.drawable.guide_mall_myorder;
			final JSONArray array = new JSONArray();
			// The tile's screen position and size are packed into one JSON object, and the array
			// is sent as a string extra.
			JSONObject ivJiyangViewPointForData = GuideUtil.viewPointForData(2, layout_res_id, R.drawable.guide_bg_circle_focus1, location_iv_jiyang, ivJiyangMeasuredWidth, ivJiyangMeasuredHeight);
			array.put(ivJiyangViewPointForData);
			Intent intent = new Intent(getActivity(), GuideMallActivity.class);
			intent.putExtra("guide_params", array.toString());
			startActivity(intent);
			// A transition of 0, 0 turns off the animation so the guide appears over the mall
			// screen in place.
			getActivity().overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// The tiles live in the list header and are handled by the same onClick as the top bar.
		layout_jiyang.setOnClickListener(this);
		layout_hongbao.setOnClickListener(this);
		layout_shengqiantao.setOnClickListener(this);
		layout_pinpai.setOnClickListener(this);
		layout_dinggou.setOnClickListener(this);
	}

	@Override
	protected void loadDatas() {
		// The three requests are independent and asynchronous, so their callbacks may arrive in
		// any order, and each one reports onDataArrived on its own.
		super.loadDatas();
		getBannerDatas();
		// Tile images are fetched only on the first load; later pull refreshes skip them.
		if (isFirstLoad) {
			isFirstLoad = false;
			getTabImg();
		}
		getShopLists();
	}

	private void getTabImg() {
		getMoccaApi().getMallMainTabImgs(new IRequest<MallMainImgs>() {
			@Override
			public void request(MallMainImgs t) {
				// A null response or missing data leaves the tiles as they were.
				if (t != null && t.data != null) {
					putToTab(t.data);
				}
			}
		});
	}

	protected void putToTab(MallMainImgs.MallTabImg data) {
		// The foster image is drawn into both iv_jiyang and iv_shengqiantao; an empty URL in any
		// section leaves that tile's image unchanged.
		if (!TextUtils.isEmpty(data.foster.img)) {
			Picasso.with(mContext).load(data.foster.img)
					.placeholder(R.drawable.picture_loading).into(iv_jiyang);
			Picasso.with(mContext).load(data.foster.img)
			.placeholder(R.drawable.picture_loading).into(iv_shengqiantao);
		}
		if (!TextUtils.isEmpty(data.category.img)) {
			Picasso.with(mContext).load(data.category.img)
					.placeholder(R.drawable.picture_loading).into(iv_hongbao);
		}
		if (!TextUtils.isEmpty(data.brand.img)) {
			Picasso.with(mContext).load(data.brand.img)
					.placeholder(R.drawable.picture_loading).into(iv_pinpai);
		}
		if (!TextUtils.isEmpty(data.collection.img)) {
			Picasso.with(mContext).load(data.collection.img)
					.placeholder(R.drawable.picture_loading).into(iv_dinggou);
		}
		// Only the collection title comes from the server; the three labels below are fixed text
		// that is set on every call.
		if (!TextUtils.isEmpty(data.collection.title)) {
			tv_dinggou.setText(data.collection.title);
		}
		tv_pinpai.setText("返利订单");
		tv_hongbao.setText("领红包");
		tv_jiyang.setText("我的订单");
	}

	private void getShopLists() {
		// Requests page 1 with 10 items; the adapters are built with the same page size of 10 so
		// their next-page requests continue from here.
		getMoccaApi().getMallMainData(1, 10, new IRequest<TopicGoodListEntity>() {
			@Override
			public void request(TopicGoodListEntity t) {
				// Stops the refresh spinner first, so it also stops when the response is null.
				mPullToRefreshListView.onRefreshComplete();
				if (t != null) {
					onDataArrived(true);
					// A "goods" type installs GoodAdapter, a "topic" type installs BrandAdapter,
					// and any other type or missing data leaves the current adapter in place.
					if (t.data != null && "goods".equals(t.data.type)) {
						mPullToRefreshListView.getRefreshableView()
								.setAdapter(mGoodAdapter = new GoodAdapter(mContext, t.data.info, 10,
										R.layout.item_mallmain2,
										R.layout.item_loading));
					} else if (t.data != null && "topic".equals(t.data.type)) {
						mPullToRefreshListView.getRefreshableView()
								.setAdapter(mBrandAdapter = new BrandAdapter(mContext, t.data.info, 10,
										R.layout.item_mallmain1,
										R.layout.item_loading));
					}
					mPullToRefreshListView.onRefreshComplete();
				} else {
					onDataArrived(false);
				}
			}
		});
	}

	private void getBannerDatas() {
		getMoccaApi().getShopBanner(new IRequest<List<HomeBanner>>() {
			@Override
			public void request(List<HomeBanner> t) {
				// A null or empty banner list reports failure and keeps the banner that is already
				// shown.
				if (t != null && t.size() > 0) {
					onDataArrived(true);
					prepareViewPage(mContext, t);
				} else {
					onDataArrived(false);
				}
			}
		});
	}

	/**
	 * Builds title and URL lists in banner order so index i in each matches list index i, then
	 * makes new dots and a new pager on every call.
	 */
	public void prepareViewPage(final Context context, final List<HomeBanner> list) {
		final List<String> titleList = new ArrayList<String>();
		final List<String> imageUrlList = new ArrayList<String>();
		for (HomeBanner homeBanner : list) {
			titleList.add(homeBanner.title);
			imageUrlList.add(homeBanner.coverpath);
		}
		initDots(list.size());
		mRollViewPager = new RollViewPagerFitXY(context, mDotLists,
				R.drawable.banner_normal, R.drawable.banner_selected,
				new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
					@Override
					public void OnTouchCllick(int position) {
						// The pager position is reduced modulo the banner count so it always
						// indexes the list: position 7 with 3 banners opens banner 1.
						HomeBanner banner = list.get(position % list.size());
						CommonUtil.bannerSkip(context, banner);
					}
				});
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));
		mRollViewPager.setTitle(mTvDescription, titleList);
		mRollViewPager.setImageUrl(imageUrlList);
		// Rolling starts before the pager is attached; the old pager is removed from the container
		// so repeated loads don't stack pagers.
		mRollViewPager.startRoll();
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
	}

	/**
	 * Creates one 5dp dot per banner, with the first marked selected; a size of 0 just empties the
	 * container. The margins are raw pixels, not dp.
	 */
	private void initDots(int size) {
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		LinearLayout.LayoutParams layoutParams;
		for (int i = 0; i < size; i++) {
			layoutParams = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 5),
					CommonUtil.dip2px(mContext, 5));
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView dot = new ImageView(mContext);
			if (i == 0)
				dot.setBackgroundResource(R.drawable.banner_selected);
			else
				dot.setBackgroundResource(R.drawable.banner_normal);
			dot.setLayoutParams(layoutParams);
			mDotLists.add(dot);
			mPointsContainer.addView(dot);
		}
	}

	@Override
	public void onClick(View v) {
		// The cart, order, red-envelope, rebate and collection targets start their screen only
		// when isLogged returns true, and otherwise this method starts nothing.
		switch (v.getId()) {
		case R.id.top_bar_right_textview:
			startActivity(new Intent(mContext, GoodCategoryActivity_New.class));
			break;
		case R.id.rl_search:
			startActivity(new Intent(mContext, MallFilterActivity.class));
			break;
		case R.id.rl_cart:
			if (CommonParameter.UserState.isLogged(mContext)) {
				Intent mainIntent = new Intent(mContext, ControllerActivity.class);
				// 构造一个意图对象,在这里请求的是什么界面
				mainIntent.putExtra("key_skip_class_name", ShoppingCartFragment.class.getCanonicalName());
				startActivity(mainIntent);
			}
			break;
		case R.id.layout_jiyang:
			if (CommonParameter.UserState.isLogged(mContext)) {
				Intent intent = new Intent(mContext, MyOrderListActivity.class);
				intent.putExtra("order_type", Constants.ORDER_TYPE.FOSTER_ORDER);
				startActivity(intent);
			}
			break;
		case R.id.layout_shengqiantao:
			startActivity(new Intent(mContext, MyShopShengqianTaoListActivity.class));
			break;
		case R.id.layout_hongbao:
			if (CommonParameter.UserState.isLogged(mContext)) {
				Intent intent = new Intent(mContext, ReceiveRedEnvelopesActivity.class);
				intent.putExtra("isBack", true);
				startActivity(intent);
			}
			break;
		case R.id.layout_pinpai:
			if (CommonParameter.UserState.isLogged(mContext)) {
				startActivity(new Intent(mContext, FanliOrderListActivity.class));
			}
			break;
		case R.id.layout_dinggou:
			if (CommonParameter.UserState.isLogged(mContext)) {
				startActivity(new Intent(mContext, MyShopCollectListActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * A missing "goods_number" reads as -1 and is ignored. A count above 0 shows the badge with
	 * that number (3 shows "3"), and any other count hides a visible badge after resetting it to
	 * "0".
	 */
	private class ProductDetailActivityBroadCast extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			int goods_num = intent.getIntExtra("goods_number", -1);
			if (goods_num != -1) {
				if (goods_num > 0) {
					cartsize.setVisibility(View.VISIBLE);
					cartsize.setText(goods_num + "");
				} else if (cartsize.getVisibility() == View.VISIBLE) {
					cartsize.setText(0 + "");
					cartsize.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * Caches the row views of a goods item so findViewById runs once per recycled row view.
	 */
	public class ViewHolder2 {
		ImageView iv_icon;
		TextView tv_shop_price;
		TextView tv_market_price;
		TextView tv_time;
		TextView tv_discount;
	}

	/**
	 * Pages goods rows through XinDaoBaseAdapter: nextPage fetches a page, parseResult drops items
	 * already shown, and getView binds price, discount and end time.
	 */
	public class GoodAdapter extends XinDaoBaseAdapter<TopicGoodListEntity.TopicGoodListBean.TopicGood> {

		public GoodAdapter(Context context, List<TopicGoodListEntity.TopicGoodListBean.TopicGood> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		protected List<TopicGoodListEntity.TopicGoodListBean.TopicGood> parseResult(
				List<TopicGoodListEntity.TopicGoodListBean.TopicGood> list) {
			// Walks backwards so that removals don't shift the indexes still to be visited; if the
			// shown results hold A and B and the new page is A, C, B, only C is kept.
			for (int i = list.size() - 1; i >= 0; i--) {
				if (getResult().contains(list.get(i)))
					list.remove(list.get(i));
			}
			return list;
		}

		@Override
		public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<TopicGoodListEntity.TopicGoodListBean.TopicGood> iLoadNextPageData) {
			// Passes start and size on to the same endpoint used for the first page.
			getMoccaApi().getMallMainData(start, size,
					new IRequest<TopicGoodListEntity> () {

						@Override
						public void request(TopicGoodListEntity t) {
							// A response with data passes its info list, a response without data
							// passes an empty list, and a null response passes null to the
							// adapter's callback.
							if (t != null && t.data != null) {
								iLoadNextPageData.loadNextPageData(t.data.info);
							} else if (t != null && t.data == null) {
								iLoadNextPageData.loadNextPageData(new ArrayList<TopicGoodListEntity.TopicGoodListBean.TopicGood>());
							} else {
								iLoadNextPageData.loadNextPageData(null);
							}
						}
					});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final TopicGoodListEntity.TopicGoodListBean.TopicGood value) {
			// A fresh row view has no tag, so the holder is built and stored once; recycled views
			// reuse it.
			ViewHolder2 holder = (ViewHolder2) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder2();
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
				holder.tv_market_price = (TextView) convertView
						.findViewById(R.id.tv_market_price);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
				convertView.setTag(holder);
			}
			
			holder.iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp1 = holder.iv_icon.getLayoutParams();
			// The image width is the screen width less a 30dip dimension, and the height keeps the
			// 640:248 ratio: at 720 px and a 45 px dimension, the box is 675 by 675*248/640 = 261
			// px.
			lp1.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip));
			lp1.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) * 248 / 640;
			 holder.iv_icon.setLayoutParams(lp1);
			
			String imagePath = value.goods_thumb;
			if (!TextUtils.isEmpty(imagePath)) {
				Picasso.with(mContext).load(imagePath)
						.placeholder(R.drawable.picture_loading)
						.into(holder.iv_icon);
			}
			// Prices arrive as strings and are parsed as floats, so a non-numeric price throws
			// NumberFormatException here.
			holder.tv_shop_price.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(value.shop_price)));
			holder.tv_market_price.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(value.market_price)));
			holder.tv_market_price.getPaint().setAntiAlias(true);
			// setFlags replaces all paint flags, leaving only strike-through and anti-aliasing on
			// the market price.
			holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
					| Paint.ANTI_ALIAS_FLAG);
			// end_time holds seconds, and appending "000" as text turns it into milliseconds, so "
			// 120 " becomes "120000".
			holder.tv_time.setText(CommonUtil.formatTimeForMallMain(value.end_time.trim()+ "000"));
			// The discount is the price ratio scaled to tenths: a shop price of 45 against a
			// market price of 60 gives 7.5, shown as "7.5折".
			Float discount = (Float.valueOf(value.shop_price) / Float.valueOf(value.market_price)) * 10;
			holder.tv_discount.setText(formatDaZhe(discount) + "折");
			// A new listener per bind captures this row's value, so a recycled view opens the
			// goods it now shows.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, value.goods_id);
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Caches the row views of a topic item for BrandAdapter.
	 */
	public class ViewHolder{
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_time;
		TextView tv_discount;
	}

	/**
	 * Uses the same paging and duplicate filtering as GoodAdapter, but each row shows a topic
	 * image, title, end time and keywords and opens that topic's goods list.
	 */
	public class BrandAdapter extends
			XinDaoBaseAdapter<TopicGoodListEntity.TopicGoodListBean.TopicGood> {

		public BrandAdapter(Context context, List<TopicGoodListEntity.TopicGoodListBean.TopicGood> iniData,
				int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		protected List<TopicGoodListEntity.TopicGoodListBean.TopicGood> parseResult(
				List<TopicGoodListEntity.TopicGoodListBean.TopicGood> list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (getResult().contains(list.get(i)))
					list.remove(list.get(i));
			}
			return list;
		}

		@Override
		public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<TopicGoodListEntity.TopicGoodListBean.TopicGood> iLoadNextPageData) {
			getMoccaApi().getMallMainData(start, size,
					new IRequest<TopicGoodListEntity> () {

						@Override
						public void request(TopicGoodListEntity t) {
							if (t != null && t.data != null) {
								iLoadNextPageData.loadNextPageData(t.data.info);
							} else if (t != null && t.data == null) {
								iLoadNextPageData.loadNextPageData(new ArrayList<TopicGoodListEntity.TopicGoodListBean.TopicGood>());
							} else {
								iLoadNextPageData.loadNextPageData(null);
							}
						}
					});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent,
				final TopicGoodListEntity.TopicGoodListBean.TopicGood value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView
						.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView
						.findViewById(R.id.tv_time);
				holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
				convertView.setTag(holder);
			}
			ViewGroup.LayoutParams lp1 = holder.iv_icon.getLayoutParams();
			lp1.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip));
			lp1.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) * 248 / 640;
			 holder.iv_icon.setLayoutParams(lp1);
			// FIT_XY stretches the topic image to the fixed 640:248 box, while goods rows use
			// CENTER_CROP.
			holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			String imagePath = value.topic_img;
			if (!TextUtils.isEmpty(imagePath)) {
				Picasso.with(mContext).load(imagePath)
						.placeholder(R.drawable.picture_loading)
						.into(holder.iv_icon);
			}
			holder.tv_name.setText(value.title);
			holder.tv_time.setText(CommonUtil.formatTimeForMallMain(value.end_time.trim()+ "000"));
			// The keywords text is shown in the discount view.
			holder.tv_discount.setText(value.keywords);
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MyShopGoodsListActivity.class);
					intent.putExtra("topic_id", value.topic_id);
					intent.putExtra("topic_title", value.title);
					intent.putExtra("img", value.topic_img);
					// The end time is sent as a long in milliseconds, so a non-numeric end_time
					// throws NumberFormatException when the row is tapped.
					intent.putExtra("hasendtime", Long.parseLong(value.end_time.trim()+ "000"));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * The "0.0" pattern keeps one decimal place with DecimalFormat's default half-even rounding: 8
	 * becomes "8.0" and 7.25 becomes "7.2".
	 */
	private String formatDaZhe(Float discount) {
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(discount);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
}
