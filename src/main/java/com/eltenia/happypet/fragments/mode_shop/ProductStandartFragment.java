/*
 * Shows a product's spec picker, built from the Product passed in the "pro" argument: picture,
 * title, unit price, stock, a quantity stepper and one or two attribute value lists added to
 * good_attr. Tapping a value filters the variants in aboutAttr by attribute id and looks up the
 * variant whose goods_attr equals the chosen id, or ids joined by "|". That variant's price, stock
 * and id are then shown and broadcast as "updateproductstands". The adapters and click handlers
 * share the selection fields (position1/2, selectedAttrId1/2, attr1Selected/attr2Selected, page1)
 * and the sold-out lists soldOut1/2, which drawing fills and taps read. The add button sends the
 * chosen quantity to addToCart. It then either closes the right drawer and broadcasts
 * "reloadDatas", or opens MainActivity on WriteOrderFragment.
 */
package com.eltenia.happypet.fragments.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.AboutAttr;
import com.eltenia.happypet.bean.CartResponse;
import com.eltenia.happypet.bean.GoodsAttr;
import com.eltenia.happypet.bean.Product;
import com.eltenia.happypet.fragmentmanager.ControllerFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.XDUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 商品规格
 */
public class ProductStandartFragment extends ControllerFragment implements View.OnClickListener {

    /**
     * Variant id sent to addToCart; filled by loadHave from the chosen variant's product_id, and
     * when still empty addWebCartData falls back to the first variant or "0".
     */
    private String goods_attr_id = "";

    /**
     * Looked up in the host activity's layout, not this fragment's view; its right-edge drawer is
     * closed after a successful cart add.
     */
    private DrawerLayout mDrawerLayout;

    private TextView tv_title;
    private TextView tv_allprice;
    private TextView tv_count;
    private TextView tv_delete;
    private TextView tv_add;
    private ImageView iv_picture;
    private LinearLayout good_attr;

    private TextView total;

    private Button add_cart;

    /**
     * Unit price: initPro sets it from shop_price or the first price_ladder entry, loadHave
     * replaces it with the variant price, and add_cart multiplies it by the quantity.
     */
    private float price;
    private float allprice;
    /**
     * Reused for both the variant stock in loadHave and the stepper quantity in onClick.
     */
    private int procount;
    /**
     * Number of attribute lists built: -1 when none, otherwise set by each inflate call to its
     * page, so after two lists it is 2; onClick and getGoodsNumberAndPrice branch on it.
     */
    private int page1 = -1;
    private Product pro;
    private String product_id;

    private ListView mMyListView;

    private Adapter2 adapter2;
    private Adapter1 adapter1;

    /**
     * All variants of the product; aboutAttr1 and aboutAttr2 hold the subsets filtered by a
     * selected id, read by the adapters by row index.
     */
    private List<AboutAttr> aboutAttr;
    private List<AboutAttr> aboutAttr1;
    private List<AboutAttr> aboutAttr2;

    private List<GoodsAttr> goods_attr;

    /**
     * Stock cap for the stepper; being static it is shared by every instance of this fragment and
     * keeps its last value between them.
     */
    private static int goods_number;
    /**
     * Count of attribute lists, assigned in initGoodsAttr only after the inflate calls for it
     * return.
     */
    private int guiGeCount;
    private String productId;

    /**
     * Selected row of each list, written through the adapters' setSelectionPosition and compared
     * against each row in getView; -1 means none.
     */
    private int position1 = -1;
    private int position2 = -1;

    private List<GoodsAttr.AttrValue> attr_value1;
    private List<GoodsAttr.AttrValue> attr_value2;

    private String selectedAttrId1;

