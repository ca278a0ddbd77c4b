/*
 * Shows one product's detail page for GoodsDetailActivity, which hosts this fragment and receives
 * its bottom-bar, share, cart-count and collection updates. initViews binds the views and reads
 * goods_id from the arguments, then loadDatas requests the detail. RequestHandler routes each
 * response by entity type, and a GoodsDetail goes to buildUI, which fills the banner, prices,
 * promotions, attribute summary, comments and related goods. buildUI also derives productSelected
 * through getProduct, which add2Cart and buynow depend on. Choosing attributes in
 * RegularSelectedDialog calls onAttrSelected, which refetches and rebuilds the page, and a
 * countdown Timer reloads the page when an activity's remaining time runs out.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.core.ui.HorizontalListView;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.picture.PictureEditorActivity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.leepetmall.activity.CartActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsSuitActivity;
import com.eltenia.happypet.leepetmall.activity.OrderPlaceActivity;
import com.eltenia.happypet.leepetmall.adapter.GoodsLinkListAdapter;
import com.eltenia.happypet.leepetmall.entity.ActivityInfoBean;
import com.eltenia.happypet.leepetmall.entity.CartNumer;
import com.eltenia.happypet.leepetmall.entity.CommentInfoBean;
import com.eltenia.happypet.leepetmall.entity.FilterConditionBean;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.leepetmall.view.CommentsLayout;
import com.eltenia.happypet.leepetmall.view.RegularSelectedDialog;
import com.eltenia.happypet.leepetmall.view.com.stone.verticalslide.CustScrollView;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;
import com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.bean.ADInfo;
import com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.lib.CycleViewPager;
import com.eltenia.happypet.viewlibrary.com.stevenhu.android.phone.utils.ViewFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 商品详情主页面
 */
