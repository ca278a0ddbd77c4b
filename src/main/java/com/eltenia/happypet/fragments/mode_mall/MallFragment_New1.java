/*
 * Runs the mall home screen: a pull-to-refresh list whose header holds a rolling banner and three
 * promo tiles, followed by a paged list of goods or topics. initViews builds the header and
 * registers a cart-count receiver, and onDestroy unregisters it. loadDatas, also triggered by
 * pull-to-refresh, fires two independent requests. The banner response fills the pager and the
 * tiles. The first list page picks GoodAdapter or BrandAdapter by its type, and that adapter's
 * nextPage then fetches further pages. Clicks on the tiles, search, cart and category views all go
 * through onClick.
 */
package com.eltenia.happypet.fragments.mode_mall;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopGoodsListActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.baselibrary.contants.Pages;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.TopicGoodListEntity;
import com.eltenia.happypet.entity.ShopBannerEntity;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.fragments.mode_shop.ShoppingCartFragment;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.leepetmall.activity.GoodCatergroyActivity;
import com.eltenia.happypet.leepetmall.activity.SearchInputActivity;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.ShopModel;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RollViewPagerFitXY;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for every view wired in initViews and initEvents, so each of those
 * view ids needs a case in onClick.
 */
public class MallFragment_New1 extends BaseFragment implements View.OnClickListener{

	/**
	 * Added to the list once in initViews and kept across refreshes; it holds the banner container
	 * and the three tiles.
	 */
	private View mHeadView;
	private PullToRefreshListView mPullToRefreshListView;
	
	/**
	 * Replaced on each list load; only one of these two is the list's adapter at a time, chosen by
	 * the response type.
	 */
	private BrandAdapter mBrandAdapter;
	private GoodAdapter mGoodAdapter;

	private final Handler handler = new Handler();
	private TextView cartsize;
	private ImageView mBackToTop;
	private ImageView left_pic;
	private ImageView right_top_pic;
	private ImageView right_bottom_pic;
	private TextView left_main_title;
	private TextView left_sub_title;
	private TextView right_top_main_title;
	private TextView right_top_sub_title;
	private TextView right_bottom_main_title;
	private TextView right_bottom_sub_title;
	
	private LinearLayout mPointsContainer;
	private TextView mTvDescription;
	private ArrayList<View> mDotLists;
	private LinearLayout mViewPagerContainer;
	private RollViewPagerFitXY mRollViewPager;
	private List<HomeBanner> mBanners;
	
	/**
	 * Inflated with no parent so it can be attached later as the list footer.
	 */
	private View load_over;//加载全部后页脚视图
	/**
	 * Set only in GoodAdapter.getView, so the footer is added at most once per fragment instance.
	 */
	private boolean isLoadOverAdded;
	
	private View right_top_rl;
	private View right_bottom_rl;
	private View left_rl;
	private View buyCar;
	private View rl_search;
	private View rl_left_class;

