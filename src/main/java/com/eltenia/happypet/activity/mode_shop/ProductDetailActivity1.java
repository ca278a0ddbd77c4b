/*
 * Shows one product's detail screen. onCreate registers a cart-count receiver and starts three
 * chained requests (product, intro info, comments); each callback stores its result and starts the
 * next, so dataArrived runs only after all three fields are set. dataArrived fills the title,
 * prices and favourite label, sets up an image banner with a position counter, and builds a
 * three-tab fragment pager that is handed those three results. The activity is the ScrollTabHolder
 * for every tab: onScroll moves the shared header, and onPageSelected tells the newly shown tab
 * how much header is visible so its list lines up.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.util.SparseArrayCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.kmshack.newsstand.ScrollTabHolder;
import com.kmshack.newsstand.ScrollTabHolderFragment;
import com.nineoldandroids.view.ViewHelper;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.socialize.sso.UMSsoHandler;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.BigBanner;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.fragments.mode_shop.ProductDetailFragment;
import com.eltenia.happypet.fragments.mode_shop.ShoppingCartFragment;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品详情
 */
public class ProductDetailActivity1 extends BaseActivity implements ScrollTabHolder, ViewPager.OnPageChangeListener {
	/**
	 * Reused buffer for resolving the theme's actionBarSize in getActionBarHeight.
	 */
	private final TypedValue mTypedValue = new TypedValue();
	private static AccelerateDecelerateInterpolator sSmoothInterpolator = new AccelerateDecelerateInterpolator();
	private ViewPager mViewPager;
	private PagerAdapter mPagerAdapter;

	/**
	 * Cached action bar height in pixels; 0 means it has not been resolved yet.
	 */
	private int mActionBarHeight;
	private int mMinHeaderHeight;
	private int mHeaderHeight;
	/**
	 * Lowest translationY the header may reach, equal to action bar height minus
	 * min_header_height; with 200px and 56px it is -144.
	 */
	private int mMinHeaderTranslation;

	private View mHeader;
	private PagerSlidingTabStrip mPagerSlidingTabStrip;
	private String productId;
	/**
	 * Starts empty and is forwarded unchanged to ProductAddActivity unless it has become null.
	 */
	private String isKill= "";
	private ProductDetailActivityBroadCast broadCast;
	private ViewPager mBannerViewPager;
	private Product mProductInfos;
	private GoodsInfos mGoodsInfos;
	private CommentInfos mCommentInfos;
	private TextView price;
	private TextView shop_price;
	private TextView cartsize;
	private TextView buyNow;
	private TextView title;
	private View collection;
	private TextView product_detail_size_total;
	private TextView product_detail_size;
	private int width;
	private SharePopupWindow win; //嵌入分享

