/*
 * Binds rebate order rows into list items and filters each newly loaded page against orders the
 * adapter already holds. The base adapter is handed pages through parseResult, which drops repeats
 * before they are returned, and nextPage forwards a page request to an optional
 * LoadNextPageListener after the base handling. getView fills a cached holder per recycled row:
 * image, title, two prices and a count. The first row alone shows an extra section.
 */
package com.eltenia.happypet.adapter;

import android.app.Activity;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.FanLiOrderListEntity;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LoadNextPageListener;

import java.text.DecimalFormat;
import java.util.List;

public class FanliOrderListAdapter extends XinDaoBaseAdapter<FanLiOrderListEntity.OrderList.FanLiOrder> {
    /**
     * Optional callback told about each page request; stays null until setLoadNextPageListener is
     * called.
     */
    private LoadNextPageListener loadNextListener;
    private boolean isHidden;

    public FanliOrderListAdapter(Activity context, List<FanLiOrderListEntity.OrderList.FanLiOrder> iniData, int pageSize, int res, int loadingRes) {
        super(context, iniData, pageSize, res, loadingRes);
    }

    public void setLoadNextPageListener(LoadNextPageListener loadNextListener) {
        this.loadNextListener = loadNextListener;
    }


    /**
     * 去掉已在getResult()中的条目
     */
    @Override
    protected List<FanLiOrderListEntity.OrderList.FanLiOrder> parseResult(List<FanLiOrderListEntity.OrderList.FanLiOrder> list) {
        for (int i = list.size() - 1; i >= 0; i--) {
            if (getResult().contains(list.get(i))) {
                list.remove(list.get(i));
            }
        }
        return list;
    }

    @Override
    public void nextPage(int start, int size, ILoadNextPageData<FanLiOrderListEntity.OrderList.FanLiOrder> iLoadNextPageData) {
        // Base handling runs first. The listener, if set, gets the same start, size and callback
        // afterwards.
        super.nextPage(start, size, iLoadNextPageData);
        if (loadNextListener != null) {
            loadNextListener.nextPage(start, size, iLoadNextPageData);
        }
    }

    /**
     * Caches the row's child views so findViewById runs only when a row view has no holder yet.
     */
    class ViewHolder {
        ImageView iv_icon;
        TextView tv_shop_price;
        TextView tv_market_price;
        TextView tv_discount;
        TextView tv_count;
        TextView tv_name;
        View lay1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent, FanLiOrderListEntity.OrderList.FanLiOrder value) {
        // Expects convertView to be already inflated from the item layout, because its tag and
        // child ids are read directly.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        if (holder == null) {
            holder = new ViewHolder();
            holder.iv_icon = (ImageView) convertView.findViewById(R.id.iv_icon);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tv_shop_price = (TextView) convertView.findViewById(R.id.tv_shop_price);
            holder.tv_market_price = (TextView) convertView.findViewById(R.id.tv_market_price);
            holder.tv_discount = (TextView) convertView.findViewById(R.id.tv_discount);
            holder.tv_count = (TextView) convertView.findViewById(R.id.tv_count);
            holder.lay1 = convertView.findViewById(R.id.lay1);
            // Storing the holder on the view lets later binds of the same recycled row skip the
            // lookups.
            convertView.setTag(holder);
        }
        ImageLoader.getInstance().displayImage(value.pic_url, holder.iv_icon);
        // lay1 must be reset on every bind, because recycled rows would otherwise keep the
        // visibility set for another position.
        if (position == 0) {
            holder.lay1.setVisibility(View.VISIBLE);
        } else {
            holder.lay1.setVisibility(View.GONE);
        }
        holder.tv_name.setText(value.title);
        // price_wap and price must be numeric strings, since each is parsed to a float before
        // formatting.
        holder.tv_shop_price.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(value.price_wap)));
        holder.tv_market_price.setText("¥" + CommonUtil.transitionToFloat(Float.parseFloat(value.price)));
        holder.tv_market_price.getPaint().setAntiAlias(true);//抗锯齿
        // setFlags replaces the paint's whole flag set, so this pair both strikes through the
        // market price and keeps anti-aliasing.
        holder.tv_market_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // The count string comes from a resource format template filled with the order's num.
        holder.tv_count.setText(String.format(mContext.getString(R.string.string_fanli_count), value.num));
        return convertView;
    }

    private String formatDaZhe(Float f) {
        DecimalFormat df = new DecimalFormat("0.0");
        return df.format(f);
    }
}