	/**
	 * Registered in initViews and unregistered in onDestroy; the two calls must stay paired.
	 */
	private ProductDetailActivityBroadCast broadCast;
	private boolean isFirstLoad = true;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Kept in mView so initViews can look up its children.
		mView = inflater.inflate(R.layout.fragment_mall, container,false);
		return mView;
	}
	/** 
	* 取消action广播
	*/
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the registerReceiver call in initViews.
		mContext.unregisterReceiver(broadCast);
		
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void initViews() {
		super.initViews();
		load_over = LayoutInflater.from(mContext).inflate(R.layout.item_no_more_data, null);
		//注册一个新的广播
		broadCast = new ProductDetailActivityBroadCast();
		// Receives only this one action; the receiver reads its goods_number extra.
		mContext.registerReceiver(broadCast, new IntentFilter("action_delete_cart_success"));
		
		mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
		buyCar = mView.findViewById(R.id.rl_cart);
		rl_search = mView.findViewById(R.id.rl_search);
		rl_left_class =mView.findViewById(R.id.rl_left_class);
		buyCar.setOnClickListener(this);
		rl_search.setOnClickListener(this);
		rl_left_class.setOnClickListener(this);
		mBackToTop.setOnClickListener(this);
		cartsize = (TextView)mView.findViewById(R.id.product_detail_cart_size);

		mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
		//设置只可以下拉刷新
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		
		mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_shopfragment_new1, null);
		
		mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
		// Banner height is screen width times 248/640, multiplied first so integer division keeps
		// precision; a 720 px screen gives 720*248/640 = 279 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248/640);
		mViewPagerContainer.setLayoutParams(params);
		mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		
		right_top_rl = mHeadView.findViewById(R.id.right_top_rl);
		right_bottom_rl = mHeadView.findViewById(R.id.right_bottom_rl);
		right_top_main_title = (TextView) mHeadView.findViewById(R.id.right_top_main_title);
		right_top_sub_title = (TextView) mHeadView.findViewById(R.id.right_top_sub_title);
		right_bottom_main_title = (TextView) mHeadView.findViewById(R.id.right_bottom_main_title);
		right_bottom_sub_title = (TextView) mHeadView.findViewById(R.id.right_bottom_sub_title);
		right_top_pic = (ImageView) mHeadView.findViewById(R.id.right_top_pic);
		right_bottom_pic = (ImageView) mHeadView.findViewById(R.id.right_bottom_pic);
		left_pic = (ImageView) mHeadView.findViewById(R.id.left_pic);
		left_main_title = (TextView) mHeadView.findViewById(R.id.left_main_title);
		left_sub_title = (TextView) mHeadView.findViewById(R.id.left_sub_title);
		left_rl = (RelativeLayout) mHeadView.findViewById(R.id.left_rl);
		
		//为ListView添加头部view
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView);
		// With the header present, a null adapter lets the list show the header alone until
		// getShopLists installs a real adapter.
		mPullToRefreshListView.getRefreshableView().setAdapter(null);
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// A pull reloads both the banner and the first list page.
				loadDatas();
			}
		});
		
		
		
	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		// The tile tags are set only in putToTab, so until the banner response arrives v.getTag()
		// in onClick returns null for these views.
		right_top_rl.setOnClickListener(this);
		right_bottom_rl.setOnClickListener(this);
		left_rl.setOnClickListener(this);
	}
	
	private boolean isIvJiyangMeasuredFinished;
	private final int[] location_iv_jiyang = new int[2];
	private ViewTreeObserver ivJiyangViewTreeObserver;
	private int ivJiyangMeasuredHeight;
	private int ivJiyangMeasuredWidth;
	
	/**
	 * Recreated on every loadDatas call.
	 */
	ShopModel shopModel;
	@Override
	protected void loadDatas() {
		super.loadDatas();
		//获取商城主页Banner图
		shopModel = new ShopModel(mContext);
		// The banner data is handled in onFail, which checks for a ShopBannerEntity before using
		// it; onSuccess and notNetwork do nothing.
		shopModel.getShopBanaer(new ResponseHandler(new ANetworkResult(mContext) {
			
			@Override
			public void onSuccess(BaseEntity entity) {

			}

			@Override
			public void onFail(BaseEntity entity) {
				if(entity != null && entity instanceof ShopBannerEntity){
					ShopBannerEntity shopEntity = (ShopBannerEntity)entity;
					// The banner list feeds the rolling pager, and the icon list feeds the three
					// tiles.
					prepareViewPage(mContext, shopEntity.getData().getBanner());
					putToTab(shopEntity.getData().getIcon());
				}
			}
			
			@Override
			public void notNetwork() {

			}

		}, ShopBannerEntity.class));



		//获取list
		getShopLists();
	}
	

	
	 /**
	  * Expects at least three entries, and fewer throws IndexOutOfBoundsException. A subtitle is
	  * set only when the matching title is non-empty, so an empty title leaves both texts as they
	  * were.
	  */
	 protected void putToTab(List<HomeBanner> list) {
			if(!TextUtils.isEmpty(list.get(0).title))	left_main_title.setText(list.get(0).title);
			if(!TextUtils.isEmpty(list.get(0).title))	left_sub_title.setText(list.get(0).pre_title);
			
			if(!TextUtils.isEmpty(list.get(1).title))	right_top_main_title.setText(list.get(1).title);
			if(!TextUtils.isEmpty(list.get(1).title))	right_top_sub_title.setText(list.get(1).pre_title);
			
			if(!TextUtils.isEmpty(list.get(2).title))	right_bottom_main_title.setText(list.get(2).title);
			if(!TextUtils.isEmpty(list.get(2).title))	right_bottom_sub_title.setText(list.get(2).pre_title);
			
			// onClick reads these tags: left_rl holds entry 0, right_top_rl entry 1 and
			// right_bottom_rl entry 2.
			left_rl.setTag(list.get(0));
			right_top_rl.setTag(list.get(1));
			right_bottom_rl.setTag(list.get(2));
			
			// Images are requested whatever the cover path is.
			ImageLoader.getInstance().displayImage(list.get(0).coverpath, left_pic);
			ImageLoader.getInstance().displayImage(list.get(1).coverpath, right_top_pic);
			ImageLoader.getInstance().displayImage(list.get(2).coverpath, right_bottom_pic);
	}
	
	private void getShopLists() {
		// Requests the first page, starting at 1, with 10 items; the adapters below get the same
		// page size.
		getMoccaApi().getMallMainData( 1, 10,new IRequest<TopicGoodListEntity>() {
			
			@Override
			public void request(TopicGoodListEntity lists) {
				// The refresh indicator is stopped before the result is checked, so it also stops
				// on a null response.
				mPullToRefreshListView.onRefreshComplete();
				if (lists != null) {
					//如果有数据,可以判断数据的格式
					onDataArrived(true);
					// Type "goods" installs GoodAdapter with item_mallmain2, and type "topic"
					// installs BrandAdapter with item_mallmain1. Any other type, or null data,
					// leaves the previous adapter in place.
					if(lists.data!=null && "goods".equals(lists.data.type)){
						mPullToRefreshListView.getRefreshableView().setAdapter(mGoodAdapter = new GoodAdapter(mContext, lists.data.info, 10, R.layout.item_mallmain2, R.layout.item_loading));
					}else if(lists.data!=null && "topic".equals(lists.data.type)){
						mPullToRefreshListView.getRefreshableView().setAdapter(mBrandAdapter = new BrandAdapter(mContext, lists.data.info, 10, R.layout.item_mallmain1, R.layout.item_loading));
					}
					mPullToRefreshListView.onRefreshComplete();
				} else {
					onDataArrived(false);					
				}
			}
		});
	}
	
	private void getBannerDatas() {
		getMoccaApi().getShopBanner( new IRequest<List<HomeBanner>>() {
			
			@Override
			public void request(List<HomeBanner> lists) {
				if (lists != null && lists.size() > 0) {
					//如果有数据,可以判断数据的格式
					onDataArrived(true);
					prepareViewPage(mContext, lists);
				} else {
					onDataArrived(false);					
				}
			}
		});
	}
	/**
	 * 装载ListView中item的信息
	 */
	public class ViewHolder2{
		TextView  tv_shop_price;
		TextView  tv_market_price;
		TextView tv_time;
		TextView tv_discount;
		ImageView iv_icon;		
	} 
	
	/**
	 * Renders goods rows with prices, end time and discount; a tap opens ProductDetailActivity for
	 * the goods id.
	 */
	public class GoodAdapter extends XinDaoBaseAdapter<TopicGoodListEntity.TopicGoodListBean.TopicGood> {

		public GoodAdapter(Context context,
				List<TopicGoodListEntity.TopicGoodListBean.TopicGood> iniData, int pageSize, int res,int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		protected List<TopicGoodListEntity.TopicGoodListBean.TopicGood> parseResult(List<TopicGoodListEntity.TopicGoodListBean.TopicGood> list) {
			// Walks backward so removals do not shift indices still to be visited, and drops any
			// item already in getResult() by equals. The list passed in is changed in place and
			// returned.
			for (int i = list.size()-1; i >= 0; i--) {
				if (this.getResult().contains(list.get(i))) {
					list.remove(list.get(i));
				}
			}
			return list;
		}

		@Override
		public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<TopicGoodListEntity.TopicGoodListBean.TopicGood> iLoadNextPageData) {
			getMoccaApi().getMallMainData( start, size, new IRequest<TopicGoodListEntity>() {
				
				@Override
				public void request(TopicGoodListEntity lists) {
					// There are three outcomes: data gives its info list, a response without data
					// gives an empty list, and no response gives null.
					if (lists != null && lists.data!=null) {
						iLoadNextPageData.loadNextPageData(lists.data.info);
					} else if (lists != null && lists.data == null) {
						iLoadNextPageData.loadNextPageData(new ArrayList<TopicGoodListEntity.TopicGoodListBean.TopicGood>());
					} else {
						iLoadNextPageData.loadNextPageData(null);				
					}
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final TopicGoodListEntity.TopicGoodListBean.TopicGood value) {
			// A fresh row has no tag, so the holder is built once and reused when the row is
			// recycled.
			ViewHolder2 holder = (ViewHolder2) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder2();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
				holder.tv_market_price =(TextView)convertView.findViewById(R.id.tv_market_price);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
				convertView.setTag(holder);
			}
			holder.iv_icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp1 = holder.iv_icon.getLayoutParams();
			// Width is the screen width minus the 30dip dimension, and height is that width times
			// 248/640. With 720 px and a 45 px dimension this gives 675 wide and 675*248/640 = 261
			// high.
			lp1.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(
					R.dimen.dimen_30dip));
			lp1.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(
					R.dimen.dimen_30dip)) * 248/ 640;
			holder.iv_icon.setLayoutParams(lp1);
			
			String imagePath = value.goods_thumb;
			if (!TextUtils.isEmpty(imagePath)) {
				ImageLoader.getInstance().displayImage(imagePath,holder.iv_icon);
			}
			// Prices arrive as strings, and Float.parseFloat throws NumberFormatException on null
			// or non-numeric text.
			holder.tv_shop_price.setText("¥"+CommonUtil.transitionToFloat(Float.parseFloat(value.shop_price)));
			holder.tv_market_price.setText("¥"+CommonUtil.transitionToFloat(Float.parseFloat(value.market_price)));
			holder.tv_market_price.getPaint().setAntiAlias(true);//抗锯齿
	        // setFlags replaces all paint flags, so anti-aliasing is included here next to
	        // strike-through.
	        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); 
	        
	        // Appending "000" scales the value by 1000, so "123" becomes "123000".
	        holder.tv_time.setText(CommonUtil.formatTimeForMallMain((value.end_time.trim())+"000"));
	        
	        // Shop price over market price times 10: 50 over 60 gives 8.333…, shown as "8.3折".
	        float discount = (Float.valueOf(value.shop_price)/Float.valueOf(value.market_price))*10;
	        holder.tv_discount.setText(formatDaZhe(discount)+"折");
			convertView.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, value.goods_id);
					startActivity(intent);
				}
			});
			LogUtil.info("hasNextPage-------->"+this.hasNextPage());
			// Once the last page is reached, adds the "no more data" footer to the list a single
			// time.
			if (this.hasNextPage() == false && !isLoadOverAdded) {
				LogUtil.info("没有下一页了------->");
				mPullToRefreshListView.getRefreshableView().addFooterView(load_over);
				isLoadOverAdded = true;
			}
			return convertView;
		}
	}

	/**
	 * 装载ListView中item的信息
	 */
	public class ViewHolder{
		TextView tv_name;
		TextView tv_time;
		TextView tv_discount;
		ImageView iv_icon;		
	} 
	
	/**
	 * Renders topic rows; a tap opens MyShopGoodsListActivity with the topic's id, title, image
	 * and end time.
	 */
	public class BrandAdapter extends XinDaoBaseAdapter<TopicGoodListEntity.TopicGoodListBean.TopicGood> {

		public BrandAdapter(Context context, List<TopicGoodListEntity.TopicGoodListBean.TopicGood> iniData, int pageSize, int res, int loadingRes) {
			super(context, iniData, pageSize, res, loadingRes);
		}

		@Override
		protected List<TopicGoodListEntity.TopicGoodListBean.TopicGood> parseResult(List<TopicGoodListEntity.TopicGoodListBean.TopicGood> list) {
			for (int i = list.size() - 1; i >= 0; i--) {
				if (this.getResult().contains(list.get(i))) {
					list.remove(list.get(i));
				}
			}
			return list;
		}

		@Override
		public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<TopicGoodListEntity.TopicGoodListBean.TopicGood> iLoadNextPageData) {
			getMoccaApi().getMallMainData( start, size, new IRequest<TopicGoodListEntity>() {

				@Override
				public void request(TopicGoodListEntity lists) {
					if (lists != null && lists.data!=null) {
						iLoadNextPageData.loadNextPageData(lists.data.info);
					} else if (lists != null && lists.data == null) {
						iLoadNextPageData.loadNextPageData(new ArrayList<TopicGoodListEntity.TopicGoodListBean.TopicGood>());
					} else {
						iLoadNextPageData.loadNextPageData(null);				
					}
				}
			});
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent, final TopicGoodListEntity.TopicGoodListBean.TopicGood value) {
			ViewHolder holder = (ViewHolder) convertView.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
				holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
				convertView.setTag(holder);
			}
			ViewGroup.LayoutParams lp1 = holder.iv_icon.getLayoutParams();
			lp1.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(
					R.dimen.dimen_30dip));
			lp1.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(
					R.dimen.dimen_30dip)) * 248/ 640;
			holder.iv_icon.setLayoutParams(lp1);
			// Stretches the image to the 248/640 box, whereas goods rows use CENTER_CROP.
			holder.iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			
			String imagePath = value.topic_img;
			if (!TextUtils.isEmpty(imagePath)) {
				ImageLoader.getInstance().displayImage(imagePath,holder.iv_icon);
			}
			holder.tv_name.setText(value.title);
	        // time_yet is passed without the "000" suffix used for end_time.
	        holder.tv_time.setText(CommonUtil.formatTimeForMallMain((value.time_yet.trim())));
	        
	        // Visibility is set in both branches because a recycled row may carry the other state.
	        if(TextUtils.isEmpty(value.keywords)){
	        	holder.tv_discount.setVisibility(View.GONE);
	        }else{
	        	holder.tv_discount.setText(value.keywords);
	        	holder.tv_discount.setVisibility(View.VISIBLE);
	        }
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(mContext, MyShopGoodsListActivity.class);
					intent.putExtra("topic_id", value.topic_id);
					intent.putExtra("topic_title", value.title);
					intent.putExtra("img", value.topic_img);
					// Long.parseLong throws NumberFormatException if end_time plus "000" is not
					// all digits.
					intent.putExtra("hasendtime", Long.parseLong(value.end_time.trim() + "000"));
					startActivity(intent);
				}
			});
			return convertView;
		}
	}
	
	/**
	 * Builds matching title and URL lists in banner order, rebuilds the dots, and puts a new pager
	 * in place of the old one on every call.
	 */
	public void prepareViewPage(Context context,List<HomeBanner> lists) {
		// The final reference lets the click callback read the banners.
		final List<HomeBanner> list = lists;
		List<String> titleList = new ArrayList<String>();
		List<String> imageUrlList = new ArrayList<String>();
		for(HomeBanner shopBanner : lists){
			titleList.add(shopBanner.title);
			imageUrlList.add(shopBanner.coverpath);
		}
		initDots(lists.size());
		mRollViewPager = new RollViewPagerFitXY(context,mDotLists,R.drawable.banner_normal,R.drawable.banner_selected,new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
			
			@Override
			public void OnTouchCllick(int position) {
				// Fast repeat taps are ignored.
				if(!CommonUtil.isFastDoubleClick2()){
					// The modulo maps any pager position into range: position 7 with 3 banners
					// opens banner 1.
					HomeBanner banner = list.get(position%list.size());
					CommonUtil.bannerSkip(context, banner);
				}
			}
		});
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,CommonParameter.sScreenWidth *248/640));
		mRollViewPager.setTitle(mTvDescription,titleList);
		mRollViewPager.setImageUrl(imageUrlList);
		mRollViewPager.startRoll();
		// Clearing first keeps repeated refreshes from stacking pagers in the container.
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
	}
	
	/**
	 * Dots are 5dip square with raw pixel margins, and the first starts selected; the list is
	 * rebuilt each call and handed to the new pager.
	 */
	private void initDots(int dotNum){
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		LinearLayout.LayoutParams params = null;
		for(int i = 0;i<dotNum;i++){
			params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext,5), CommonUtil.dip2px(mContext,5));
			params.setMargins(5,0,5,8);
			ImageView imageView = new ImageView(mContext);
			if(i==0){
				imageView.setBackgroundResource(R.drawable.banner_selected);
			}else{
				imageView.setBackgroundResource(R.drawable.banner_normal);
			}
			imageView.setLayoutParams(params); 
			mDotLists.add(imageView);
			mPointsContainer.addView(imageView);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_search:
		{
			//跳转到搜索页面
			Intent intent = new Intent(mContext,SearchInputActivity.class);
			intent.putExtra("mainEnterPage", Pages.MallMainPage);
			startActivity(intent);
		}
			break;
		case R.id.rl_cart://购物车
			// The cart opens only for a logged-in user; otherwise the tap does nothing.
			if (CommonParameter.UserState.isLogged(mContext)) {		
				
				Intent mainIntent = new Intent(mContext, ControllerActivity.class);
				// ControllerActivity is told which fragment to show by its canonical class name.
				mainIntent.putExtra("key_skip_class_name", ShoppingCartFragment.class.getCanonicalName());
				startActivity(mainIntent);
			}
			break;
			case R.id.rl_left_class:
				//分类
				startActivity(new Intent(mContext,GoodCatergroyActivity.class));
				break;
		case R.id.left_rl:
				// The tag is the HomeBanner stored by putToTab, index 0 for this tile.
				HomeBanner left = (HomeBanner) v.getTag();
				CommonUtil.bannerSkip(mContext, left);
				break;
		case R.id.right_top_rl:
			// Reads entry 1 from the right_top_rl tag, whatever the local variable is named.
			HomeBanner right_bottom = (HomeBanner) v.getTag();
			CommonUtil.bannerSkip(mContext, right_bottom);
			break;
		case R.id.right_bottom_rl:
			// Reads entry 2 from the right_bottom_rl tag.
			HomeBanner right_top = (HomeBanner) v.getTag();
			CommonUtil.bannerSkip(mContext, right_top);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 格式化显示小数点后1位
	 */
	private  String  formatDaZhe(Float daZhe){
		// "0.0" keeps exactly one decimal: 8.333 gives "8.3", and 7 gives "7.0".
		DecimalFormat df = new DecimalFormat("0.0");  
		return df.format(daZhe);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}
	
	//动态注册接收购物车商品数量变化广播
	private class ProductDetailActivityBroadCast extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			
				//先通过intent获取商品数量
				int goods_num = intent.getIntExtra("goods_number", -1);
				if (goods_num!=-1) {
					//根据商品数量显示购物车页面的商品数量
					if(goods_num > 0){
						cartsize.setVisibility(View.VISIBLE);
						cartsize.setText(""+goods_num);
					}else{
						if (cartsize.getVisibility() == View.VISIBLE) {
							//如果购物车商品数量为0,则隐藏购物车页面的商品数量
							cartsize.setText("0");
							cartsize.setVisibility(View.GONE);
						}
					}
				}else {
					return;
				}
			
		}
	}
}