public class Fragment_goods_detail_main extends BaseFragment implements View.OnClickListener, RegularSelectedDialog.OnAttrSelectedListener {
	/**
	 * Prefix put in front of every price string buildUI shows, so a price of 99 reads "￥ 99".
	 */
	String suffix = "￥ ";
	GoodsModel goodsModel;
	CartModel cartModel;
	String goods_id;
	CustScrollView custScrollView;
	ImageView iv_banner_default;
	HorizontalListView hlv_tuijian;
	//商品描述
	TextView tv_good_info_description;
	Timer timer;
	/**
	 * Seconds left in the running activity, parsed from the response in buildUI. setTime
	 * decrements it once per tick, and the timer reloads the page once it reaches -1.
	 */
	long time_yet;
	LinearLayout ll_banner;
	RegularSelectedDialog regularSelectedDialog;
	public GoodsDetail result;
	LinearLayout ll_comments_details;
	LinearLayout ll_good_detail_comments;
	TextView tv_comments_count;
	TextView tv_comments_rate;
	RelativeLayout rl_regular_select;
	TextView tv_regular_select;
	TextView tv_regular;
	LinearLayout ll_good_detail_comments_blank;
	LinearLayout ll_good_detail_cuxiao;
	LinearLayout ll_cuxiao_list;
	View view_space_cuxiao_shengming;
	LinearLayout ll_good_detail_extras;
	View mView;
	TextView tv_good_name;
	LinearLayout ll_more;
	TextView tv_good_shop_price;
	TextView tv_good_market_price;
	RelativeLayout rl_cuxiao;
	View line_cuxiao;
	View line_regular;
	/**
	 * 促销活动对象
	 */
	List<FilterConditionBean> filter_conditionList;
	/**
	 * 规格属性
	 */
	String goods_attr_id;
	/**
	 * Read once in initViews and used for the detail requests. The cart, buy and favorite methods
	 * read the user again each time, so they see a login made after the page opened.
	 */
	User user;
	/**
	 * 用户当前所选的商品对象
	 */
	GoodsDetail.DataBean.ProductInfoBean productSelected;
	/**
	 * Built with the no-argument constructor, so it runs on the thread that created the fragment
	 * rather than on the Timer thread. It cancels the countdown and then reloads the plain detail,
	 * using uid "0" when no user is logged in.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			timer.cancel();
			String uid = (user == null) ? "0" : user.uid;
			goodsModel.getGoodsDetail(goods_id, uid, new ResponseHandler(new RequestHandler(mContext), GoodsDetail.class));
		};
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Stops the countdown so that no further ticks post text updates after the fragment is
	 * destroyed.
	 */
	@Override
	public void onDestroy() {
		if (timer != null)
			timer.cancel();
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.fragment_goods_detail_main, container, false);
		return mView;
	}

	@Override
	protected void initViews() {
		super.initViews();
		cartModel = new CartModel(mContext);
		goodsModel = new GoodsModel(mContext);
		// The product id must arrive in the fragment arguments under "goods_id". Every detail,
		// cart and favorite request uses it.
		goods_id = this.getArguments().getString("goods_id");
		user = UserUtils.getUserInfo(mContext);
		configImageLoader();

		custScrollView = (CustScrollView) mView.findViewById(R.id.custScrollView);
		iv_banner_default = (ImageView) mView.findViewById(R.id.iv_banner_default);
		ll_banner = (LinearLayout) mView.findViewById(R.id.ll_banner);
		// The banner and its placeholder image are both given the screen width as their height,
		// which makes them square.
		int width = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		iv_banner_default.getLayoutParams().height = width;
		// The carousel is a separate fragment that is looked up in the hosting activity's fragment
		// manager, not inside this fragment's view.
		cycleViewPager = (CycleViewPager) mContext.getFragmentManager().findFragmentById(R.id.fragment_cycle_viewpager_content);
		cycleViewPager.getViewPager().getLayoutParams().height = width;
		cycleViewPager.getViewPager().setFocusable(true);
		cycleViewPager.getViewPager().setFocusableInTouchMode(true);
		cycleViewPager.getViewPager().requestFocus();

		tv_good_name = (TextView) mView.findViewById(R.id.tv_good_name);
		tv_good_info_description = (TextView) mView.findViewById(R.id.tv_good_info_description);
		tv_good_shop_price = (TextView) mView.findViewById(R.id.tv_good_shop_price);
		tv_good_market_price = (TextView) mView.findViewById(R.id.tv_good_market_price);

		ll_good_detail_cuxiao = (LinearLayout) mView.findViewById(R.id.ll_good_detail_cuxiao);

		ll_cuxiao_list = (LinearLayout) mView.findViewById(R.id.ll_cuxiao_list);

		rl_cuxiao = (RelativeLayout) mView.findViewById(R.id.rl_cuxiao);

		line_cuxiao = mView.findViewById(R.id.line_cuxiao);

		rl_regular_select = (RelativeLayout) mView.findViewById(R.id.rl_regular_select);

		line_regular = mView.findViewById(R.id.line_regular);

		view_space_cuxiao_shengming = mView.findViewById(R.id.view_space_cuxiao_shengming);
		tv_regular_select = (TextView) mView.findViewById(R.id.tv_regular_select);
		tv_regular = (TextView) mView.findViewById(R.id.tv_regular);

		ll_more = (LinearLayout) mView.findViewById(R.id.ll_more);

		tv_comments_count = (TextView) mView.findViewById(R.id.tv_comments_count);
		tv_comments_rate = (TextView) mView.findViewById(R.id.tv_comments_rate);
		ll_comments_details = (LinearLayout) mView.findViewById(R.id.ll_comments_details);
		ll_good_detail_comments = (LinearLayout) mView.findViewById(R.id.ll_good_detail_comments);
		ll_good_detail_comments_blank = (LinearLayout) mView.findViewById(R.id.ll_good_detail_comments_blank);
		ll_good_detail_extras = (LinearLayout) mView.findViewById(R.id.ll_good_detail_extras);
		hlv_tuijian = (HorizontalListView) mView.findViewById(R.id.hlv_tuijian);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		rl_regular_select.setOnClickListener(this);

		ll_good_detail_comments.setOnClickListener(this);

		ll_good_detail_comments_blank.setOnClickListener(this);

		ll_more.setOnClickListener(this);
	}

	/**
	 * Starts the first load of the page. The answer comes back through RequestHandler.onSuccess
	 * and then buildUI.
	 */
	protected void loadDatas() {
		super.loadDatas();
		String uid = (user == null) ? "0" : user.uid;
		goodsModel.getGoodsDetail(goods_id, uid, new ResponseHandler(new RequestHandler(mContext), GoodsDetail.class));
	}

	/**
	 * Fetches the detail for a chosen attribute set. attrsids is sent unchanged, and the response
	 * is handled exactly like the plain detail.
	 */
	protected void getGoodsInfoByAttrId(String attrsids) {
		String uid = (user == null) ? "0" : user.uid;
		goodsModel.getGoodsInfoByAttrId(goods_id, uid, attrsids, new ResponseHandler(new RequestHandler(mContext), GoodsDetail.class));
	}

	/**
	 * Cancels any earlier timer first, so that repeated buildUI calls never leave two countdowns
	 * running. It shows the first value immediately and then ticks every 1000 ms with no initial
	 * delay. For example, with time_yet 2 the display reads 00:00:02, then 00:00:01 at once, then
	 * 00:00:00 one second later, and the tick after that triggers the reload.
	 */
	private void setTimeTask(final String title) {
		if (timer != null)
			timer.cancel();
		setTime(title);
		timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				// Only the value -1 triggers the reload. A response that starts below -1 just
				// returns on every tick without reloading.
				if (time_yet < 0) {
					if (time_yet == -1) {
						if (TextUtils.isEmpty(goods_attr_id)) {
							if (user == null) {
							} else {
								String uid = user.uid;
							}
							// The reload is handed to handler, which cancels the timer and
							// refetches the plain detail.
							handler.sendEmptyMessage(0);
						} else {
							if (user == null) {

							} else {
								String uid = user.uid;
							}
							// With an attribute chosen, the reload keeps that choice by fetching
							// the detail for goods_attr_id. The timer is cancelled first, so no
							// later ticks run.
							timer.cancel();
							getGoodsInfoByAttrId(goods_attr_id);
						}
					}
					return;
				}
				setTime(title);
			}
		}, 0, 1000);
	}

	/**
	 * Splits time_yet into hours, minutes and seconds, each zero-padded to two digits. For
	 * example, 3725 becomes 1 h, 2 min, 5 s and is shown as "01:02:05". Hours above 99 keep all
	 * their digits, so 360000 shows as "100:00:00".
	 */
	private void setTime(final String title) {
		StringBuilder builder = new StringBuilder();
		builder.append(title + "     距离结束   ");
		int hour = (int) (time_yet / 3600);
		int min = (int) (time_yet % 3600 / 60);
		int second = (int) ((time_yet % 3600) % 60);
		if (hour < 10) {
			builder.append("0" + hour);
			builder.append(":");
		} else {
			builder.append(hour);
			builder.append(":");
		}
		if (min < 10) {
			builder.append("0" + min);
			builder.append(":");
		} else {
			builder.append(min);
			builder.append(":");
		}
		if (second < 10) {
			builder.append("0" + second);
		} else {
			builder.append(second);
		}
		// The decrement happens after formatting, so the text shows the value that was current
		// when the tick started.
		time_yet--;
		// setTime is called from the Timer thread, so the TextView has to be updated through
		// runOnUiThread.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				tv_good_info_description.setText(builder.toString());
			}
		});

	}

	/**
	 * Rebuilds the whole page from a detail response. It runs for the first load, for each
	 * attribute change and for each countdown reload, so every dynamic list is cleared before it
	 * is refilled. The host must be a GoodsDetailActivity, because mContext is cast to one.
	 */
	private synchronized void buildUI(final GoodsDetail result) {
		dialog.dismiss();
		onDataArrived(true);
		GoodsDetailActivity gda = (GoodsDetailActivity) mContext;
		gda.contorlBottomLayoutState(true);
		gda.setEventPm(result.getData().getGoods_name(), result.getData().getShop_price(), result.getData().getApp_img(), result.getData()
				.getShare_info().getShare_url(), result.getData().getGoods_id());
		// result has to be stored before getProduct runs below, because getProduct reads
		// this.result and not the parameter.
		this.result = result;
		if (result.getData().getGoods_gallery() != null && result.getData().getGoods_gallery().size() > 0)
			initCycleView(result.getData().getGoods_gallery());
		if (!TextUtils.isEmpty(result.getData().getGoods_name()))
			tv_good_name.setText(result.getData().getGoods_name());
		else
			tv_good_name.setText("");

		// The activity line is hidden when there is no title. "NEED_NOT_RUN_TIME" shows the title
		// as static text, and "NEED_RUN_TIME" starts the countdown with time_yet from the
		// response. Any other type leaves the text unchanged.
		if (result.getData().getAct_title_info() == null || TextUtils.isEmpty(result.getData().getAct_title_info().getTitle())) {
			tv_good_info_description.setVisibility(View.GONE);
		} else {
			tv_good_info_description.setVisibility(View.VISIBLE);
			if (TextUtils.equals("NEED_NOT_RUN_TIME", result.getData().getAct_title_info().getType())) {
				tv_good_info_description.setText(result.getData().getAct_title_info().getTitle());
			} else if (TextUtils.equals("NEED_RUN_TIME", result.getData().getAct_title_info().getType())) {
				time_yet = Long.parseLong(result.getData().getAct_title_info().getTime_yet());
				setTimeTask(result.getData().getAct_title_info().getTitle());
			}
		}

		tv_good_market_price.setVisibility(View.VISIBLE);
		// When both prices are present and differ, price is shown as the main price and shop_price
		// is shown struck through. For example, shop_price 99 and price 79 show "￥ 79" with a
		// struck-through "￥ 99". Equal prices, or a missing price, show shop_price alone.
		if (!TextUtils.isEmpty(result.getData().getShop_price()) && !TextUtils.isEmpty(result.getData().getPrice())) {
			if (Float.parseFloat(result.getData().getShop_price()) == Float.parseFloat(result.getData().getPrice())) {
				tv_good_shop_price.setVisibility(View.VISIBLE);
				tv_good_market_price.setVisibility(View.INVISIBLE);
				tv_good_shop_price.setText(suffix + result.getData().getShop_price());
			} else {
				tv_good_shop_price.setVisibility(View.VISIBLE);
				tv_good_market_price.setVisibility(View.VISIBLE);
				tv_good_shop_price.setText(suffix + result.getData().getPrice());

				tv_good_market_price.getPaint().setAntiAlias(true);
				tv_good_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				// setFlags replaces all of the paint flags, so this call sets anti-aliasing and
				// strike-through together.
				tv_good_market_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
				tv_good_market_price.setText(suffix + result.getData().getShop_price());
			}
		} else {
			tv_good_shop_price.setVisibility(View.VISIBLE);
			tv_good_market_price.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(result.getData().getShop_price()))
				tv_good_shop_price.setText(suffix + result.getData().getShop_price());
			else
				tv_good_shop_price.setText("");
		}

		// Cleared first so that a rebuild does not append a second copy of every promotion row.
		ll_cuxiao_list.removeAllViews();
		if (result.getData().getActivity_info().size() > 0) {
			rl_cuxiao.setVisibility(View.VISIBLE);
			line_cuxiao.setVisibility(View.VISIBLE);
			for (ActivityInfoBean activityInfoBean : result.getData().getActivity_info()) {
				View view_cuxiao_item = mInflater.inflate(R.layout.goods_detail_cuxiao_item, null);
				TextView tv_cuxiao_name = (TextView) view_cuxiao_item.findViewById(R.id.tv_cuxiao_name);
				TextView tv_cuxiao_desc = (TextView) view_cuxiao_item.findViewById(R.id.tv_cuxiao_desc);
				ImageView iv_right = (ImageView) view_cuxiao_item.findViewById(R.id.iv_right);
				// Gift and purchase promotions hide the arrow, and their click branches below do
				// nothing.
				if (TextUtils.equals(activityInfoBean.getAct_type(), "GoodsGift"))
					iv_right.setVisibility(View.INVISIBLE);
				else if (TextUtils.equals(activityInfoBean.getAct_type(), "GoodsPurchase"))
					iv_right.setVisibility(View.INVISIBLE);
				else
					iv_right.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(activityInfoBean.getTag()))
					tv_cuxiao_name.setText(activityInfoBean.getTag());
				else
					tv_cuxiao_name.setText("");

				if (!TextUtils.isEmpty(activityInfoBean.getDescription()))
					tv_cuxiao_desc.setText(activityInfoBean.getDescription());
				else
					tv_cuxiao_desc.setText("");
				// Each row stores its bean as the view tag, and the shared click listener reads it
				// back to choose the target page.
				view_cuxiao_item.setTag(activityInfoBean);
				view_cuxiao_item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ActivityInfoBean activityInfo = (ActivityInfoBean) v.getTag();
						// "GoodsActivity" opens AddressActivity with functions 2, the activity id
						// and the title. "GoodsPackage" opens the package page for this goods_id,
						// and "GoodsGroup" opens AddressActivity with functions 4.
						if (TextUtils.equals(activityInfo.getAct_type(), "GoodsActivity")) {
							Intent intent = new Intent(mContext, AddressActivity.class);
							intent.putExtra("tid", activityInfo.getAid());
							intent.putExtra("functions", 2);
							intent.putExtra("title", activityInfo.getTitle());
							startActivity(intent);
						} else if (TextUtils.equals(activityInfo.getAct_type(), "GoodsPackage")) {
							Intent intent = new Intent(mContext, GoodsSuitActivity.class);
							intent.putExtra("goods_id", goods_id);
							startActivity(intent);
						} else if (TextUtils.equals(activityInfo.getAct_type(), "GoodsGroup")) {
							Intent intent = new Intent(mContext, AddressActivity.class);
							intent.putExtra("functions", 4);
							startActivity(intent);
						} else if (TextUtils.equals(activityInfo.getAct_type(), "GoodsGift")) {
						} else if (TextUtils.equals(activityInfo.getAct_type(), "GoodsPurchase")) {

						}
					}
				});
				ll_cuxiao_list.addView(view_cuxiao_item);
			}
		} else {
			rl_cuxiao.setVisibility(View.GONE);
			line_cuxiao.setVisibility(View.GONE);
		}

		// The buy buttons are disabled when no product matches the checked attributes, or when its
		// stock number is empty or parses to 0. For example, a product_number of "0" disables
		// them, and "5" enables them.
		productSelected = getProduct();
		if (productSelected == null || TextUtils.isEmpty(productSelected.getProduct_number())
				|| (!TextUtils.isEmpty(productSelected.getProduct_number()) && Integer.parseInt(productSelected.getProduct_number()) == 0)) {
			gda.setBtnEventClickabled(false);
		} else {
			gda.setBtnEventClickabled(true);
		}
		// Builds the summary from the checked value names joined by "|", so checked "Red" and "XL"
		// show as "Red|XL" after the trailing separator is removed. When nothing is checked the
		// row shows "选择" and "无". When there are no attributes at all, the row and its divider are
		// hidden.
		StringBuilder builder = new StringBuilder();
		if (result.getData().getAttr_info() != null && result.getData().getAttr_info().size() > 0) {
			for (GoodsDetail.DataBean.AttrInfoBean attrInfoBean : result.getData().getAttr_info()) {
				for (GoodsDetail.DataBean.AttrInfoBean.AttrValueBean attrValueBean : attrInfoBean.getAttr_value()) {
					if (attrValueBean.isChecked()) {
						builder.append(attrValueBean.getAttr_value());
						builder.append("|");
					}
				}
			}
			if (builder.toString().length() > 0) {
				builder.deleteCharAt(builder.toString().length() - 1);
				tv_regular_select.setText("已选");
				tv_regular.setText(builder.toString());
			} else {
				tv_regular_select.setText("选择");
				tv_regular.setText("无");
			}
		} else {
			rl_regular_select.setVisibility(View.GONE);
			line_regular.setVisibility(View.GONE);
		}

		// An open dialog receives the new detail so that its choices stay in step with the rebuilt
		// page.
		if (regularSelectedDialog != null) {
			regularSelectedDialog.setData(result);
		}
		// The whole promotion and specification block is hidden only when there are no attributes
		// and also no promotions.
		if ((result.getData().getAttr_info() == null || result.getData().getAttr_info().size() == 0) && (result.getData().getActivity_info()==null||result.getData().getActivity_info().size() == 0)) {
			view_space_cuxiao_shengming.setVisibility(View.GONE);
			ll_good_detail_cuxiao.setVisibility(View.GONE);
		}
		// 商品评论部分
		ll_comments_details.removeAllViews();
		// The comment header shows the total and the positive rate. The rate text appears only
		// when comment_percent parses to a value above 0. When there are no comments, a blank
		// placeholder replaces the section, and it links to the same tab.
		if (result.getData().getComment_list() != null && result.getData().getComment_list().getComment_info().size() > 0) {
			tv_comments_count.setText("商品评论(" + result.getData().getComment_list().getTotal() + ")");
			String cp = result.getData().getComment_list().getComment_percent();
			if(!TextUtils.isEmpty(cp) && Integer.parseInt(cp)>0){
				tv_comments_rate.setText("好评度 " + result.getData().getComment_list().getComment_percent() + "%");
			}else{
				tv_comments_rate.setText("");
			}
			ll_good_detail_comments.setVisibility(View.VISIBLE);
			ll_good_detail_comments_blank.setVisibility(View.GONE);
			for (CommentInfoBean commentInfoBean : result.getData().getComment_list().getComment_info()) {
				CommentsLayout commentsLayout = new CommentsLayout(mContext, commentInfoBean);
				ll_comments_details.addView(commentsLayout);
			}
		} else {
			ll_good_detail_comments.setVisibility(View.GONE);
			ll_good_detail_comments_blank.setVisibility(View.VISIBLE);
		}

		if (result.getData().getGoods_link() != null && result.getData().getGoods_link().size() > 0) {
			ll_good_detail_extras.setVisibility(View.VISIBLE);
			GoodsLinkListAdapter adapter = new GoodsLinkListAdapter(mContext, result.getData().getGoods_link());
			hlv_tuijian.setAdapter(adapter);
			//auto set height
			View listItem = adapter.getView(0, null, hlv_tuijian);
			// Calling measure(0, 0) measures with no size limits. The row height is taken from the
			// first item, so all related items are assumed to share that height.
			listItem.measure(0, 0);
			int listHeight = listItem.getMeasuredHeight();
			hlv_tuijian.getLayoutParams().height = listHeight;
			hlv_tuijian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View view, int position, long id) {
					GoodsLinkListAdapter goodsLinkListAdapter = (GoodsLinkListAdapter) parent.getAdapter();
					GoodsDetail.DataBean.GoodsLinkBean item = (GoodsDetail.DataBean.GoodsLinkBean) goodsLinkListAdapter.getItem(position);
					Intent intent = new Intent(mContext, GoodsDetailActivity.class);
					intent.putExtra("goods_id", item.getGoods_id());
					startActivity(intent);
				}
			});
		} else {
			ll_good_detail_extras.setVisibility(View.GONE);
		}

		// Only the value "0" means not collected; any other value, including null, is treated as
		// collected.
		if (TextUtils.equals("0", result.getData().getIs_collected())) {
			gda.refrushCollectionState(false);
		} else {
			gda.refrushCollectionState(true);
		}
	}

	/**
	 * Clicks are ignored while a double-click is in progress and until the first detail has
	 * arrived, because each branch needs result. The comment rows open tab 2, and ll_more opens
	 * tab 1.
	 */
	@Override
	public void onClick(View v) {
		if (BaseUtils.isFastDoubleClick())
			return;
		if (result == null)
			return;
		if (v.getId() == R.id.rl_regular_select) {
			showRegularDialog();
		} else if (v.getId() == R.id.ll_good_detail_comments) {
			GoodsDetailActivity gda = (GoodsDetailActivity) getActivity();
			gda.showGoodsByTabID(2);
		} else if (v.getId() == R.id.ll_good_detail_comments_blank) {
			GoodsDetailActivity gda = (GoodsDetailActivity) getActivity();
			gda.showGoodsByTabID(2);
		} else if (v.getId() == R.id.ll_more) {
			GoodsDetailActivity gda = (GoodsDetailActivity) getActivity();
			gda.showGoodsByTabID(1);
		}
	}

	/**
	 * Stays true until the user picks an attribute. After that, a failed detail request only shows
	 * a toast and keeps the current page instead of switching to the empty view.
	 */
	boolean isFirstEntered = true;

	/**
	 * Remembers the chosen attribute ids so that a countdown reload refetches the same selection,
	 * and then requests that selection right away.
	 */
	@Override
	public void onAttrSelected(String attr_name, String goods_attr_id) {
		this.goods_attr_id = goods_attr_id;
		isFirstEntered = false;
		getGoodsInfoByAttrId(goods_attr_id);
	}

	/**
	 * Called with the dialog's current attribute names, and shows them using the same "已选" or
	 * "选择"/"无" labels that buildUI uses.
	 */
	@Override
	public void onGetSelectedAttrs(String attrsName) {
		if (!TextUtils.isEmpty(attrsName)) {
			tv_regular_select.setText("已选");
			tv_regular.setText(attrsName);
		} else {
			tv_regular_select.setText("选择");
			tv_regular.setText("无");
		}
	}

	/**
	 * The dialog is created and styled once: full width, pinned to the bottom, with a transparent
	 * background. Later calls reuse it after giving it the latest result.
	 */
	private void showRegularDialog() {
		if (regularSelectedDialog == null) {
			regularSelectedDialog = new RegularSelectedDialog(mContext, R.style.RegularDialog);
			regularSelectedDialog.setData(result);
			regularSelectedDialog.setOnAttrSelectedListener(this);

			Window window = regularSelectedDialog.getWindow();
			window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
			window.setGravity(Gravity.BOTTOM);
			ColorDrawable drawable = new ColorDrawable(getResources().getColor(android.R.color.transparent));
			window.setBackgroundDrawable(drawable);
			regularSelectedDialog.show();
		} else {
			regularSelectedDialog.setData(result);
			regularSelectedDialog.show();
		}
	}

	/** 轮播图。 */
	private CycleViewPager cycleViewPager;
	/** 轮播控件的数据集合。 */
	private List<ADInfo> infos = new ArrayList<ADInfo>();
	/**
	 * Image URLs in gallery order, passed to the picture viewer. Unlike views, it has no
	 * wrap-around copies.
	 */
	private ArrayList<String> urlList = new ArrayList<>();
	/** 放轮播图片的ImageView 的list。 */
	private List<ImageView> views = new ArrayList<ImageView>();

	@SuppressLint("NewApi")
	private void initCycleView(List<GoodsDetail.DataBean.GoodsGalleryBean> goodsGalleryBean) {
		// All three lists are cleared because buildUI can run several times for the same page.
		infos.clear();
		views.clear();
		urlList.clear();

		if (goodsGalleryBean.size() == 0) {
			ll_banner.setVisibility(View.GONE);
			iv_banner_default.setVisibility(View.VISIBLE);
		} else {
			ll_banner.setVisibility(View.VISIBLE);
			iv_banner_default.setVisibility(View.GONE);
			DisplayImageOptions options = getImageLoaderOption();
			for (int i = 0; i < goodsGalleryBean.size(); i++) {
				ADInfo info = new ADInfo();
				info.setUrl(goodsGalleryBean.get(i).getImg_url());
				info.setContent("图片-->" + i);
				infos.add(info);
				urlList.add(goodsGalleryBean.get(i).getImg_url());
			}
			/** 将最后一个ImageView添加进来。 */
			views.add(ViewFactory.getImageView(mContext, infos.get(infos.size() - 1).getUrl(), options));
			// views receives a copy of the last image first, then every image, then a copy of the
			// first image, so n images give n + 2 views. Index k in views, for k from 1 to n,
			// therefore shows urlList[k - 1].
			for (int i = 0; i < infos.size(); i++) {
				views.add(ViewFactory.getImageView(mContext, infos.get(i).getUrl(), options));
			}

			/** 将第一个ImageView添加进来。 */
			views.add(ViewFactory.getImageView(mContext, infos.get(0).getUrl(), options));
			// The carousel is set to cycle, with automatic turning switched off. It is given the
			// views, the infos and the click listener.
			cycleViewPager.setCycle(true);
			/** 设置数据。 */
			cycleViewPager.setData(views, infos, mAdCycleViewListener, 1);
			cycleViewPager.setWheel(false);
			// 设置轮播时间
			cycleViewPager.setTime(2000);
			// 设置圆点指示图标组居中显示
			cycleViewPager.setIndicatorCenter(1);
		}
	}

	private CycleViewPager.ImageCycleViewListener mAdCycleViewListener = new CycleViewPager.ImageCycleViewListener() {
		// 此方法用于实现banner的点击跳转或其他事件动作
		@Override
		public void onImageClick(ADInfo info, int position, View imageView) {
			// The click is acted on only when cycling is on, which initCycleView always enables.
			// The full URL list goes to the viewer together with position minus one as the start
			// index.
			if (cycleViewPager.isCycle()) {
				Log.d("onImageClick", "position====" + position);

				Intent intent = new Intent(mContext, PictureEditorActivity.class);
				intent.putStringArrayListExtra("photo_list", urlList);
				intent.putExtra("photo_position", position - 1);
				intent.putExtra("come_from", false);

				mContext.startActivity(intent);
			}
		}
	};

	/**
	 * Initializes the global ImageLoader each time initViews runs, using the icon_default
	 * placeholder, memory and disk caching, MD5 file names and last-in-first-out loading.
	 */
	private void configImageLoader() {
		// UNIVERSAL IMAGE LOADER SETTINGS
		// Create global configuration and initialize ImageLoader with this
		// configuration
		DisplayImageOptions options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default).cacheInMemory(true).cacheOnDisc(true)
				.build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mContext).defaultDisplayImageOptions(options)
				.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
				.discCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO).build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Options used only for the banner images, with bg_detail as the placeholder for loading,
	 * empty and failed images.
	 */
	private DisplayImageOptions getImageLoaderOption() {
		return new DisplayImageOptions.Builder().showStubImage(R.drawable.bg_detail)
				.showImageForEmptyUri(R.drawable.bg_detail).showImageOnFail(R.drawable.bg_detail).cacheInMemory(true).cacheOnDisc(true).build();
	}

	/**
	 * Finds the product that matches the checked attribute values. The checked goods_attr_ids are
	 * joined with "|", for example "12|30". A product matches when its id string has the same
	 * length and each of its ids is one of the joined ids. Order is ignored, so "30|12" also
	 * matches. If several products match, the last one wins. The result is null when nothing
	 * matches or the product list is empty.
	 */
	private GoodsDetail.DataBean.ProductInfoBean getProduct() {
		StringBuilder builder = new StringBuilder();
		if (result.getData().getAttr_info() != null && result.getData().getAttr_info().size() > 0) {
			for (GoodsDetail.DataBean.AttrInfoBean attrInfoBean : result.getData().getAttr_info()) {
				for (GoodsDetail.DataBean.AttrInfoBean.AttrValueBean attrValueBean : attrInfoBean.getAttr_value()) {
					if (attrValueBean.isChecked()) {
						builder.append(attrValueBean.getGoods_attr_id());
						builder.append("|");
					}
				}
			}
			if (builder.toString().length() > 0) {
				builder.deleteCharAt(builder.toString().length() - 1);
			}
		}

		// When nothing is checked the builder stays empty. Products whose id string is empty are
		// skipped, so in that case no product can match and the result is null.
		GoodsDetail.DataBean.ProductInfoBean productInfoBean = null;
		for (GoodsDetail.DataBean.ProductInfoBean item : result.getData().getProduct_info()) {
			if (!TextUtils.isEmpty(item.getGoods_attr_ids())) {
				boolean isFinded = true;
				String[] productAttrs;
				if (item.getGoods_attr_ids().contains("|")) {
					productAttrs = item.getGoods_attr_ids().split("\\|");
				} else {
					productAttrs = new String[] { item.getGoods_attr_ids() };
				}
				// The length check stops a product with fewer ids from matching. For example, "12"
				// has a different length from "12|30", so it is rejected before its ids are
				// compared.
				if (builder.toString().length() == item.getGoods_attr_ids().length()) {
					for (String s : productAttrs) {
						// Both sides are wrapped in "|" so that only whole ids match. For example,
						// "1" is not found in "|12|30|", but "12" is.
						if (!("|" + builder + "|").contains("|" + s + "|")) {
							isFinded = false;
						}
					}
					if (isFinded)
						productInfoBean = item;
				}
			}
		}
		return productInfoBean;
	}

	/**
	 * Single callback for every request made by this fragment. Its constructors pass either "1" or
	 * the given int, as text, to ANetworkResult.
	 */
	class RequestHandler extends ANetworkResult {
		public RequestHandler(Context context) {
			super(context, "1");
		}

		public RequestHandler(Context context, int status) {
			super(context, String.valueOf(status));
		}

		@Override
		public void onSuccess(BaseEntity o) {
			dialog.dismiss();
			// The response type decides what happens. A GoodsDetail rebuilds the page, and a
			// CartNumer updates the activity's cart badge and confirms the add. Any other entity
			// comes from adding or cancelling a favorite, so its message is shown and the
			// collection icon is flipped.
			if (o instanceof GoodsDetail) {
				buildUI((GoodsDetail) o);
			} else if (o instanceof CartNumer) {
				GoodsDetailActivity gda = (GoodsDetailActivity) getActivity();
				gda.updateCartNumerView(((CartNumer) o).getData().getTotal());

				Toast.makeText(mContext, "添加购物车成功", Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show();
				GoodsDetailActivity gda = (GoodsDetailActivity) mContext;
				gda.toggleCollectionState();
			}
		}

		/**
		 * Only a failed first detail load switches the page to the empty view and updates the
		 * share layout. Every failure dismisses the dialog and shows the server message.
		 */
		@Override
		public void onFail(BaseEntity o) {
			if (o instanceof GoodsDetail) {
				if (isFirstEntered) {
					onDataArrivedEmpty(o.msg, R.drawable.icon_goods_default);
					GoodsDetailActivity gda = (GoodsDetailActivity) mContext;
					gda.contorlSharedLayoutState();
				}
			}
			dialog.dismiss();
			Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show();
		}

		@Override
		public void notNetwork() {
			dialog.dismiss();
		}

		/**
		 * With no network, a detail request marks the data as not arrived, while the other
		 * requests only show the network error toast.
		 */
		@Override
		public void notNetwork(BaseEntity o) {
			super.notNetwork(o);
			if (o instanceof GoodsDetail) {
				onDataArrived(false);
				dialog.dismiss();
			} else
				Toast.makeText(mContext, getString(R.string.net_error), Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * Buttons in the specification dialog add to the cart or buy at once, using the quantity the
	 * dialog currently holds.
	 */
	@Override
	public void onRegularDailogBtnClick(int btnID) {
		if (R.id.btn_add2cart == btnID) {
			add2Cart(regularSelectedDialog.getQuality());
		} else if (R.id.btn_buynow == btnID) {
			buynow(regularSelectedDialog.getQuality());
		}
	}

	public void showCartPage() {
		Intent intent = new Intent(mContext, CartActivity.class);
		startActivity(intent);
	}

	/**
	 * A logged-out user is sent to the login page instead. The request is sent only when the goods
	 * are not yet collected; otherwise the call does nothing.
	 */
	public void add2MyFavorite() {
		String uid;
		User user = UserUtils.getUserInfo(mContext);
		if (user == null) {
			uid = "0";
		} else {
			uid = user.uid;
		}
		if (user == null) {
			SkipEntity skip = new SkipEntity();
			skip.type = "login";
			skip.jumpClasss = null;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			if (TextUtils.equals("0", result.getData().getIs_collected())) {
				dialog.show();
				cartModel.addMyFavorite(user.uid, "", "1", goods_id, new ResponseHandler(new RequestHandler(mContext, 1), BaseEntity.class));
			}
		}
	}

	/**
	 * Unlike add2MyFavorite, this sends the cancel request whenever a user is logged in, without
	 * checking is_collected.
	 */
	public void cancelCollected() {
		String uid;
		User user = UserUtils.getUserInfo(mContext);
		if (user == null) {
			uid = "0";
		} else {
			uid = user.uid;
		}
		if (user == null) {
			SkipEntity skip = new SkipEntity();
			skip.type = "login";
			skip.jumpClasss = null;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			dialog.show();
			cartModel.cancelCollected(user.uid, goods_id, new ResponseHandler(new RequestHandler(mContext, 1), BaseEntity.class));
		}
	}

	/**
	 * Needs a logged-in user and a product matched by getProduct. The response is parsed as
	 * CartNumer, so onSuccess updates the cart badge.
	 */
	public void add2Cart(int count) {
		String uid;
		User user = UserUtils.getUserInfo(mContext);
		if (user == null) {
			uid = "0";
		} else {
			uid = user.uid;
		}
		if (user == null) {
			SkipEntity skip = new SkipEntity();
			skip.type = "login";
			skip.jumpClasss = null;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			if (productSelected == null) {
				Toast.makeText(mContext, "未找到该商品", Toast.LENGTH_SHORT).show();
			} else {
				dialog.show();
				goodsModel.add2Cart(uid, result.getData().getGoods_id(), productSelected.getProduct_id(), String.valueOf(count),
						new ResponseHandler(new RequestHandler(mContext, 1), CartNumer.class));
			}
		}
	}

	/**
	 * Sends no request. It opens order placement with the goods id, the matched product id, the
	 * quantity as a string and fromPageIndicator 1.
	 */
	public void buynow(int count) {
		String uid;
		User user = UserUtils.getUserInfo(mContext);
		if (user == null) {
			uid = "0";
		} else {
			uid = user.uid;
		}
		if (user == null) {
			SkipEntity skip = new SkipEntity();
			skip.type = "login";
			skip.jumpClasss = null;
			socialSkipUtil.socialSkip(null, skip);
		} else {
			if (productSelected == null) {
				Toast.makeText(mContext, "未找到该商品", Toast.LENGTH_SHORT).show();
			} else {
				// readyToBuy
				Intent intent = new Intent(mContext, OrderPlaceActivity.class);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("product_id", productSelected.getProduct_id());
				intent.putExtra("goods_count", String.valueOf(count));
				intent.putExtra("fromPageIndicator", 1);
				startActivity(intent);
			}
		}
	}
}
