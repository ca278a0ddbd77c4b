/*
 * Binds a list of goods beans to list rows, one bean per row: a product image loaded through
 * ImageLoader, the name, a price line, a sold count and a strip of promotion tags. The list comes
 * from setmList and must be set before the adapter is attached, because getCount reads it
 * unchecked. getView reuses rows through the Holder kept in each row's tag. getSpanable sizes the
 * price text with two pixel sizes computed once in the constructor.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.ActivityInfoBean;
import com.eltenia.happypet.leepetmall.entity.GoodsListBean;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;

	/**
	 * Raw list whose elements getView casts to GoodsListBean; it is null until setmList is called.
	 */
	List mList;

	/**
	 * Price text sizes in pixels, fixed in the constructor: textSize1 from 18sp covers the sign
	 * and whole part, and textSize2 from 15sp covers the digits after the decimal point.
	 */
	int textSize1;
	int textSize2;

	public List getmList() {
		return mList;
	}

	public void setmList(List mList) {
		this.mList = mList;
	}

	public GoodsListAdapter(Context context) {
		mContext = context;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// sp2px reads resources through mContext, so mContext must be assigned first.
		textSize1 = sp2px(18);
		textSize2 = sp2px(15);

		initOptions();

	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		GoodsListBean goodsListBean = (GoodsListBean) getItem(position);
		// A row is inflated only when no recycled view is offered; its views are cached in the tag
		// so reuse skips findViewById.
		if (convertView == null) {
			holder = new Holder();
			convertView = inflater.inflate(R.layout.goods_list_item, null);
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
			holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.tv_market_price = (TextView) convertView
					.findViewById(R.id.tv_market_price);
			holder.tv_sales = (TextView) convertView
					.findViewById(R.id.tv_sales);
			holder.ll_cuxiao_list = (LinearLayout) convertView
					.findViewById(R.id.ll_cuxiao_list);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		ImageLoader.getInstance().displayImage(goodsListBean.getApp_img(),
				holder.iv_good, options);
		holder.tv_desc.setText(goodsListBean.getGoods_name());
		
		// No shop price gives a blank price, and no price shows the shop price alone. Equal
		// values, compared as floats so "59" matches "59.00", show one price. Otherwise price
		// "59.00" and shop price "79.00" give "￥ 59.00" plus a struck-through "￥ 79.00" at 0.8
		// scale. A non-numeric value makes parseFloat throw.
		if (!TextUtils.isEmpty(goodsListBean.getShop_price())) {
			if(!TextUtils.isEmpty(goodsListBean.getPrice())) {
				if(Float.parseFloat(goodsListBean.getPrice())==Float.parseFloat(goodsListBean.getShop_price())) {
					// Every branch sets both views' visibility because a recycled row may still
					// hold another case's state; INVISIBLE keeps the space so the row does not
					// shift.
					holder.tv_market_price.setVisibility(View.INVISIBLE);
					holder.tv_price.setVisibility(View.VISIBLE);
					holder.tv_price.setText(getSpanable("￥ " + goodsListBean.getShop_price(),1));
				}else {
					holder.tv_price.setVisibility(View.VISIBLE);
					holder.tv_price.setText(getSpanable("￥ " + goodsListBean.getPrice(),1));
					holder.tv_market_price.setVisibility(View.VISIBLE);
						holder.tv_market_price.getPaint().setAntiAlias(true);
						holder.tv_market_price.getPaint().setFlags(  
								Paint.STRIKE_THRU_TEXT_FLAG);  
						
						// setFlags replaces all paint flags, so the paint ends with exactly
						// strike-through and anti-aliasing.
						holder.tv_market_price.getPaint().setFlags(  
								Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);   
						holder.tv_market_price.setText(getSpanable("￥ " + goodsListBean.getShop_price(),0.8f));
				}
			
			}else {
				holder.tv_market_price.setVisibility(View.INVISIBLE);
				holder.tv_price.setVisibility(View.VISIBLE);
				holder.tv_price.setText(getSpanable("￥ " + goodsListBean.getShop_price(),1));
			}
		} else {
			holder.tv_market_price.setVisibility(View.INVISIBLE);
			holder.tv_price.setVisibility(View.VISIBLE);
			holder.tv_price.setText("");
		}
		holder.tv_sales.setText("已售" + goodsListBean.getSale_count() + "件");
		
		// Recycled rows still hold the previous item's tags, so they are cleared before one tag
		// view per activity is added.
		holder.ll_cuxiao_list.removeAllViews();
		for(ActivityInfoBean activityInfoBean : goodsListBean.getActivity_info()) {
			// These fields are scratch references shared across calls and end up pointing at the
			// last inflated tag view.
			view_cuxiao_item = inflater.inflate(R.layout.goods_detail_cuxiao_item, null);
			tv_cuxiao_name = (TextView) view_cuxiao_item.findViewById(R.id.tv_cuxiao_name);
			tv_cuxiao_desc = (TextView) view_cuxiao_item.findViewById(R.id.tv_cuxiao_desc);
			tv_cuxiao_desc.setVisibility(View.GONE);
			tv_cuxiao_name.setText(activityInfoBean.getTag());
			holder.ll_cuxiao_list.addView(view_cuxiao_item);
		}
		return convertView;
	}

	/**
	 * Text up to and including the first '.' gets textSize1*rate and the rest gets textSize2*rate.
	 * For "￥ 59.50" the dot is at index 4, so "￥ 59." is large and "50" small. Text without a dot
	 * gets textSize1 throughout, and rate is ignored.
	 */
	private SpannableStringBuilder getSpanable(String str, float rate) {

		SpannableStringBuilder ssb = new SpannableStringBuilder(str);
		if (!TextUtils.isEmpty(str) && str.contains(".")) {
			int index = str.indexOf(".");
			AbsoluteSizeSpan span_1 = new AbsoluteSizeSpan(
					(int) (textSize1 * rate));
			AbsoluteSizeSpan span_2 = new AbsoluteSizeSpan(
					(int) (textSize2 * rate));
			ssb.setSpan(span_1, 0, index + 1,
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ssb.setSpan(span_2, index + 1, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		} else {
			AbsoluteSizeSpan span_1 = new AbsoluteSizeSpan(textSize1);
			ssb.setSpan(span_1, 0, str.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		return ssb;
	}

	/**
	 * dp to px
	 * */
	private int dp2px(int dp) {
		float density = mContext.getResources().getDisplayMetrics().density;
		return (int) (dp * density + 0.5f);
	}

	// sp to px
	private int sp2px(int sp) {
		// scaledDensity includes the user's font scale; adding 0.5 before truncation rounds, e.g.
		// 15sp at 1.5 gives 23.
		float density = mContext.getResources().getDisplayMetrics().scaledDensity;
		return (int) (sp * density + 0.5f);
	}

	class Holder {
		ImageView iv_good;
		TextView tv_desc;
		TextView tv_price;
		TextView tv_market_price;
		TextView tv_sales;
		LinearLayout ll_cuxiao_list; // 促销
	}
	View view_cuxiao_item;
	TextView tv_cuxiao_name;// 促销活动名称
	TextView tv_cuxiao_desc; // 促销活动描述
	DisplayImageOptions options;

	private void initOptions() {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
				.cacheOnDisc(true).build();

	}

}
