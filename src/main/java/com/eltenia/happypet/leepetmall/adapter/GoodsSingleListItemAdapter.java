/*
 * Binds single-goods entries to rows that show a product image, a name led by an inline icon, and
 * a current price with an optional struck-through original price. The name is built as HTML whose
 * img tag carries a drawable resource id, and the getter from getImageGetterInstance turns that id
 * back into a drawable scaled to 13sp text height. The constructor sizes the separate hot icon
 * view the same way, keeping its aspect ratio. setList must be called before the adapter is used,
 * since getCount reads the list unchecked.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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
import com.eltenia.happypet.leepetmall.entity.legouIndex;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.List;

public class GoodsSingleListItemAdapter extends BaseAdapter {

	Context mContext;
	LayoutInflater inflater;
	List list;


	int icon_hot_width;
	int icon_hot_height;
	
	public GoodsSingleListItemAdapter(Context context ) {
		mContext = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		initOptions();

		// The hot icon is scaled to 13sp in height with its width kept in proportion, e.g. a 40x20
		// drawable with fontH 39 gets width 78.
		int fontH = BaseUtils.sp2px(mContext, 13);

		Drawable d = mContext.getResources().getDrawable(R.drawable.icon_hot);
		icon_hot_height = fontH;
		icon_hot_width = (int) (1.0f * d.getIntrinsicWidth() / d.getIntrinsicHeight() * fontH);
	}
	
	public List getList() {
		return list;
	}

	public void setList(List list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 获取得到组件
		MyHolder holder;
		// Every element of the raw list must be a SingleGoodsBean or this cast throws.
		legouIndex.DataBean.SingleGoodsBean singleGoodsBeans = (legouIndex.DataBean.SingleGoodsBean) getItem(position);
		if (convertView == null) {
			holder = new MyHolder();
			convertView = inflater.inflate(R.layout.goods_zc_list_goods_item, null);
			holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
			holder.iv_good_sign = (ImageView) convertView.findViewById(R.id.iv_good_sign);
			holder.iv_good_single = (ImageView) convertView.findViewById(R.id.iv_good_single);
			holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
			holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
			holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			holder.iv_hot = (ImageView) convertView.findViewById(R.id.iv_hot);
			convertView.setTag(holder);
		} else {
			holder = (MyHolder) convertView.getTag();
		}

		// Every bind shows the single-goods image and hides the other image view, so recycled rows
		// always end in this layout.
		holder.iv_good_single.setVisibility(View.VISIBLE);
		holder.iv_good.setVisibility(View.GONE);

			holder.iv_hot.setVisibility(View.VISIBLE);
			// The icon view's size is reset from the precomputed dimensions on each bind.
			holder.iv_hot.setLayoutParams(new LinearLayout.LayoutParams(
					icon_hot_width, icon_hot_height));

		ImageLoader.getInstance().displayImage(singleGoodsBeans.getApp_img(),
				holder.iv_good_single, options);
		// The leading space separates the inline icon from the name; Html.fromHtml also interprets
		// any markup inside the goods name.
		holder.tv_goods_name.setText(Html.fromHtml(descString(" " + singleGoodsBeans.getGoods_name()),
				getImageGetterInstance(), null));
		// Both prices present and equal as floats show "￥" plus the shop price alone. When they
		// differ, tv_shop_price shows the price and tv_price the struck-through shop price, e.g.
		// price "59", shop price "79" gives "￥59" and a crossed-out "￥79". Otherwise only the shop
		// price or nothing is shown. Non-numeric values make parseFloat throw.
		if (!TextUtils.isEmpty(singleGoodsBeans.getShop_price())
				&& !TextUtils.isEmpty(singleGoodsBeans.getPrice())) {
			if(Float.parseFloat(singleGoodsBeans.getShop_price())==Float.parseFloat(singleGoodsBeans.getPrice())) {
				holder.tv_shop_price.setText("￥" + singleGoodsBeans.getShop_price());
				holder.tv_price.setVisibility(View.INVISIBLE);
			}else {
				holder.tv_shop_price.setText("￥" + singleGoodsBeans.getPrice());
				holder.tv_price.setVisibility(View.VISIBLE);
					holder.tv_price.getPaint().setAntiAlias(true);
					holder.tv_price.getPaint().setFlags(  
							Paint.STRIKE_THRU_TEXT_FLAG);  
					
					// setFlags replaces all paint flags, leaving strike-through plus
					// anti-aliasing.
					holder.tv_price.getPaint().setFlags(  
							Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);  
					
					holder.tv_price.setText("￥" + singleGoodsBeans.getShop_price());
			}
		} else {
			holder.tv_price.setVisibility(View.INVISIBLE);
			if (!TextUtils.isEmpty(singleGoodsBeans.getShop_price())) {
				holder.tv_shop_price.setText("￥" + singleGoodsBeans.getShop_price());
			} else {
				holder.tv_shop_price.setText("");
			}
		}
		
		return convertView;
	}

	class MyHolder {
		ImageView iv_good;
		ImageView iv_good_sign;
		ImageView iv_good_single;
		TextView tv_goods_name;
		TextView tv_shop_price;
		TextView tv_price;
		ImageView iv_hot;
		
	}

	private String descString(String str) {
		// The img src is the drawable's resource id as a decimal string, which the ImageGetter
		// parses back with Integer.parseInt.
		return "<img src='" + R.drawable.icon_hot_blank + "'/>" + str;
	}

	DisplayImageOptions options;
	private void initOptions() {

		options = new DisplayImageOptions.Builder()
				.showStubImage(R.drawable.icon_default)
				.showImageForEmptyUri(R.drawable.icon_default)
				.showImageOnFail(R.drawable.icon_default)
				.cacheInMemory(true).cacheOnDisc(true).build();

	}

	/**
	 * Each call builds a new getter, so each bind gets a fresh one.
	 */
	public Html.ImageGetter getImageGetterInstance() {
		Html.ImageGetter imgGetter = new Html.ImageGetter() {
			@Override
			public Drawable getDrawable(String source) {
				int fontH = BaseUtils.sp2px(mContext, 13);
				// A source that is not a decimal integer makes parseInt throw
				// NumberFormatException.
				int id = Integer.parseInt(source);
				Drawable d = mContext.getResources().getDrawable(id);
				int height = fontH;
				// Height is fixed at 13sp in pixels and width follows the aspect ratio; if the
				// ratio rounds width down to 0, the intrinsic width is used instead.
				int width = (int) (d.getIntrinsicWidth() /(float) d.getIntrinsicHeight() *height);
				if (width == 0) {
					width = d.getIntrinsicWidth();
				}
				// Html draws the drawable at these bounds, so they set its size inside the text.
				d.setBounds(0, 0, width, height);
				return d;
			}
		};
		return imgGetter;
	}

}
