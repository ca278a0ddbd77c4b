/*
 * Shows goods in a two-column grid, where list row `position` renders the goods at indexes
 * `position*2` and `position*2+1` of the list given to the constructor. Both images are sized to
 * half the screen width less a fixed margin. Paging runs through the `XinDaoBaseAdapter2` base
 * class: `nextPage` calls the base first and then forwards to a `LoadNextPageListener2` set via
 * `setLoadNextPageListener`, and `parseResult` removes goods already in `getResult()`. Each row
 * view caches its child views in a `ViewHolder` stored as the view's tag, and tapping a cell opens
 * `ProductDetailActivity` with that good's id.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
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

public class TopicGoodListAdapter3 extends XinDaoBaseAdapter2<Good> {

	int num = 0;
	private final Activity mActivity;
	private final ArrayList<Good> goodsList;

	public TopicGoodListAdapter3(Context context, List<Good> iniData,
			int pageSize, int res, int loadingRes) {
		super(context, iniData, pageSize, res, loadingRes);
		// The constructor casts `context` to `Activity` and `iniData` to `ArrayList`, so a plain
		// `Context` or another `List` type throws `ClassCastException` here.
		mActivity = (Activity) context;
		// `goodsList` is the very list the caller passed in, cast but not copied, so the row
		// layout always reflects whatever that list currently holds.
		goodsList = (ArrayList<Good>) iniData;
	}

	private LoadNextPageListener2 loadNextListener;

	public void setLoadNextPageListener(LoadNextPageListener2 loadNextListener) {
		this.loadNextListener = loadNextListener;
	}

	/**
	 * Walks the incoming page from the end so that a removal never shifts an index still to be
	 * visited, and drops every good for which `getResult().contains` is true (by `equals`).
	 * Example: incoming `[a, b, c]` with `b` already shown yields `[a, c]`. The same list object
	 * is mutated and returned.
	 */
	protected List<Good> parseResult(List<Good> list) {

		for (int i = list.size() - 1; i >= 0; i--) {

			if (getResult().contains(list.get(i))) {
				list.remove(list.get(i));
			}

		}

		return list;
	}

	/**
	 * The base class handles its own paging state first; the external listener, if one was set, is
	 * then given the same arguments and callback. Without a listener, only the base call runs.
	 */
	public void nextPage(int requestType, int pageIndex,
			final ILoadNextPageData<Good> iLoadNextPageData) {

		super.nextPage(requestType, pageIndex, iLoadNextPageData);
		if (loadNextListener != null) {
			loadNextListener.nextPage(requestType, pageIndex, iLoadNextPageData);
		}
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	public class ViewHolder {
		ImageView iv_img1;
		TextView tv_title1;
		TextView tv_price1;
		TextView tv_originalprice1;
		TextView tv_zhe1;
		LinearLayout ll1;
		ImageView iv_img2;
		TextView tv_title2;
		TextView tv_price2;
		TextView tv_originalprice2;
		TextView tv_zhe2;
		LinearLayout ll2;
		ImageView iv_sellout1;
		ImageView iv_sellout2;
	}

	/**
	 * `convertView` is dereferenced immediately, so the caller must pass an already inflated row.
	 * The holder is created once per view and then reused on every later bind.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent,
			final Good value) {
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
		holder.iv_img1.setScaleType(ScaleType.CENTER_CROP);
		holder.iv_img2.setScaleType(ScaleType.CENTER_CROP);

		final LayoutParams lp1 = holder.iv_img1.getLayoutParams();
		final LayoutParams lp2 = holder.iv_img2.getLayoutParams();
		// Each image is a square of (screen width minus `dimen_30dip`) / 2 pixels. The `int` cast
		// applies to the difference, and integer division follows. Example: 1080 px screen and a
		// 90 px margin give (1080 - 90) / 2 = 495 px.
		lp1.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) / 2;
		lp1.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) / 2;
		lp2.width = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) / 2;
		lp2.height = (int) (CommonParameter.sScreenWidth - mContext.getResources().getDimension(R.dimen.dimen_30dip)) / 2;

		// Number of grid rows, rounding up for an odd count: 4 goods give 2 rows, 5 goods give 3.
		int num;
		if (goodsList.size() % 2 == 0) {
			num = goodsList.size() / 2;
		}else{
			num = goodsList.size() / 2 + 1;
		}
		// Reset first, because a recycled row may have had its right cell hidden when it last
		// showed an odd tail.
		holder.ll2.setVisibility(View.VISIBLE);
		/**
		 * 当商品为奇数的时候，最后一次刷新只有左侧可见。
		 */
		if (goodsList.size() % 2 == 1 && num == position + 1) {
			// Only the last row of an odd count has a single good. Example: 5 goods, `position` 2
			// shows index 4 alone. `INVISIBLE` keeps the right cell's space so the left cell stays
			// half width.
			holder.ll2.setVisibility(View.INVISIBLE);
			ImageLoader.getInstance().displayImage(
					goodsList.get(position * 2).goods_thumb, holder.iv_img1);
			holder.tv_title1.setText(goodsList.get(position * 2).goods_name);
			// `shop_price` goes through `Float.parseFloat`, so a non-numeric value throws
			// `NumberFormatException`. An empty price shows a blank label.
			holder.tv_price1.setText(TextUtils.isEmpty(goodsList.get(position * 2).shop_price) ? "" : "¥" + CommonUtil.transitionToFloat(Float.valueOf(Float.parseFloat(goodsList.get(position * 2).shop_price))));
			holder.tv_originalprice1.getPaint().setAntiAlias(true);
			// `setFlags` replaces the paint's whole flag set with strike-through plus anti-alias,
			// which draws the original price crossed out.
			holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			// The struck-through original price is shown only when both `market_price` and
			// `shop_price` are non-empty.
			if (TextUtils.isEmpty(goodsList.get(position * 2).market_price) || TextUtils.isEmpty(goodsList.get(position * 2).shop_price)) {
				holder.tv_originalprice1.setText("");
			} else {
				holder.tv_originalprice1.setText("¥" +CommonUtil.transitionToFloat(Float.valueOf(Float.parseFloat(goodsList.get(position * 2).market_price))));
				float daZhe = Float.valueOf(goodsList.get(position * 2).shop_price) / Float.valueOf(goodsList.get(position * 2).market_price) * 10;
			}
			// The discount badge is hidden when `discount` is empty or exactly the string "10.0".
			// Any "折" already in the value is stripped and then appended once, so both "8.5" and
			// "8.5折" display as "8.5折".
			if (!TextUtils.isEmpty(goodsList.get(position * 2).discount) && !"10.0".equals(goodsList.get(position * 2).discount)) {
				holder.tv_zhe1.setVisibility(View.VISIBLE);
				holder.tv_zhe1.setText(goodsList.get(position * 2).discount.replaceAll("折", "") + "折");
			} else {
				holder.tv_zhe1.setVisibility(View.GONE);
			}

			// The sold-out overlay shows when the stock string is empty or exactly "0".
			if (TextUtils.isEmpty(goodsList.get(position * 2).goods_number) || "0".equals(goodsList.get(position * 2).goods_number)) {
				holder.iv_sellout1.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout1.setVisibility(View.GONE);
			}

			// The listener is set on every bind, so a recycled row opens the good it now shows.
			// `position` is captured as final for that purpose.
			holder.ll1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID,	goodsList.get(position * 2).goods_id);
					mActivity.startActivity(intent);
				}
			});
		} else {
			// Full row: the left cell uses index `position*2` and the right cell `position*2+1`,
			// with the same price, discount and stock rules as the single-cell case.
			ImageLoader.getInstance().displayImage(
					goodsList.get(position * 2).goods_thumb, holder.iv_img1);
			holder.tv_title1.setText(goodsList.get(position * 2).goods_name);
			holder.tv_price1.setText(TextUtils.isEmpty(goodsList.get(position * 2).shop_price) ? "" : "¥" + CommonUtil.transitionToFloat(Float.valueOf(Float.parseFloat(goodsList.get(position * 2).shop_price))));
			holder.tv_originalprice1.getPaint().setAntiAlias(true);
			holder.tv_originalprice1.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			if (TextUtils.isEmpty(goodsList.get(position * 2).market_price) || TextUtils.isEmpty(goodsList.get(position * 2).shop_price)) {
				holder.tv_originalprice1.setText("");
			} else {
				holder.tv_originalprice1.setText("¥" +CommonUtil.transitionToFloat(Float.valueOf(Float.parseFloat(goodsList.get(position * 2).market_price))));
				float daZhe = Float.valueOf(goodsList.get(position * 2).shop_price) / Float.valueOf(goodsList.get(position * 2).market_price) * 10;
			}
			if (!TextUtils.isEmpty(goodsList.get(position * 2).discount) && !"10.0".equals(goodsList.get(position * 2).discount)) {
				holder.tv_zhe1.setVisibility(View.VISIBLE);
				holder.tv_zhe1.setText(goodsList.get(position * 2).discount.replaceAll("折", "") + "折");
			} else {
				holder.tv_zhe1.setVisibility(View.GONE);
			}

			ImageLoader.getInstance().displayImage(
					goodsList.get(position * 2 + 1).goods_thumb,
					holder.iv_img2);
			holder.tv_title2
					.setText(goodsList.get(position * 2 + 1).goods_name);
			holder.tv_price2.setText(TextUtils.isEmpty(goodsList.get(position * 2 + 1).shop_price) ? "" : "¥"
					+ CommonUtil.transitionToFloat(Float.valueOf(Float
							.parseFloat(goodsList.get(position * 2 + 1).shop_price))));
			holder.tv_originalprice2.getPaint().setAntiAlias(true);
			holder.tv_originalprice2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			if (TextUtils.isEmpty(goodsList.get(position * 2 + 1).market_price) || TextUtils.isEmpty(goodsList.get(position * 2 + 1).shop_price)) {
				holder.tv_originalprice2.setText("");
			} else {
				holder.tv_originalprice2.setText("¥"
						+ CommonUtil.transitionToFloat(Float.valueOf(Float
								.parseFloat(goodsList.get(position * 2 + 1).market_price))));
				float daZhe2 = Float.valueOf(
						goodsList.get(position * 2 + 1).shop_price)
						/ Float.valueOf(goodsList.get(position * 2 + 1).market_price)
						* 10;
			}
			if (!TextUtils.isEmpty(goodsList.get(position * 2 + 1).discount)
					&& !"10.0".equals(goodsList.get(position * 2 + 1).discount)) {
				holder.tv_zhe2.setVisibility(View.VISIBLE);
				holder.tv_zhe2.setText(goodsList.get(position * 2 + 1).discount
						.replaceAll("折", "") + "折");
			} else {
				holder.tv_zhe2.setVisibility(View.GONE);
			}

			// Sold-out overlays are decided separately for each cell from its own `goods_number`.
			if (TextUtils.isEmpty(goodsList.get(position * 2).goods_number) || "0".equals(goodsList.get(position * 2).goods_number)) {
				holder.iv_sellout1.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout1.setVisibility(View.GONE);
			}

			if (TextUtils.isEmpty(goodsList.get(position * 2 + 1).goods_number) || "0".equals(goodsList.get(position * 2 + 1).goods_number)) {
				holder.iv_sellout2.setVisibility(View.VISIBLE);
			} else {
				holder.iv_sellout2.setVisibility(View.GONE);
			}

			holder.ll1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID,
							goodsList.get(position * 2).goods_id);
					mActivity.startActivity(intent);
				}
			});
			// The right cell's listener is set only in this two-good branch.
			holder.ll2.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(mContext,
							ProductDetailActivity.class);
					intent.putExtra(Constants.KEY_GOODS_ID, goodsList.get(position * 2 + 1).goods_id);
					mActivity.startActivity(intent);
				}
			});
		}
		return convertView;
	}

    /**
     * Formats a value to one decimal place with `DecimalFormat("0.0")`, e.g. 8.456 becomes "8.5".
     */
    private String formatDaZhe(Float daZhe) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(daZhe);
    }
}
