/*
 * Shows the user's foster orders in a pull-to-refresh list whose header holds a banner carousel
 * and two buttons: one creates an order and one opens the user's appointments. loadDatas fetches
 * the banner and, when the user is logged in, the first page of "c1" orders. Pulling down and the
 * "o2o_pay_success" broadcast both rerun loadDatas; the "action_login_success" broadcast repeats
 * only the order fetch. onDataArrivedIsFoster chooses between an order adapter with next-page
 * loading and an error adapter with a message. A global layout listener records the create
 * button's size and screen position so showGuide can point a one-time overlay at it.
 */
package com.eltenia.happypet.fragments.mode_foster;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster_user.MyAppointmentActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.ToFosterActivity_bak;
import com.eltenia.happypet.activity.mode_guide.GuideWyJiyangActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.FosterFamilyLoginedWithIsFosterListAdapter;
import com.eltenia.happypet.adapter.OTOErrorAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.OTOBannerBean;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.social.fragment.MainTabFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.RollViewPagerFitXY;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FosterUserFragment_bak extends BaseFragment implements View.OnClickListener {

	/** 广播 */
	private RefreshDataReceiver refreshDataReceiver;
	/** 提交订单的按钮 */
	private TextView tv_toFoster;
	/** 我的预约订单的按钮 */
	private TextView tv_myOrder;
	/** 下拉刷新 */
	private PullToRefreshListView pulllistview;
	/** 可以下拉刷新的list的头部的View */
	private View mHeadView;
	/** 第一个ViewPager所在的layout */
	private LinearLayout mViewPagerContainer;
	/** 第一个ViewPager */
	private RollViewPagerFitXY mRollViewPager;
	/** 第一个ViewPager自带的 点点点的view */
	private ArrayList<View> mDotLists;
	/** 标题 */
	private TextView mTvDescription;
	/** 底部点点点的布局 */
	private LinearLayout mPointsContainer;
	private List<HomeBanner> mBanners;
	private LoginSuccessReceiver mLoginSuccessReceiver;
	
	private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter; // 寄养请求


	/**
	 * Runs on the "action_login_success" broadcast registered in initEvents. It repeats the order
	 * half of loadDatas for page "1" but does not reload the banner.
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (!CommonParameter.UserState.isLogged()) {
				showNoDataView(true, "你还没有登录");// 提示没有登录
			}else{
				getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), "" + Constants.location_lat,
						"" + Constants.location_lon, "c1", "1", new IRequest<FosterRequirementBean>() {
							@Override
							public void request(FosterRequirementBean t) {
								onDataArrivedIsFoster(t);
							}
						});
			}
		}
	}

	/**
	 * 广播接收者，接收支付订单发来的广播
	 * */
	public class RefreshDataReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 支付成功刷新数据
			loadDatas();
		}
	}

	/**
	 * 广播接收者，接收支付订单发来的广播
	 * */
	public class RefreshDataReceivers extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// 支付成功刷新数据
			loadDatas();
		}
	}
	
	/**
	 * The next four fields are written by the global layout listener in initViews and read by
	 * showGuide. The flag turns true only once a non-negative screen location has been captured.
	 */
	private int tvToFosterHeight;
	private int tvToFosterWidth;
	private final int location_tv_tofoster[] = new int[2];
	private boolean isTvToFosterMeasuredFinished = false;

	public Fragment newInstance() {
		return new FosterUserFragment_bak();
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_fosteruser, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// 首先注册一个广播
		refreshDataReceiver = new RefreshDataReceiver();
		// Registered on mContext and unregistered in onDestroy; every matching broadcast reloads
		// the banner and orders through loadDatas.
		mContext.registerReceiver(refreshDataReceiver, new IntentFilter("o2o_pay_success"));

		// 第一个ViewPager
		pulllistview = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
		pulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		mHeadView = View.inflate(mContext, R.layout.header_fosteruserfragment, null);
		mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
		// Height keeps a 248:640 ratio to screen width. For a 1080-pixel-wide screen, 1080 * 248 /
		// 640 = 418 after integer division.
		mViewPagerContainer.setLayoutParams(
				new RelativeLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						CommonParameter.sScreenWidth * 248 / 640));
		mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		// 为了新手教程
		tv_toFoster = (TextView) mHeadView.findViewById(R.id.tv_toFoster);
		tv_myOrder = (TextView) mHeadView.findViewById(R.id.tv_myOrder);

		// The header is added before setAdapter is called, which older ListView versions require.
		pulllistview.getRefreshableView().addHeaderView(mHeadView);
		pulllistview.getRefreshableView().setAdapter(null);
		pulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});
		final ViewTreeObserver tvToFosterViewTreeObserver = tv_toFoster.getViewTreeObserver();
		tvToFosterViewTreeObserver.addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {
					// Runs after every layout pass until removed, refreshing the measured size and
					// location each time. The listener stays attached while either screen
					// coordinate is negative.
					@SuppressWarnings("deprecation")
					@SuppressLint("NewApi")
					@Override
					public void onGlobalLayout() {
						LogUtil.info(FosterUserFragment_bak.class,"tv_toFoster add GlobalLayoutListener");
						tvToFosterHeight = tv_toFoster.getMeasuredHeight();
						tvToFosterWidth = tv_toFoster.getMeasuredWidth();
						LogUtil.info(MainTabFragment.class,"tv_toFoster height = "+tvToFosterHeight+" , width = "+tvToFosterWidth);
		
						tv_toFoster.getLocationOnScreen(location_tv_tofoster);
						LogUtil.info(FosterUserFragment_bak.class, "location = "+location_tv_tofoster[0]+" , "+location_tv_tofoster[1]);
						if(location_tv_tofoster[0] >= 0 && location_tv_tofoster[1] >=0){
							// removeOnGlobalLayoutListener exists only from API 16 (Jelly Bean);
							// earlier versions have only the older, deprecated name.
							if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN){
								tv_toFoster.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							} else {
								tv_toFoster.getViewTreeObserver().removeOnGlobalLayoutListener(this);
							}
							isTvToFosterMeasuredFinished = true;
						}
					}
				});
	}
	
	/**
	 * Limits the guide to one launch per fragment instance, on top of the stored preference.
	 */
	private boolean firstFlag = true;

	/**
	 * Starts the guide only if the preference "guide_wyjy_is_shower" is true (true when never
	 * stored), the button position is known, and the guide has not run yet in this instance. The
	 * guide activity receives a one-element JSON array as the "guide_params" string, and
	 * overridePendingTransition(0, 0) drops the switch animation.
	 */
	protected void showGuide() {
		LogUtil.info(FosterUserFragment_bak.class, "isTvToFosterMeasuredFinished = "+isTvToFosterMeasuredFinished);
		if(SharePrefUtil.getBoolean(getActivity(), "guide_wyjy_is_shower", true) && isTvToFosterMeasuredFinished && firstFlag){//第一次
			firstFlag = false;
			JSONArray array = new JSONArray();
			int type = 3;
			JSONObject tvToFosterData = GuideUtil.viewPointForData(type, R.drawable.guide_jiyang_wyjy, R.drawable.guide_bg_circle_focus1, location_tv_tofoster, tvToFosterWidth, tvToFosterHeight);
			array.put(tvToFosterData);
			Intent intent = new Intent(getActivity(),GuideWyJiyangActivity.class);
			intent.putExtra("guide_params", array.toString());
			startActivity(intent);
			getActivity().overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mLoginSuccessReceiver = new LoginSuccessReceiver();
		// Registered here and unregistered in onDestroy, together with the receiver from
		// initViews.
		mContext.registerReceiver(mLoginSuccessReceiver,
				new IntentFilter("action_login_success"));
		
		tv_toFoster.setOnClickListener(this);
		tv_myOrder.setOnClickListener(this);
	}

	/**
	 * Acts only when isShow is true, replacing the list adapter with an OTOErrorAdapter that shows
	 * errorString; false changes nothing.
	 */
	private void showNoDataView(Boolean isShow,String errorString) {
		if(isShow) {
			pulllistview.getRefreshableView().setAdapter(new OTOErrorAdapter(mContext, errorString));
		}
	}
	
	@Override
	protected void loadDatas(){
		super.loadDatas();
		// The banner request runs whether or not the user is logged in. Its callback also ends the
		// pull-to-refresh, so both responses may call onRefreshComplete.
		getOTOBannerData();
		if (!CommonParameter.UserState.isLogged()) {
			showNoDataView(true, "你还没有登录");// 提示没有登录
		}else{
			getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), "" + Constants.location_lat,
					"" + Constants.location_lon, "c1", "1", new IRequest<FosterRequirementBean>() {
						@Override
						public void request(FosterRequirementBean t) {
							onDataArrivedIsFoster(t);
						}
					});
		}
	}
	
	/**
	 * O2O广告
	 */
	public void getOTOBannerData() {
		getMoccaApi().otoHomeBanner(new IRequest<OTOBannerBean>() {
			@Override
			public void request(OTOBannerBean t) {
				pulllistview.onRefreshComplete();
				if (t != null && t.data != null) {
					// Only a response that carries data updates the banner.
					prepareViewPage(mContext, t.data.getBanner());
				}
			}
		});
	}
	
	/**
	 * Rebuilds the carousel on each call. Titles and cover paths are copied in banner order, the
	 * dots are recreated, and the new RollViewPagerFitXY replaces whatever the container held, so
	 * repeated refreshes do not stack pagers.
	 */
	public void prepareViewPage(final Context context, final List<HomeBanner> list) {
		List<String> titleList = new ArrayList<String>();

		List<String> imageUrlList = new ArrayList<String>();
		for (HomeBanner homeBanner : list) {
			titleList.add(homeBanner.title);
			imageUrlList.add(homeBanner.coverpath);
		}
		initDots(list.size());
		mRollViewPager = new RollViewPagerFitXY(context, mDotLists,
				R.drawable.banner_normal, R.drawable.banner_selected,
				new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
					@Override
					public void OnTouchCllick(int currentScrollItem) {
						// 响应点击事件
						 if (!CommonUtil.isFastDoubleClick2()) {
						 // The pager index can exceed the banner count, so it is wrapped: with 3
						 // banners, item 7 opens banner 7 % 3 = 1. isFastDoubleClick2 filters
						 // rapid repeat taps.
						 HomeBanner banner = list.get(currentScrollItem % list.size());
						 CommonUtil.bannerSkip(context, banner);
						 }
					}
				});
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));

		mRollViewPager.setTitle(mTvDescription, titleList);

		mRollViewPager.setImageUrl(imageUrlList);

		mRollViewPager.startRoll();

		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
		// With at least one banner and no more than one header in the list, mHeadView is added
		// again and an EmptyAdapter is set.
		if (list.size() > 0) {
			if(pulllistview.getRefreshableView().getHeaderViewsCount() <=1){
				pulllistview.getRefreshableView().addHeaderView(mHeadView);
				pulllistview.getRefreshableView().setAdapter(new EmptyAdapter(mContext));
			}
		}
	}
	
	// 初始化banner点的数量
	private void initDots(int size) {
		// A fresh list is built and the container emptied each time, so dots from an earlier
		// banner set never remain.
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 5.0F),
					CommonUtil.dip2px(mContext, 5.0F));
			// Margins are raw pixels, while the dot size is converted from 5dp.
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView dot = new ImageView(mContext);
			// Only the first dot starts with the selected drawable.
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.banner_selected);
			} else {
				dot.setBackgroundResource(R.drawable.banner_normal);
			}
			dot.setLayoutParams(layoutParams);
			mDotLists.add(dot);
			mPointsContainer.addView(dot);
		}
	}

	/**
	 * 接收到数据时
	 */
	public void onDataArrivedIsFoster(final FosterRequirementBean t) {
		// There are three outcomes. A non-empty list gets the order adapter with paging. A
		// response with no orders shows user_line and the "no appointment orders" message after
		// onDataArrivedEmpty. A null response reports failure through onDataArrived(false) and
		// shows the same message.
		pulllistview.onRefreshComplete();
		if (t != null) {
			if (t.data !=null && t.data.list != null && t.data.list.size()>0){
			onDataArrived(true);
			mHeadView.findViewById(R.id.user_line).setVisibility(View.GONE);
			// The adapter receives the first page together with 10, 1 and "c1"; every order
			// request in this class uses the "c1" type.
			mFosterFamilyLoginedWithIsFosterListAdapter=new FosterFamilyLoginedWithIsFosterListAdapter(mContext, t.data.list, 10, 1,  "c1", R.layout.item_fragmentfamily, R.layout.item_loading);
			pulllistview.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
			mFosterFamilyLoginedWithIsFosterListAdapter.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
				@Override
				public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
					// The start value given to nextPage is sent as the page argument, in the same
					// position where loadDatas sends "1".
					getMoccaApi().orderList(CommonParameter.UserState.getUserUid(), String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "c1", String.valueOf(start),new IRequest<FosterRequirementBean>() {
						@Override
						public void request(FosterRequirementBean t) {
							if (t != null && t.data != null) {
								iLoadNextPageData.loadNextPageData(t.data.list);
							} else {
								// A null list is passed on when the response or its data is
								// missing, so the adapter is still called back.
								iLoadNextPageData.loadNextPageData(null);
							}
						}
					});
				}
			});
			// Passing false makes showNoDataView do nothing, so the order adapter set above stays.
			showNoDataView(false, "");//隐藏无数据的默认提示
			}else{
				mHeadView.findViewById(R.id.user_line).setVisibility(View.VISIBLE);
				// The null adapter is immediately replaced by the error adapter from
				// showNoDataView below.
				pulllistview.getRefreshableView().setAdapter(null);
				onDataArrivedEmpty();
				showNoDataView(true, "没有我的预约订单");
			}
		}else {
			mHeadView.findViewById(R.id.user_line).setVisibility(View.VISIBLE);
			onDataArrived(false);
			showNoDataView(true, "没有我的预约订单");
		}
	}

	@Override
	public void onClick(View v) {
		// When the user is logged in, both buttons open their screen directly. Otherwise the
		// target's canonical class name goes to CommonUtil.loginAutoJump instead.
		switch (v.getId()) {
		case R.id.tv_toFoster:// 提交订单
			if (CommonParameter.UserState.isLogged()) {
				Intent intent = new Intent(mContext, ToFosterActivity_bak.class);
				startActivity(intent);
			}else{
				CommonUtil.loginAutoJump(mContext,ToFosterActivity_bak.class.getCanonicalName());
			}
			break;

		case R.id.tv_myOrder:// 我的预约订单
			if (CommonParameter.UserState.isLogged()) {
				Intent intent = new Intent(mContext, MyAppointmentActivity_bak.class);
				startActivity(intent);
			}else{
				CommonUtil.loginAutoJump(mContext,MyAppointmentActivity_bak.class.getCanonicalName());
			}
			break;
		default:
			break;

		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Both receivers are unregistered through the activity, while registration used mContext.
		getActivity().unregisterReceiver(mLoginSuccessReceiver);
		getActivity().unregisterReceiver(refreshDataReceiver);
	}
}
