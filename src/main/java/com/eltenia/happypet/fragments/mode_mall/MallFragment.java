/*
 * Shows a shop screen as a pull-to-refresh list whose header holds a rolling banner with dot
 * indicators and shortcut tiles, and whose rows show new goods two per row. initViews finds the
 * views, registers a cart-count receiver and wires pulling down to loadDatas. loadDatas fetches
 * the banners and the first page of goods, each rebuilding its part of the screen when its
 * callback arrives. NewGoodsAdapter asks for further pages through nextPage and binds each row
 * from the shared goods list. The receiver registered in initViews is unregistered in onDestroy,
 * so those two must stay paired.
 */
package com.eltenia.happypet.fragments.mode_mall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.ControllerActivity;
import com.eltenia.happypet.activity.mode_shop.MyBrandListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopCategoryListActivity;
import com.eltenia.happypet.activity.mode_shop.MyShopCollectListActivity;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter2;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.fragments.mode_shop.ShoppingCartFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.RollViewPagerFitXY;
import com.eltenia.happypet.view.RollViewPagerFitXY.MyOnTouchCllickCallBack;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MallFragment extends BaseFragment implements OnClickListener
{

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		// The inflated layout is kept in mView, which initViews searches for every child view; it
		// is not attached here because the fragment host adds it itself.
		return mView = inflater.inflate(R.layout.fragment_mall, container,
				false);
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Matches the registerReceiver call in initViews.
		mContext.unregisterReceiver(broadCast);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	protected void initViews()
	{
		super.initViews();
		broadCast = new ProductDetailActivityBroadCast();
		// Only broadcasts with this exact action string reach the cart badge receiver.
		mContext.registerReceiver(broadCast, new IntentFilter(
				"action_delete_cart_success"));
		mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
		buyCar = mView.findViewById(R.id.rl_cart);
		buyCar.setOnClickListener(this);
		mBackToTop.setOnClickListener(this);
		cartsize = (TextView) mView.findViewById(R.id.product_detail_cart_size);
		mPullToRefreshListView = (PullToRefreshListView) mView
				.findViewById(R.id.pulllistview);
		mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
		mHeadView = LayoutInflater.from(mContext).inflate(
				R.layout.head_shopfragment, null);
		mViewPagerContainer = (LinearLayout) mHeadView
				.findViewById(R.id.viewpager1);
		// The banner height keeps a 640:248 ratio to the screen width; multiplying before dividing
		// keeps integer precision, e.g. a 1080 px screen gives 1080*248/640 = 418 px.
		mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248
				/ 640));
		mTvDescription = (TextView) mHeadView
				.findViewById(R.id.tv_image_description1);
		mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
		layout_fosterHome = mHeadView.findViewById(R.id.layout_fosterHome);
		layout_order = mHeadView.findViewById(R.id.layout_order);
		layout_cat = mHeadView.findViewById(R.id.layout_cat);
		layout_dog = mHeadView.findViewById(R.id.layout_dog);
		// The header is added before any goods adapter exists; setting a null adapter still
		// attaches it, so the banner area shows while goods load.
		mPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView);
		mPullToRefreshListView.getRefreshableView().setAdapter(null);
		// Pulling from the top reruns loadDatas, so both the banners and the first goods page are
		// fetched again.
		mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				loadDatas();
			}
		});
	}

	@Override
	protected void initEvents(){
		super.initEvents();
		layout_fosterHome.setOnClickListener(this);
		layout_order.setOnClickListener(this);
		layout_cat.setOnClickListener(this);
		layout_dog.setOnClickListener(this);
	}

	@Override
	protected void loadDatas()
	{
		super.loadDatas();
		getBannerDatas();
		getShopLists();
	}

	private void getShopLists() {
		// Asks for page 1 with 10 items, the same page size handed to the adapter below.
		getMoccaApi().getNewGoods(1, 10, new IRequest<ArrayList<Good>>() {
			@Override
			public void request(ArrayList<Good> data)
			{
				onDataArrived(true);
				// The refresh spinner is stopped whether or not data came back.
				mPullToRefreshListView.onRefreshComplete();
				if (data!=null) {
					// Each load builds a new adapter around the fresh list, replacing the old one
					// and starting paging over.
					mPullToRefreshListView.getRefreshableView().setAdapter(mNewGoodsAdapter=new NewGoodsAdapter(mContext, data, 10, R.layout.item_shop_newgood, R.layout.item_loading));
					mNewGoodsAdapter.notifyDataSetChanged();
				}
			}
		});
	}

	private void getBannerDatas()
	{
		getMoccaApi().getShopBanner(new IRequest<List<HomeBanner>>() {
			@Override
			public void request(List<HomeBanner> data)
			{
				// A null or empty banner list reports failure and leaves whatever banner is
				// already shown.
				if (data != null && data.size() > 0)
				{
					onDataArrived(true);
					prepareViewPage(mContext, data);
				}
				else
				{
					onDataArrived(false);
				}
			}
		});
	}

	/**
	 * Builds parallel title and image lists in banner order, so index i in both refers to the same
	 * banner. The dots are made first because the pager takes mDotLists. The container is emptied
	 * before the new pager is added, so repeated refreshes do not stack pagers.
	 */
	public void prepareViewPage(Context context,List<HomeBanner> list){
		final List<String> titlelist=new ArrayList<String>();
		final List<String> imagelist=new ArrayList<String>();
		for(HomeBanner homeBanner:list){
			titlelist.add(homeBanner.title);
			imagelist.add(homeBanner.coverpath);
		}
		initDots(list.size());
		mRollViewPager = new RollViewPagerFitXY(context, mDotLists,R.drawable.banner_normal,R.drawable.banner_selected,new MyOnTouchCllickCallBack() {
			@Override
			public void OnTouchCllick(int arg0) {

			}
		});
		mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,CommonParameter.sScreenWidth * 248/ 640));
		mRollViewPager.setTitle(mTvDescription, titlelist);
		mRollViewPager.setImageUrl(imagelist);
		mRollViewPager.startRoll();
		mViewPagerContainer.removeAllViews();
		mViewPagerContainer.addView(mRollViewPager);
	}

	/**
	 * Replaces the dot list and clears the old dots, then adds one 5 dp dot per banner, with the
	 * first marked as selected.
	 */
	private void initDots(int size){
		mDotLists = new ArrayList<View>();
		mPointsContainer.removeAllViews();
		for (int i = 0; i < size; i++)
		{
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
					CommonUtil.dip2px(mContext, 5),
					CommonUtil.dip2px(mContext, 5));
			// These margins are in raw pixels, unlike the dot size, which is converted from dp.
			layoutParams.setMargins(5, 0, 5, 8);
			ImageView dot = new ImageView(mContext);
			if (i == 0)
			{
				dot.setBackgroundResource(R.drawable.banner_selected);
			}
			else
			{
				dot.setBackgroundResource(R.drawable.banner_normal);
			}
			dot.setLayoutParams(layoutParams);
			mDotLists.add(dot);
			mPointsContainer.addView(dot);
		}
	}


	private PullToRefreshListView mPullToRefreshListView;
	private ArrayList<View> mDotLists;
	private View mHeadView;
	private LinearLayout mViewPagerContainer;
	private LinearLayout mPointsContainer;
	private RollViewPagerFitXY mRollViewPager;
	private TextView mTvDescription;
	private List<HomeBanner> mBanners;
	private View layout_order,layout_cat,layout_dog;
	private ImageView mBackToTop;
	private View buyCar;
	private TextView cartsize;
	private ProductDetailActivityBroadCast broadCast;
	private View layout_fosterHome;
	private NewGoodsAdapter mNewGoodsAdapter;

	/**
	 * The category, cart and collect tiles open their screens only when the user is logged in; the
	 * dog tile opens the brand list without that check.
	 */
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

			case R.id.layout_cat:
				if (CommonParameter.UserState.isLogged(mContext))
				{
					// The isCat extra is set to true for the category list.
					startActivity(new Intent(mContext,MyShopCategoryListActivity.class).putExtra("isCat", true));
				}
				break;

			case R.id.rl_cart:
				if (CommonParameter.UserState.isLogged(mContext))
				{
					// Opens ControllerActivity with the cart fragment's canonical class name under
					// key_skip_class_name.
					Intent mainIntent = new Intent(mContext,
							ControllerActivity.class);
					mainIntent.putExtra("key_skip_class_name",
							ShoppingCartFragment.class.getCanonicalName());
					startActivity(mainIntent);
				}
				break;

			case R.id.layout_order:
				if (CommonParameter.UserState.isLogged(mContext))
				{
					startActivity(new Intent(mContext, MyShopCollectListActivity.class));
				}
				break;
			case R.id.layout_dog:
				startActivity(new Intent(mContext,MyBrandListActivity.class));
				break;
		}
	}

	/**
	 * Updates the cart badge from the goods_number extra.
	 */
	private class ProductDetailActivityBroadCast extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			// -1 marks a missing count, and such a broadcast changes nothing.
			int goods_num = intent.getIntExtra("goods_number", -1);
			// A positive count shows the badge, e.g. 3 shows "3". Zero or a negative count hides
			// it, and the text is reset to 0 only if the badge was visible.
			if (goods_num != -1)
				if (goods_num > 0)
				{
					cartsize.setVisibility(View.VISIBLE);
					cartsize.setText(goods_num + "");
				}
				else
				{
					if (cartsize.getVisibility() == View.VISIBLE)
					{
						cartsize.setText(0 + "");
						cartsize.setVisibility(View.GONE);
					}
				}
		}

	}

	/**
	 * Each list row holds two goods, so row position p shows goodsList items 2p and 2p+1.
	 */
	public class NewGoodsAdapter extends XinDaoBaseAdapter2<Good>
	{
		private final ArrayList<Good> goodsList;

		public NewGoodsAdapter(Context c, List<Good> iniData, int pageSize, int res, int loadingRes)
		{
			super(c, iniData, pageSize, res, loadingRes);
			// The cast needs an ArrayList; getShopLists passes the list it got from getNewGoods.
			goodsList = (ArrayList<Good>) iniData;
		}

		/**
		 * Fetches goods from start with the given size and passes the result, which may be null,
		 * straight to the callback.
		 */
		@Override
		public void nextPage(int start, int size, final ILoadNextPageData<Good> iLoadNextPageData)
		{
			getMoccaApi().getNewGoods(start, size, new IRequest<ArrayList<Good>>() {
				@Override
				public void request(ArrayList<Good> data)
				{
					iLoadNextPageData.loadNextPageData(data);
				}
			});
		}

		@Override
		public Object getItem(int position)
		{
			return null;
		}

		@Override
		public long getItemId(int position)
		{
			return 0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent, Good value)
		{
			// The holder is cached in the row view's tag, so the findViewById lookups run once per
			// recycled view.
			ViewHolder holder = (ViewHolder) convertView.getTag();

			if (holder == null)
			{
				holder = new ViewHolder();
				holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
				holder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
				holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
				holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
				holder.tv_originalprice1 = (TextView) convertView.findViewById(R.id.tv_originalprice1);
				holder.tv_zhe1 = (TextView) convertView.findViewById(R.id.tv_zhe1);
				holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
				holder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
				holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
				holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
				holder.tv_originalprice2 = (TextView) convertView.findViewById(R.id.tv_originalprice2);
				holder.tv_zhe2 = (TextView) convertView.findViewById(R.id.tv_zhe2);
				convertView.setTag(holder);
			}
			holder.iv_img1.setScaleType(ScaleType.CENTER_CROP);
			holder.iv_img2.setScaleType(ScaleType.CENTER_CROP);
			ViewGroup.LayoutParams lp1=holder.iv_img1.getLayoutParams();
			ViewGroup.LayoutParams lp2=holder.iv_img2.getLayoutParams();
			// Each image is a square half as wide as the screen minus 30 dp; for example, if 30 dp
			// is 90 px on a 1080 px screen, each side is (1080-90)/2 = 495 px.
			lp1.width=(CommonParameter.sScreenWidth-CommonUtil.dp2px(mContext, 30))/2;
			lp1.height=(CommonParameter.sScreenWidth-CommonUtil.dp2px(mContext, 30))/2;
			lp2.width=(CommonParameter.sScreenWidth-CommonUtil.dp2px(mContext, 30))/2;
			lp2.height=(CommonParameter.sScreenWidth-CommonUtil.dp2px(mContext, 30))/2;

			// two goods per row; the last row of an odd-sized list holds only one
			int sum;
			// sum is the number of rows, the size divided by 2 and rounded up; 7 goods give 4
			// rows.
			if (goodsList.size() % 2 == 0) {
				sum = goodsList.size() / 2;
			} else {
				sum = goodsList.size() / 2 + 1;
			}
			// A recycled row may have had its right cell hidden, so it is made visible again
			// before the checks.
			holder.ll2.setVisibility(View.VISIBLE);
			// Only the last row of an odd-sized list takes this branch; with 7 goods, position 3
			// shows item 6 alone, and INVISIBLE keeps the empty cell's space.
			if (goodsList.size()%2 == 1&&sum==position+1) {
				holder.ll2.setVisibility(View.INVISIBLE);
				ImageLoader.getInstance().displayImage(
						goodsList.get(position * 2).goods_thumb, holder.iv_img1);
				holder.tv_title1.setText(goodsList.get(position * 2).goods_name);
				holder.tv_price1.setText("\uffe5"+ goodsList.get(position * 2).shop_price);
				// Strikes through the original price.
				holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_originalprice1.setText("\uffe5"+ goodsList.get(position * 2).market_price);
				// Discount on a ten-point scale: a shop price of 45 and a market price of 60 give
				// 45/60*10 = 7.5.
				float discount1=Float.valueOf(goodsList.get(position * 2).shop_price)/Float.valueOf(goodsList.get(position * 2).market_price)*10;
				holder.tv_zhe1.setText(formatDaZhe(discount1)+"\u6298");
				// The listener captures position, so a tap opens the detail screen for the item
				// this row showed when it was bound.
				holder.ll1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(mContext,
								ProductDetailActivity.class);
						intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position * 2).goods_id);
						startActivity(intent);

					}
				});
			}else {
				ImageLoader.getInstance().displayImage(
						goodsList.get(position * 2).goods_thumb, holder.iv_img1);
				holder.tv_title1.setText(goodsList.get(position * 2).goods_name);
				holder.tv_price1.setText("\uffe5"+ goodsList.get(position * 2).shop_price);
				holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_originalprice1.setText("\uffe5"+ goodsList.get(position * 2).market_price);
				float discount1=Float.valueOf(goodsList.get(position * 2).shop_price)/Float.valueOf(goodsList.get(position * 2).market_price)*10;
				holder.tv_zhe1.setText(formatDaZhe(discount1)+"\u6298");
				ImageLoader.getInstance().displayImage(
						goodsList.get(position * 2 + 1).goods_thumb,
						holder.iv_img2);
				holder.tv_title2.setText(goodsList.get(position * 2 + 1).goods_name);
				holder.tv_price2.setText("\uffe5"+ goodsList.get(position * 2 + 1).shop_price);
				holder.tv_originalprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.tv_originalprice2.setText("\uffe5"+ goodsList.get(position * 2 + 1).market_price);
				float discount2=Float.valueOf(goodsList.get(position * 2 + 1).shop_price)/Float.valueOf(goodsList.get(position * 2 + 1).market_price)*10;
				holder.tv_zhe2.setText(formatDaZhe(discount2)+"\u6298");
				// The left cell opens item 2p.
				holder.ll1.setOnClickListener(
						new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(mContext,
										ProductDetailActivity.class);
								intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position * 2).goods_id);
								startActivity(intent);

							}
						});
				// The right cell opens item 2p+1.
				holder.ll2.setOnClickListener(
						new OnClickListener()
						{

							@Override
							public void onClick(View v)
							{
								Intent intent = new Intent(mContext,
										ProductDetailActivity.class);
								intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position * 2 + 1).goods_id);
								startActivity(intent);

							}
						});
			}
			return convertView;
		}
	}

	/**
	 * Suffix 1 marks views of the left cell and suffix 2 those of the right cell.
	 */
	public class ViewHolder{
		LinearLayout ll1,ll2;
		ImageView iv_img1,iv_img2;
		TextView tv_title1,tv_title2;
		TextView tv_price1,tv_price2;
		TextView tv_originalprice1,tv_originalprice2;
		TextView tv_zhe1,tv_zhe2;
	}

	/**
	 * Formats to one decimal place with DecimalFormat's default half-even rounding, e.g. 8.333
	 * gives "8.3" and 7.25 gives "7.2".
	 */
	private String formatDaZhe(Float i){
		DecimalFormat df= new DecimalFormat("0.0");
		return df.format(i);
	}
}
