/*
 * Binds one special event's goods into the horizontal strip that GoodsZCListAdapter builds for
 * each row: image, name, and either a single price or a discount badge with the current price
 * beside a struck-through original. The constructor resolves the seven view ids and the image
 * options once, and MyHolder looks those views up when onCreateViewHolder creates it.
 * onBindViewHolder resets the optional images, decides from the two price strings whether a
 * discount applies, and sets a click that opens GoodsDetailActivity with the goods id. descString
 * and getImageGetterInstance pair up to inline a drawable, scaled to a 13sp text height, inside
 * HTML text.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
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
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsZCListItemAdapter extends RecyclerView.Adapter {

    Context mContext;
    LayoutInflater inflater;
    /**
     * Starts empty, so getItemCount is 0 until setList supplies the goods; setList must not pass
     * null, as getItemCount reads size directly.
     */
    List list = new ArrayList();
    DisplayImageOptions options;
    /**
     * 热卖图标的高度
     **/
    int icon_hot_height;
    /**
     * 热卖图标的宽度
     **/
    int icon_hot_width;
    /**
     * 商品图片的id
     **/
    private int iv_good_id;
    /**
     * 角标
     **/
    private int iv_good_sign_id;
    /**
     * 商品名字
     **/
    private int tv_goods_name_id;
    /**
     * 商品现价
     **/
    private int tv_shop_price_id;
    /**
     * 原价
     **/
    private int tv_price_id;
    private int iv_good_single_id;
    private int iv_hot_id;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.goods_zc_list_goods_item, parent, false);
        return new MyHolder(v, iv_good_id, iv_good_sign_id,
                tv_goods_name_id, tv_shop_price_id, tv_price_id,
                iv_good_single_id, iv_hot_id);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder hold, final int position) {
        final MyHolder holder = (MyHolder) hold;
        final legouIndex.DataBean.ActivityZcBean.GoodsListBean goodsListBean = (legouIndex.DataBean.ActivityZcBean.GoodsListBean) list.get(position);
        //初始化
        holder.iv_good_single.setVisibility(View.GONE);
        // Recycled holders may carry the previous item's state, so these images are reset on every
        // bind before the new item is applied.
        holder.iv_hot.setVisibility(View.GONE);
        holder.iv_good.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().displayImage(goodsListBean.getGoods_img(), holder.iv_good, options);
        // A discount holds only when both price strings are non-empty and differ as floats, e.g.
        // shop_price "128" and price "98". Either one empty, or "10" against "10.0", means no
        // discount.
        boolean isYouhui = true;
        //定义一个boolean是否显示优惠角标
        //价钱的处理
        if (TextUtils.isEmpty(goodsListBean.getShop_price()) || TextUtils.isEmpty(goodsListBean.getPrice())) {
            //如果传入为空，为没有优惠
            isYouhui = false;
        } else {
            //传入不为空，继续处理，如果两个价格是一样的也是不优惠的
            if (Float.parseFloat(goodsListBean.getShop_price()) == Float.parseFloat(goodsListBean.getPrice())) {
                //两个价格一样不优惠，返回false
                isYouhui = false;
            }
        }
        //优惠的情况
        if (isYouhui) {
            //对参数进行修改
            //这里的iv_good_sign:角标
            holder.iv_good_sign.setVisibility(View.VISIBLE);
            // With a discount, tv_shop_price shows the lower price and tv_price the struck-through
            // shop_price, e.g. "￥98" beside a struck "￥128".
            holder.tv_price.setVisibility(View.VISIBLE);
            holder.tv_shop_price.setText("￥" + goodsListBean.getPrice());
            holder.tv_price.getPaint().setAntiAlias(true);
            holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            // setFlags replaces all paint flags, so this call alone decides the final
            // strike-through and anti-alias state.
            holder.tv_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            //更新价格
            holder.tv_price.setText("￥" + goodsListBean.getShop_price());
        } else {
            //不优惠，设置角标为不可见，原价为不可见，现价为当前价格
            holder.iv_good_sign.setVisibility(View.GONE);
            // GONE rather than INVISIBLE removes the original-price slot from the layout when
            // there is no discount.
            holder.tv_price.setVisibility(View.GONE);
            holder.tv_shop_price.setText("￥" + goodsListBean.getShop_price());
        }
        holder.tv_goods_name.setText(goodsListBean.getGoods_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The bean is fetched again from the current list at the position captured at bind
                // time, rather than reusing the bound one.
                legouIndex.DataBean.ActivityZcBean.GoodsListBean goodsListBean = (legouIndex.DataBean.ActivityZcBean.GoodsListBean) list.get(position);
                Intent intent = new Intent(mContext, GoodsDetailActivity.class);
                intent.putExtra("goods_id", goodsListBean.getGoods_id());
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public GoodsZCListItemAdapter(Context mContext) {
        this.mContext = mContext;
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        initOptions();
        // Pixel value from BaseUtils.sp2px for 13, used as the hot icon's height.
        int fontH = BaseUtils.sp2px(mContext, 13);
        Drawable d = mContext.getResources().getDrawable(R.drawable.icon_hot);
        icon_hot_height = fontH;
        // Width keeps the icon's aspect ratio at that height, e.g. a 40x20 drawable with a 39 px
        // font height gives 78 px.
        icon_hot_width = (int) ((float) d.getIntrinsicWidth() / d.getIntrinsicHeight() * fontH);
        //获取对应id
        iv_good_id = R.id.iv_good;
        iv_good_sign_id = R.id.iv_good_sign;
        tv_goods_name_id = R.id.tv_goods_name;
        tv_shop_price_id = R.id.tv_shop_price;
        tv_price_id = R.id.tv_price;
        iv_good_single_id = R.id.iv_good_single;
        iv_hot_id = R.id.iv_hot;
    }

    public List getList() {
        return list;
    }

    public void setList(List list) {
        this.list = list;
    }

    private void initOptions() {
        //加载图片时的状态
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    private String descString(String name) {
        // The resource id is written as a decimal string into src, which the ImageGetter's
        // parseInt turns back into the id; the name text follows the image.
        return "<img src='" + R.drawable.icon_hot_blank + "'/>" + name;
    }
    /**
     * 按资源id加载图片，并缩放到字体高度
     */
    public Html.ImageGetter getImageGetterInstance() {
        Html.ImageGetter imgGetter = new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                //字体高度
                int fontH = BaseUtils.sp2px(mContext, 13);
                // source must be a resource id in decimal, as descString writes it.
                int id = Integer.parseInt(source);
                //根据id从资源文件中获取图片对象
                Drawable d = mContext.getResources().getDrawable(id);
                //获取图片的宽度和高度
                int iconH = fontH;
                // Scales the width by the aspect ratio to the font height. If rounding gives 0,
                // e.g. a 1x100 drawable at 39 px height gives 0.39, the intrinsic width is used
                // instead.
                int iconW = (int) (d.getIntrinsicWidth() / (float) d.getIntrinsicHeight() * iconH);
                if(iconW==0){
                    iconW = d.getIntrinsicWidth();
                }
                //设置图片的大小
                d.setBounds(0, 0, iconW, iconH);
                return d;
            }
        };
        return imgGetter;
    }

    class MyHolder extends RecyclerView.ViewHolder {

        public MyHolder(View itemView) {
            super(itemView);
        }

        ImageView iv_good;
        /**
         * 右上角标
         */
        ImageView iv_good_sign;
        /**
         * 商品名字
         */
        TextView tv_goods_name;
        /**
         * 现价
         */
        TextView tv_shop_price;
        /**
         * 原价
         */
        TextView tv_price;
        ImageView iv_good_single;
        ImageView iv_hot;

        /**
         * Looks each of the seven views up once by the ids the adapter resolved; the one-argument
         * constructor leaves them all null.
         */
        public MyHolder(View itemView, int iv_good_id, int iv_good_sign_id, int tv_goods_name_id, int tv_shop_price_id, int tv_price_id, int iv_good_single_id, int iv_hot_id) {
            super(itemView);
            //id绑定
            iv_good = (ImageView) itemView.findViewById(iv_good_id);
            iv_good_sign = (ImageView) itemView.findViewById(iv_good_sign_id);
            tv_goods_name = (TextView) itemView.findViewById(tv_goods_name_id);
            tv_shop_price = (TextView) itemView.findViewById(tv_shop_price_id);
            tv_price = (TextView) itemView.findViewById(tv_price_id);
            iv_good_single = (ImageView) itemView.findViewById(iv_good_single_id);
            iv_hot = (ImageView) itemView.findViewById(iv_hot_id);
        }

    }

}
