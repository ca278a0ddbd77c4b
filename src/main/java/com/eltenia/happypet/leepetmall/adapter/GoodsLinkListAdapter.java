/*
 * Feeds a grid of linked goods, each shown as a square picture with its name below. The
 * constructor fixes a cell width from the screen width. getView applies that width to every
 * recycled row, then hands the product image URL to the shared ImageLoader.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.List;

public class GoodsLinkListAdapter extends BaseAdapter {

    List<GoodsDetail.DataBean.GoodsLinkBean> list;

    public List<GoodsDetail.DataBean.GoodsLinkBean> getList() {
        return list;
    }

    public void setList(List<GoodsDetail.DataBean.GoodsLinkBean> list) {
        this.list = list;
    }

    Context mContext;
    LayoutInflater inflater;
    int screenWidth;
    int itemWidth;

    public GoodsLinkListAdapter(Context mContext, List<GoodsDetail.DataBean.GoodsLinkBean> list) {
        super();
        this.mContext = mContext;
        this.list = list;
        inflater = (LayoutInflater) mContext.getSystemService(mContext.LAYOUT_INFLATER_SERVICE);
        screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
        // itemWidth = (screen width - 50 dp) / 3; for example, a 1080 px screen with dip2px
        // returning 150 px gives 310 px. The width is fixed here and does not follow later
        // rotation.
        itemWidth = (screenWidth - BaseUtils.dip2px(mContext, 50)) / 3;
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
        GoodsDetail.DataBean.GoodsLinkBean item = (GoodsDetail.DataBean.GoodsLinkBean) getItem(position);
        // Holder caches the two views of each inflated row, so recycled rows skip findViewById.
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.goods_catergroy_grid_item, null);
            holder.iv_good = (ImageView) convertView.findViewById(R.id.iv_good);
            holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }
        holder.tv_name.setText(item.getGoods_name());
        // The picture is forced to an itemWidth square. Existing params are cast to
        // LinearLayout.LayoutParams and edited in place, so the image's parent in the item layout
        // must be a LinearLayout.
        if (holder.iv_good.getLayoutParams() == null) {
            holder.iv_good.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemWidth));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.iv_good.getLayoutParams();
            layoutParams.width = itemWidth;
            layoutParams.height = itemWidth;
        }

        // The name is given the same width as the picture; on existing params only the width
        // changes and the height is kept.
        if (holder.tv_name.getLayoutParams() == null) {
            holder.tv_name.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT));
        } else {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.tv_name.getLayoutParams();
            layoutParams.width = itemWidth;
        }
        // Loaded with the loader's default options; a recycled ImageView is rebound to this row's
        // URL on every bind.
        ImageLoader.getInstance().displayImage(item.getApp_img(), holder.iv_good);
        return convertView;
    }

    class Holder {
        ImageView iv_good;
        TextView tv_name;
    }
}