    private String selectedAttrId2;
    private boolean attr1Selected = false;
    private boolean attr2Selected = false;
    /**
     * Set only from a non-empty "isKill" argument; "0" makes types 1 and 2 use shop_price.
     */
    private String isKill;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_productadd, null);
    }

    @Override
    protected void initViews(View mView) {
        super.initViews(mView);
        // Without arguments pro stays null and the header, price and lists are left as inflated.
        if (getArguments() != null) {
            pro = (Product) getArguments().getSerializable("pro");
        }
        mDrawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);

        total = (TextView) mView.findViewById(R.id.total);

        add_cart = (Button) mView.findViewById(R.id.add_cart);

        iv_picture = (ImageView) mView.findViewById(R.id.iv_picture);
        tv_title = (TextView) mView.findViewById(R.id.tv_title);
        tv_allprice = (TextView) mView.findViewById(R.id.tv_allprice);
        tv_count = (TextView) mView.findViewById(R.id.tv_count);
        tv_delete = (TextView) mView.findViewById(R.id.tv_delete);
        tv_add = (TextView) mView.findViewById(R.id.tv_add);
        good_attr = (LinearLayout) mView.findViewById(R.id.good_attr);

        // initPro runs first because it sets goods_number and price, which the stock and price
        // texts below display.
        if (pro != null) {
            initPro();
            productId = pro.goods_id;
            if (pro.goods_attr != null && pro.goods_attr.size() > 0) {
                goods_attr = pro.goods_attr;
                initGoodsAttr(goods_attr);
            }
            if (pro.about_attr != null && pro.about_attr.size() > 0) {
                aboutAttr = pro.about_attr;
            }
            total.setText("库存:" + goods_number + "件");
            // The first thumbnail is loaded asynchronously by the image loader; an empty list
            // shows the loading placeholder instead.
            if (pro.thumb_url.size() > 0) {
                ImageLoader.getInstance().displayImage(pro.thumb_url.get(0).url, iv_picture);
            } else {
                iv_picture.setImageResource(R.drawable.picture_loading);
            }
            tv_title.setText(pro.goods_name);
            tv_allprice.setText("￥" + formatDaZhe(price));

        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The two steppers and the add button share this fragment's onClick, which branches on the
        // view id.
        tv_delete.setOnClickListener(this);
        tv_add.setOnClickListener(this);

        add_cart.setOnClickListener(this);
    }

    private void initPro() {

        // 如果商品有多个购物规格,就添加商品规格的库存,则默认第一个商品规格的库存
        try {
            // Any failure here, such as a null or empty about_attr or a non-numeric
            // product_number, falls back to the product-level goods_number.
            goods_number = Integer.parseInt(pro.about_attr.get(0).product_number);
        } catch (Exception e) {
            e.printStackTrace();
            goods_number = pro.goods_number;
        }

        // 商品有无优惠话动,添加价格
        if (pro.types.equals("0")) {
            price = pro.shop_price;
        } else if (pro.types.equals("1")) {
            // isKill is only assigned when the argument is non-empty; without it the
            // price_ladder price is used.
            if (!TextUtils.isEmpty(getArguments().getString("isKill"))) {
            	isKill = getArguments().getString("isKill");
            }
            if ("0".equals(isKill)) {
                price = pro.shop_price;
            } else {
                price = pro.price_ladder.get(0).price;
            }
        } else if (pro.types.equals("2")) {
            if (!TextUtils.isEmpty(getArguments().getString("isKill"))) {
            	isKill = getArguments().getString("isKill");
            }
            if ("0".equals(isKill)) {
                price = pro.shop_price;
            } else {
                price = pro.price_ladder.get(0).price;
            }
        }

        // With is_activity "0" the variants' is_activity flags are summed: flags "0","1","0" give
        // 1, so the button reads buy-now; a sum of 0 keeps the layout's text.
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

    private void initGoodsAttr(List<GoodsAttr> attr) {
        // Only one or two attributes build lists; any other size builds none and page1 stays -1,
        // so add_cart goes straight to the cart.
        int size = attr.size();
        if (size == 1) {
            inflate(attr, 1);
            guiGeCount = 1;
        }
        // The first list must be inflated before the second. Its handlers read selectedAttrId1 and
        // attr1Selected, which the first list sets.
        if (size == 2) {
            inflate(attr, 1);
            inflate(attr, 2);
            guiGeCount = 2;
        }

    }

    private void inflate(List<GoodsAttr> attr, int page) {
        LayoutInflater inflater = (LayoutInflater) mActivity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Each call inflates a fresh header-plus-list block; mMyListView is overwritten, so
        // afterwards it refers to the last list built.
        View inflate = inflater.inflate(R.layout.add_grid, null);
        mMyListView = (ListView) inflate.findViewById(R.id.shop_brand);

        TextView tv = (TextView) inflate.findViewById(R.id.attr);
        tv.setText(attr.get(page - 1).attr_name);

        // The first value is preselected: selectedAttrId1 holds its id and attr1Selected is already true, so a
        // single-attribute product can be added without a tap.
        if (page == 1) {
            page1 = 1;
            attr_value1 = attr.get(page - 1).attr_value;
            selectedAttrId1 = attr_value1.get(0).goods_attr_id;
            oneSize = attr_value1.size();
            adapter1 = new Adapter1(attr.get(page - 1).attr_value);
            mMyListView.setAdapter(adapter1);
            // Runs after setAdapter because it sizes the list by drawing every row through the
            // adapter.
            setPullLvHeight(mMyListView);
            attr1Selected = true;
            adapter1.setSelectionPosition(0);
            if (guiGeCount == 1) {
                aboutAttr1 = aboutAttr;
            }
            mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // Taps on positions recorded as out of stock in soldOut1 are ignored before the
                    // highlight moves.
                    if (soldOut1.contains(i)) {
                        return;
                    }
                    // The second list's sold-out rows depend on the first selection, so they are
                    // cleared here and refilled when Adapter2 redraws.
                    soldOut2.clear();
                    attr1Selected = true;
                    selectedAttrId1 = attr_value1.get(i).goods_attr_id;
                    // proStand is the value text sent with the "updateproductstands" broadcast.
                    proStand = attr_value1.get(i).attr_value;
                    adapter1.setSelectionPosition(i);
                    if (selectedAttrId1 != null) {
                        // Rebuilds aboutAttr2 from variants holding the new first id, so Adapter2
                        // rows read stock for this combination.
                        collectVariants2(selectedAttrId1, i);
                        // For a single list, goods_attr is looked up as selectedAttrId1 alone. With two lists,
                        // the lookup key is "selectedAttrId1|selectedAttrId2", for example "12|34", which must equal a
                        // variant's goods_attr exactly.
                        getGoodsNumberAndPrice(selectedAttrId1, page);
                        if (selectedAttrId2 != null) {
                            getGoodsNumberAndPrice(selectedAttrId1 + "|" + selectedAttrId2, page);
                        }
                    }
                    adapter1.notifyDataSetChanged();
                }
            });
        }

        // attr2Selected is not set here, so with two attributes the second list must be tapped
        // before add_cart accepts the selection.
        if (page == 2) {
            page1 = 2;
            attr_value2 = attr.get(page - 1).attr_value;
            selectedAttrId2 = attr_value2.get(0).goods_attr_id;
            twoSize = attr_value2.size();
            adapter2 = new Adapter2(attr.get(page - 1).attr_value);
            mMyListView.setAdapter(adapter2);
            setPullLvHeight(mMyListView);
            adapter2.setSelectionPosition(0);
            mMyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                    // Changing the second value clears the first list's sold-out rows; Adapter1
                    // refills them when it redraws.
                    soldOut1.clear();
                    attr2Selected = true;
                    if (i == 0) {
                        // Lets row 0 of the second list draw as checked once the user has tapped
                        // it.
                        firstAttr2Selected = true;
                    }
                    position2 = i;
                    selectedAttrId2 = attr_value2.get(i).goods_attr_id;
                    proStand = attr_value2.get(i).attr_value;
                    adapter2.setSelectionPosition(position2);
                    if (selectedAttrId2 != null) {
                        // The highlight and selectedAttrId2 are already updated when a sold-out
                        // row is tapped; only the filtering, lookup and redraw notification are
                        // skipped.
                        if (soldOut2.contains(i)) {
                            return;
                        }
                        collectVariants1(selectedAttrId2, i);
                        if (selectedAttrId1 != null && selectedAttrId2 != null) {
                            getGoodsNumberAndPrice(selectedAttrId1 + "|" + selectedAttrId2, page);
                        }

                    }
                    adapter2.notifyDataSetChanged();
                }
            });
        }

        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Keeps 10 px between stacked attribute blocks.
        lp2.topMargin = 10;
        inflate.setLayoutParams(lp2);

        good_attr.addView(inflate);
    }

    /**
     * Collects the variants whose goods_attr string contains attrId, then orders them by the first
     * id in the "a|b" pair. Each '|'-separated id of goods_attr is compared exactly with attrId.
     */
    private void collectVariants1(String attrId, int position) {
        // With one attribute, aboutAttr1 is the aboutAttr list itself, so the sort below reorders
        // aboutAttr in place.
        aboutAttr1 = new ArrayList<AboutAttr>();
        if (guiGeCount == 1) {
            aboutAttr1 = aboutAttr;
        } else {
            if (aboutAttr != null && aboutAttr.size() > 0) {
                for (int i = 0; i < aboutAttr.size(); i++) {
                    if (aboutAttr.get(i).hasAttrId(attrId)) {
                        aboutAttr1.add(aboutAttr.get(i));
                    }
                }
            }
        }

        // SortByBumber1 reads the id before "|", so each goods_attr must be numeric there.
        Collections.sort(aboutAttr1, new SortByBumber1());

        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
    }

    /**
     * Same as collectVariants1 but for the second list. The results are ordered by the second id,
     * because Adapter2 indexes aboutAttr2 by row position.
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

        // SortByBumber reads the id after "|", so each goods_attr must contain a "|" with a number
        // after it.
        Collections.sort(aboutAttr2, new SortByBumber());

        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }

    }

    /**
     * Scans every variant for an exact goods_attr match; if several match, loadHave runs for each
     * and the last one's values remain.
     */
    private void getGoodsNumberAndPrice(String attrid, int page) {
        if (aboutAttr != null && aboutAttr.size() > 0) {

            for (int i = 0; i < aboutAttr.size(); i++) {
                if (aboutAttr.get(i).goods_attr.equals(attrid)) {
                    // With one list only the first selection is needed; with two both flags must
                    // be true before price and stock change.
                    if (page1 == 1) {
                        if (attr1Selected) {
                            loadHave(aboutAttr.get(i));
                        }
                    } else if (page1 == 2) {
                        if (attr1Selected && attr2Selected) {
                            loadHave(aboutAttr.get(i));
                        }
                    }
                }
            }
        }
    }

    private void loadHave(AboutAttr variant) {
        // product_price and product_number are parsed without a guard, so a non-numeric value
        // throws here.
        price = Float.parseFloat(variant.product_price); // 商品价格

        procount = Integer.parseInt(variant.product_number);
        product_id = variant.goods_attr;

        total.setText("库存:" + procount + "件");

        procount = Integer.parseInt(variant.product_number); // 商品数量
        // Total for the current quantity: price "12.5" with tv_count "3" gives 37.5, which
        // add_cart later recomputes from price.
        allprice = (Float.parseFloat(variant.product_price) * Integer
                .parseInt(tv_count.getText().toString())); // 商品总价

        // Shows the unit price, not the total: 12.5 becomes "￥12.50".
        tv_allprice.setText("￥"
                + formatDaZhe(Float.parseFloat(variant.product_price)));

        product_id = variant.goods_attr;
        total.setText("库存:" + procount + "件");

        goods_attr_id = variant.product_id;
        // Copying the variant stock into goods_number makes the add stepper and the zero-stock
        // check in onClick use this variant's stock.
        goods_number = procount;




        // Receivers get the variant id, value text, unit price and stock of the current choice.
        Intent intent = new Intent("updateproductstands");
        intent.putExtra("productID", goods_attr_id);
        intent.putExtra("proStand", proStand);
        intent.putExtra("productPrice", price);
        intent.putExtra("goods_number", goods_number);
        mActivity.sendBroadcast(intent);

        // The product-level flag wins; with "0" the variant's own is_activity picks the button
        // text.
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

        // Caps the quantity at the variant's stock: 5 with stock 3 becomes 3, and stock 0 shows 1
        // rather than 0.
        if (Integer.valueOf(tv_count.getText().toString()) >= procount) {
            tv_count.setText(procount + "");
            if (procount == 0) {
                tv_count.setText("1");
            }
        }

        if (adapter1 != null) {
            adapter1.notifyDataSetChanged();
        }
        if (adapter2 != null) {
            adapter2.notifyDataSetChanged();
        }

    }

    // 价格保留两位小数
    private String formatDaZhe(Float f) {
        // Always two decimals: 9.9 gives "9.90".
        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(f);
    }

    @Override
    public void onClick(View v) {
        // tv_count must hold an integer; a non-numeric text throws before any branch runs.
        procount = Integer.valueOf(tv_count.getText().toString().trim());
        switch (v.getId()) {
        case R.id.tv_delete: // 减商品
            procount = Integer.valueOf(tv_count.getText().toString().trim());
            // The minus stepper never goes below 1.
            if (procount > 1) {
                procount = procount - 1;
            }
            tv_count.setText(procount + "");
            break;
        case R.id.tv_add: // 加商品
            // At or above the stock the count is pinned to goods_number with a toast: 3 with stock
            // 3 stays 3, and stock 0 sets it to 0.
            if (procount >= goods_number) {
                procount = goods_number;
                XDUtils.showToast(mActivity, "库存不足");
            } else {
                procount = procount + 1;
            }
            tv_count.setText(procount + "");
            break;

        case R.id.add_cart:
            allprice = (price * Integer.valueOf(tv_count.getText().toString()
                    .trim()));

            // When the user is not logged in, pressing add does nothing.
            if (CommonParameter.UserState.isLogged(mActivity)) {
                MobclickAgent.onEvent(mActivity, "productstandardaddcart");
                MobclickAgent.onEvent(mActivity, "addcart");
                if (Integer.parseInt(tv_count.getText().toString()) == 0) {
                    XDUtils.showToast(mActivity, "商品数量不能为零");
                    return;
                }

                // goods_number is the chosen variant's stock once loadHave has run, otherwise the
                // value from initPro.
                if (goods_number == 0) {
                    XDUtils.showToast(mActivity, "库存不足");
                    return;
                }

                // page1 is -1, 1 or 2 in this fragment: no attributes adds at once, one needs the
                // first value selected, two need both.
                switch (page1) {
                case -1:
                    addWebCartData(Integer.parseInt(tv_count.getText().toString()
                            .trim()));
                    break;
                case 1:
                    if (attr1Selected) {
                        addWebCartData(Integer.parseInt(tv_count.getText().toString()
                                .trim()));
                    } else {

                        XDUtils.showToast(mActivity, "请选择您要的商品信息");
                    }
                    break;
                case 2:
                    if (attr2Selected && attr1Selected) {
                        addWebCartData(Integer.parseInt(tv_count.getText().toString()
                            .trim()));
                    } else {
                        XDUtils.showToast(mActivity, "请选择您要的商品信息");
                    }
                    break;
                case 3:

                    XDUtils.showToast(mActivity, "请选择您要的商品信息");
                    break;
                case 4:

                    if (attr1Selected & false & attr2Selected & false) {
                        addWebCartData(Integer.parseInt(tv_count.getText().toString()
                                .trim()));
                    } else {

                        XDUtils.showToast(mActivity, "请选择您要的商品信息");
                    }
                    break;
                }
            }

            break;
        default:
            break;
        }
    }

    /**
     * Holds the row's text view so recycled rows skip findViewById via the view tag.
     */
    class ViewHolder {
        TextView tv1;
    }

    /**
     * 第一组商品属性的列表适配器
     */
    private class Adapter1 extends BaseAdapter {

        /**
         * The attribute values of this list; the row index is the position in this list.
         */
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
         * Stores the selection in the fragment's position1, which getView compares with each row.
         */
        public void setSelectionPosition(int position) {
            position1 = position;
        }

        /**
         * Each draw also updates the list soldOut1, which holds out-of-stock row positions that taps
         * skip. Stock is read from aboutAttr or aboutAttr1 by row index, so those lists must line
         * up with the rows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.add_text, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // If aboutAttr is null or a stock fails to parse, the exception is caught and the
            // total keeps what it had summed, starting from 0.
            int product_number = 0;
            try {
                // The rows are attribute values: a row's stock is that of the variants holding its id.
                for (AboutAttr item : aboutAttr) {
                    // Example: variants "12|34" with stock 2 and "12|35" with stock 0 give row id
                    // 12 a stock of 2.
                    if (item.hasAttrId(values.get(position).goods_attr_id)) {
                        product_number += Integer.parseInt(item.product_number);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

			if (position1 == position) {
				// On the selected row 0, when the second list has more than one value, the first
				// draw filters the second list by the first id and applies its variant once,
				// guarded by isOne1.
				if (position == 0) { // 第0个条目，因为库存的变化，要考虑如何变化商品的颜色库存
					if (oneSize > 0 && twoSize > 1) {
						if (isOne1) {
							collectVariants2(selectedAttrId1, -1);
							getGoodsNumberAndPrice(selectedAttrId1, 1);
							isOne1 = false;
						}
					} else if (oneSize > 0 && twoSize == 0) {
					} 
					// The selected row 0 is styled by the summed stock: checked if any, greyed
					// otherwise.
					if (attr1Selected) {
						if (product_number > 0) {
							holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);

						} else {
							holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
							holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
						}
					}
				} else {
					holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);
					// Other selected rows read stock from aboutAttr1 at the same row index, and a
					// sold-out one becomes the only entry in soldOut1.
					if (aboutAttr1 != null && aboutAttr1.size() > 0) {
						if (Integer.parseInt(aboutAttr1.get(position).product_number) == 0) {
							soldOut1.clear();
							if (attr1Selected) {
								holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck); 
								holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
							} else {
								holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
								holder.tv1.setTextColor(getResources().getColor(R.color.pop_choice_cancel));
							}
							soldOut1.add(position);
						} 
					}
					isOne1 = false;
				}
			} else {
				// Unselected rows read stock from aboutAttr at the row index and are added to
				// soldOut1 when it is 0.
				holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
				holder.tv1.setTextColor(getResources().getColor(R.color.pop_choice_cancel));
				if(aboutAttr != null && aboutAttr.size() > 0) {
					if (Integer.parseInt(aboutAttr.get(position).product_number) == 0) {
						holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
						holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
						soldOut1.add(position);
					}
				}
			}

            holder.tv1.setText(values.get(position).attr_value);
            adapter1.notifyDataSetChanged();
            return convertView;
        }

    }

    /**
     * 第二组商品属性的列表适配器
     */
    private class Adapter2 extends BaseAdapter {

        /**
         * The second attribute's values; row index is the position here and in aboutAttr2.
         */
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

        /**
         * Stores the selection in the fragment's position2, read by getView.
         */
        public void setSelectionPosition(int position) {
            position2 = position;
        }

        /**
         * The same logic as Adapter1 for the second attribute. It fills soldOut2 with out-of-stock
         * positions and reads stock from aboutAttr2 by row index.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.add_text, null);
                holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

			if (position2 == position) {
				if (position == 0) { // 第0个条目，因为库存的变化，要考虑如何变化商品的颜色库存
					// When the second attribute has exactly one value, row 0 is the only choice
					// and its combined variant is applied on first draw.
					if (oneSize > 0 && twoSize == 1) {
						// isOne2 limits the row-0 setup to a single run. That setup filters by selectedAttrId2
						// and applies the combined "selectedAttrId1|selectedAttrId2" variant.
						if (isOne2) {
							collectVariants1(selectedAttrId2, -1);
							holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);
							if (selectedAttrId1 != null && selectedAttrId2 != null) {
								getGoodsNumberAndPrice(selectedAttrId1 + "|" + selectedAttrId2, 2);
							}
							isOne2 = false;
						}
					} else if (aboutAttr2 != null && aboutAttr2.size() > 0
							&& Integer.parseInt(aboutAttr2.get(0).product_number) == 0) {
						holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
						holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
						soldOut2.add(0);
					} else if (firstAttr2Selected) {
						holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);
					} else {
						holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
						holder.tv1.setTextColor(getResources().getColor(R.color.pop_choice_cancel));
					}
				} else {
					holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);
					// A sold-out selected row becomes the only entry in soldOut2 and is greyed
					// once the first value is selected.
					if (aboutAttr2 != null && aboutAttr2.size() > 0
							&& Integer.parseInt(aboutAttr2.get(position).product_number) == 0) {
						soldOut2.clear();
						if (attr1Selected) {
							holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
							holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
						}
						soldOut2.add(position);
					} else {
						holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_check);
					}
				}
			} else {
				holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
				holder.tv1.setTextColor(getResources().getColor(R.color.pop_choice_cancel));
				// Unselected rows read aboutAttr2 by index; each sold-out one clears soldOut2 and
				// re-adds itself.
				if (aboutAttr2 != null && aboutAttr2.size() > 0) {
					if (Integer.parseInt(aboutAttr2.get(position).product_number) == 0) {
						soldOut2.clear();
						if (attr1Selected) {
							holder.tv1.setBackgroundResource(R.drawable.bg_good_attr_uncheck);
							holder.tv1.setTextColor(getResources().getColor(R.color.no_click));
						}
						soldOut2.add(position);
					}
				}
			}

            holder.tv1.setText(values.get(position).attr_value);
            adapter2.notifyDataSetChanged();
            return convertView;
        }

    }

    /**
     * Sizes the list to show every row: each row is built through the adapter and measured
     * unconstrained.
     */
    private void setPullLvHeight(ListView pull) {

        ListAdapter adapter = pull.getAdapter();

        int totalHeight = 0;
        int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
            final View listItem = adapter.getView(i, null, pull);
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        final ViewGroup.LayoutParams params = pull.getLayoutParams();
        // Example: three rows of 40 px with 1 px dividers give 120 + 1 × 2 = 122 px.
        params.height = totalHeight + pull.getDividerHeight() * (pull.getCount() - 1);
        LogUtil.info("height-------------->" + params.height);
        pull.setLayoutParams(params);
    }

    /**
     * 添加到购物车
     *
     * @param goodsNumber1
     */
    private void addWebCartData(final int goodsNumber1) {
        // With no variant chosen, the first variant's product_id is used, or "0" when the product
        // has none.
        if (TextUtils.isEmpty(goods_attr_id)) {
            if (aboutAttr == null || aboutAttr.size() == 0) { // 如果大于一个商品属性，默认仅仅选中第一个
                goods_attr_id = "0";
            } else {
                goods_attr_id = aboutAttr.get(0).product_id;
            }
        }

        // Arguments are the product id, quantity, a constant "1" and the variant id; the callback
        // handles the reply.
        getMoccaApi().addToCart(productId, goodsNumber1, "1",
                goods_attr_id, new IRequest<CartResponse>() {
                    @Override
                    public void request(final CartResponse t) {
                        // A null reply is treated as a network error; a status other than "1"
                        // shows the server message or a default failure text.
                        if (t != null) { // 有返回结果
                            if ("1".equals(t.status)) { // 购物车添加成功
                                // The button text set by initPro and loadHave decides between
                                // staying here and going to checkout.
                                if (add_cart.getText().equals("加入购物车")) {
                                    mDrawerLayout.closeDrawer(Gravity.RIGHT);
                                    // 发送成功消息
                                    HappyPetApplication.mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            XDUtils.showToast(mActivity,
                                                    TextUtils.isEmpty(t.msg) ? "加入购物车成功" : t.msg);
                                        }
                                    }, 500);
                                    tv_count.setText("1");
                                    // Only the displayed stock drops by the quantity added: 10
                                    // minus 2 shows 8; goods_number itself is unchanged.
                                    total.setText("库存" + (goods_number - goodsNumber1) + "件");
                                    mActivity.sendBroadcast(new Intent("reloadDatas"));
                                }
                                if (add_cart.getText().equals("立即购买")) {
                                    // Checkout passes data through static fields: the total, the
                                    // cart record id and the product name are set before
                                    // MainActivity starts.
                                    if (goods_number == 0) {
                                        XDUtils.showToast(mActivity, "库存不足");
                                    } else {
                                        Intent intent = new Intent(mActivity,
                                                MainActivity.class);
                                        Constants.ALLPRICE = allprice;
                                        Constants.REC_ID = t.data.rec_id;
                                        Address.tittle = pro.goods_name;
                                        // MainActivity reads this extra to open WriteOrderFragment
                                        // by class name.
                                        intent.putExtra("key_skip_class_name",
                                                WriteOrderFragment.class.getCanonicalName());
                                        startActivity(intent);
                                    }
                                }
                            } else { // 购物车添加失败
                                XDUtils.showToast(mActivity, TextUtils.isEmpty(t.msg)
                                        ? "加入购物车失败" : t.msg);
                            }
                        } else { // 网络异常
                            XDUtils.showToastNetError(mActivity);
                        }
                    }
                }
        );

    }

    /**
     * Orders variants ascending by the number after "|"; equal numbers return -1.
     */
    private class SortByBumber implements Comparator<AboutAttr> {

        @Override
        public int compare(final AboutAttr item1, final AboutAttr item2) {
            String[] split1 = item1.goods_attr.split("\\|");
            String[] split2 = item2.goods_attr.split("\\|");
            return (Integer.valueOf(split1[1]) <= Integer.valueOf(split2[1])) ? -1 : 1;
        }

    }

    /**
     * Orders variants ascending by the number before "|"; equal numbers return -1.
     */
    private class SortByBumber1 implements Comparator<AboutAttr> {

        @Override
        public int compare(final AboutAttr item1, final AboutAttr item2) {
            String[] s1 = item1.goods_attr.split("\\|");
            String[] s2 = item2.goods_attr.split("\\|");
            return  (Integer.valueOf(s1[0]) > Integer.valueOf(s2[0])) ? 1 : -1;
        }
    }


    /**
     * Value counts of the first and second lists, 0 when a list is not built; Adapter1 and
     * Adapter2 test them on row 0.
     */
    private int oneSize = 0;
    private int twoSize = 0;
    private boolean firstAttr2Selected = false;

    /**
     * Text of the last tapped attribute value, sent in the "updateproductstands" broadcast.
     */
    private String proStand = "";

    /**
     * Row positions of the first list recorded as out of stock during drawing; its click handler
     * ignores taps on them.
     */
    private final List<Integer> soldOut1 = new ArrayList<Integer>();
	/**
	 * True until row 0 of the first list has run its one-time setup in Adapter1.getView.
	 */
	private boolean isOne1 = true;

	/**
	 * Out-of-stock row positions of the second list, filled by Adapter2.getView and checked in its
	 * click handler.
	 */
	private final List<Integer> soldOut2 = new ArrayList<Integer>();
	private boolean isOne2 = true;

	private final boolean disabledFlag1 = false;
	private final boolean disabledFlag2 = false;
    
}
