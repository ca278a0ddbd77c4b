/*
 * Shows the detail page for one shop product. onLoadDatas fetches the product, and its callback
 * fetches the description, whose callback fetches the comments. The results fill the price, stock,
 * location, rating and image-carousel views, and one WebView switches between the HTML description
 * and a generated spec page. Receivers registered in initViews, and released in onDestroy, bring
 * back state from other screens: the chosen address, the chosen spec with its price and stock, and
 * cart changes. That state decides the add-to-cart request. A right-hand drawer, locked closed
 * except while in use, hosts the address and spec pickers, and a floating copy of the tab bar is
 * repositioned on every scroll and layout pass.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.picture.PictureEditorActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.BigBanner;
import com.eltenia.happypet.bean.CartResponse;
import com.eltenia.happypet.bean.CommentInfos;
import com.eltenia.happypet.bean.GoodsAttr;
import com.eltenia.happypet.bean.GoodsInfos;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.fragmentmanager.BaseFragmentActivity;
import com.eltenia.happypet.fragments.mode_shop.AddressFragment;
import com.eltenia.happypet.fragments.mode_shop.ProductStandartFragment;
import com.eltenia.happypet.fragments.mode_shop.ShoppingCartFragment;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IMUtils;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.LogUtils;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CustomDigitalClock;
import com.eltenia.happypet.view.ListenerScrollView;
import com.eltenia.happypet.view.RollViewPager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 产品详情界面
 */
