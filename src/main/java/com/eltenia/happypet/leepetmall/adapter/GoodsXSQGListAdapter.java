/*
 * Binds flash-sale goods to RecyclerView rows. Each row shows the product image, a sold-out
 * overlay, and either one price or a current price beside a struck-through higher one, and a tap
 * opens GoodsDetailActivity with the goods id. The constructor resolves the four view ids and the
 * image options once. onCreateViewHolder passes those ids to Holder, which looks the views up, and
 * onBindViewHolder fills them from mList using the mode set through setMode.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.entity.legouIndex;

import java.util.List;

/**
 * 限时抢购的列表adapter
 *
 */
public class GoodsXSQGListAdapter extends RecyclerView.Adapter {
    /**
     * Rows to show; may be null until setmList runs, and getItemCount reports that as zero rows.
     */
    List<legouIndex.DataBean.ActivityXsqgBean.GoodsInfoBean> mList;
    Context mContext;
    LayoutInflater inflater;
    DisplayImageOptions options;
    /**
     * Chooses how the sold-out overlay is decided: 2 always shows it, 0 and 1 decide from stock,
     * and other values leave it as the view already had it.
     */
    int mode;
    /**
     * Layout ids handed to Holder's constructor; they are set in the constructor before any holder
     * is created.
     */
    public int iv_goods_id;
    public int iv_no_goods_id;
    public int tv_shop_price_id;
    public int tv_price_id;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_xsqg_list_item, parent, false);
        return new Holder(v, iv_goods_id, iv_no_goods_id, tv_shop_price_id, tv_price_id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, int position) {
        final Holder holder = (Holder) hold;

        final legouIndex.DataBean.ActivityXsqgBean.GoodsInfoBean goodsInfoBean = mList.get(position);

        // The image URL goes through the shared ImageLoader; options supply the default icon while
        // loading, for an empty URL and on failure.
        ImageLoader.getInstance().displayImage(goodsInfoBean.getGoods_img(), holder.iv_good, options);

        //填充无货
        if (mode == 2) {
            holder.iv_no_good.setVisibility(View.VISIBLE);
        } else if (mode == 0 || mode == 1) {
            // A non-empty stock number must parse as an integer; "3" hides the overlay, while "0"
            // or an empty value shows it.
            if (!TextUtils.isEmpty(goodsInfoBean.getNumber())
                    && Integer.parseInt(goodsInfoBean.getNumber()) > 0) {
                holder.iv_no_good.setVisibility(View.GONE);
            } else {
                holder.iv_no_good.setVisibility(View.VISIBLE);
            }
        }
        // If either price is missing, the struck price is hidden with INVISIBLE, which keeps its
        // space, and only shop_price is shown, or blank text when it is empty too.
        if (TextUtils.isEmpty(goodsInfoBean.getShop_price()) || TextUtils.isEmpty(goodsInfoBean.getPrice())) {
            holder.tv_price.setVisibility(View.INVISIBLE);
            if (!TextUtils.isEmpty(goodsInfoBean.getShop_price())) {
                holder.tv_shop_price.setText("￥" + goodsInfoBean.getShop_price());
            } else {
                holder.tv_shop_price.setText("");
            }
        } else {
            // With both prices present, equal values (compared as floats, so "10" and "10.0"
            // match) show one price. Otherwise price is the current figure and shop_price is
            // struck out, e.g. shop_price "99" and price "59" give "￥59" beside a struck "￥99".
            if (Float.parseFloat(goodsInfoBean.getShop_price()) == Float.parseFloat(goodsInfoBean.getPrice())) {
                holder.tv_price.setVisibility(View.INVISIBLE);
                holder.tv_shop_price.setText("￥" + goodsInfoBean.getShop_price());
            } else {
                holder.tv_price.setVisibility(View.VISIBLE);
                holder.tv_shop_price.setText("￥" + goodsInfoBean.getPrice());
                holder.tv_price.setText("￥" + goodsInfoBean.getShop_price());
                holder.tv_price.getPaint().setAntiAlias(true);
                holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // setFlags replaces the paint's whole flag set, so this combined call is the one
                // that leaves both strike-through and anti-aliasing on.
                holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                holder.tv_price.setText("￥" + goodsInfoBean.getShop_price());
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean was captured at bind time, so the tap sends the goods id of the item
                // this row was last bound to, started from the constructor's context.
                Intent intent = new Intent(mContext,
                        GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsInfoBean.getGoods_id());
                mContext.startActivity(intent);
            }

        });
    }

    @Override
    public int getItemCount() {
        return mList == null ? 0 : mList.size();
    }

    public List getmList() {
        return mList;
    }

    /**
     * Only swaps the reference; rows change once the RecyclerView is notified of the new data.
     */
    public void setmList(List mList) {
        this.mList = mList;
    }

    public GoodsXSQGListAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        //各个元素的id
        iv_goods_id = R.id.iv_good;
        iv_no_goods_id = R.id.iv_no_good;
        tv_shop_price_id = R.id.tv_shop_price;
        tv_price_id = R.id.tv_price;
        initOptions();
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    private void initOptions() {
        // Memory and disk caching let recycled rows redisplay an image without fetching it again.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    class Holder extends RecyclerView.ViewHolder {

        /**
         * Leaves the view fields null; onCreateViewHolder uses the five-argument constructor
         * instead.
         */
        public Holder(View itemView) {
            super(itemView);
        }

        private ImageView iv_good;
        private ImageView iv_no_good;
        private TextView tv_shop_price;
        private TextView tv_price;

        public ImageView getIv_good() {
            return iv_good;
        }

        public void setIv_good(ImageView iv_good) {
            this.iv_good = iv_good;
        }

        public ImageView getIv_no_good() {
            return iv_no_good;
        }

        public void setIv_no_good(ImageView iv_no_good) {
            this.iv_no_good = iv_no_good;
        }

        public TextView getTv_shop_price() {
            return tv_shop_price;
        }

        public void setTv_shop_price(TextView tv_shop_price) {
            this.tv_shop_price = tv_shop_price;
        }

        public TextView getTv_price() {
            return tv_price;
        }

        public void setTv_price(TextView tv_price) {
            this.tv_price = tv_price;
        }

        /**
         * Looks each view up once by the ids the adapter resolved, so binding needs no
         * findViewById.
         */
        public Holder(View itemView, int iv_goods_id, int iv_no_goods_id, int tv_shop_price_id, int tv_price_id) {
            super(itemView);
            iv_good = (ImageView) itemView.findViewById(iv_goods_id);
            iv_no_good = (ImageView) itemView.findViewById(iv_no_goods_id);
            tv_shop_price = (TextView) itemView.findViewById(tv_shop_price_id);
            tv_price = (TextView) itemView.findViewById(tv_price_id);
        }

    }
}