	ScrollView mScrollView;
	private RelativeLayout relative_width;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {

		// Stored as the activity context before the base class setup runs.
		mContext = this;
		super.onCreate(savedInstanceState);
		broadCast = new ProductDetailActivityBroadCast();
		// Registered here and unregistered in onDestroy, so the two calls must stay in matching
		// lifecycle methods.
		registerReceiver(broadCast, new IntentFilter("action_delete_cart_success"));
		// The request chain reads productId, which initViews takes from the intent, so it must be
		// set before this call.
		loadDatas();

	}

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_shop_detail;
	}

	@Override
	protected void onResume() {
		// Refreshed on every resume for logged-in users, so the badge updates after returning from
		// the cart or add screens.
		if (CommonParameter.UserState.isLogged()) {
			// 获取购物车数量
			getCartNumber();
		}

		super.onResume();
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Used by every request, the share link and the favourite calls.
		productId = getIntent().getStringExtra(Constants.KEY_GOODS_ID);
		product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);
		product_detail_size = (TextView) findViewById(R.id.product_detail_size);
		cartsize = (TextView) findViewById(R.id.product_detail_cart_size);
		buyNow = (TextView) findViewById(R.id.buyNow);
		title = (TextView) findViewById(R.id.title);
		price = (TextView) findViewById(R.id.price);
		shop_price = (TextView) findViewById(R.id.shop_price);
		collection = findViewById(R.id.collection);
		findViewById(R.id.top_bar_right_imageview).setOnClickListener(mOnClickListener);//购物车图标

		//嵌入，分享
		findViewById(R.id.top_bar_right_share).setOnClickListener(mOnClickListener);

		collection.setOnClickListener(mOnClickListener);
		findViewById(R.id.addCart).setOnClickListener(mOnClickListener);
		buyNow.setOnClickListener(mOnClickListener);
		findViewById(R.id.product_detail_cart).setOnClickListener(mOnClickListener);
		findViewById(R.id.rl_cart).setOnClickListener(mOnClickListener);
	}

	/**
	 * One listener serves every clickable view registered in initViews and dispatches on the view
	 * id.
	 */
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.top_bar_right_imageview:// 购物车
			case R.id.rl_cart:// 购物车
				// The cart opens only when the login check passes; the cart fragment's canonical
				// class name travels under key_skip_class_name.
				if (CommonParameter.UserState.isLogged(ProductDetailActivity1.this)) {
					Intent mainIntent = new Intent(ProductDetailActivity1.this, ControllerActivity.class);
					mainIntent.putExtra("key_skip_class_name", ShoppingCartFragment.class.getCanonicalName());
					ProductDetailActivity1.this.startActivity(mainIntent);
				}
				break;
			case R.id.top_bar_right_share:
				// Needs the product loaded, because the popup takes the first thumbnail URL, which
				// also requires a non-empty thumb_url list.
				if (mProductInfos != null) {
					//分享嵌入
					String productUrl = "http://share.example/share/index.html?id=" + productId;

					win = new SharePopupWindow(mProductInfos.thumb_url.get(0).url);
					win.setDefaultIconId(R.drawable.icon);
					String text = String.format("#乐宠宠物# 在乐宠发现了很不错的的宠物用品“%1$s”，还有更多海量商品供选择！@乐宠 ，我的养宠神器！下载地址>>%2$s",productUrl,getResources().getString(R.string.app_download_url));
					String title = String.format("%s", mProductInfos.goods_name);
					String Desc = String.format("%s", mProductInfos.goods_name);

					// The popup built above is handed to CommonUtil.addScreenBg together with this
					// activity.
					CommonUtil.addScreenBg(win,ProductDetailActivity1.this);
				}
				break;


			case R.id.collection:
				if (CommonParameter.UserState.isLogged(ProductDetailActivity1.this)) {
					if (mProductInfos == null)
						showToast("获取商品信息失败");

				}
				break;

			case R.id.addCart:// 加入到购物车
				// A null isKill is replaced by "1"; the empty initial value is passed through as
				// it is.
				if (isKill == null) {
					isKill = "1";
				}
				if (mProductInfos != null) {
					Intent add_cart = new Intent(ProductDetailActivity1.this, ProductAddActivity.class);
					// is_activity is overwritten on the same product object that is sent as the
					// "pro" extra.
					mProductInfos.is_activity = "0";
					add_cart.putExtra("pro", mProductInfos);
					add_cart.putExtra("isKill", isKill);
					startActivity(add_cart);
				} else {
					showToast("获取商品信息失败");
				}
				break;
			case R.id.buyNow:
				if (CommonParameter.UserState.isLogged(ProductDetailActivity1.this)) {
					if (mProductInfos != null) {
						// The buyNow view acts as the favourite toggle: getCollectData flips its
						// label and calls the add or delete API.
						getCollectData();// 收藏的点击事件

					} else {
						showToast("获取商品信息失败");
					}

				}
				break;

			default:
				break;
			}
		};
	};

	// 更换图标是的广播接受者
	private class ProductDetailActivityBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {

			// -1 marks a missing extra, and such broadcasts are ignored.
			int goods_num = intent.getIntExtra("goods_number", -1);
			if (goods_num != -1) {
				// Setting text does not change visibility, so a hidden badge stays hidden here
				// until getCartNumber shows it; zero or less hides it.
				if (goods_num > 0) {
					cartsize.setText(goods_num + "");

				} else {
					if (cartsize.getVisibility() == View.VISIBLE) {
						cartsize.setText(0 + "");
						cartsize.setVisibility(View.GONE);
					}
				}

			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in onCreate.
		unregisterReceiver(broadCast);
	}

	protected void loadDatas() {

		// First link of the chain. Each callback stores whatever arrives, including null, and
		// dataArrived copes with a null product.
		getMoccaApi().getShopDetail(productId, CommonParameter.UserState.getUserUid(), width, new IRequest<Product>() {
			@Override
			public void request(Product productInfos) {
				mProductInfos = productInfos;
				loadShopIntroInfo();
			}
		});
	}

	/**
	 * 获取商品简介
	 */
	private void loadShopIntroInfo() {
		getMoccaApi().getShopDetailInfo(productId, width, new IRequest<GoodsInfos>() {
			@Override
			public void request(GoodsInfos goodsInfos) {
				mGoodsInfos = goodsInfos;
				loadShopDetailComment();
			}
		});
	}

	private void loadShopDetailComment() {
		// Last link of the chain; its callback triggers dataArrived.
		getMoccaApi().getShopDetailComment(productId, 0, 1, 10, new IRequest<CommentInfos>() {
			@Override
			public void request(CommentInfos commentInfos) {
				mCommentInfos = commentInfos;
				dataArrived();
			}
		});
	}


	private void dataArrived() {
		mMinHeaderHeight = getResources().getDimensionPixelSize(R.dimen.min_header_height);
		mHeaderHeight = getResources().getDimensionPixelSize(R.dimen.header_height);
		// Example: min_header_height 200px and action bar 56px give -144.
		mMinHeaderTranslation = -mMinHeaderHeight + getActionBarHeight();

		mBannerViewPager = (ViewPager) findViewById(R.id.viewpager);

		// A null product shows the empty state and skips the title, price and banner, but the tab
		// pager below is still built.
		if (mProductInfos != null) {// 有商品
			onDataArrived(true);

			title.setText(mProductInfos.goods_name);
			price.setText("￥" + mProductInfos.shop_price);

			shop_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
			shop_price.setText("￥" + mProductInfos.market_price);
			// 商品是否被收藏
			if (mProductInfos.is_collection == 1) {
				// 1 shows the saved label and 0 the unsaved one. getCollectData compares against
				// the unsaved string, so any other value keeps the layout's text and a click takes
				// the delete branch.
				buyNow.setText("已加入收藏包");
			} else if (mProductInfos.is_collection == 0) {
				buyNow.setText("加入收藏包");
			}

			// 设置图片的广告
			mBannerViewPager.setAdapter(new PhotoAdapter(mProductInfos.img_url));
			// Total image count shown beside the current index, which the banner listener updates.
			product_detail_size_total.setText(mProductInfos.img_url.size() + "");
		} else {// 无商品
			onDataArrivedEmpty();
		}

		mHeader = findViewById(R.id.header);
		mPagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		mViewPager = (ViewPager) findViewById(R.id.pager);
		// A limit of 4 with only three tabs keeps every fragment alive, so each one stays
		// registered in mScrollTabHolders for onPageSelected.
		mViewPager.setOffscreenPageLimit(4);

		mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
		// The listener is set before the adapter is attached, so getItem and instantiateItem hook
		// every fragment to this activity.
		mPagerAdapter.setTabHolderScrollingContent(this);
		mViewPager.setAdapter(mPagerAdapter);
		mPagerSlidingTabStrip.setViewPager(mViewPager);
		// Registered through the tab strip, which occupies the pager's listener slot itself and
		// forwards page events here.
		mPagerSlidingTabStrip.setOnPageChangeListener(this);

		mBannerViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			// 页面被选中触发
			@Override
			public void onPageSelected(int position) {
				// Converts the zero-based page to a one-based counter; the first image shows 1.
				product_detail_size.setText((position + 1) + "");
			}

			// 页面滑动了触发
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			// 页面状态改变的时候触发
			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	/**
	 * Builds one ImageView per banner entry; the page count follows the list size.
	 */
	class PhotoAdapter extends android.support.v4.view.PagerAdapter {
		List<BigBanner> list;

		public PhotoAdapter(List<BigBanner> list) {
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@Override
		public Object instantiateItem(final ViewGroup container, final int position) {
			// The inflated layout's root must be an ImageView, because it is cast directly.
			ImageView view = (ImageView) View.inflate(getBaseContext(), R.layout.item_viewpager_image, null);
			ImageLoader.getInstance().displayImage(list.get(position).url, view);
			// 设置图片点击放大并且可以滑动
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the full-screen viewer with every banner URL and the tapped index as
					// the starting page.
					try {
						ArrayList<String> urls = new ArrayList<String>();
						for (BigBanner banner : list) {
							urls.add(banner.url);
						}
						Intent intent = new Intent(ProductDetailActivity1.this, BigViewPageActivity.class);
						intent.putStringArrayListExtra("list", urls);
						intent.putExtra("current", position);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			container.addView(view);
			return view;
		}
	}

	@Override
	public void onPageSelected(int position) {
		SparseArrayCompat<ScrollTabHolder> scrollTabHolders = mPagerAdapter.getScrollTabHolders();
		// valueAt uses the index in sorted key order. Because all three keys 0 to 2 are
		// registered, the index equals the page position.
		ScrollTabHolder currentHolder = scrollTabHolders.valueAt(position);

		// Visible header height is its height plus its negative translation; 600px at -144 gives
		// 456.
		currentHolder.adjustScroll((int) (mHeader.getHeight() + ViewHelper.getTranslationY(mHeader)));
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount,
			int pagePosition) {
		// Only the list on the visible tab moves the header, so off-screen tabs cannot fight over
		// it.
		if (mViewPager.getCurrentItem() == pagePosition) {
			int scrollY = getScrollY(view);
			// The header follows the list upward but stops at mMinHeaderTranslation. With a limit
			// of -144, scrollY 100 gives -100 and scrollY 300 gives -144.
			ViewHelper.setTranslationY(mHeader, Math.max(-scrollY, mMinHeaderTranslation));
			// Fraction of the allowed collapse, from 0 when fully open to 1 at the limit.
			float ratio = clamp(ViewHelper.getTranslationY(mHeader) / mMinHeaderTranslation, 0.0f, 1.0f);

			// Alpha stays 0 until the ratio reaches 0.8, then rises linearly to 1; a ratio of 0.9
			// gives 0.5.
			setTitleAlpha(clamp(5.0F * ratio - 4.0F, 0.0F, 1.0F));

		}
	}

	@Override
	public void adjustScroll(int scrollHeight) {
	}

	/**
	 * Estimates the scroll offset by assuming every row is as tall as the first visible child, and
	 * counts the list's first row as header-sized once it has scrolled away. Example: position 2,
	 * child height 100, top -30, header 600 gives 830. An empty list returns 0.
	 */
	public int getScrollY(AbsListView view) {
		View c = view.getChildAt(0);
		if (c == null) {
			return 0;
		}

		int firstVisiblePosition = view.getFirstVisiblePosition();
		int top = c.getTop();

		int headerHeight = 0;
		if (firstVisiblePosition >= 1) {
			headerHeight = mHeaderHeight;
		}

		return -top + firstVisiblePosition * c.getHeight() + headerHeight;
	}

	/**
	 * Bounds value between the second argument, the lower limit, and the third, the upper limit;
	 * clamp(1.5f, 0f, 1f) returns 1.
	 */
	public static float clamp(float value, float max, float min) {
		return Math.max(Math.min(value, min), max);
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public int getActionBarHeight() {
		// Resolved once and then served from the cache.
		if (mActionBarHeight != 0) {
			return mActionBarHeight;
		}

		getTheme().resolveAttribute(android.R.attr.actionBarSize, mTypedValue, true);
		mActionBarHeight = TypedValue.complexToDimensionPixelSize(mTypedValue.data, getResources().getDisplayMetrics());

		return mActionBarHeight;
	}

	/**
	 * Lets callers outside the pager switch the selected tab.
	 */
	public void switchViewPager(int current) {
		mViewPager.setCurrentItem(current);
	}

	private void setTitleAlpha(float alpha) {
	}

	public class PagerAdapter extends FragmentPagerAdapter {

		/**
		 * The length of this array sets the tab count, and each entry is a tab title.
		 */
		private final String[] TITLES = { "商品详情", "产品规格", "商品评价" };
		private ScrollTabHolder mListener;
		private final SparseArrayCompat<ScrollTabHolder> mScrollTabHolders;

		public PagerAdapter(FragmentManager fm) {
			super(fm);
			mScrollTabHolders = new SparseArrayCompat<ScrollTabHolder>();

		}

		public void setTabHolderScrollingContent(ScrollTabHolder listener) {
			mListener = listener;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return TITLES[position];
		}

		@Override
		public int getCount() {
			return TITLES.length;
		}

		@Override
		public Fragment getItem(int position) {
			// The adapter exists only after dataArrived, so all three results have already been
			// stored, though any of them may be null.
			ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) ProductDetailFragment.newInstance(position,
					mProductInfos, mGoodsInfos, mCommentInfos);

			mScrollTabHolders.put(position, fragment);
			if (mListener != null) {
				fragment.setScrollTabHolder(mListener);
			}

			return fragment;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Fragments restored by the FragmentManager skip getItem, so registering them here
			// keeps the holder map and their listener complete.
			ScrollTabHolderFragment fragment = (ScrollTabHolderFragment) super.instantiateItem(container, position);
			mScrollTabHolders.put(position, fragment);
			if (mListener != null) {
				fragment.setScrollTabHolder(mListener);
			}
			return fragment;
		}

		public SparseArrayCompat<ScrollTabHolder> getScrollTabHolders() {
			return mScrollTabHolders;
		}

	}

	/**
	 * Updates the label before the request and restores it if the response is null or its status
	 * is not "1".
	 */
	private void getCollectData() {

		// 收藏
		if ("加入收藏包".equals(buyNow.getText().toString())) {
			buyNow.setTextColor(getResources().getColor(R.color.gray_999));
			buyNow.setText("已加入收藏包");
			getMoccaApi().addCollection(productId, new IRequest<BaseEntity>() {
				@Override
				public void request(BaseEntity baseEntity) {
					if (baseEntity != null) {
						if (!"1".equals(baseEntity.status)) {
							showToast(TextUtils.isEmpty(baseEntity.msg) ? "收藏失败" : baseEntity.msg);
							buyNow.setTextColor(getResources().getColor(R.color.gray_333));
							buyNow.setText("加入收藏包");
						}
					} else {
						buyNow.setTextColor(getResources().getColor(R.color.gray_333));
						buyNow.setText("加入收藏包");
					}
				}
			});


		} else {
			buyNow.setTextColor(getResources().getColor(R.color.gray_333));
			buyNow.setText("加入收藏包");
			getMoccaApi().delCollection(productId, new IRequest<BaseEntity>() {
				@Override
				public void request(BaseEntity baseEntity) {
					if (baseEntity != null) {
						if (!"1".equals(baseEntity.status)) {
							showToast(TextUtils.isEmpty(baseEntity.msg) ? "收藏失败" : baseEntity.msg);
							buyNow.setTextColor(getResources().getColor(R.color.gray_666));
							buyNow.setText("已加入收藏包");
						} else {
							// Only a confirmed removal sends action_shop_success; adding a
							// favourite sends no broadcast.
							sendBroadcast(new Intent("action_shop_success"));
						}
					} else {
						buyNow.setTextColor(getResources().getColor(R.color.gray_666));
						buyNow.setText("已加入收藏包");
					}
				}
			});

		}


	}

	// 获取购物车数量
	private void getCartNumber() {

		// Offline, the badge is left as it is and no message is shown.
		if (!CommonUtil.checkNetState(this))
			return;

		getMoccaApi().getCartNumber(new IRequest<String>() {
			@Override
			public void request(String cartNumber) {
				if (cartNumber != null) {
					// A count of zero keeps the badge unchanged; a positive count shows it and
					// sets its text.
					if (Integer.parseInt(cartNumber) > 0) {
						if (cartsize.getVisibility() == View.GONE) {
							cartsize.setVisibility(View.VISIBLE);
						}
						cartsize.setText(cartNumber);
					}
				} else {
					showToastNetError();
				}
			}
		});
	}


	//嵌入分享
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes sign-in results to the share popup's SSO handler, but only if a popup has been
		// created and a handler matches the request code.
		if(win != null ) {
			UMSsoHandler ssoHandler = win.mController.getConfig().getSsoHandler(requestCode);
			if(ssoHandler != null){
				ssoHandler.authorizeCallBack(requestCode, resultCode, data);
			}
		}
	}
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// The back button in the top bar closes this screen.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "商品详情";
	}
}