public class ProductDetailActivity extends BaseFragmentActivity implements
		View.OnClickListener, ListenerScrollView.OnScrollListener {
	private TextView tv_title, tv_price,shop_price, tv_standard, tv_zhe, tv_location,tv_collection,product_detail_size,product_detail_size_total;
	private TextView tv_shopPraise, tv_Radio, tv_praiseCount; // 评论布局
	private TextView tv_youhuo,tv_xiangou;  //有货  限购
	private View layout_commentList; // 评论布局
	/**
	 * Both the description tab and the spec tab load HTML into this one view, so switching tabs
	 * replaces its content rather than showing a second view.
	 */
	private WebView product_info; // 图文详情和规格 使用同一个webview 避免充值数据
	private ListenerScrollView scrollContainer; // 自定义ScrollView
	private LinearLayout layout_pariseContent;  // 评论内容容器
	private CustomDigitalClock mCustomDigitalClock;
	private View layout_DigitalClock,layout_title,layout_title2;
	private ListView mListView;
 
	private RelativeLayout top_bar,relative_width,product_detail_viewpage;
	private View top_bar_left_imageview;

	private SharePopupWindow win; // 分享

	private TextView cartsize, tv_tuwen,tv_guige,tv_tuwen2,tv_guige2;
	private CommentInfos mCommentInfos;

	/**
	 * Result of the description request; loadTuWen returns early while this or its data is null,
	 * so the description tab stays empty until the response arrives.
	 */
	private GoodsInfos mGoodsInfos;
	private String goodsID;
	private final String isKill = "";
	/**
	 * Measured in initViews and sent with both product requests, so it must be read before
	 * onLoadDatas runs.
	 */
	private int width;

	private Product mProductInfos;
	/**
	 * Index 0 is the address picker and index 1 is the spec picker; setSelected uses the same
	 * indices as keys into mFragmentMaps.
	 */
	private final Class[] mFragments = { AddressFragment.class,ProductStandartFragment.class};
	private final Map<Integer, Fragment> mFragmentMaps = new HashMap<Integer, Fragment>();
	private DrawerLayout mDrawerLayout;
	private View container; // 容器
	/**
	 * -1 means no drawer fragment has been added yet, so setSelected has nothing to hide.
	 */
	private int mCurrentSelectedPosition = -1;
	private ProductDetailActivityBroadCast broadCast;
	private SelectLoacationBackReceiver selectLoacationBackReceiver;
	private UpdateProductStandReceiver updateProductStandReceiver;
	private ReloadCartNumberBroadCast reloadCartNumberBroadCast;

	private KeyValuePair<int[], String[]> areaInfos;
	private int provinceId, cityId, areaId;
	/**
	 * Filled by the address and spec receivers. productID stays null until a spec is picked, and
	 * addWebCartData uses that to choose between the spec's stock and the product's own stock.
	 */
	private String province = "", city = "", area = "", productID;
	private int goods_number;
	private float productPrice;
	private String  proStand;

	// 选择地址后，更新显示的地址
	public class SelectLoacationBackReceiver extends BroadcastReceiver {
		/**
		 * areaInfos pairs ids (first) with names (second) in the order province, city, district.
		 * An empty district means only two levels were picked.
		 */
		@Override
		public void onReceive(Context context, Intent data) {
			areaInfos = (KeyValuePair<int[], String[]>) data
					.getSerializableExtra("result_areainfo");
			StringBuilder sb = new StringBuilder();
			sb.append(areaInfos.second[0] + " " + areaInfos.second[1]);
			if (TextUtils.isEmpty(areaInfos.second[2])) {
				// For the listed regions the first level acts as both province and city, so
				// {"北京","海淀",""} gives province = city = 北京 and area = 海淀. Any other region, such
				// as {"广东","广州",""}, sets province and city and leaves area and areaId as they
				// were.
				if ("北京".equals(areaInfos.second[0])
						|| "天津".equals(areaInfos.second[0])
						|| "上海".equals(areaInfos.second[0])
						|| "重庆".equals(areaInfos.second[0])
						|| "香港".equals(areaInfos.second[0])
						|| "澳门".equals(areaInfos.second[0])
						|| "台湾".equals(areaInfos.second[0])) {
					province = areaInfos.second[0];
					provinceId = areaInfos.first[0];
					city = areaInfos.second[0];
					cityId = areaInfos.first[0];
					area = areaInfos.second[1];
					areaId = areaInfos.first[1];
				} else {
					provinceId = areaInfos.first[0];
					province = areaInfos.second[0];
					city = areaInfos.second[1];
					cityId = areaInfos.first[1];
				}
				// Displays "first second", for example "北京 海淀"; the three-level branch below also
				// appends the district.
				tv_location.setText(sb);
			} else {
				// In the three-level case only the names are stored, so provinceId, cityId and
				// areaId keep their earlier values.
				province = areaInfos.second[0];
				city = areaInfos.second[1];
				area = areaInfos.second[2];

				sb.append(" " + areaInfos.second[2]);
				tv_location.setText(areaInfos.second[0] + " "
						+ areaInfos.second[1] + " " + areaInfos.second[2]);
			}
			
			// Changing the address only ever shows the stock label, and only when the first
			// attribute's stock is positive. Its text stays whatever onLoadDatas set.
			if (mProductInfos != null && mProductInfos.about_attr!=null && mProductInfos.about_attr.size()>0 &&  !TextUtils.isEmpty(mProductInfos.about_attr.get(0).product_number) ) {
				if(Integer.parseInt(mProductInfos.about_attr.get(0).product_number)>0){
					tv_youhuo.setVisibility(View.VISIBLE);
				}
			}
			
		}
	}

	public class UpdateProductStandReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context arg0, Intent intent) {
			// Sent by the spec picker. It overwrites the displayed price and spec text and stores
			// the stock and product id that addWebCartData later checks. A missing extra defaults
			// to 0, which blocks adding to the cart.
			productPrice = intent.getFloatExtra("productPrice", 0);
			tv_price.setText("￥"+CommonUtil.transitionToFloat(productPrice));
			goods_number = intent.getIntExtra("goods_number", 0);
			proStand = intent.getStringExtra("proStand");
			tv_standard.setText(proStand);
			productID = intent.getStringExtra("productID");
		}

	}

	/**
	 * Receives "action_delete_cart_success". -1 is the default when the extra is missing, so such
	 * broadcasts are ignored; 0 hides the badge and any positive count replaces its text.
	 */
	private class ProductDetailActivityBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// 删除了某商品，刷新显示当前购物车种商品的种类
			int goods_num = intent.getIntExtra("goods_number", -1);
			if (goods_num != -1) {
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

	/**
	 * Receives "reloadDatas", which addWebCartData itself sends after a successful add, so the
	 * badge refreshes without leaving the page.
	 */
	private class ReloadCartNumberBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (CommonParameter.UserState.isLogged()) {
				getCartNumber();
			}
		}

	}
	
	/**
	 * The layout is set before super.onCreate, so the views already exist when the base class runs
	 * its own setup.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_detail);
		super.onCreate(savedInstanceState);

	}

	// 界面成为展示的状态时
	@Override
	protected void onResume() {
		// The cart count is fetched on every resume, not only at creation, so changes made on
		// other screens show up when the user returns.
		if (CommonParameter.UserState.isLogged()) {
			getCartNumber();
		}
		super.onResume();
	}

	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();

		relative_width=(RelativeLayout) findViewById(R.id.relative_width);
		findViewById(R.id.collection).setVisibility(View.GONE);
		relative_width.measure(0, 0);
		 // The measured width is later passed to both product requests.
		 width=relative_width.getWidth();//宽度

		// 广播
		broadCast = new ProductDetailActivityBroadCast();
		// Each receiver registered here is paired with an unregisterReceiver in onDestroy; adding
		// one without the other leaks it or throws on destroy.
		registerReceiver(broadCast, new IntentFilter("action_delete_cart_success"));

		selectLoacationBackReceiver = new SelectLoacationBackReceiver();
		registerReceiver(selectLoacationBackReceiver, new IntentFilter("choose_location"));

		updateProductStandReceiver = new UpdateProductStandReceiver();
		registerReceiver(updateProductStandReceiver, new IntentFilter("updateproductstands"));

		reloadCartNumberBroadCast = new ReloadCartNumberBroadCast();
		registerReceiver(reloadCartNumberBroadCast,	new IntentFilter("reloadDatas"));

		//--------------------------------------------初始化头布局控件----------------------------------------- 

		top_bar = (RelativeLayout) findViewById(R.id.top_bar);
		top_bar_left_imageview = findViewById(R.id.left_imageview);

		TextView top_bar_title = (TextView) findViewById(R.id.top_bar_title);
		if (null != top_bar_title) {
			top_bar_title.setText("商品详情");
		}

		// 商品id
		goodsID = getIntent().getStringExtra(Constants.KEY_GOODS_ID);

		// 收藏
		tv_collection = (TextView) findViewById(R.id.tv_collection);
		// 右部购物车显示的数字，默认隐藏
		cartsize = (TextView) findViewById(R.id.product_detail_cart_size);
		
		//----------------------------侧滑相关--------------------------------
		// 选择地址相关的侧滑
		mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// The drawer stays locked closed, so it can't be swiped open; onClick unlocks it before
		// opening and onDrawerClosed locks it again.
		container = findViewById(R.id.container);

		mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		
		mViewPagerContainer = (LinearLayout) findViewById(R.id.mViewpager);
		//大小图数字
		product_detail_size = (TextView) findViewById(R.id.product_detail_size);
		product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);

		//----------------------部分数据展示相关-------------------------------
		// 标题
		tv_title = (TextView) findViewById(R.id.tv_title);
		// 价格
		tv_price = (TextView) findViewById(R.id.tv_price);
		//市场价
		shop_price=(TextView) findViewById(R.id.shop_price);
		// 折扣
		tv_zhe = (TextView) findViewById(R.id.tv_zhe);
		// 位置
		tv_location = (TextView) findViewById(R.id.tv_location);
		// 标准
		tv_standard = (TextView) findViewById(R.id.tv_standard);
		// 店铺好评数
		tv_shopPraise = (TextView) findViewById(R.id.tv_shopPraise);
		// 好评率
		tv_Radio = (TextView) findViewById(R.id.tv_Radio);
		// 评论数
		tv_praiseCount = (TextView) findViewById(R.id.tv_praiseCount);
		//代表  有货 和 限购
		 tv_youhuo = (TextView) findViewById(R.id.tv_youhuo);
		 tv_xiangou = (TextView) findViewById(R.id.tv_xiangou);
		
		layout_pariseContent = (LinearLayout) findViewById(R.id.layout_pariseContent);//评论内容
		
		mListView=(ListView) findViewById(R.id.mListView);
		tv_tuwen = (TextView) findViewById(R.id.tv_tuwen); // 图文详情
		tv_tuwen2 = (TextView) findViewById(R.id.tv_tuwen2); // 图文详情
		tv_guige = (TextView) findViewById(R.id.tv_guige); // 规格
		tv_guige2 = (TextView) findViewById(R.id.tv_guige2); // 规格
		 product_info = (WebView)findViewById(R.id.product_info);
		// 拿到上边的自定义标签
		layout_title2 = findViewById(R.id.layout_title2);
		// 拿到上边的自定义标签
		layout_title = findViewById(R.id.layout_title);

		// 滑动的容器
		scrollContainer = (ListenerScrollView) findViewById(R.id.scrollContainer);
		// 添加监听
		scrollContainer.setOnScrollListener(this);
		//秒杀
		layout_DigitalClock=findViewById(R.id.layout_DigitalClock);
		mCustomDigitalClock= (CustomDigitalClock)findViewById(R.id.mCustomDigitalClock);
		
		//拿到自定义的布局
		layout_commentList=findViewById(R.id.layout_commentList);
 
		// Its height is set to the screen width in prepareViewPage, which gives a square image
		// area.
		product_detail_viewpage=(RelativeLayout) findViewById(R.id.product_detail_viewpage);
		
		// 布局变化时，按当前滚动距离重新摆放悬浮标题栏
		mDrawerLayout.getViewTreeObserver()
				.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// Every layout pass, for example when the WebView content or the comment
						// list changes height, repositions the floating tab bar using the current
						// scroll offset, so it doesn't drift until the next scroll.
						ProductDetailActivity.this.onScroll(scrollContainer
						.getScrollY());
						LogUtil.info("scrollView 的 滚动距离："
								+ scrollContainer.getScrollY());
					}
				});
	}

	
	/**
	 * Both copies of each tab (tv_tuwen/tv_tuwen2 and tv_guige/tv_guige2) share one handler, so
	 * the in-page tabs and the floating tabs behave the same.
	 */
	@Override
	protected void initEvents() {
		super.initEvents();
		
		tv_collection.setOnClickListener(this); // 收藏
		tv_location.setOnClickListener(this); // 地址
		findViewById(R.id.layout_standard).setOnClickListener(this); // 规格
		findViewById(R.id.btn_contact).setOnClickListener(this); // 联系客服
		findViewById(R.id.iv_location).setOnClickListener(this); // 地址
		findViewById(R.id.addCart).setOnClickListener(this); // 加入购物车
		
		// 右部购物车栏目
		findViewById(R.id.rl_cart).setOnClickListener(this);

		tv_tuwen2.setOnClickListener(this);
		tv_guige2.setOnClickListener(this);
		// 头布局
		top_bar_left_imageview.setOnClickListener(this);
		
		tv_guige.setOnClickListener(this);
		tv_tuwen.setOnClickListener(this);
		
		tv_shopPraise.setOnClickListener(this);//好评论
		
		findViewById(R.id.top_bar_right_share).setOnClickListener(this); // 分享
		
		
		// 抽屉侧滑活动监听
		mDrawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
			
			@Override
			public void onDrawerStateChanged(int newState) {
				
			}
			
			@Override
			public void onDrawerSlide(View drawerView, float slideOffset) {
				
			}
			
			@Override
			public void onDrawerOpened(View drawerView) {
				
			}
			
			@Override
			public void onDrawerClosed(View drawerView) {
				// Relocking on close restores the closed-only state that initViews set, so the
				// drawer can only be opened through the address or spec buttons.
				mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
			}
		});
	}

	// 拿到商品信息 提示信息，规格，好评啥的
	@Override
	protected void onLoadDatas() {
		// The product request is the first link of a chain: its callback starts loadShopIntroInfo,
		// and that callback starts loadShopDetailComment.
		super.onLoadDatas();
		getMoccaApi().getShopDetail(goodsID, CommonParameter.UserState.getUserUid(),width,
				new IRequest<Product>() {

					@Override
					public void request(Product response) {
						mProductInfos = response;
						
						// Called before the null check, so the description and comments are still
						// requested when the product response is null.
						loadShopIntroInfo();

						if (response != null) {
							// 获取商品标题
							tv_title.setText(mProductInfos.goods_name);
							// 获取商品最终价格
							tv_price.setText("￥"+CommonUtil.transitionToFloat(Float.valueOf(mProductInfos.shop_price)));
							// STRIKE_THRU_TEXT_FLAG draws the market price crossed out next to the
							// selling price.
							shop_price.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG );
							shop_price.setText("￥"+CommonUtil.transitionToFloat(Float.parseFloat(mProductInfos.market_price)));
							
							//四舍五入计算打几折
							tv_zhe.setText(CommonUtil.formatDaZhe(String.valueOf(mProductInfos.shop_price), mProductInfos.market_price)+"折");
							// 展示是否已经收藏
							if( mProductInfos.is_collection ==1){
								tv_collection.setText("已收藏");
							}else if(mProductInfos.is_collection ==0){
								tv_collection.setText("收藏");
							} 
							
							//好评率 和评论总数 如果好评数为0也隐藏 不显示
							if("0%".equals(mProductInfos.comment_percent)){
								// A "0%" rating hides the whole comment block; any other value is
								// shown as the rating.
								layout_commentList.setVisibility(View.GONE);
							}else{
							tv_Radio.setText(mProductInfos.comment_percent);
							layout_commentList.setVisibility(View.VISIBLE);
							}
							
							// For a count of "0" the label keeps its layout text.
							if(!"0".equals(mProductInfos.comment_count)){
							tv_praiseCount.setText(mProductInfos.comment_count
									+ "人评论");
							}
	
							//商品的滚动图片的URL列表
							ArrayList<String> imageUrls = new ArrayList<String>();
							// img_url must be non-null here; every banner URL becomes one carousel
							// page, and its size is also the total shown beside the page number.
							for (BigBanner banner : mProductInfos.img_url) {
								imageUrls.add(banner.url);
							}
							
							prepareViewPage(mContext, imageUrls);
							//图片总数
							product_detail_size_total.setText(mProductInfos.img_url.size()+"");

							// 地址重置---------***
							if (null != response.default_address
									&& !TextUtils
											.isEmpty(response.default_address.province)
									&& !TextUtils
											.isEmpty(response.default_address.city)) {
								// When province equals city, the city and district are shown (for
								// example "北京 海淀"); otherwise province and city are shown and the
								// district is dropped.
								if (response.default_address.province
										.equals(response.default_address.city)) {
									tv_location.setText(response.default_address.city
											+ " "
											+ response.default_address.district);
								//如果默认地址的身份和城市相等  也就是 选择的地址是北京 那么把显示的地址设置城北京 海淀 
								//不包含具体街道门牌号
								} else {
									tv_location.setText(response.default_address.province
											+ " " + response.default_address.city);
								}
							}
							
							// The label is shown whenever the first attribute has a stock string:
							// "有货" when it parses above 0, "无货" otherwise. A non-numeric string
							// would make parseInt throw.
							if(mProductInfos.about_attr!=null && mProductInfos.about_attr.size()>0 && !TextUtils.isEmpty(mProductInfos.about_attr.get(0).product_number)){
								tv_youhuo.setVisibility(View.VISIBLE);
								if(Integer.parseInt(mProductInfos.about_attr.get(0).product_number)>0){
									tv_youhuo.setText("有货");
								}else{
									tv_youhuo.setText("无货");
								}
							}
							
							// A purchase value above 0 shows the per-order limit, for example 3
							// gives "限购：3件"; 0 or less hides it.
							if(mProductInfos.purchase>0){
								tv_xiangou.setVisibility(View.VISIBLE);
								tv_xiangou.setText("限购："+mProductInfos.purchase+"件");
							}else{
								tv_xiangou.setVisibility(View.GONE);
							}
							
							// The default spec text is the first value of the first attribute
							// group. An empty or missing list throws and is only logged, so the
							// label keeps its layout text.
							try{
								tv_standard.setText(mProductInfos.goods_attr.get(0).attr_value.get(0).attr_value);
							}catch(Exception e){
								e.printStackTrace();
							}
							mCustomDigitalClock.setVisibility(View.VISIBLE);
							if("1".equals(mProductInfos.is_topic_goods)){
								layout_DigitalClock.setVisibility(View.VISIBLE);
								// time_yet is in seconds, and multiplying by 1000L keeps the
								// product in long arithmetic. For example, 3600 sets the end time
								// one hour after now.
								mCustomDigitalClock.setEndTime(System.currentTimeMillis()+(mProductInfos.time_yet*1000L));
							}
						}
					}
				});
	}
	
	//加载商品展示信息
	private void loadShopIntroInfo() {
		// Success opens the description tab (content and highlight) before onDataArrived. The
		// comment request runs on both outcomes.
		getMoccaApi().getShopDetailInfo(goodsID, width,new IRequest<GoodsInfos>() {

					@Override
					public void request(GoodsInfos response) {
						mGoodsInfos = response;
						if (response != null) {
							loadTuWen(0);
							setTextColor(0);
							onDataArrived(true);
						} else {
							onDataArrived(false);
						}
						
						loadShopDetailComment();
					}
				});
	}
	
	private void loadShopDetailComment() {
		// Asks for comments with arguments 0, 1 and 10; only a short preview is drawn here, and
		// ShopCommentActivity receives the whole response.
		getMoccaApi().getShopDetailComment(goodsID, 0, 1, 10,new IRequest<CommentInfos>() {

			@Override
			public void request(CommentInfos response) {
				mCommentInfos=response;
				
				if (response != null&&response.data!=null && response.data.info!=null && response.data.info.size()>0) {
					layout_pariseContent.removeAllViews();
					List<CommentInfos.Info.CommentInfo> item=new ArrayList<CommentInfos.Info.CommentInfo>();
					
					// Fewer than three comments are all shown; three or more show only the first
					// two, because subList(0,2) takes indices 0 and 1. So 5 comments show 2 and 2
					// comments show 2.
					if(mCommentInfos.data.info.size()<3){
						item.addAll(mCommentInfos.data.info);
					}else{
						item=mCommentInfos.data.info.subList(0,2);
					}
					for (int i = 0; i < item.size(); i++) {
						View view = View.inflate(mContext, R.layout.item_common_shop, null);
						 
						RatingBar rb_star = (RatingBar) view.findViewById(R.id.rb_star);// 评分
						TextView tv_date = (TextView) view.findViewById(R.id.tv_date);//评论时间
						TextView tv_name = (TextView) view.findViewById(R.id.tv_name);// 昵称
						TextView tv_comment = (TextView) view.findViewById(R.id.tv_comment);// 评论
						// comment_rank is parsed as a float for the star rating, so a non-numeric
						// rank throws inside the callback.
						rb_star.setRating(Float.parseFloat(response.data.info.get(i).comment_rank));// 评分
						//时间格式化
						tv_date.setText(CommonUtil.formatTimeForQiandao(response.data.info.get(i).add_time));
						tv_name.setText(response.data.info.get(i).user_name);// 昵称
						tv_comment.setText(response.data.info.get(i).content);// 评论
						layout_pariseContent.addView(view);
					}
				}
			}
		});
	}

	// 联系客服
	private void startService() {
		IMUtils.contactService(mContext, IMUtils.SHOP);
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_location: // 点击切换地址
		case R.id.iv_location: // 更改地址的图标
		    // Address and spec both unlock and open the same right drawer, and pass a "comeFrom"
		    // value in the bundle to tell the fragment which mode to show.
		    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerLayout.openDrawer(Gravity.RIGHT); // 右边抽屉
            
            Bundle bundle=new Bundle();
            bundle.putString("comeFrom", "address");
            startFragment(new AddressFragment(),bundle);

			break;
		case R.id.left_imageview: // 店铺详情左上角--返回
			finish();
			break;
		case R.id.rl_cart: // 右侧购物车，进入购物车界面
			// Cart, favourite, add-to-cart and customer-service actions all go through
			// isLogged(mContext) first and do nothing further when it returns false.
			if(CommonParameter.UserState.isLogged(mContext)){
				Intent mainIntent=new Intent(mContext, ControllerActivity.class);
				mainIntent.putExtra("key_skip_class_name", ShoppingCartFragment.class.getCanonicalName());
				startActivity(mainIntent);
			}
			
			break;

		case R.id.top_bar_right_share: // 右侧分享图片
			// 开始分享
			if(mProductInfos==null){
				// Sharing needs the loaded product for its thumbnail and name, so the tap is
				// ignored until the product request has returned.
				return;
			}
			//分享的网页地址
			String url="http://share.example/share/1-1/index.htm?id="+goodsID;
			// The first thumbnail is required here; an empty thumb_url list would throw.
			win = new SharePopupWindow(mProductInfos.thumb_url.get(0).url);
			win.setDefaultIconId(R.drawable.icon);
			
			// 新浪分享内容
			String SinaContent = String.format("我在萌爪发现了一个不错的商品，快来看看吧！“%1$s” 下载萌爪还有更多商品 @萌爪 ",url);
			
			String.format("%s",mProductInfos.goods_name);
			String.format("%s",mProductInfos.goods_name);
			String content="我在萌爪发现了一款不错的商品，快来看看吧!";
			win.setInfors(this, SinaContent,SinaContent, mProductInfos.goods_name, SinaContent, content, content,
					url).showAtLocation(
							(View) findViewById(R.id.bottom),
					Gravity.BOTTOM, 0, 0);
			// Called after the popup is shown.
			CommonUtil.addScreenBg(win, this);
			break;
		// Each tab click updates both the content and the highlight, so the two stay in step.
		case R.id.tv_tuwen:
		case R.id.tv_tuwen2:
			loadTuWen(0);
			setTextColor(0);
			break;
		case R.id.tv_guige:
		case R.id.tv_guige2:
			setTextColor(1);
			loadTuWen(1);
			break;
		case R.id.tv_collection: // 收藏
			if (CommonParameter.UserState.isLogged(mContext)) {
				getCollectData();
			}
			break;
		case R.id.addCart://加入购物车 
			if (CommonParameter.UserState.isLogged(mContext)) {
				MobclickAgent.onEvent(mContext, "addcart");
				MobclickAgent.onEvent(mContext, "productdetailaddcart");
				addWebCartData();
			}
			break;
		case R.id.layout_standard: // 规格
		    // The spec picker gets the whole product and isKill so it can list the attribute
		    // choices; its result comes back through UpdateProductStandReceiver.
		    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            mDrawerLayout.openDrawer(Gravity.RIGHT); // 右边抽屉
			
            Bundle bundle1=new Bundle();
            bundle1.putString("comeFrom", "standard");
            bundle1.putSerializable("pro", mProductInfos);
            bundle1.putString("isKill", this.isKill);
            startFragment(new AddressFragment(),bundle1);  
			break;
		case R.id.tv_shopPraise: // 去评论界面
			// A loaded response whose data is null shows "暂无评论"; otherwise the stored response and
			// goods id go to the full comment screen.
			if(mCommentInfos!=null && mCommentInfos.data==null ){
				XDUtils.showFailToast(mContext, "暂无评论");
				return;
			}
			Intent intent=new Intent(mContext, ShopCommentActivity.class);
			intent.putExtra("shop_comment", mCommentInfos);
			intent.putExtra("productID", goodsID);
			startActivity(intent);
			break;
		case R.id.btn_contact: // 联系客服
			if (CommonParameter.UserState.isLogged(mContext)) {
				startService();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Resets all four tabs to the unselected colours first, then highlights one pair. Position 1
	 * highlights the spec tabs and any other value highlights the description tabs.
	 */
	private void setTextColor(int position){
		tv_tuwen.setBackgroundColor(getResources().getColor(R.color.gray_f3f3));
		tv_tuwen2.setBackgroundColor(getResources().getColor(R.color.gray_f3f3));
		         tv_tuwen.setTextColor(getResources().getColor(R.color.gray_666));
		         tv_tuwen2.setTextColor(getResources().getColor(R.color.gray_666));
		         tv_guige.setTextColor(getResources().getColor(R.color.gray_666));
		        tv_guige2.setTextColor(getResources().getColor(R.color.gray_666));
		            tv_guige.setBackgroundColor(getResources().getColor(R.color.gray_f3f3));
		           tv_guige2.setBackgroundColor(getResources().getColor(R.color.gray_f3f3));
		if(position==1){
			tv_guige.setBackgroundColor(getResources().getColor(R.color.gray_e8e8));
			tv_guige2.setBackgroundColor(getResources().getColor(R.color.gray_e8e8));
			tv_guige.setTextColor(getResources().getColor(R.color.button_text_login));
			tv_guige2.setTextColor(getResources().getColor(R.color.button_text_login));
		}else{
			tv_tuwen.setBackgroundColor(getResources().getColor(R.color.gray_e8e8));
			tv_tuwen2.setBackgroundColor(getResources().getColor(R.color.gray_e8e8));
			tv_tuwen.setTextColor(getResources().getColor(R.color.button_text_login));
			tv_tuwen2.setTextColor(getResources().getColor(R.color.button_text_login));
		}
	}
	
	/**
	 * Kept as a field, so a later spec-tab click reuses the last generated page even when the
	 * current product has no attributes.
	 */
	private String standardString;
	private void loadTuWen(int mPosition) {
		// Does nothing until the description response has arrived, for either tab.
		if (mGoodsInfos == null || mGoodsInfos.data == null) {
			return;
		}
		product_info.setVisibility(View.VISIBLE);
		product_info.getSettings().setDefaultTextEncodingName("UTF-8");
		if (mPosition == 0) { // 商品详情
			if (!TextUtils.isEmpty(mGoodsInfos.data.goods_desc)) {
				product_info.loadDataWithBaseURL(null, mGoodsInfos.data.goods_desc,
						"text/html", "UTF-8", null);
			}
		} else if (mPosition == 1) {
            // The spec page fills the string resource template with the name, weight, the fixed
            // "快递" text and the first attribute group's values, each followed by a space. For
            // example, values 1kg and 2kg become "1kg 2kg ".
            if(mProductInfos!=null&& mProductInfos.goods_attr.size()>0 ){
           	 StringBuffer sb=new StringBuffer();
           	 	List<GoodsAttr.AttrValue> attrValues = mProductInfos.goods_attr.get(0).attr_value;
           	 	for(int i=0;i<attrValues.size();i++){
           	 		sb.append(attrValues.get(i).attr_value+" ");
           	 	}
           	 	
           	    standardString = String.format(getResources().getString(R.string.productdetail_standard),
					                            mProductInfos.goods_name, 
					                            mProductInfos.goods_weight,
					                            "快递",
					                            sb.toString());
            }
			// An empty spec text leaves the WebView showing whatever was loaded before.
			if (!TextUtils.isEmpty(standardString)) {
				product_info.loadDataWithBaseURL(null, standardString,
						"text/html", "UTF-8", null);
			}
		}
	}

	// 根据屏幕密度设置网页的默认缩放
	private void loadHtml(WebView webView) {
		// Maps low, medium and high densities to close, medium and far zoom. Any other density
		// keeps the MEDIUM default.
		int desity = getResources().getDisplayMetrics().densityDpi;
		WebSettings.ZoomDensity zoom = WebSettings.ZoomDensity.MEDIUM;
		switch (desity) {
		case DisplayMetrics.DENSITY_LOW:
			zoom = WebSettings.ZoomDensity.CLOSE;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			zoom = WebSettings.ZoomDensity.MEDIUM;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			zoom = WebSettings.ZoomDensity.FAR;
			break;
		default:
			break;
		}
		webView.getSettings().setDefaultZoom(zoom);
	}
	
	private LinearLayout mViewPagerContainer;
	
	
	// 滚动图片的小点点
		private ArrayList<View> mDotLists;
		/**
		 * 初始化滚动小点点
		 */
		private void initDots(int size) {
			// Builds one 5dp dot per image, with the first marked selected. The list is replaced
			// on every call, so it always matches the current image count.
			mDotLists = new ArrayList<View>();
			for(int i = 0; i < size; i++) {
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5));
				lp.setMargins(5, 0, 5, 8);
				ImageView textView = new ImageView(mContext);
				if( i == 0 ) {
					textView.setBackgroundResource(R.drawable.banner_selected);
				} else {
					textView.setBackgroundResource(R.drawable.banner_normal);
				}
				textView.setLayoutParams(lp);
				mDotLists.add(textView);
			}
		}
	/**
	 * 创建商品图片的轮播控件，点击图片进入大图浏览
	 */
	public void prepareViewPage(Context mContext, final ArrayList<String> imageUrlList) {
		// 初始化轮播点
		initDots( imageUrlList.size() );
		 
		// The click callback opens the picture viewer with the full URL list and the tapped index.
		RollViewPager mRollViewPager = new RollViewPager(mContext, mDotLists, 
							R.drawable.banner_normal, R.drawable.banner_selected,
							new RollViewPager.MyOnTouchCllickCallBack() {

								@Override
								public void OnTouchCllick(int index) {
									Intent intent = new Intent(getBaseContext(),PictureEditorActivity.class);
									intent.putStringArrayListExtra("photo_list", imageUrlList);
									intent.putExtra("photo_position", index);
									intent.putExtra("come_from", false);
									startActivity(intent);
								}
		});

		//图片高宽
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(CommonParameter.sScreenWidth * 16 / 16)));
		// sScreenWidth * 16 / 16 equals the screen width, so the carousel and its frame are
		// square; a 1080-pixel-wide screen gives a 1080-pixel height.
		product_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				(CommonParameter.sScreenWidth * 16 / 16)));
		
		mRollViewPager.setImageUrl(imageUrlList);
		mRollViewPager.startViewPager();
		
		// Old carousels are removed before the new one is added, so reloading the product never
		// stacks two pagers.
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
		mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// The page index is reduced modulo the image count and shifted to start at 1. With
				// 4 images, page 9 shows 9 % 4 + 1 = 2.
				product_detail_size.setText(arg0%imageUrlList.size()+1+"");
			}
			
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int arg0) {
				
			}
		});
	}


	// 收藏
	private void getCollectData() {
		// The label text itself is the favourite state. The UI flips right away, and the callback
		// puts the label back if the server response is null or its status is not "1".
		if ("收藏".equals(tv_collection.getText().toString())) {// 未收藏
			tv_collection.setTextColor(getResources().getColor(R.color.gray_999));
			tv_collection.setText("已收藏");
			
			// On failure the label returns to "收藏", showing the server message or a default.
			getMoccaApi().addCollection(goodsID,new IRequest<BaseEntity>() {
                         
								@Override
								public void request(BaseEntity response) {
									if (response != null) {
										if (!"1".equals(response.status)) {
											XDUtils
													.showToast(
														mContext,
														TextUtils.isEmpty(response.msg) ? "收藏失败" : response.msg);
											tv_collection.setTextColor(getResources().getColor(R.color.gray_333));
											tv_collection.setText("收藏");
										}
									} else {
										tv_collection.setTextColor(getResources().getColor(R.color.gray_333));
										tv_collection.setText("收藏");
									}
								}
							});
		} else {// 取消收藏
			// Removing a favourite only broadcasts "action_shop_success" when the server confirms
			// with status "1"; any other outcome restores "已收藏".
			MobclickAgent.onEvent(mContext, "favmypackage");
			tv_collection.setTextColor(getResources().getColor(R.color.gray_333));
			tv_collection.setText("收藏");//改版提示没收藏
			
			getMoccaApi().delCollection(goodsID,new IRequest<BaseEntity>() {

								@Override
								public void request(BaseEntity response) {
									if (response != null) {
										if (!"1".equals(response.status)) {
											XDUtils
													.showToast(
														mContext,
														TextUtils.isEmpty(response.msg) ? "收藏失败" : response.msg);
											
											tv_collection.setTextColor(getResources().getColor(R.color.gray_666));
											tv_collection.setText("已收藏");
										} else {
											sendBroadcast(new Intent(
													"action_shop_success"));
										}
									}else{
										tv_collection.setTextColor(getResources().getColor(R.color.gray_666));
										tv_collection.setText("已收藏");
									}
								}
							});
		}
	}

	// 联网获取购物车数量,如果数量大于0，显示在右部，
	private void getCartNumber() {
		// No request is made when checkNetState returns false, so the badge keeps its previous
		// value.
		if(CommonUtil.checkNetState(this)){
			getMoccaApi().getCartNumber(new IRequest<String>() {

						@Override
						public void request(String response) {
							if (response != null) {
								// A count of 0 or less leaves the badge unchanged; only positive
								// counts show and update it. A non-numeric response would make
								// parseInt throw.
								if (Integer.parseInt(response) > 0) {
									if (View.GONE == cartsize.getVisibility()) {
										cartsize.setVisibility(View.VISIBLE);
									}
									cartsize.setText(response);
								}
							} else {
								XDUtils
								.showToastNetError(mContext);
							}
						}
					});
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Hides the previously selected drawer fragment, then always adds a new instance for the
	 * position. Position 1 gets the product and isKill as arguments, and the map keeps only the
	 * newest fragment per position.
	 */
	private void setSelected(int position) {
		try {
			Fragment fragment = mFragmentMaps.get(position);
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();

			if (mCurrentSelectedPosition != -1) {
				transaction.hide(mFragmentMaps.get(mCurrentSelectedPosition));
			}
			fragment = (Fragment) mFragments[position].newInstance();   // 初始化抽屉内部的信息
			//抽屉内容为规格的时候传参数
			 Bundle bundle = new Bundle();  
			 if(position == 1){
			 bundle.putSerializable("pro", mProductInfos);
			 bundle.putString("isKill", this.isKill);
			 }
			
			fragment.setArguments(bundle); 
			
			mFragmentMaps.put(position, fragment);
			transaction.add(R.id.container, fragment).commit();
			mCurrentSelectedPosition = position;
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	//添加到购物车
	private void addWebCartData() {
		// "0" is sent as the product id when no spec was picked and the product has no attributes.
		String proID="0";
		
		//是否有规格属性
		if(!TextUtils.isEmpty(productID)){
			
			// A picked spec is checked against the stock that came with the spec broadcast;
			// without one, the product's own goods_number is checked and the first attribute's
			// product_id is used.
			if(goods_number<=0){
				XDUtils.showToast(mContext, "库存不足");
				return;
			}
			
			proID=productID;
		}else if(mProductInfos!=null){
			
			if(mProductInfos!=null && mProductInfos.goods_number<=0){
				XDUtils.showToast(mContext, "库存不足");
				return ;
			}
			if(mProductInfos.about_attr!=null &&  mProductInfos.about_attr.size()>0){
				proID=mProductInfos.about_attr.get(0).product_id;
			}
		}
		
		// Always adds a quantity of one.
		getMoccaApi().addToCart(goodsID, 1, "1", proID, new IRequest<CartResponse>() {
             
					@Override
					public void request(final CartResponse response) {
						if (response != null) {
							if ("1".equals(response.status)) {
								// On success, the toast and the "reloadDatas" broadcast are posted
								// 500 ms later. That broadcast refreshes this page's cart badge
								// through ReloadCartNumberBroadCast.
								HappyPetApplication.mHandler.postDelayed(
											new Runnable() {
												@Override
												public void run() {
													XDUtils
															.showToast(
																mContext,
																TextUtils
																		.isEmpty(response.msg) ? "加入购物车成功"
																		: response.msg);
													sendBroadcast(new Intent(
															"reloadDatas"));
												}
										}, 500);
									} else {
										XDUtils
												.showToast(
														mContext,
														TextUtils.isEmpty(response.msg) ? "加入购物车失败"
																: response.msg);
									}
							} else {
								XDUtils.showToastNetError(mContext);
							}
					}
			});
	}
	
	@Override
	protected void onDestroy() {
		// Must unregister the same four receivers that initViews registered.
		super.onDestroy();
		// 取消广播注册
		unregisterReceiver(broadCast);
		unregisterReceiver(selectLoacationBackReceiver);
		unregisterReceiver(reloadCartNumberBroadCast);
		unregisterReceiver(updateProductStandReceiver);
	 
		if(product_info!=null){
		product_info.destroy();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back finishes the activity directly; returning false leaves any other key to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	private boolean ISHIDDEN;

	//滚动时让悬浮标题栏停在顶部，不高于原标题栏的位置
	@Override
	public void onScroll(int scollY) {
		LogUtils.d("fuck", scollY + "scrolly" + layout_title.getTop());
		// Keeps the floating tab bar at or below the in-page tab bar. With the tab bar top at 600,
		// a scroll of 200 places it at 600 over the original, and a scroll of 900 places it at
		// 900, pinned to the visible top.
		int scrollY = Math.max(scollY, layout_title.getTop());
		layout_title2.layout(0, scrollY, layout_title2.getWidth(),
				layout_title2.getHeight() + scrollY);
		
	}

}
