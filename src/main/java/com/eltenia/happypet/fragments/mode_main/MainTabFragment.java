/*
 * Drives one of three tabs of the main screen, chosen by the integer passed to newInstance, and
 * shows a pull-to-refresh list of main-tab items. loadDatas picks the flow for the tab. Tab 0
 * fetches the list alone. Tab 1 first fetches recommended users into a follow header and shows a
 * blocking login overlay when nobody is signed in. Tab 2 first fetches a banner carousel and four
 * shortcut tiles. Each list flow installs a MainTabAdapter whose page callback requests further
 * pages for the same tab. A login broadcast re-runs loadDatas, and two layout listeners collect
 * tile positions for a one-time guide screen.
 */
package com.eltenia.happypet.fragments.mode_main;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_found.ActivityListActivity;
import com.eltenia.happypet.activity.mode_found.HotTagListActivity;
import com.eltenia.happypet.activity.mode_found.MasterListActivity;
import com.eltenia.happypet.activity.mode_guide.GuideHomeActivity;
import com.eltenia.happypet.activity.mode_main.ButtonWebViewActivity;
import com.eltenia.happypet.activity.mode_personal.MipcaActivityCapture;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter.ILoadNextPageData;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.HomeBannerEntity;
import com.eltenia.happypet.bean.IntroduceUser;
import com.eltenia.happypet.bean.IntroduceUserListEntity;
import com.eltenia.happypet.bean.MainTabData;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.BitmapUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonParameter.UserState;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.SharePrefUtil;
import com.eltenia.happypet.view.MyGridView;
import com.eltenia.happypet.view.RollViewPagerFitXY;
import com.eltenia.happypet.view.RollViewPagerFitXY.MyOnTouchCllickCallBack;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainTabFragment extends BaseFragment implements OnClickListener {

	/**
	 * Filled only by the tab 2 banner response; the banner click handler reads the list it was
	 * built from, not this field.
	 */
	private List<HomeBanner> mBanners;
	private RollViewPagerFitXY mRollViewPager;
	private PullToRefreshListView mPullToRefreshListView;
	/**
	 * Read from the "key_bundle" argument in initViews; 0, 1 and 2 choose both the load flow in
	 * loadDatas and the overlay behaviour.
	 */
	private int mTabIndex;
	private MainTabAdapter mAdapter;
	private MyGridView gv_users;
	private View mHeadView;
	private LinearLayout mViewPagerContainer;
	/**
	 * Rebuilt by initDots on every banner load and handed to the carousel, which switches the dots
	 * between the normal and selected drawables.
	 */
	private ArrayList<View> mDotLists;
	private LinearLayout mPointsContainer;
	private TextView mTvDescription;
	private ImageView iv_shower;
	private ImageView iv_mingpai;
	private ImageView iv_talk;
	private ImageView iv_activity;
	private TextView tv_shower;
	private TextView tv_mingpai;
	private TextView tv_talk;
	private TextView tv_activity;
	private Button bt_login;
	/**
	 * Full-screen overlay with a login button that covers the list of tab 1 while no user is
	 * signed in.
	 */
	private View nologin;
	private ImageView iv_icon;
	private TextView tv_name;
	private TextView tv_from;
	private View mHeadView2;
	private ImageView iv_add;
	private LoginSuccessReceiver mLoginSuccessReceiver;
	private ImageView mBackToTop;
	/**
	 * Written once by the global-layout listeners in initViews and read by showGuide as the
	 * top-left corner of each tile.
	 */
	private final int[] location_iv_shower = new int[2];// iv_shower 在屏幕上的坐标
	private final int[] location_iv_mingpai = new int[2];// iv_mingpai 在屏幕上的坐标
	private final int[] viewDataIvShower = new int[2];// ivShower高[0]、宽[1]
	private final int[] viewDataIvMingPai = new int[2];// ivMingPai高[0]、宽[1]

	/**
	 * The index is stored under "key_bundle" and must be one of 0, 1 or 2 for loadDatas to fetch
	 * anything.
	 */
	public static Fragment newInstance(int index) {
		Fragment fragment = new MainTabFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("key_bundle", index);
		fragment.setArguments(bundle);
		return fragment;
	}

	private final boolean mFrist = true;
	/**
	 * Each flag is set by its own layout listener; showGuide waits until both are true, so the
	 * order in which the two tiles finish layout does not matter.
	 */
	protected boolean isIvShowerMeasuredFinished = false;
	protected boolean isIvMingPaiMeasuredFinished = false;
	/**
	 * Blocks a second scanner launch until onStop sets it back to true.
	 */
	private boolean isClickableScan = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The root view is kept in mView because initViews and initEvents look up every child
		// through it.
		return mView = inflater.inflate(R.layout.fragment_maintab, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();
		mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
		// Requires the fragment to be created through newInstance; otherwise getArguments()
		// returns null.
		mTabIndex = getArguments().getInt("key_bundle");
		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.listview);
		// Pulling only works from the top; more rows come from the adapter's load-next-page
		// callback instead of a pull from the end.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		bt_login = (Button) mView.findViewById(R.id.bt_gologin);

		nologin = mView.findViewById(R.id.nologin);

		mHeadView = LayoutInflater.from(mContext).inflate(
				R.layout.head_zuixinfragment, null);
		mViewPagerContainer = (LinearLayout) mHeadView
				.findViewById(R.id.viewpager1);
		// Sets the banner height to the 640x248 ratio of the screen width, e.g. a 720 px wide
		// screen gives 720 * 248 / 640 = 279 px.
		mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));
		mTvDescription = (TextView) mHeadView
				.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView
				.findViewById(R.id.ll_points1);
		// Second header, used only by tab 1: a featured user with a follow button and a grid of
		// active users.
		mHeadView2 = LayoutInflater.from(mContext).inflate(
				R.layout.layout_head_for_main_attention, null);
		iv_icon = (ImageView) mHeadView2.findViewById(R.id.iv_icon);
		iv_add = (ImageView) mHeadView2.findViewById(R.id.iv_add);
		tv_name = (TextView) mHeadView2.findViewById(R.id.tv_name);
		tv_from = (TextView) mHeadView2.findViewById(R.id.tv_from);
		gv_users = (MyGridView) mHeadView2.findViewById(R.id.gv_users);

		/** 上门洗澡、名牌、对话、活动 */
		iv_shower = (ImageView) mHeadView.findViewById(R.id.iv_shower);
		tv_shower = (TextView) mHeadView.findViewById(R.id.tv_shower);
		iv_mingpai = (ImageView) mHeadView.findViewById(R.id.iv_mingpai);
		tv_mingpai = (TextView) mHeadView.findViewById(R.id.tv_mingpai);
		iv_talk = (ImageView) mHeadView.findViewById(R.id.iv_talk);
		tv_talk = (TextView) mHeadView.findViewById(R.id.tv_talk);
		iv_activity = (ImageView) mHeadView.findViewById(R.id.iv_activity);
		tv_activity = (TextView) mHeadView.findViewById(R.id.tv_activity);
		ViewTreeObserver ivShowerViewTreeObserver = iv_shower
				.getViewTreeObserver();
		// Size and screen position are only known after layout, so they are captured in a
		// global-layout callback and not right after findViewById.
		ivShowerViewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						LogUtil.info(MainTabFragment.class,
								"iv_shower add GlobalLayoutListener");
						// removeOnGlobalLayoutListener exists only from API 16, so older devices
						// use the deprecated name; removing the listener makes the measurement run
						// once.
						if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
							iv_shower.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							iv_shower.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
						// 获取ImageView的高、宽
						viewDataIvShower[0] = iv_shower.getMeasuredHeight();
						viewDataIvShower[1] = iv_shower.getMeasuredWidth();
						LogUtil.info(
								MainTabFragment.class,
								"iv_shower height = " + viewDataIvShower[0]
										+ " , width = " + viewDataIvShower[1]);
						// Screen coordinates are taken, not parent-relative ones, because the
						// guide is drawn by a separate activity over the whole screen.
						iv_shower.getLocationOnScreen(location_iv_shower);// 获取当前view左上角的位置坐标
						isIvShowerMeasuredFinished = true;

						// Called from both listeners; only the call that comes after both
						// measurements are done can start the guide.
						showGuide();
					}
				});

		ViewTreeObserver ivMingPaiViewTreeObserver = iv_mingpai
				.getViewTreeObserver();
		ivMingPaiViewTreeObserver
				.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						LogUtil.info(MainTabFragment.class,
								"iv_mingpai add GlobalLayoutListener");
						if (VERSION.SDK_INT < VERSION_CODES.JELLY_BEAN) {
							iv_mingpai.getViewTreeObserver()
									.removeGlobalOnLayoutListener(this);
						} else {
							iv_mingpai.getViewTreeObserver()
									.removeOnGlobalLayoutListener(this);
						}
						// 获取ImageView的高、宽
						viewDataIvMingPai[0] = iv_mingpai.getMeasuredHeight();
						viewDataIvMingPai[1] = iv_mingpai.getMeasuredWidth();
						LogUtil.info(
								MainTabFragment.class,
								"iv_shower height = " + viewDataIvMingPai[0]
										+ " , width = " + viewDataIvMingPai[1]);
						iv_mingpai.getLocationOnScreen(location_iv_mingpai);// 获取当前view左上角的位置坐标
						isIvMingPaiMeasuredFinished = true;

						showGuide();
					}
				});

		mPullToRefreshListView
				.setOnRefreshListener(new OnRefreshListener<ListView>() {

					@Override
					public void onRefresh(PullToRefreshBase<ListView> refreshView) {
						// A pull reloads the whole tab, header included, and each flow calls
						// onRefreshComplete when its list response arrives.
						loadDatas();
					}
				});
		mPullToRefreshListView.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView paramAbsListView,
					int paramInt) {
			}

			@Override
			public void onScroll(AbsListView paramAbsListView,
					int paramInt1, int paramInt2, int paramInt3) {
				// The first argument is the first visible row, header rows included, so the
				// back-to-top button appears once row 10 or later is the top row, e.g. 12 shows it
				// and 3 hides it.
				if (paramInt1 >= 10) {
					mBackToTop.setVisibility(View.VISIBLE);
				} else {
					mBackToTop.setVisibility(View.GONE);
				}
			}
		});

		mBackToTop.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Jumps straight to the first row without scrolling through it.
				mPullToRefreshListView.getRefreshableView()
						.setSelection(0);
			}
		});

		bt_login.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// isLogged(Context) opens the login screen when nobody is signed in; the overlay
				// stays until the login broadcast hides it.
				if (UserState.isLogged(getActivity())) {
					nologin.setVisibility(View.GONE);
				} else {
					nologin.setVisibility(View.VISIBLE);
				}
			}
		});

		// setOnClickListener makes the view clickable even with a null listener, so touches on the
		// overlay stop there and never reach the list.
		nologin.setOnClickListener(null);// 拦截全局点击
		// Tabs 0 and 2 never show the overlay, and tab 1 starts with it only when no user is
		// signed in.
		if (mTabIndex == 0 || mTabIndex == 2) {
			nologin.setVisibility(View.GONE);
		} else if (mTabIndex == 1) {

			if (CommonParameter.UserState.isLogged()) {
				nologin.setVisibility(View.GONE);
			} else {
				nologin.setVisibility(View.VISIBLE);
			}
		}

	}

	/**
	 * Builds three guide spots (bottom tab bar, shower tile, name-brand tile), serialises them as
	 * a JSON array string and opens GuideHomeActivity with it under "guide_params".
	 */
	protected void showGuide() {// 显示主页面关注 banner导航下面的引导

		LogUtil.info(MainTabFragment.class, "isIvMingPaiMeasuredFinished = "
				+ isIvMingPaiMeasuredFinished
				+ " , isIvShowerMeasuredFinished = "
				+ isIvShowerMeasuredFinished);
		// The preference defaults to true, so the guide is shown unless "guide_main_is_shower" has
		// been stored as false, and only once both tiles are measured.
		if (SharePrefUtil.getBoolean(getActivity(),
				"guide_main_is_shower", true)
				&& isIvMingPaiMeasuredFinished && isIvShowerMeasuredFinished) {
			JSONArray array = new JSONArray();
			JSONObject ivShowerData = GuideUtil.viewPointForData(3,
					R.drawable.guide_home_xizao, R.drawable.guide_bg_focus,
					location_iv_shower, viewDataIvShower[1],
					viewDataIvShower[0]);// 上门洗澡的坐标数据
			JSONObject ivMingPaiData = GuideUtil.viewPointForData(2,
					R.drawable.guide_home_mingpai, R.drawable.guide_bg_focus,
					location_iv_mingpai, viewDataIvMingPai[1],
					viewDataIvMingPai[0]);// 名牌大集中搜索的坐标数据
			// The bottom tab bar belongs to the host activity, so it is looked up through
			// getActivity() and not through mView.
			JSONObject jyBarData = GuideUtil
					.viewPoint(getActivity().findViewById(
							R.id.bottom_tab_bar_group), 2,
							R.drawable.guide_home_jiyang,
							R.drawable.guide_bg_focus);
			// The bar spot is put first, then shower, then name-brand; GuideHomeActivity receives
			// them in this order.
			array.put(jyBarData);
			array.put(ivShowerData);
			array.put(ivMingPaiData);
			Intent intent;
			intent = new Intent(getActivity(), GuideHomeActivity.class);
			intent.putExtra("guide_params", array.toString());
			startActivity(intent);
			// Passing 0 for both animations makes the guide appear over the current screen with no
			// transition.
			getActivity().overridePendingTransition(0, 0);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();

		// registerReceiver receiver mLoginSuccessReceiver
		mLoginSuccessReceiver = new LoginSuccessReceiver();
		// Registered on each initEvents call and unregistered in onDestroyView, so a login
		// broadcast only reaches a fragment whose views exist.
		mContext.registerReceiver(mLoginSuccessReceiver, new IntentFilter(
				"action_login_success"));

		/** 上门洗澡、名牌、对话、活动 */
		mHeadView.findViewById(R.id.layout_shower).setOnClickListener(this);
		mHeadView.findViewById(R.id.layout_mingpai).setOnClickListener(this);
		mHeadView.findViewById(R.id.layout_talk).setOnClickListener(this);
		mHeadView.findViewById(R.id.layout_activity).setOnClickListener(this);

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Pairs with the registration in initEvents; each fragment holds its own receiver
		// instance.
		getActivity().unregisterReceiver(mLoginSuccessReceiver);
	}

	@Override
	protected void loadDatas() {
		super.loadDatas();

		// Tab 0 loads only the list, tab 1 loads the follow header before the list, and tab 2
		// loads the banner header before the list; any other index loads nothing.
		if (mTabIndex == 0) {
			getBannerData();
		} else if (mTabIndex == 1) {// 关注
			getBannerData2();
		} else if (mTabIndex == 2) {
			getBannerData3();
		}
	}

	/**
	 * Tab 2 flow: a null response reports failure and stops; otherwise the banner header and tiles
	 * are filled and the list is then requested through getData3.
	 */
	private void getBannerData3() {
		getMoccaApi().getMainBannerEntityByType("index",
				new IRequest<HomeBannerEntity>() {
					@Override
					public void request(HomeBannerEntity t) {
						if (t != null) {
							onDataArrived(true);
							// With an empty banner array the header is never added and the tiles
							// keep their layout defaults, but the list is still loaded.
							if (t.getArray().size() != 0) {
								mBanners = t.getArray();
								prepareViewPage(mContext, mBanners);
								// Tiles are filled by position in img_info, so a response with two
								// entries sets only shower and name-brand and leaves talk and
								// activity unchanged.
								if (t.img_info != null) {
									if (t.img_info.size() > 0) {
										ImageLoader
												.getInstance()
												.displayImage(
														t.img_info.get(0).img,
														iv_shower);
										tv_shower.setText(t.img_info.get(0).name);
									}
									if (t.img_info.size() > 1) {
										ImageLoader
												.getInstance()
												.displayImage(
														t.img_info.get(1).img,
														iv_mingpai);
										tv_mingpai.setText(t.img_info.get(1).name);
									}
									if (t.img_info.size() > 2) {
										ImageLoader
												.getInstance()
												.displayImage(
														t.img_info.get(2).img,
														iv_talk);
										tv_talk.setText(t.img_info.get(2).name);
									}
									if (t.img_info.size() > 3) {
										ImageLoader
												.getInstance()
												.displayImage(
														t.img_info.get(3).img,
														iv_activity);
										tv_activity
												.setText(t.img_info.get(3).name);
									}
								}
							}
							// The list request starts after the banner has been handled, so the
							// header is added to the ListView before the real adapter is set.
							getData3();
						} else {
							onDataArrived(false);
						}
					}
				});
	}

	/**
	 * Requests page 1 with 10 rows using filter 2, the same value the page callback uses, so later
	 * pages match the first.
	 */
	private void getData3() {
		long begin = System.currentTimeMillis();
		HappyPetApplication.get().getMoccaApi()
				.getMainTabDataByFilter(1, 10, 2, new IRequest<MainTabData>() {
					@Override
					public void request(MainTabData t) {
						long endtime = System.currentTimeMillis();
						System.out.println(endtime - begin + "=============getData3");
						if (t != null) {
							// An empty first page keeps whatever adapter the list already had,
							// e.g. the EmptyAdapter set when the banner header was added.
							if (t.array.size() != 0) {
								mAdapter = new MainTabAdapter(getActivity(),
										t.array, mTabIndex, 10,
										R.layout.item_maintabfragment,
										R.layout.item_loading);
								mPullToRefreshListView.setAdapter(mAdapter);
								mAdapter.setLoadNextPageListener(new LoadNextPageListener() {
									@Override
									public void nextPage(int start, int size,
														 final ILoadNextPageData iLoadNextPageData) {
										// The callback checks the tab again, so it only fetches
										// when this fragment is tab 2.
										if (mTabIndex == 2) {
											HappyPetApplication
													.get()
													.getMoccaApi()
													.getMainTabDataByFilter(
															start,
															size,
															2,
															new IRequest<MainTabData>() {
																@Override
																public void request(
																		MainTabData t) {
																	// A null response is passed on as a null list,
																	// leaving the adapter to decide how to end paging.
																	iLoadNextPageData
																			.loadNextPageData(t == null ? null
																					: t.array);
																}
															});
										}
									}
								});
							}
						} else {
							onDataArrived(false);
						}
						// Runs for every response, success or failure, so the pull-to-refresh
						// spinner always stops.
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	/**
	 * Tab 1 list flow, run after the follow header: a signed-out user gets the overlay and no
	 * request, and a signed-in user gets page 1 with 10 rows for filter 1.
	 */
	private void getData2() {

		// Sign-in is judged here by a non-null current user, while initViews uses the
		// UserState.isLogged() call instead.
		if (CommonParameter.UserState.getUser() != null) {// 用户已登入

			nologin.setVisibility(View.GONE);

			long begin = System.currentTimeMillis();
			HappyPetApplication.get().getMoccaApi()
					.getMainTabDataByFilter(1, 10, 1, new IRequest<MainTabData>() {
						@Override
						public void request(MainTabData t) {
							long endtime = System.currentTimeMillis();
							System.out
									.println(endtime - begin + "===========getData2");
							if (t != null) {
								if (t.array.size() != 0) {
									// Stores the tid of the first row on the first page only;
									// later pages do not update it.
									MoccaPreferences.HaoYouTid.put(t.array.get(0).tid);
									mAdapter = new MainTabAdapter(getActivity(),
											t.array, mTabIndex, 10,
											R.layout.item_maintabfragment,
											R.layout.item_loading);
									mPullToRefreshListView.setAdapter(mAdapter);
									mAdapter.setLoadNextPageListener(new LoadNextPageListener() {
										@Override
										public void nextPage(
												int start,
												int size,
												final ILoadNextPageData iLoadNextPageData) {

											// Later pages also need a signed-in user; if the user
											// signed out meanwhile, the overlay is shown and
											// iLoadNextPageData is never called for that page.
											if (mTabIndex == 1) {
												if (CommonParameter.UserState.getUser() != null) {
													HappyPetApplication
															.get()
															.getMoccaApi()
															.getMainTabDataByFilter(
																	start,
																	size,
																	1,
																	new IRequest<MainTabData>() {
																		@Override
																		public void request(
																				MainTabData t) {
																			iLoadNextPageData
																					.loadNextPageData(t == null ? null
																							: t.array);
																		}
																	});
												} else {
													nologin.setVisibility(View.VISIBLE);
												}
											}
										}
									});
								}
							} else {
								onDataArrived(false);
							}
							mPullToRefreshListView.onRefreshComplete();
						}
					});
		} else {
			// Signed-out case: the overlay covers the list and the header just loaded.
			nologin.setVisibility(View.VISIBLE);
		}

	}

	// MARK g 好友
	private void getBannerData2() {// 头部特别关注
		// Tab 1 flow: fetches the featured and active users, builds the follow header, then loads
		// the list; a null response reports failure and skips the list.
		getMoccaApi().getMainUserIntroduce(
				new IRequest<IntroduceUserListEntity>() {
					@Override
					public void request(IntroduceUserListEntity t) {
						if (t != null) {
							onDataArrived(true);
							prepareAttentionHeadView(mContext, t);
							getData2();
						} else {
							onDataArrived(false);
						}
					}
				});
	}

	/**
	 * Binds the featured user (avatar, name, origin, follow button) and the active-user grid, and
	 * adds mHeadView2 to the list the first time.
	 */
	@SuppressWarnings("deprecation")
	protected void prepareAttentionHeadView(final Activity mContext3,
			IntroduceUserListEntity t) {

		// With no featured user, its views keep what they showed before and only the grid is
		// updated.
		final IntroduceUser top = t.introduce;
		if (top != null) {
			iv_add.setImageResource(R.drawable.main_attention_add);
			tv_name.setText(top.username);
			tv_from.setText(top.come);
			ImageLoader.getInstance().displayImage(top.userface, iv_icon,
					BitmapUtil.getMyCustomLoading());// 加载头像
			iv_icon.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {// 头像点击事件
					Intent intent = new Intent(mContext3, OtherActivity.class);
					intent.putExtra("name", top.username);
					intent.putExtra("uid", top.uid);
					intent.putExtra("face", top.userface);
					mContext3.startActivity(intent);
				}
			});

			// The button shows the done image and is disabled while the follow request runs; a
			// failed request restores the add image.
			iv_add.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					iv_add.setImageResource(R.drawable.appoiment_right);
					iv_add.setEnabled(false);
					final ProgressHUD ProgressDialog = ProgressHUD.show(mContext3,
							"正在加载...", true, true, null);
					getMoccaApi().getGuanZhuOhter(top.uid, top.username,
							new IRequest<BaseEntity>() {
								@Override
								public void request(BaseEntity t) {
									iv_add.setEnabled(true);
									// A result of "0" counts as success and triggers a fresh user
									// fetch, so the header moves on to whatever user the server
									// suggests next.
									if (t != null && t.result.equals("0")) { // 关注成功
										getHeadB();
										if (ProgressDialog != null
												&& ProgressDialog.isShowing()) {
											ProgressDialog.dismiss();
										}
									} else {
										if (t != null) {
											iv_add.setImageResource(R.drawable.main_attention_add);
											if (ProgressDialog != null
													&& ProgressDialog.isShowing()) {
												ProgressDialog.dismiss();
											}
											showToast(t.msg);
										} else {
											iv_add.setImageResource(R.drawable.main_attention_add);
										}
									}
								}

								// Re-runs prepareAttentionHeadView with the new entity, which
								// binds the avatar and follow listeners again for the new featured
								// user.
								private void getHeadB() { // 刷新头部

									getMoccaApi().getMainUserIntroduce(
											new IRequest<IntroduceUserListEntity>() {
												public void request(
														IntroduceUserListEntity t) {
													if (t != null) {
														prepareAttentionHeadView(
																mContext3, t);
													}
												}
											});
								}
							});
				}
			});
		}
		// The grid shows at most 8 users; with more than 8 only the first 8 are copied, so the
		// entity's own list is not cut.
		List<IntroduceUser> users = t.alive;
		List<IntroduceUser> users2 = new ArrayList<IntroduceUser>();
		if (users != null && users.size() > 0) {

			// With 8 or more users, e.g. 12, slots 0 to 6 show users and slot 7 becomes the "more"
			// tile through ActiveAdapter.getView.
			if (users.size() >= 8) {
				for (int i = 0; i < 8; i++) {
					users2.add(users.get(i));
				}
				gv_users.setAdapter(new ActiveAdapter(mContext3, users2));
			} else {
				gv_users.setAdapter(new ActiveAdapter(mContext3, users));
			}
		}

		// A header count of at most 1 is taken to mean this fragment has not added its header yet,
		// which stops duplicate headers on refresh.
		if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
			mPullToRefreshListView.getRefreshableView().addHeaderView(
					mHeadView2);
			// A placeholder adapter is set right after the header is added so the header shows
			// before the list data arrives; the real adapter replaces it later.
			mPullToRefreshListView.getRefreshableView().setAdapter(
					new EmptyAdapter(mContext3));
		}

	}

	/**
	 * Tab 0 has no header, so this only loads the list.
	 */
	private void getBannerData() {
		getData();

	}

	/**
	 * 准备banner
	 * 
	 * @param mContext2
	 * @param list
	 */
	public void prepareViewPage(Context mContext2, final List<HomeBanner> list) {
		// Titles and image URLs are split into two parallel lists in the same order, so index i of
		// each belongs to banner i.
		List<String> titleList = new ArrayList<String>();
		List<String> imageUrlList = new ArrayList<String>();
		for (HomeBanner homeBanner : list) {
			titleList.add(homeBanner.title);
			imageUrlList.add(homeBanner.coverpath);
		}
		// The dots must exist before the carousel is built because the carousel gets mDotLists in
		// its constructor.
		initDots(list.size());

		mRollViewPager = new RollViewPagerFitXY(mContext2, mDotLists,
				R.drawable.banner_normal, R.drawable.banner_selected,
				new MyOnTouchCllickCallBack() {

					@Override
					public void OnTouchCllick(int currentPosition) {
						// Taps that come too fast after the previous one are ignored, so a double
						// tap opens only one target.
						if (!CommonUtil.isFastDoubleClick2()) {
							// The carousel position can run past the list, so it is wrapped: with
							// 3 banners, position 7 gives 7 % 3 = 1, the second banner.
							HomeBanner banner = list.get(currentPosition
									% list.size());
							CommonUtil.bannerSkip(mContext2, banner);
						}
					}
				});

		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));// 设置轮播的宽高
		mRollViewPager.setTitle(mTvDescription, titleList);
		mRollViewPager.setImageUrl(imageUrlList);
		// Any earlier carousel is removed before the new one is added, so each reload leaves
		// exactly one carousel in the container.
		mRollViewPager.startRoll();
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
		// The header is only attached when at least one banner exists.
		if (list.size() > 0) {
			if (mPullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
				mPullToRefreshListView.getRefreshableView().addHeaderView(
						mHeadView);
				mPullToRefreshListView.getRefreshableView().setAdapter(
						new EmptyAdapter(mContext));
			}

		}
	}

	/**
	 * One 5 dp square dot per banner; the first starts selected to match the first image shown.
	 */
	private void initDots(int size) {
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		for (int i = 0; i < size; i++) {
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5));
			// These margins are raw pixels, unlike the dp-converted size above.
			layoutParams.setMargins(5, 0, 5, 8);

			ImageView m = new ImageView(mContext);
			if (i == 0) {
				m.setBackgroundResource(R.drawable.banner_selected);
			} else {
				m.setBackgroundResource(R.drawable.banner_normal);
			}
			m.setLayoutParams(layoutParams);
			mDotLists.add(m);
			mPointsContainer.addView(m);
		}
	}

	/**
	 * Tab 0 list flow: page 1 with 10 rows for filter 0, with the page callback using the same
	 * filter.
	 */
	private void getData() {
		long begin = System.currentTimeMillis();
		HappyPetApplication
				.get()
				.getMoccaApi()
				.getMainTabDataByFilter(1, 10, 0, new IRequest<MainTabData>() {
					@Override
					public void request(MainTabData t) {
						long endtime = System.currentTimeMillis();
						System.out.println(endtime - begin + "=============");
						if (t != null) {
							onDataArrived(true);
							// Stores the tid of the first row only when the page has rows.
							if (t.array.size() != 0) {
								MoccaPreferences.MeiTuTid.put(t.array.get(0).tid);
							}
							// Unlike tabs 1 and 2, the adapter is replaced even when the first
							// page is empty.
							mAdapter = new MainTabAdapter(getActivity(),
									t.array, mTabIndex, 10,
									R.layout.item_maintabfragment,
									R.layout.item_loading);
							mPullToRefreshListView.setAdapter(mAdapter);
							mAdapter.setLoadNextPageListener(new LoadNextPageListener() {
								@Override
								public void nextPage(
										int start, int size,
										final ILoadNextPageData iLoadNextPageData) {

									// Only tab 0 fetches here; the tab is checked again inside the
									// callback.
									if (mTabIndex == 0) {
										HappyPetApplication
												.get()
												.getMoccaApi()
												.getMainTabDataByFilter(start, size,
														0, new IRequest<MainTabData>() {
															@Override
															public void request(
																	MainTabData t) {
																iLoadNextPageData
																		.loadNextPageData(t == null ? null
																				: t.array);
															}
														});
									}
								}
							});
						} else {
							onDataArrived(false);
						}
						mPullToRefreshListView.onRefreshComplete();
					}
				});
	}

	@Override
	public void onClick(View v) {
		// Handles the four shortcut tiles of the banner header; other ids do nothing.
		switch (v.getId()) {
		case R.id.layout_shower:// 上门洗澡、名牌、对话、活动

			// The web page opens only when isLogged(mContext) returns true.
			if (CommonParameter.UserState.isLogged(mContext)) {
				Intent intent = new Intent(mContext, ButtonWebViewActivity.class);
				intent.putExtra("key_top_bar_title", "上门洗澡");
				intent.putExtra(
						"url",
								"http://www.petservice.example/source/plugin/leepet_thread/template/touch/wbq_xizaojs.htm ");
				startActivity(intent);
			}
			break;
		case R.id.layout_mingpai:
			// The camera probe runs only while isClickableScan is true, so a blocked click does
			// not open the camera at all.
			if (isClickableScan && checkCameraIsEnable()) {
				startActivity(new Intent(mContext, MipcaActivityCapture.class));
				// Set to false only after the scanner is started; onStop turns it back on, so one
				// visit opens the scanner once.
				isClickableScan = false;
			}
			break;
		case R.id.layout_talk:
			startActivity(new Intent(mContext, HotTagListActivity.class));
			break;
		case R.id.layout_activity:
			startActivity(new Intent(mContext, ActivityListActivity.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Grid adapter for the active-user header, showing at most 8 cells with the eighth cell acting
	 * as a "more" link.
	 */
	public class ActiveAdapter extends BaseAdapter {

		private final Context context;
		private final List<IntroduceUser> users;

		public ActiveAdapter(Context context, List<IntroduceUser> attention) {
			this.context = context;
			this.users = attention;
		}

		@Override
		public int getCount() {
			// Seven users give 8 cells so the eighth becomes the "more" tile, e.g. 7 gives 8 and 5
			// gives 5; the caller passes at most 8 users.
			return users.size() == 7 ? 8 : users.size();
		}

		/**
		 * Works on the list given to the constructor, which for fewer than 8 users is the response
		 * entity's own list.
		 */
		public void addItem(List<IntroduceUser> t) {
			users.addAll(t);
		}

		public void clearItem() {
			if (users != null)
				users.clear();
		}

		@Override
		public Object getItem(int position) {
			return users.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			// A new row is inflated for every call and convertView is not used.
			View view = View.inflate(context, R.layout.item_introduce_user, null);
			ImageView imageView1 = (ImageView) view
					.findViewById(R.id.imageView1);
			imageView1.getLayoutParams();
			TextView textView1 = (TextView) view.findViewById(R.id.textView1);
			// Position 7 never reads from users, which lets the 7-user case show a "more" cell
			// without an eighth entry.
			if (position == 7) {
				imageView1.setBackgroundResource(R.drawable.main_attention_more);
				textView1.setText("");
			} else {
				ImageLoader.getInstance().displayImage(users.get(position).userface,
						imageView1);
				textView1.setText(users.get(position).username);
			}

			view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					// The "more" cell opens the master list with flag "1"; any other cell opens
					// that user's profile with name, uid and face.
					if (position == 7) {
						Intent intent = new Intent(mContext, MasterListActivity.class);
						intent.putExtra("flag", "1");
						intent.putExtra("come_from", "活跃好友");
						startActivity(intent);
					} else {
						Intent intent = new Intent(mContext, OtherActivity.class);
						intent.putExtra("name", users.get(position).username);
						intent.putExtra("uid", users.get(position).uid);
						intent.putExtra("face", users.get(position).userface);
						mContext.startActivity(intent);
					}

				}
			});

			return view;
		}
	}

	/**
	 * Reloads the current tab after a login broadcast and hides the overlay on tab 1.
	 */
	class LoginSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			loadDatas();
			// loadDatas already covers tabs 0 and 2; only tab 1 has an overlay to hide here.
			if (mTabIndex == 1) {
				nologin.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Leaving the screen, for example to the scanner, makes the name-brand tile clickable again.
	 */
	@Override
	public void onStop() {
		super.onStop();
		isClickableScan = true;
	}

	/**
	 * Holds the camera only during a probe; both probe methods set it back to null before they
	 * return.
	 */
	private Camera camera = null;

	/**
	 * Returns true when the camera can be opened; opening and releasing it at once checks access
	 * without keeping it.
	 */
	private boolean checkCameraIsEnable() {
		boolean isEnable = false;
		try {
			tryOpenCamera();
			isEnable = true;
			if (camera != null) {
				camera.release();
				camera = null;
			}
		} catch (CameraHardwareException e) {
			// Open failure shows the permission tip and returns false.
			Toast.makeText(mContext, R.string.check_camera_authority_tip_info,
					Toast.LENGTH_LONG).show();
		} finally {

			// The camera is released here too, so it is never left open when an exception escapes.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
		return isEnable;
	}

	/**
	 * Camera.open reports failure as a RuntimeException, which is wrapped in the checked
	 * CameraHardwareException so the caller has to handle it.
	 */
	private void tryOpenCamera() throws CameraHardwareException {

		try {
			if (camera == null)
				camera = Camera.open();

		} catch (RuntimeException e) {
			throw new CameraHardwareException(e);
		} finally {
			// Releases the camera at once, so a successful open still leaves camera null when this
			// method returns.
			if (camera != null) {
				camera.release();
				camera = null;
			}
		}
	}

	/**
	 * Extends Throwable, not Exception, so only a catch of this type or Throwable handles it.
	 */
	public class CameraHardwareException extends Throwable {
		public CameraHardwareException(Throwable throwable) {
			super(throwable);
		}
	}
}
