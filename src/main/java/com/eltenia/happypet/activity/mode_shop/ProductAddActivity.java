/*
 * Lets a shopper pick a product's specification values and a quantity, then either add the chosen
 * variant to the cart or buy it at once. The Product arrives as the serializable "pro" extra.
 * initPro fixes the starting unit price and button label, and initGoodsAttr inflates one ListView
 * per attribute group (one or two) into good_attr. A tap on a value rebuilds the variant subset
 * the other list draws from, and getGoodsNumberAndPrice finds the variant whose goods_attr matches
 * the chosen ids; loadHave then copies its price, stock and product_id into shared fields. onClick
 * uses those fields for quantity changes and, once the needed lists have a selection,
 * addWebCartData sends the request and either closes the screen or opens the order flow.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.AboutAttr;
import com.eltenia.happypet.bean.CartResponse;
import com.eltenia.happypet.bean.GoodsAttr;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.fragments.mode_shop.WriteOrderFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品 添加和查看 规格
 */
public class ProductAddActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Attribute groups from the product; each group supplies the values shown in one list.
     */
    private List<GoodsAttr> goods_attr;
    /**
     * Each variant's goods_attr holds its attribute ids joined by '|', first id then second, and
     * lookups compare whole strings against it.
     */
    private List<AboutAttr> aboutAttr; // 规格的总信息
    private List<AboutAttr> aboutAttr1;// 第一规格信息，被排序的
    private List<AboutAttr> aboutAttr2; // 第二规格信息
    /**
     * Working quantity; onClick reloads it from tv_count on every tap, and loadHave briefly stores
     * the variant's stock in it.
     */
    private int procount;// 购买的数量
    /**
     * Stock ceiling for the plus button and the add_cart check; static, set from the product in
     * initPro and replaced by the chosen variant's stock in loadHave.
     */
    private static int goods_number;
    private Product pro;
    /**
     * Replaced by the variant's product_price in loadHave, so totals follow the selected variant.
     */
    private float price;// 商品单价
    private ImageView iv_picture;
    private TextView tv_title, tv_allprice, tv_delete, tv_count, tv_add, total;
    /**
     * For a two-group product this stays 0 while the first list is inflated, because initGoodsAttr
     * sets it only after both inflate calls.
     */
    private int guiGeCount; // 规格个数
    private Adapter1 adapter1;
    private Adapter2 adapter2;
    private List<GoodsAttr.AttrValue> attr_value1; // 属性列表
    private List<GoodsAttr.AttrValue> attr_value2; // 属性列表
    private ListView mMyGridView;
    private Button add_cart;
    private float allprice; // 订单总价
    private LinearLayout good_attr;
    /**
     * product_id of the last variant loaded by loadHave; it is sent to the cart API, with a
     * fallback in addWebCartData while it is still empty.
     */
    private String goods_attr_id = "";
    private String productId;
    /**
     * goods_attr_id of the current value in each list; both start at the first value when the
     * lists are inflated.
     */
    private String selectedAttrId1;
    private String selectedAttrId2;
    private int attrSize;
    /**
     * Number of values in the first and second list; the adapters use them to decide the one-time
     * start-up work for row 0.
     */
    private int oneSize;
    private int twoSize;
    /**
     * -1 until a list is inflated, then the number of the last list added (1 or 2); it chooses the
     * lookup rule in getGoodsNumberAndPrice and the selection check in onClick.
     */
    private int page1 = -1;
    /**
     * Selected row in each list, written through setSelectionPosition; both start at -1 and become
     * 0 when the list is built.
     */
    private int position1 = -1;
    private int position2 = -1;
    /**
     * attr1Selected turns true as soon as the first list is built, while attr2Selected only turns
     * true after a tap on the second list, so a two-group product needs that tap before add_cart
     * proceeds.
     */
    private boolean attr1Selected = false;
    private boolean attr2Selected = false;
    /**
     * One-shot flags so the start-up variant collection in getView runs once for row 0 rather than
     * on every redraw.
     */
    private boolean isOne1 = true;
    private boolean isOne2 = true;
    /**
     * Rows of each list treated as out of stock; the click handlers read them, and the getView
     * methods and the other list's click handler rewrite them.
     */
    private final List<Integer> soldOut1 = new ArrayList<Integer>();
    private final List<Integer> soldOut2 = new ArrayList<Integer>();;

    /**
     * Backs the first attribute list: draws each value, highlights the selected row and marks rows
     * whose variant at the same index of aboutAttr1 has product_number 0.
     */
    private class Adapter1 extends BaseAdapter {
        private final List<GoodsAttr.AttrValue> values;

        public Adapter1(List<GoodsAttr.AttrValue> values) {
            super();
            this.values = values;

        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Only stores the row; callers notify the adapter themselves to get the redraw.
         */
        public void setSelectionPosition(int position) {
            position1 = position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {
            // The holder cached in a recycled row's tag is reused, so findViewById runs only when
            // a row is first inflated.
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.add_text, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position1 == position) {
                if (position == 0) {

                    // When the second group has more than one value, the first draw of the
                    // preselected row 0 builds aboutAttr2 for the first value, so the second list
                    // has stock data to mark rows with before any tap.
                    if (oneSize > 0 && twoSize > 1) {
                        if (isOne1) {
                            collectVariants2(selectedAttrId1, -1);

                            getGoodsNumberAndPrice(selectedAttrId1, 1);

                            isOne1 = false;
                        }
                    } else if (oneSize > 0 && twoSize == 0) {
                    }
                    // Row 0 is highlighted only while attr1Selected is true, which inflate sets
                    // for the first list.
                    if (attr1Selected) {
                        holder.tv1.setBackgroundColor(getResources().getColor(
                                R.color.add_press));
                        holder.tv1.setTextColor(Color.WHITE);
                    }
                } else {
                    // Any other selected row is highlighted first and then switched back to white
                    // when its variant has no stock.
                    holder.tv1.setBackgroundColor(getResources().getColor(
                            R.color.add_press));
                    holder.tv1.setTextColor(Color.WHITE);
                    if (aboutAttr1 != null
                            && aboutAttr1.size() > 0
                            && Integer.parseInt(aboutAttr1.get(position).product_number) == 0) {
                        // For the selected row only, any earlier out-of-stock marks are dropped
                        // and this row is recorded. Rows in the soldOut1 list cannot be chosen in the
                        // click handler.
                        soldOut1.clear();

                        if (attr1Selected) {
                            holder.tv1.setBackgroundColor(Color.WHITE);
                            holder.tv1.setTextColor(getResources().getColor(
                                    R.color.no_click));
                        } else {
                            holder.tv1.setBackgroundColor(Color.WHITE);
                            holder.tv1.setTextColor(getResources().getColor(
                                    R.color.pop_choice_cancel));
                        }
                        soldOut1.add(position);
                    }
                    isOne1 = false;
                }
            } else {
                // Unselected rows are reset to the plain style because convertView may be a
                // recycled, highlighted row.
                holder.tv1.setBackgroundColor(Color.WHITE);
                holder.tv1.setTextColor(getResources().getColor(
                        R.color.pop_choice_cancel));
                if (aboutAttr1 != null
                        && aboutAttr1.size() > 0
                        && Integer.parseInt(aboutAttr1.get(position).product_number) == 0) {
                    // Out-of-stock unselected rows are greyed only once a second value has been
                    // chosen, but they are recorded in soldOut1 either way.
                    if (attr2Selected) {
                        holder.tv1.setBackgroundColor(Color.WHITE);
                        holder.tv1.setTextColor(getResources().getColor(
                                R.color.no_click));

                    }
                    soldOut1.add(position);
                }
            }
            holder.tv1.setText(values.get(position).attr_value);
            // Calling notifyDataSetChanged inside getView asks for another layout pass, so getView
            // keeps running while the list is on screen. The soldOut1/soldOut2 bookkeeping above repeats on
            // each pass.
            adapter1.notifyDataSetChanged();
            return convertView;
        }
    }

    /**
     * Backs the second attribute list the same way, reading stock from aboutAttr2 at the row's
     * index.
     */
    private class Adapter2 extends BaseAdapter {
        private final List<GoodsAttr.AttrValue> values;

        public Adapter2(List<GoodsAttr.AttrValue> values) {
            super();
            this.values = values;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public Object getItem(int position) {
            return values.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setSelectionPosition(int position) {
            position2 = position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(getApplicationContext(),
                        R.layout.add_text, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (position2 == position) {
                if (position == 0) {
                    // With exactly one value in the second group, the first draw of row 0 builds
                    // aboutAttr1 for that value, highlights it and calls the combined lookup,
                    // which loads a variant only once attr2Selected is true.
                    if (oneSize > 0 && twoSize == 1) {
                        if (isOne2) {
                            collectVariants1(selectedAttrId2, -1);
                            holder.tv1.setBackgroundColor(getResources()
                                    .getColor(R.color.add_press));
                            holder.tv1.setTextColor(Color.WHITE);
                            if (selectedAttrId1 != null && selectedAttrId2 != null) {
                                getGoodsNumberAndPrice(selectedAttrId1 + "|"
                                        + selectedAttrId2, 2);
                            }
                            isOne2 = false;
                        }
                    } else if (aboutAttr2 != null && aboutAttr2.size() > 0
                            && Integer.parseInt(aboutAttr2.get(0).product_number) == 0) {
                        holder.tv1.setBackgroundColor(Color.WHITE);
                        holder.tv1.setTextColor(getResources().getColor(
                                R.color.no_click));
                        soldOut2.add(0);
                    } else if (firstAttr2Chosen) {
                        holder.tv1.setBackgroundColor(getResources().getColor(
                                R.color.add_press));
                        holder.tv1.setTextColor(Color.WHITE);
                    } else {
                        holder.tv1.setBackgroundColor(Color.WHITE);
                        holder.tv1.setTextColor(getResources().getColor(
                                R.color.pop_choice_cancel));
                    }
                } else {
                    holder.tv1.setBackgroundColor(getResources().getColor(
                            R.color.add_press));
                    holder.tv1.setTextColor(Color.WHITE);
                    // A selected out-of-stock row replaces the contents of soldOut2 with its own
                    // position; it is greyed only when attr1Selected is true.
                    if (aboutAttr2 != null
                            && aboutAttr2.size() > 0
                            && Integer.parseInt(aboutAttr2.get(position).product_number) == 0) {
                        soldOut2.clear();
                        if (attr1Selected) {
                            holder.tv1.setBackgroundColor(Color.WHITE);
                            holder.tv1.setTextColor(getResources().getColor(
                                    R.color.no_click));
                        }
                        soldOut2.add(position);
                    } else {
                        holder.tv1.setBackgroundColor(getResources().getColor(
                                R.color.add_press));
                        holder.tv1.setTextColor(Color.WHITE);
                    }
                }

            } else {
                // Unselected rows start plain; an out-of-stock one is greyed once a first value is
                // selected and is recorded in soldOut2.
                holder.tv1.setBackgroundColor(Color.WHITE);
                holder.tv1.setTextColor(getResources().getColor(
                        R.color.pop_choice_cancel));
                if (aboutAttr2 != null
                        && aboutAttr2.size() > 0
                        && Integer.parseInt(aboutAttr2.get(position).product_number) == 0) {
                    soldOut2.clear();
                    if (attr1Selected) {
                        holder.tv1.setBackgroundColor(Color.WHITE);
                        holder.tv1.setTextColor(getResources().getColor(
                                R.color.no_click));
                    }
                    soldOut2.add(position);
                }
            }
            holder.tv1.setText(values.get(position).attr_value);
            adapter2.notifyDataSetChanged();
            return convertView;
        }
    }

    /**
     * Orders variants by the numeric value of the second '|' field of goods_attr, ascending, so
     * each goods_attr sorted here needs at least two fields. Example: "5|30" sorts before "7|40"
     * because 30 < 40.
     */
    private class SortByBumber implements Comparator<AboutAttr> {
        @Override
        public int compare(AboutAttr lhs, AboutAttr rhs) {
            String[] split1 = lhs.goods_attr.split("\\|");
            String[] split2 = rhs.goods_attr.split("\\|");
            return Integer.valueOf(split1[1]) <= Integer.valueOf(split2[1]) ? -1
                    : 1;
        }
    }

    /**
     * Same ordering on the first '|' field, which collectVariants1 applies so aboutAttr1 follows
     * the first ids, e.g. "3|9" before "8|1".
     */
    private class SortByBumber1 implements Comparator<AboutAttr> {
        @Override
        public int compare(AboutAttr lhs, AboutAttr rhs) {
            String[] split1 = lhs.goods_attr.split("\\|");
            String[] split2 = rhs.goods_attr.split("\\|");
            return Integer.valueOf(split1[0]) > Integer.valueOf(split2[0]) ? 1
                    : -1;
        }
    }

    class ViewHolder {
        TextView tv1;
    }

    private final boolean unusedFlag = false;
    private final boolean unusedFlag2 = false;
    private boolean firstAttr2Chosen=false;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_productadd;
    }

    /**
     * Reads the product extra and binds the views, sets up price and attribute lists, then fills
     * stock, image and title; the first thumbnail is loaded through ImageLoader, otherwise a
     * placeholder is shown.
     */
    @Override
    protected void initViews() {
        super.initViews();
        pro = (Product) getIntent().getSerializableExtra("pro");
        findViewById(R.id.top_bar).setVisibility(View.VISIBLE);

        total = (TextView) findViewById(R.id.total);
        add_cart = (Button) this.findViewById(R.id.add_cart);
        iv_picture = (ImageView) this.findViewById(R.id.iv_picture);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_allprice = (TextView) this.findViewById(R.id.tv_allprice);
        tv_count = (TextView) this.findViewById(R.id.tv_count);
        tv_delete = (TextView) this.findViewById(R.id.tv_delete);
        tv_add = (TextView) this.findViewById(R.id.tv_add);
        good_attr = (LinearLayout) this.findViewById(R.id.good_attr);// 添加规格的地方
        // initPro runs before initGoodsAttr so the base price and label exist before any variant
        // lookup overwrites them.
        if (pro != null) {
            initPro();
            productId = pro.goods_id;
            if (pro.about_attr != null && pro.about_attr.size() > 0) {
                // aboutAttr must be set before initGoodsAttr, because inflating a one-group list
                // calls getGoodsNumberAndPrice, which reads it.
                aboutAttr = pro.about_attr;
            }
            if (pro.goods_attr != null && pro.goods_attr.size() > 0) {

                goods_attr = pro.goods_attr;
                initGoodsAttr(goods_attr);

            }
        }
        // Shows goods_number, which is already the variant's stock if the one-group start-up
        // lookup matched, otherwise the product's.
        total.setText("库存:" + goods_number + "件");
        if (pro.thumb_url.size() > 0) {
            ImageLoader.getInstance().displayImage(pro.thumb_url.get(0).url,
                    iv_picture);
        } else {
            iv_picture.setImageResource(R.drawable.picture_loading);
        }
        tv_title.setText(pro.goods_name);
        // Shows the unit price with two decimals, e.g. 12.5 becomes "￥12.50".
        tv_allprice.setText("￥" + formatDaZhe(price));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        tv_delete.setOnClickListener(this);
        tv_add.setOnClickListener(this);
        add_cart.setOnClickListener(this);
    }

    // 初始化价格和按钮文字
    private void initPro() {
        goods_number = pro.goods_number;
        // types "0" always uses shop_price. Types "1"/"2" use the first price_ladder price unless
        // the isKill extra is "0". When neither the extra nor a prior value exists, the
        // price_ladder price is used.
        if (pro.types.equals("0")) {
            price = pro.shop_price;
        } else if (pro.types.equals("1")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isKill"))) {
                isKill = getIntent().getStringExtra("isKill");
            }
            if ("0".equals(isKill)) {
                price = pro.shop_price;
            } else {
                price = pro.price_ladder.get(0).price;
            }
        } else if (pro.types.equals("2")) {
            if (!TextUtils.isEmpty(getIntent().getStringExtra("isKill"))) {
                isKill = getIntent().getStringExtra("isKill");
            }
            if ("0".equals(isKill)) {
                price = pro.shop_price;
            } else {
                price = pro.price_ladder.get(0).price;
            }
        }
        // is_activity "1" gives the buy-now label; "0" sums the variants' is_activity values and
        // gives buy-now if the sum is above zero, e.g. "0","1","0" sums to 1; any other value
        // gives add-to-cart. When the sum is 0 the label is left as the layout set it.
        if (pro.is_activity.equals("1")) {
            add_cart.setText("立即购买");
        } else if (pro.is_activity.equals("0")) {
            int count = 0;
            if (pro.about_attr != null && pro.about_attr.size() > 0) {
                for (int i = 0; i < pro.about_attr.size(); i++) {
                    count += Integer.parseInt(pro.about_attr.get(i).is_activity);
                }
            }
            if (count > 0) {
                add_cart.setText("立即购买");
            }
        } else {
            add_cart.setText("加入购物车");
        }

    }

    private String isKill;

    // 检查商品的规格 并进行相应的处理
    private void initGoodsAttr(List<GoodsAttr> attr) {

        // Only one or two attribute groups are laid out; any other count inflates nothing and
        // leaves page1 at -1, so onClick adds to the cart without a selection check.
        int size = attr.size();
        if (size == 1) {
            // guiGeCount is set before inflating here so inflate treats the list as the only one
            // and loads the first value's stock and price at once.
            guiGeCount = 1;
            inflate(attr, 1);
        }
        if (size == 2) {
            inflate(attr, 1);
            inflate(attr, 2);
            // Set after both lists exist; during inflate(attr, 1) it is still 0, so no single-id
            // lookup happens at start.
            guiGeCount = 2;
        }

    }

    /**
     * Builds one labelled list for attribute group page (1 or 2), preselects its first value,
     * wires its click handler and appends it to good_attr with a 10 px top margin.
     */
    private void inflate(List<GoodsAttr> attr, final int page) {
        View inflate2 = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.add_grid, null);
        mMyGridView = (ListView) inflate2.findViewById(R.id.shop_brand);

        TextView tv1_inflate = (TextView) inflate2.findViewById(R.id.attr);
        tv1_inflate.setText(attr.get(page - 1).attr_name);

        // Page 1 preselects row 0 and sets attr1Selected, so a one-group product is ready for
        // add_cart without a tap.
        if (page == 1) {
            page1 = 1;
            attr_value1 = attr.get(page - 1).attr_value;
            selectedAttrId1 = attr_value1.get(0).goods_attr_id;
            oneSize = attr_value1.size();
            adapter1 = new Adapter1(attr.get(page - 1).attr_value);
            mMyGridView.setAdapter(adapter1);
            attr1Selected = true;
            adapter1.setSelectionPosition(0);
            // With a single attribute the whole list backs the first selector and the
            // preselected value's stock and price are loaded.
            if (guiGeCount == 1) {
                aboutAttr1 = aboutAttr;
                getGoodsNumberAndPrice(selectedAttrId1, page);
            }
            mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // Rows recorded as out of stock are ignored before the selection moves.
                    if (soldOut1.contains(position)) {
                        return;
                    }
                    // A new first value changes which second values have stock, so the second
                    // list's marks are dropped and aboutAttr2 is rebuilt for this value.
                    soldOut2.clear();
                    attr1Selected = true;
                    selectedAttrId1 = attr_value1.get(position).goods_attr_id;
                    adapter1.setSelectionPosition(position);
                    if (selectedAttrId1 != null) {
                        collectVariants2(selectedAttrId1, position);
                        // The bare-id lookup matches single-group variants; the combined lookup
                        // matches two-group variants, e.g. ids 12 and 34 give "12|34".
                        getGoodsNumberAndPrice(selectedAttrId1, page);
                        if (selectedAttrId2 != null) {
                            getGoodsNumberAndPrice(selectedAttrId1 + "|"
                                    + selectedAttrId2, page);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                }
            });
        }
        if (page == 2) {
            page1 = 2;
            // Page 2 preselects row 0 by position but leaves attr2Selected false until a tap.
            attr_value2 = attr.get(page - 1).attr_value;
            selectedAttrId2 = attr_value2.get(0).goods_attr_id;
            twoSize = attr_value2.size();
            adapter2 = new Adapter2(attr.get(page - 1).attr_value);
            mMyGridView.setAdapter(adapter2);
            adapter2.setSelectionPosition(0);
            mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                        int position, long id) {
                    // A new second value changes which first values have stock, so soldOut1 is
                    // emptied for the next redraw to rebuild it.
                    soldOut1.clear();
                    attr2Selected = true;
                    if(position==0){
                    	firstAttr2Chosen=true;
                    }
                    position2 = position;
                    selectedAttrId2 = attr_value2.get(position).goods_attr_id;
                    adapter2.setSelectionPosition(position2);
                    if (selectedAttrId2 != null) {
                        // The selection and attr2Selected change before this test, so tapping a
                        // row in soldOut2 still moves position2 but skips rebuilding aboutAttr1,
                        // the price lookup and the notify below.
                        if (soldOut2.contains(position)) {
                            return;
                        }
                        collectVariants1(selectedAttrId2, position);
                        if (selectedAttrId1 != null && selectedAttrId2 != null) {
                            getGoodsNumberAndPrice(selectedAttrId1 + "|"
                                    + selectedAttrId2, page);
                        }
                    }
                    adapter2.notifyDataSetChanged();
                }
            });
        }

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp2.topMargin = 10;
        inflate2.setLayoutParams(lp2);
        good_attr.addView(inflate2);
    }

    /**
     * Rebuilds aboutAttr1 as the variants containing attrId, sorted by first id; with a single
     * group every variant is kept. Adapter1 reads it by row index, and the list is redrawn when
     * its adapter exists.
     */
    private void collectVariants1(String attrId, int position) {
        // Matching compares each '|'-separated id of goods_attr exactly with attrId.
        aboutAttr1 = new ArrayList<AboutAttr>();
        if (guiGeCount == 1) {
            aboutAttr1 = aboutAttr;
        } else if (aboutAttr != null && aboutAttr.size() > 0) {
            for (int i = 0; i < aboutAttr.size(); i++) {
                if (aboutAttr.get(i).hasAttrId(attrId)) {
                    aboutAttr1.add(aboutAttr.get(i));
                }
            }
        }
        Collections.sort(aboutAttr1, new SortByBumber1());
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Rebuilds aboutAttr2 as the variants containing the chosen first id, sorted by second id, for
     * Adapter2's stock marks; a null or empty aboutAttr leaves it empty.
     */
    private void collectVariants2(String attrId, int position) {
        aboutAttr2 = new ArrayList<AboutAttr>();
        if (aboutAttr != null && aboutAttr.size() > 0) {
            for (int i = 0; i < aboutAttr.size(); i++) {
                if (aboutAttr.get(i).hasAttrId(attrId)) {
                    aboutAttr2.add(aboutAttr.get(i));
                }
            }
        }
        Collections.sort(aboutAttr2, new SortByBumber());
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Scans every variant for a goods_attr equal to attrid and loads each match. With one list
     * (page1 1) attr1Selected must be true; with two lists (page1 2) both flags must be, so a
     * matching "12|34" loads nothing until the second list has been tapped.
     */
    private void getGoodsNumberAndPrice(String attrid, int page) {
        if (aboutAttr != null && aboutAttr.size() > 0) {
            for (int i = 0; i < aboutAttr.size(); i++) {
                if (aboutAttr.get(i).goods_attr.equals(attrid)) {
                    if (page1 == 1) {
                        if (attr1Selected) {
                            loadHave(aboutAttr.get(i));
                        }
                    } else if (page1 == 2) {
                        if ((attr1Selected && attr2Selected)) {
                            loadHave(aboutAttr.get(i));
                        }
                    }

                }
            }
        }
    }

    private String product_id;

    /**
     * Copies a matched variant's price, stock and product_id into the shared fields, then
     * refreshes the labels, the button text and both lists.
     */
    private void loadHave(AboutAttr variant) {
        price = Float.parseFloat(variant.product_price);
        procount = Integer.parseInt(variant.product_number);
        product_id = variant.goods_attr;
        total.setText("库存:" + procount + "件");
        procount = Integer.parseInt(variant.product_number);
        // The total uses the quantity currently shown, e.g. price "12.5" with quantity 2 gives
        // 25.0, shown as "￥25.00".
        allprice = Float.parseFloat(variant.product_price)
                * Integer.parseInt(tv_count.getText().toString());
        tv_allprice.setText("￥" + formatDaZhe(allprice));
        product_id = variant.goods_attr;
        total.setText("库存:" + procount + "件");
        // goods_attr_id takes the variant's product_id, the id later sent to addToCart;
        // goods_number becomes the variant's stock, the new ceiling for the plus button.
        goods_attr_id = variant.product_id;
        goods_number = procount;
        // Product-level is_activity "1" forces buy-now, "0" lets the variant's flag decide, and
        // other values give add-to-cart.
        if (pro.is_activity.equals("1")) {
            add_cart.setText("立即购买");
        } else if (pro.is_activity.equals("0")) {
            if (variant.is_activity.equals("1")) {
                add_cart.setText("立即购买");
            }
            if (variant.is_activity.equals("0")) {
                add_cart.setText("加入购物车");
            }
        } else {
            add_cart.setText("加入购物车");
        }
        // Quantity is clamped to stock: shown 5 with stock 3 becomes 3; with stock 0 it is set to
        // 1, and add_cart then stops with the stock message.
        if (Integer.valueOf(tv_count.getText().toString()) >= procount) {
            tv_count.setText(procount + "");
            if (procount == 0) {
                tv_count.setText(1 + "");
            }
        }
        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }
    }

    /**
     * Formats with two fixed decimals, e.g. 25f gives "25.00".
     */
    private String formatDaZhe(Float value) {
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(value);
    }

    @Override
    public void onClick(View v) {
        // Every tap first reads the shown quantity, so changes made by loadHave are picked up.
        procount = Integer.valueOf(tv_count.getText().toString().trim());
        switch (v.getId()) {
            case R.id.tv_delete:// 减少购买数量
                procount = Integer.valueOf(tv_count.getText().toString().trim());
                // Minus stops at 1: quantity 1 stays 1, 4 becomes 3.
                procount = procount > 1 ? procount - 1 : procount;
                tv_count.setText(procount + "");
                tv_allprice.setText("￥" + formatDaZhe(price * procount));
                break;
            case R.id.tv_add:// 添加购买数量
                // Plus stops at goods_number: with stock 3, quantity 2 becomes 3, while quantity 3
                // stays 3 and shows the stock toast.
                if (procount >= goods_number) {
                    procount = goods_number;
                    showToast("库存不足");
                } else {
                    procount++;
                }
                tv_count.setText(procount + "");
                tv_allprice.setText("￥" + formatDaZhe(price * procount));
                break;
            case R.id.add_cart:
                // allprice is computed before the login check; on buy-now it is handed to the
                // order screen.
                allprice = price
                        * Integer.valueOf(tv_count.getText().toString().trim());

                // Without a logged-in user nothing further happens for this tap.
                if (CommonParameter.UserState.isLogged(this)) {
				/* 规格判断 */
                    if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                        showToast("商品数量不能为零");
                        return;
                    }
                    if (goods_number == 0) {
                        showToast("库存不足");
                        return;
                    }

                    // page1 tells how many lists were built: -1 means none, so the request goes
                    // out at once; 1 needs a first value, which inflate already set; 2 also needs
                    // a tapped second value.
                    switch (page1) {
                        case 4:
                            if (attr1Selected & false & attr2Selected & false) {
                                addWebCartData(Integer.parseInt(tv_count
                                        .getText().toString().trim()));
                            } else {

                                showToast("请选择您要的商品信息");
                            }
                            break;
                        case 3:
                            showToast("请选择您要的商品信息");

                            break;
                        case 2:
                            if (attr2Selected && attr1Selected) {
                                addWebCartData(Integer.parseInt(tv_count
                                        .getText().toString().trim()));
                            } else {

                                showToast("请选择您要的商品信息");
                            }
                            break;
                        case 1:
                            if (attr1Selected) {
                                addWebCartData(Integer.parseInt(tv_count
                                        .getText().toString().trim()));
                            } else {

                                showToast("请选择您要的商品信息");
                            }
                            break;
                        case -1:
                            addWebCartData(Integer.parseInt(tv_count.getText()
                                    .toString().trim()));
                            break;
                    }

                }
                break;
        }
    }

    /**
     * 将数据添加到接口
     */
    private void addWebCartData(final int goodsNumber1) {
        // When no variant was loaded, a product with exactly one variant uses that variant's
        // product_id; otherwise "0" is sent.
        if (TextUtils.isEmpty(goods_attr_id)) {
            if (aboutAttr != null && aboutAttr.size() == 1) {
                goods_attr_id = aboutAttr.get(0).product_id;
            } else {
                goods_attr_id = "0";
            }
        }

        getMoccaApi().addToCart(productId, goodsNumber1, "1", goods_attr_id,
                new IRequest<CartResponse>() {
                    @Override
                    public void request(CartResponse t) {

                        // A null reply is treated as a network error; status "1" is success, and
                        // any other status shows the server's msg or a default failure text.
                        if (t != null) {
                            if ("1".equals(t.status)) {
                                // The button label, set by initPro and loadHave, picks the action
                                // after success.
                                if (add_cart.getText().equals("加入购物车")) {
                                    showToast("加入购物车成功");

                                    // finish only schedules closing, so the count and stock labels
                                    // below are still updated on the live views.
                                    finish();

                                    tv_count.setText(1 + "");
                                    total.setText("库存"
                                            + (goods_number - goodsNumber1)
                                            + "件");
                                }
                                if (add_cart.getText().equals("立即购买")) {
                                    if (goods_number == 0) {
                                        showToast("库存不足");
                                    } else {
                                        // Buy-now hands data over through static fields: the total
                                        // in Constants.ALLPRICE, the cart rec_id in
                                        // Constants.REC_ID and the product name in Address.tittle,
                                        // then starts MainActivity with the WriteOrderFragment
                                        // class name under key_skip_class_name.
                                        Intent intent = new Intent(
                                                ProductAddActivity.this,
                                                MainActivity.class);
                                        Constants.ALLPRICE = allprice;
                                        Constants.REC_ID = t.data.rec_id;

                                        Address.tittle = pro.goods_name;

                                        intent.putExtra(
                                                "key_skip_class_name",
                                                WriteOrderFragment.class
                                                        .getCanonicalName());
                                        startActivity(intent);
                                    }

                                }
                            } else {
                                showToast(TextUtils.isEmpty(t.msg) ? "加入购物车失败"
                                        : t.msg);
                            }
                        } else {
                            showToastNetError();
                        }

                    }
                });

    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // The back arrow only closes the screen; nothing is sent.
        return new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        };
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "规格";
    }

}
