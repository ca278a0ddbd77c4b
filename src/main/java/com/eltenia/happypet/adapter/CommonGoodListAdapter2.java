/*
 * Shows goods in a two-column grid on top of the paged XinDaoBaseAdapter2, where each list row
 * draws two entries of the list passed to the constructor. Row position p renders goodsList
 * entries 2p and 2p+1, reading them by index rather than using the good handed to getView. Each
 * cell gets a square image, a price, a struck-through market price with a discount label and a
 * sold-out badge. A tap on a cell opens ProductDetailActivity with that good's id. Incoming pages
 * pass through parseResult, which drops goods already held, and nextPage also forwards page
 * requests to an optional listener.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_shop.ProductDetailActivity;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LoadNextPageListener2;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class CommonGoodListAdapter2 extends XinDaoBaseAdapter2<Good> {

    /**
     * Cast from the constructor's context, so the adapter must be built with an Activity or the
     * constructor throws ClassCastException; it starts the detail screen on taps.
     */
    private final Activity mActivity;


	/**
	 * The same list object given as iniData, cast to ArrayList, so any other List type throws in
	 * the constructor; getView reads both cells of every row from it, so its order defines the
	 * grid.
	 */
	private final ArrayList<Good> goodsList;

	public CommonGoodListAdapter2(Context context, List<Good> iniData, int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
		this.mActivity = (Activity) context;
        this.goodsList = (ArrayList<Good>) iniData;
	}

	/**
	 * Optional; while null, nextPage only runs the base class's handling.
	 */
	private LoadNextPageListener2 loadNextListener;

	public void setLoadNextPageListener(LoadNextPageListener2 nextListener) {
		this.loadNextListener = nextListener;
	}

	/**
	 * Removes from the incoming page, in place, each good that getResult() already contains, using
	 * Good's equals. It walks backwards so a removal doesn't shift indices still to be checked:
	 * with t = [a, b, c] and b already held, i=2 keeps c, i=1 removes b and i=0 keeps a, giving
	 * [a, c].
	 */
	@Override
	protected List<Good> parseResult(List<Good> t) {
		for (int i = t.size() -1; i >= 0; i--) {
			if (getResult().contains(t.get(i))) {
				t.remove(t.get(i));
			}
		}
		return t;
	}

	/**
	 * Runs the base class first, then hands the same callback to the listener so it can deliver
	 * the page through it.
	 */
	@Override
	public void nextPage(int pageIndex, int pageSize, XinDaoBaseAdapter2.ILoadNextPageData<Good> iLoadNextPageData) {
		super.nextPage(pageIndex, pageSize, iLoadNextPageData);
		if (loadNextListener != null)
			loadNextListener.nextPage(pageIndex, pageSize, iLoadNextPageData);
	}

	/**
	 * Always returns null, and getItemId always returns 0, so a good or an id can't be looked up
	 * through these two methods.
	 */
	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	int num = 0;
	@Override
    public View getView(final int position, View convertView, ViewGroup parent, final Good good) {
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.ll1 = (LinearLayout) convertView.findViewById(R.id.ll1);
            holder.iv_img1 = (ImageView) convertView.findViewById(R.id.iv_img1);
            holder.iv_sellout1 = (ImageView) convertView.findViewById(R.id.iv_oversell1);
            holder.tv_title1 = (TextView) convertView.findViewById(R.id.tv_title1);
            holder.tv_price1 = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.tv_originalprice1 = (TextView) convertView.findViewById(R.id.tv_originalprice1);
			holder.tv_zhe1 = (TextView) convertView.findViewById(R.id.tv_zhe1);


			holder.ll2 = (LinearLayout) convertView.findViewById(R.id.ll2);
			holder.iv_img2 = (ImageView) convertView.findViewById(R.id.iv_img2);
			holder.iv_sellout2 = (ImageView) convertView.findViewById(R.id.iv_oversell2);
			holder.tv_title2 = (TextView) convertView.findViewById(R.id.tv_title2);
			holder.tv_price2 = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.tv_originalprice2 = (TextView) convertView.findViewById(R.id.tv_originalprice2);
			holder.tv_zhe2 = (TextView) convertView.findViewById(R.id.tv_zhe2);
            convertView.setTag(holder);
        }
		holder.iv_img1.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.iv_img2.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Both images are made square with side (screen width − 30dip) / 2. The int cast applies
		// to the difference before the integer halving: on a 1080 px screen where 30dip is 90 px,
		// (int)(1080 − 90) = 990, and 990 / 2 = 495 px.
		ViewGroup.LayoutParams lp1 = holder.iv_img1.getLayoutParams();
		ViewGroup.LayoutParams lp2 = holder.iv_img2.getLayoutParams();
		lp1.width = (int) (CommonParameter.sScreenWidth-mContext.getResources().getDimension(R.dimen.dimen_30dip))/2;
		lp1.height = (int) (CommonParameter.sScreenWidth-mContext.getResources().getDimension(R.dimen.dimen_30dip))/2;
		lp2.width = (int) (CommonParameter.sScreenWidth-mContext.getResources().getDimension(R.dimen.dimen_30dip))/2;
		lp2.height = (int) (CommonParameter.sScreenWidth-mContext.getResources().getDimension(R.dimen.dimen_30dip))/2;
		// sum is the row count, the number of goods halved and rounded up: 5 goods give 2 + 1 = 3
		// rows.
		int sum = 0;
		if (goodsList.size()%2==0) {
			sum = goodsList.size() /2;
		} else {
			sum = goodsList.size() /2 + 1;
		}
		// Reset to visible first, because a recycled row view may have been hidden while it showed
		// a last single-good row.
		holder.ll2.setVisibility(View.VISIBLE);
		// Only the last row of an odd-sized list holds one good. With 5 goods, position 2 shows
		// goodsList[4], and the second cell is made INVISIBLE, which keeps its space so the single
		// card stays half-width; that cell's views and click listener are not updated.
		if (goodsList.size()%2==1 && sum == position+1) {
			holder.ll2.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(goodsList.get(position *2).goods_thumb, holder.iv_img1);
			holder.tv_title1.setText(goodsList.get(position *2).goods_name);
			// A good without a shop_price shows no price, as in CommonGoodListAdapter.
			holder.tv_price1.setText(TextUtils.isEmpty(goodsList.get(position *2).shop_price) ? "" : "¥"+CommonUtil.transitionToFloat(Float.parseFloat(goodsList.get(position *2).shop_price)));

			holder.tv_originalprice1.getPaint().setAntiAlias(true);//抗锯齿
			holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			setMarketPrice(holder.tv_originalprice1, holder.tv_zhe1, goodsList.get(position *2));

			// A good counts as sold out when goods_number is empty or exactly the string "0"; any
			// other text hides the badge.
			if (TextUtils.isEmpty(goodsList.get(position *2).goods_number) || "0".equals(goodsList.get(position *2).goods_number)) {
				holder.iv_sellout1.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout1.setVisibility(View.GONE);
			}


			// Set on each bind, replacing the listener a recycled view carried; it captures
			// position and reads the good from goodsList only when tapped.
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position *2).goods_id);
					mActivity.startActivity(intent);
				}
			});
		} else {
			ImageLoader.getInstance().displayImage(goodsList.get(position * 2).goods_thumb, holder.iv_img1);
			holder.tv_title1.setText(goodsList.get(position * 2).goods_name);
			// A non-empty shop_price must parse as a float, or Float.parseFloat throws
			// NumberFormatException while the row binds.
			holder.tv_price1.setText(TextUtils.isEmpty(goodsList.get(position * 2).shop_price) ? "" : "¥"+CommonUtil.transitionToFloat(Float.parseFloat(goodsList.get(position * 2).shop_price)));

			holder.tv_originalprice1.getPaint().setAntiAlias(true);//抗锯齿
			holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			setMarketPrice(holder.tv_originalprice1, holder.tv_zhe1, goodsList.get(position * 2));

			ImageLoader.getInstance().displayImage(goodsList.get(position * 2 + 1).goods_thumb, holder.iv_img2);
			holder.tv_title2.setText(goodsList.get(position * 2 + 1).goods_name);
			holder.tv_price2.setText(TextUtils.isEmpty(goodsList.get(position * 2 + 1).shop_price) ? "" : "¥"+CommonUtil.transitionToFloat(Float.parseFloat(goodsList.get(position * 2 + 1).shop_price)));

			holder.tv_originalprice2.getPaint().setAntiAlias(true);//抗锯齿
			holder.tv_originalprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);//中划线
			setMarketPrice(holder.tv_originalprice2, holder.tv_zhe2, goodsList.get(position * 2 + 1));

			if (TextUtils.isEmpty(goodsList.get(position*2).goods_number) || "0".equals(goodsList.get(position*2).goods_number)) {
				holder.iv_sellout1.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout1.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(goodsList.get(position*2+1).goods_number) || "0".equals(goodsList.get(position*2+1).goods_number)) {
				holder.iv_sellout2.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout2.setVisibility(View.GONE);
			}
			holder.ll1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position *2).goods_id);
					mActivity.startActivity(intent);
				}
			});
			holder.ll2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					Intent intent = new Intent(mContext, ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position *2 + 1).goods_id);
					mActivity.startActivity(intent);
				}
			});
		}
		return convertView;
	}


	/**
	 * Shows a good's struck-through market price and its discount; a good without a market price
	 * or a shop price shows neither.
	 */
	private void setMarketPrice(TextView tv_originalprice, TextView tv_zhe, Good good) {
		if (TextUtils.isEmpty(good.market_price) || TextUtils.isEmpty(good.shop_price)) {
			tv_originalprice.setText("");
			tv_zhe.setText("");
		} else {
			tv_originalprice.setText("¥"+CommonUtil.transitionToFloat(Float.parseFloat(good.market_price)));

			// The discount is counted in tenths of the market price: shop 25 and market 30 give 25
			// / 30 × 10 ≈ 8.333, shown as "8.3折". Both strings must parse as floats.
			float zhe = Float.valueOf(good.shop_price)/Float.valueOf(good.market_price)*10;
			tv_zhe.setText(formatDaZhe(zhe)+ "折");
		}
	}

	/**
	 * Formats to one decimal place, e.g. 8.333 becomes "8.3" and 8 becomes "8.0".
	 */
	private String formatDaZhe(Float ratio){
		DecimalFormat df = new DecimalFormat("0.0");
		return df.format(ratio);
	}

    /**
     * Holds the views of both cells of a row; it is stored as the row view's tag, so the
     * findViewById lookups run once per view.
     */
    public class ViewHolder {
         LinearLayout ll1;
         LinearLayout ll2;
         ImageView iv_img1;
         ImageView iv_img2;
         ImageView iv_sellout1;
         ImageView iv_sellout2;
         TextView tv_title1;
         TextView tv_title2;
         TextView tv_price2;
         TextView tv_price1;
         TextView tv_originalprice1;
         TextView tv_originalprice2;
         TextView tv_zhe1;
         TextView tv_zhe2;
    }
}
