/*
 * Shows goods packages as rows that expand and collapse. A collapsed row shows a horizontal strip
 * of thumbnails and the package price. An expanded row shows a vertical list of goods, each
 * opening GoodsDetailActivity, plus the package, original and saved prices. The expanded state is
 * each DataBean's flag in the shared list: tapping a row's title, or tapping its strip without
 * scrolling, toggles that package, collapses every other one and calls notifyDataSetChanged so all
 * rows rebind. The add-to-cart button sends the package id through CartModel for the logged-in
 * user, or starts the login skip when no user is stored.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.entity.CartNumer;
import com.eltenia.happypet.leepetmall.entity.GoodsSuiteEntity;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsSuitAdapter extends YasiteAdapter {

    /**
     * Starts empty so getCount returns 0 before setList is called.
     */
    List<GoodsSuiteEntity.DataBean> list = new ArrayList<>();

    DisplayImageOptions options;

    public GoodsSuitAdapter(Context context) {
        super(context);
        initOptions();
    }

    public List<GoodsSuiteEntity.DataBean> getList() {
        return list;
    }

    public void setList(List<GoodsSuiteEntity.DataBean> list) {
        this.list = list;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {

        if (holder instanceof SuitHolder) {
            SuitHolder mHolder = (SuitHolder) holder;
            mHolder.goods_line_ln = (LinearLayout) v
                    .findViewById(R.id.goods_line_ln);
            mHolder.goods_list_ln = (LinearLayout) v
                    .findViewById(R.id.goods_list_ln);
            mHolder.goods_list_rl = (RelativeLayout) v
                    .findViewById(R.id.goods_list_rl);
            mHolder.goodsLine = (HorizontalScrollView) v
                    .findViewById(R.id.goods_line);
            mHolder.suit_name = (TextView) v.findViewById(R.id.suit_name);
            mHolder.suit_price = (TextView) v.findViewById(R.id.suit_price);
            mHolder.suit_arrow = (ImageView) v.findViewById(R.id.suit_arrow);
            mHolder.suit_price_package = (TextView) v
                    .findViewById(R.id.suit_price_package);
            mHolder.suit_price_save = (TextView) v
                    .findViewById(R.id.suit_price_save);
            mHolder.suit_price_shop = (TextView) v
                    .findViewById(R.id.suit_price_shop);
            mHolder.title = (RelativeLayout) v.findViewById(R.id.title);
            mHolder.add_cart_rl = (RelativeLayout) v
                    .findViewById(R.id.add_cart_rl);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, int position, Object obj) {
        if (obj instanceof GoodsSuiteEntity.DataBean
                && holder instanceof SuitHolder) {
            GoodsSuiteEntity.DataBean entity = (GoodsSuiteEntity.DataBean) obj;
            SuitHolder sh = (SuitHolder) holder;

            // flag true means expanded: the thumbnail strip and the strip price are hidden, the
            // goods list is shown and the arrow points up.
            if (entity.isFlag()) {
                sh.goodsLine.setVisibility(View.GONE);
                sh.suit_price.setVisibility(View.GONE);
                sh.goods_list_rl.setVisibility(View.VISIBLE);
                sh.suit_arrow.setImageResource(R.drawable.mall_arrow_up);
            } else {
                sh.goodsLine.setVisibility(View.VISIBLE);
                sh.goods_list_rl.setVisibility(View.GONE);
                sh.suit_price.setVisibility(View.VISIBLE);
                sh.suit_arrow.setImageResource(R.drawable.mall_arrow_down);
            }
            // Recycled rows keep the previous package's goods views, so both containers are
            // emptied before they are refilled.
            sh.goods_line_ln.removeAllViews();
            sh.goods_list_ln.removeAllViews();
            // Each good adds two views: a thumbnail in the scroll strip and a name row in the
            // expanded list.
            for (GoodsSuiteEntity.DataBean.GoodsListBean t : entity
                    .getGoods_list()) {

                // goods line item
                View line = View.inflate(context,
                        R.layout.goods_suit_item_line_item, null);
                ImageView line_thumb = (ImageView) line
                        .findViewById(R.id.suit_line_thumb);
                ImageLoader.getInstance().displayImage(t.getApp_img(),
                        line_thumb, options);
                sh.goods_line_ln.addView(line);

                // goods list item
                View expand_line = View.inflate(context,
                        R.layout.goods_suit_item_goods_list_item, null);
                ImageView goodsThumb = (ImageView) expand_line
                        .findViewById(R.id.goods_thumb);
                TextView goodsName = (TextView) expand_line
                        .findViewById(R.id.goods_name);
                ImageLoader.getInstance().displayImage(t.getApp_img(),
                        goodsThumb, options);
                goodsName.setText(t.getGoods_name());
                sh.goods_list_ln.addView(expand_line);
                // The good travels in the row's tag, and the click reads it back to pass its
                // goods_id to the detail screen.
                expand_line.setTag(t);
                expand_line.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoodsSuiteEntity.DataBean.GoodsListBean entity = (GoodsSuiteEntity.DataBean.GoodsListBean) v
                                .getTag();
                        Intent it = new Intent(context,
                                GoodsDetailActivity.class);
                        it.putExtra("goods_id", entity.getGoods_id());
                        context.startActivity(it);
                    }
                });
            }
            sh.suit_name.setText(entity.getAct_name());
            sh.suit_price.setText("￥" + entity.getPackage_price());
            sh.suit_price_package.setText("￥" + entity.getPackage_price());
            sh.suit_price_shop.setText("原价：￥" + entity.getShop_price());
            // The original price is struck through; setFlags replaces the paint's other flags.
            sh.suit_price_shop.getPaint().setFlags(
                    Paint.STRIKE_THRU_TEXT_FLAG);
            sh.suit_price_save.setText("立省：￥" + entity.getSave_price());
            // tag set up
            sh.goodsLine.setTag(R.id.goods_suit_scroll_value, list.get(position));

            // a tap without scrolling toggles the package, a scroll does not
            sh.goodsLine.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // ACTION_DOWN clears the scroll mark and any ACTION_MOVE sets it, so ACTION_UP
                    // toggles only on a tap. For example, DOWN then UP toggles, while DOWN, MOVE,
                    // UP does not. Even a one-pixel move counts as a scroll.
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_MOVE:
                            v.setTag(R.id.goods_suit_scroll_status, true);
                            break;
                        case MotionEvent.ACTION_DOWN:
                            v.setTag(R.id.goods_suit_scroll_status, false);
                            break;
                        case MotionEvent.ACTION_UP:
                            if (!(Boolean) v
                                    .getTag((R.id.goods_suit_scroll_status))) {

                                GoodsSuiteEntity.DataBean ref = (GoodsSuiteEntity.DataBean) v
                                        .getTag(R.id.goods_suit_scroll_value);
                                // The package matching the tagged id flips its flag and every
                                // other package is set to false, so opening one collapses the
                                // rest.
                                for (GoodsSuiteEntity.DataBean d : list) {
                                    if (d.getPackage_id().equals(
                                            ref.getPackage_id())) {
                                        d.setFlag(!d.isFlag());
                                    } else {
                                        d.setFlag(false);
                                    }
                                }
                                notifyDataSetChanged();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the event to the HorizontalScrollView, so scrolling
                    // still works.
                    return false;
                }
            });

            // The title click uses the same toggle-and-collapse pass as a tap on the strip.
            sh.title.setTag(list.get(position));
            sh.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoodsSuiteEntity.DataBean ref = (GoodsSuiteEntity.DataBean) v
                            .getTag();
                    for (GoodsSuiteEntity.DataBean d : list) {
                        if (d.getPackage_id().equals(ref.getPackage_id())) {
                            d.setFlag(!d.isFlag());
                        } else {
                            d.setFlag(false);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
            // The user is read when the row is bound, so a login made afterwards is seen only
            // after the row rebinds; each bind also builds a new CartModel inside the listener.
            sh.add_cart_rl.setOnClickListener(new AddPackageClick(UserUtils.getUserInfo(context), entity.getPackage_id()));
        }
    }

    @Override
    protected ViewHolder setHolder() {
        return new SuitHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same row layout.
        layoutId = R.layout.goods_suit_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public GoodsSuiteEntity.DataBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    class SuitHolder extends ViewHolder {
        /**
         * The thumbnail strip; the two comments tell the collapsed scroll row from the expanded
         * goods list.
         */
        LinearLayout goods_line_ln; // items scroll
        LinearLayout goods_list_ln; // items collapse
        RelativeLayout goods_list_rl;
        HorizontalScrollView goodsLine;
        TextView suit_name;
        TextView suit_price;
        ImageView suit_arrow;
        TextView suit_price_package;
        TextView suit_price_save;
        TextView suit_price_shop;
        RelativeLayout title;
        RelativeLayout add_cart_rl;

    }

    private void initOptions() {

        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
                .cacheOnDisc(true).build();

    }

    /**
     * Holds the user and package id captured when the row was bound and adds that package to the
     * cart on click.
     */
    class AddPackageClick implements View.OnClickListener {
        CartModel cartModel;
        User user;
        String package_id;
        public AddPackageClick(User user, String package_id) {
            this.user = user;
            this.package_id = package_id;
            cartModel = new CartModel(context);
        }

        @Override
        public void onClick(View v) {
            if (user != null) {
                // A success toast appears only when the response parses as CartNumer and its total
                // is not null; any other success is silent. A failure shows the response's msg,
                // and the no-network callback does nothing.
                cartModel.addCartForPackage(user.uid, package_id, new ResponseHandler(
                        new ANetworkResult(context, "1") {

                            @Override
                            public void onSuccess(BaseEntity o) {
                                if (o instanceof CartNumer) {
                                    CartNumer cartNumer = (CartNumer) o;
                                    if (cartNumer.getData().getTotal() != null) {
                                        XDUtils.showToast(GoodsSuitAdapter.this.context, "添加购物车成功");
                                    }
                                }
                            }

                            @Override
                            public void onFail(BaseEntity o) {
                                XDUtils.showToast(GoodsSuitAdapter.this.context, o.msg);
                            }

                            @Override
                            public void notNetwork() {
                            }
                        }, CartNumer.class));
            } else {
                // Without a stored user, a SkipEntity of type "login" with no target class is
                // passed to SocialSkipUtil.
                SkipEntity skip = new SkipEntity();
                skip.type = "login";
                skip.jumpClasss = null;
                SocialSkipUtil socialSkipUtil = new SocialSkipUtil(context);
                socialSkipUtil.socialSkip(null, skip);
            }
        }
    }
}
