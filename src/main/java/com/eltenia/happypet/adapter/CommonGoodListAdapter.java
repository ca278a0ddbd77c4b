/*
 * Shows goods in a paged list built on XinDaoBaseAdapter<Good>. parseResult drops incoming goods
 * that are already loaded. nextPage first lets the base class handle the request, then passes the
 * same arguments to an optional listener set through setLoadNextPageListener. getView binds the
 * thumbnail and name, and a current/original price pair in which the original price is struck
 * through. A header section, lay1, appears only on the first row.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.text.DecimalFormat;
import java.util.List;

public class CommonGoodListAdapter extends XinDaoBaseAdapter<Good>{
	private boolean isHidden;
	
	
	public CommonGoodListAdapter(Activity context, List<Good> iniData, int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
	}


	private LoadNextPageListener loadNextListener;
	
	public void setLoadNextPageListener(LoadNextPageListener loadNextListener) {
		this.loadNextListener = loadNextListener;
	}

	@Override
	protected List<Good> parseResult(List<Good> list) {
		// Walking backwards keeps index removal from skipping elements. Goods already in
		// getResult() are removed from the passed list by Good.equals.
		for (int i = list.size() - 1; i >= 0; i--) {
			if (getResult().contains(list.get(i))) {
				list.remove(list.get(i));
			}
		}
		return list;
	}

	@Override
	public void nextPage(int start, int size, ILoadNextPageData<Good> iLoadNextPageData) {
		super.nextPage(start, size, iLoadNextPageData);
		// The listener runs after the base handling and only if one was set. Without one, paging
		// relies on the base class alone.
		if (loadNextListener != null){
			loadNextListener.nextPage(start, size, iLoadNextPageData);
		}
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent, Good value) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		if (holder == null) {
			holder = new ViewHolder();
			holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
			holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
			holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
			holder.lay1 = convertView.findViewById(R.id.lay1);
			convertView.setTag(holder);
		}
		ImageLoader.getInstance().displayImage(value.goods_thumb, holder.iv_icon);
		// lay1 must be reset to GONE on other rows, because a recycled first-row view would
		// otherwise keep showing it.
		if(position == 0){
			holder.lay1.setVisibility(View.VISIBLE);
		}else{
			holder.lay1.setVisibility(View.GONE);
		}
		holder.tv_name.setText(value.goods_name);
		// When both prices are present and differ, price is the main figure and shop_price is
		// struck through; for example, shop_price "99" and price "79" show "¥79" with a
		// crossed-out "¥99". When they are equal, or price is empty, only shop_price is shown.
		// Without shop_price, both labels end up blank or hidden. INVISIBLE keeps the label's
		// space in the layout.
		if (!TextUtils.isEmpty(value.shop_price)) {
			if (!TextUtils.isEmpty(value.price)) {
				if(Float.parseFloat(value.shop_price)!=Float.parseFloat(value.price)){
					holder.tv_market_price.setVisibility(View.VISIBLE);
					holder.tv_shop_price.setText("¥" + (CommonUtil.transitionToFloat(Float.parseFloat(value.price))));
					holder.tv_market_price.setText("¥" + (CommonUtil.transitionToFloat(Float.parseFloat(value.shop_price))));
					holder.tv_market_price.getPaint().setAntiAlias(true); // 抗锯齿
					// setFlags replaces all paint flags with anti-aliasing plus strike-through.
					holder.tv_market_price.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG); // 中划线，设置划去效果
				}else{
					holder.tv_shop_price.setText("¥" + (CommonUtil.transitionToFloat(Float.parseFloat(value.shop_price))));
					holder.tv_market_price.setText("¥" + (CommonUtil.transitionToFloat(Float.parseFloat(value.price))));
					holder.tv_market_price.setVisibility(View.INVISIBLE);
				}
			} else {
				holder.tv_shop_price.setText("¥" + (CommonUtil.transitionToFloat(Float.parseFloat(value.shop_price))));
				holder.tv_market_price.setText("");
				holder.tv_market_price.setVisibility(View.INVISIBLE);
			}
		} else {
			holder.tv_market_price.setVisibility(View.INVISIBLE);
			holder.tv_shop_price.setText("");
		}
		if (!TextUtils.isEmpty(value.shop_price) && !TextUtils.isEmpty(value.market_price)) {
			// The ratio is shop_price over market_price on a scale of ten; for example, 80 over
			// 100 gives 8.0, shown as "8.0折".
			float ratio = (Float.valueOf(value.shop_price)/Float.valueOf(value.market_price))*10;
			holder.tv_discount.setText(formatDaZhe(ratio)+"折");
		}
		holder.tv_discount.setVisibility(View.INVISIBLE);
		return convertView;
	}
	
	/**
	 * 把折扣格式化为保留一位小数
	 */
	private String formatDaZhe(Float ratio){
		// The "0.0" pattern keeps one decimal place using DecimalFormat's default half-even
		// rounding, so 7.25 formats as "7.2".
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(ratio);
	}

	class ViewHolder {
		ImageView iv_icon;
		TextView tv_name;
		TextView tv_shop_price;
		TextView tv_market_price;
		TextView tv_discount;
		View lay1;
	}
}
