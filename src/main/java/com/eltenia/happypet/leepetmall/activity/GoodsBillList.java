/*
 * Lists the goods of an order being created, from the CreateOrderPageInfo passed as the intent
 * extra "CreateOrderPageInfo". buildUI flattens each goods item, followed by its giving goods,
 * into one list and sums their quantities for the top bar text "共N件". An inner adapter renders
 * each row with image, gift marker, attribute and quantity, unit price and line total.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.NumberUtil;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CreateOrderPageInfo;

import java.util.ArrayList;
import java.util.List;

public class GoodsBillList extends BaseActActivity {
    ListView lv_goods;

    CreateOrderPageInfo result;
    TextView top_bar_right_textview;
    DisplayImageOptions options;

    @Override
    protected void initViews() {
        super.initViews();
        // The extra must be present, because buildUI dereferences it straight away.
        result = (CreateOrderPageInfo) getIntent().getSerializableExtra("CreateOrderPageInfo");
        top_bar_right_textview = (TextView) findViewById(R.id.top_bar_right_textview);
        top_bar_right_textview.setTextColor(getResources().getColor(R.color.color_goods_detail_declar));
        lv_goods = (ListView) findViewById(R.id.lv_goods);
        buildUI();
    }

    private void buildUI() {
        int totalCount = 0;
        List<CreateOrderPageInfo.DataBean.GoodsInfoBean> infoBeans = new ArrayList<>();
        // Each item is followed by its gifts. E.g. item A with quantity 2 and gift B with 1 gives
        // the list A, B and the text "共3件". goods_number must parse as an int, or
        // NumberFormatException is thrown.
        for (CreateOrderPageInfo.DataBean.GoodsInfoBean dataBean : result.getData().getGoods_info()) {
            infoBeans.add(dataBean);
            totalCount += Integer.parseInt(dataBean.getGoods_number());
            // Each item needs a giving-goods list, which may be empty.
            for (CreateOrderPageInfo.DataBean.GoodsInfoBean giveing_goods : dataBean.getGiving_goods()) {
                infoBeans.add(giveing_goods);
                totalCount += Integer.parseInt(giveing_goods.getGoods_number());
            }
        }
        top_bar_right_textview.setText("共" + totalCount + "件");
        GoodsBillAdapter goodsBillAdapter = new GoodsBillAdapter(mContext);
        goodsBillAdapter.setList(infoBeans);
        lv_goods.setAdapter(goodsBillAdapter);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goods_bill_list;
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    /**
     * Returned by getTopBarTitleStrRes as the top bar title.
     */
    String title = "商品清单";

    @Override
    protected String getTopBarTitleStrRes() {
        return title;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * Adapter over the flattened list. setList must run before the ListView asks for the count,
     * since getCount reads list.size().
     */
    class GoodsBillAdapter extends BaseAdapter {

        List<CreateOrderPageInfo.DataBean.GoodsInfoBean> list;

        public List<CreateOrderPageInfo.DataBean.GoodsInfoBean> getImageList() {
            return list;
        }

        public void setList(List<CreateOrderPageInfo.DataBean.GoodsInfoBean> imageList) {
            this.list = imageList;
        }

        Context mContext;

        public GoodsBillAdapter(Context mContext) {
            this.mContext = mContext;
            // Calls the activity's initOptions, which fills the options field that getView passes
            // to the image loader.
            initOptions();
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

            final CreateOrderPageInfo.DataBean.GoodsInfoBean item = (CreateOrderPageInfo.DataBean.GoodsInfoBean) getItem(position);
            Holder holder = null;
            // Inflates a row only when none is recycled; a recycled row reuses the Holder stored
            // in its tag.
            if (convertView == null) {
                holder = new Holder();
                convertView = getLayoutInflater().inflate(R.layout.goods_bill_list_item, null);
                holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                holder.iv_zengpin = (ImageView) convertView.findViewById(R.id.iv_zengpin);
                holder.tv_goods_name = (TextView) convertView.findViewById(R.id.tv_goods_name);
                holder.tv_goods_regulsr_count = (TextView) convertView.findViewById(R.id.tv_goods_regulsr_count);
                holder.tv_goods_price = (TextView) convertView.findViewById(R.id.tv_goods_price);
                holder.tv_goods_price_total = (TextView) convertView.findViewById(R.id.tv_goods_price_total);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }
            // Both branches load the same image; only the visibility of the iv_zengpin marker
            // differs.
            if (item.isZengpin()) {
                ImageLoader.getInstance().displayImage(item.getApp_img(), holder.iv_goods, options);
                holder.iv_zengpin.setVisibility(View.VISIBLE);
            } else {
                holder.iv_zengpin.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(item.getApp_img(), holder.iv_goods, options);
            }
            holder.tv_goods_name.setText(item.getGoods_name());
            // Shows the attribute text followed by "x" and the quantity.
            holder.tv_goods_regulsr_count.setText(item.getGoods_attr() + "    x" + item.getGoods_number());
            holder.tv_goods_price.setText("￥ " + NumberUtil.money(item.getGoods_price()));
            // Quantity times unit price, as floats; e.g. "3" and "10.5" give 31.5, passed on as
            // "31.5". Either string must parse as a float, or NumberFormatException is thrown.
            float lineTotal = Float.parseFloat(item.getGoods_number()) * Float.parseFloat(item.getGoods_price());
            holder.tv_goods_price_total.setText("￥  " + NumberUtil.money(String.valueOf(lineTotal)));
            return convertView;
        }

        class Holder {
            ImageView iv_goods, iv_zengpin;
            TextView tv_goods_name,
            tv_goods_regulsr_count,
            tv_goods_price, tv_goods_price_total;
        }
    }

    /**
     * Uses icon_default as the placeholder while loading, for an empty URI and on failure. Images
     * are cached in memory and on disk.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true)
                .build();
    }
}
