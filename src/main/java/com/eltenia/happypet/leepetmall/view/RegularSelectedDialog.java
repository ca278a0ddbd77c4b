/*
 * Runs the goods spec dialog, where the user picks one value per attribute group, sets a quantity
 * and chooses add-to-cart or buy-now. setData builds one RegularSelectedItem row per attribute
 * into ll_regular and joins the checked goods_attr_id values into a "|" key. It then finds the
 * product whose id set equals that key, shows its price and stock, caps the quantity, and enables
 * the buttons only when that product has stock. An attribute tap calls updateAttrRequestPre, which
 * cancels pending HTTP requests, shows ll_dialog and disables the buttons, then hands the new key
 * to the listener. Button taps dismiss the dialog and pass the button id to the listener.
 */
package com.eltenia.happypet.leepetmall.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.GoodsDetail;
import com.eltenia.happypet.leepetmall.model.GoodsModel;
import com.eltenia.happypet.network.XDHttpClient;
import com.eltenia.happypet.viewlibrary.quantityview.QuantityView;

import java.util.List;

public class RegularSelectedDialog extends Dialog implements DialogInterface.OnCancelListener,View.OnClickListener{
    BoderImageView iv_good;
    TextView tv_inventory,tv_price,tv_desc;
    QuantityView qv_count;
    LinearLayout ll_regular;
    ScrollView sv_regular;
    Button btn_buynow,btn_add2cart;
    ImageView iv_close;
    LinearLayout ll_dialog;

    GoodsDetail goodsDetail;
    Context mContext;

    GoodsModel goodsModel;
    List<GoodsDetail.DataBean.AttrInfoBean> attrInfolist;
    /**
     * Receives attribute changes, the joined attribute names and button clicks; when null, the buy
     * and cart buttons do nothing.
     */
    OnAttrSelectedListener onAttrSelectedListener;

    public RegularSelectedDialog(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public RegularSelectedDialog(Context context, int themeResId) {
        super(context, themeResId);
        mContext = context;
        init();
    }

    /**
     * setContentView must run before the lookups, which search the dialog's content.
     */
    private void init(){
        this.setContentView(R.layout.goods_detail_regular_selected);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        setOnCancelListener(this);

        iv_good = (BoderImageView) findViewById(R.id.iv_good);
        tv_price = (TextView) findViewById(R.id.tv_price);
        tv_inventory = (TextView) findViewById(R.id.tv_inventory);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        qv_count = (QuantityView) findViewById(R.id.qv_count);
        ll_regular = (LinearLayout) findViewById(R.id.ll_regular);
        sv_regular = (ScrollView) findViewById(R.id.sv_regular);
        btn_buynow = (Button) findViewById(R.id.btn_buynow);
        btn_add2cart = (Button) findViewById(R.id.btn_add2cart);
        iv_close = (ImageView) findViewById(R.id.iv_close);
        ll_dialog = (LinearLayout) findViewById(R.id.ll_dialog);

        btn_buynow.setOnClickListener(this);
        btn_add2cart.setOnClickListener(this);
        ll_dialog.setOnClickListener(this);
        iv_close.setOnClickListener(this);

        qv_count.setQuantity();
        iv_good.setImageResource(R.drawable.icon_default);

        goodsModel = new GoodsModel(mContext);
        // Options are built here, before any setData, because setData passes them to the image
        // loader.
        initOptions();

    }

    /**
     * Clearing ll_regular first keeps rows from a previous call from piling up when setData runs
     * again after an attribute change.
     */
    public void setData(GoodsDetail goodsDetail){
        ll_dialog.setVisibility(View.GONE);
        ll_regular.removeAllViews();
        this.goodsDetail = goodsDetail;
        attrInfolist = goodsDetail.getData().getAttr_info();
        StringBuilder builder = new StringBuilder();
        StringBuilder builderName = new StringBuilder();

        if(attrInfolist!=null){
            for(GoodsDetail.DataBean.AttrInfoBean attrInfoBean:attrInfolist){
                RegularSelectedItem itemLayout = new RegularSelectedItem(mContext);
                itemLayout.setData(attrInfoBean);

                // Collects each row's initially checked id and value. Example: checked ids 3 and 7
                // with values "Red" and "L" give "3|7|" and "Red,L," before the trailing separator
                // is removed.
                builder.append(itemLayout.getCheckedItem().getGoods_attr_id());
                builder.append("|");

                builderName.append(itemLayout.getCheckedItem().getAttr_value());
                builderName.append(",");

                itemLayout.setOnAttrClickListener(new RegularSelectedItem.OnAttrClickListener() {
                    @Override
                    public void onAttrClick(String attr_name, String goods_attr_id) {
                        if(onAttrSelectedListener!= null){
                            // Runs before the listener, so old requests are cancelled and the
                            // buttons locked before the listener receives the new key from
                            // getSelectedAttrs.
                            updateAttrRequestPre();

                            onAttrSelectedListener.onAttrSelected(attr_name,getSelectedAttrs());
                        }
                    }
                });

                ll_regular.addView(itemLayout);
            }
        }

        // Removing the last character drops the trailing "|"; with no attributes the key stays an
        // empty string.
        String attrs = "";
        if(builder.toString().length()>0)
            attrs = builder.deleteCharAt(builder.toString().length() - 1).toString();

        String attrsName = "";
        if(builderName.toString().length()>0)
            attrsName = builderName.deleteCharAt(builderName.toString().length() - 1).toString();

        // Sent even when attrsName is empty, so the listener always learns the current choice.
        if(onAttrSelectedListener != null){
            onAttrSelectedListener.onGetSelectedAttrs(attrsName);
        }
        if(!TextUtils.isEmpty(attrsName))
            tv_desc.setText("选择 "+attrsName);

        String imageUrl = goodsDetail.getData().getApp_img();
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoader.getInstance().displayImage(imageUrl, iv_good,options);
        }

        selected_Product = null;
        for(GoodsDetail.DataBean.ProductInfoBean item:goodsDetail.getData().getProduct_info()){
            // Products with no attribute ids cannot match a key and are skipped.
            if(TextUtils.isEmpty(item.getGoods_attr_ids())){
                continue;
            }

            boolean isFinded = true;
            String[] productAttrs;
            // split takes a regular expression, so "|" must be escaped; "3|7" gives ["3", "7"].
            if(item.getGoods_attr_ids().contains("|")) {
                productAttrs = item.getGoods_attr_ids().split("\\|");
            }else {
                productAttrs = new String[1];
                productAttrs[0] = item.getGoods_attr_ids();
            }
            // The lengths must match before the id check. Example: "3|7" and "7|3" match
            // because each id is found in the key.
            if(attrs.length() != item.getGoods_attr_ids().length()){
                continue;
            }
            for(String s:productAttrs){
                // Whole ids are compared, so an id such as "1" does not match inside "12".
                if(!("|" + attrs + "|").contains("|" + s + "|")){
                    isFinded = false;
                }
            }
            if(!isFinded){
                continue;
            }
            // selected_Product is cleared before the loop, so it stays null if nothing matches now.
            selected_Product = item;
            // Shows the price after a currency sign; an empty price shows a placeholder text
            // instead.
            if(!TextUtils.isEmpty(item.getProduct_price())) {
                tv_price.setText("￥ " + item.getProduct_price());
            }else {
                tv_price.setText("无");
            }
            // Stock caps the quantity. Example: stock "2" with quantity 5 sets both the maximum
            // and the quantity to 2, while stock "9" with quantity 5 only sets the maximum to 9. A
            // non-numeric stock makes parseInt throw NumberFormatException.
            if(!TextUtils.isEmpty(item.getProduct_number())) {
                tv_inventory.setText("库存" + item.getProduct_number() + "件");
                if(Integer.parseInt(item.getProduct_number()) < qv_count.getQuantity()){
                    qv_count.setMaxQuantity(Integer.parseInt(item.getProduct_number()));
                    qv_count.setQuantity(Integer.parseInt(item.getProduct_number()));
                }else {
                    qv_count.setMaxQuantity(Integer.parseInt(item.getProduct_number()));
                }
            }else {
                // Empty stock shows zero but leaves the quantity limits as they were.
                tv_inventory.setText("库存0件");
            }
            break;
        }
        // Stock "0" with quantity 1 clamps the quantity to 0 above. It is set back to 1 here, and
        // the buttons are then disabled below.
        if(qv_count.getQuantity() == 0){
            qv_count.setQuantity(1);
        }

        // Buttons are disabled when no product matched, its stock is empty or its stock parses to
        // 0; any other stock enables them.
        if(selected_Product == null || TextUtils.isEmpty(selected_Product.getProduct_number()) || (!TextUtils.isEmpty(selected_Product.getProduct_number()) && Integer.parseInt(selected_Product.getProduct_number()) == 0)) {
            setBtnEventClickabled(false);
        }else {
            setBtnEventClickabled(true);
        }
    }

    /**
     * Cancels every pending request on the shared XDHttpClient client and shows ll_dialog. It
     * disables both buttons by detaching their listeners and swapping in the disabled backgrounds.
     */
    public void updateAttrRequestPre(){
        XDHttpClient.client.cancelAllRequests(true);
        ll_dialog.setVisibility(View.VISIBLE);

        btn_add2cart.setOnClickListener(null);
        btn_buynow.setOnClickListener(null);

        btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_disabled_color);
        btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_disabled_color);
    }

    /**
     * Hides ll_dialog but leaves both buttons disabled; only setData or
     * setBtnEventClickabled(true) brings them back.
     */
    public void updateAttrRequestFailed(){
        ll_dialog.setVisibility(View.GONE);

        btn_add2cart.setOnClickListener(null);
        btn_buynow.setOnClickListener(null);

        btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_disabled_color);
        btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_disabled_color);
    }

    /**
     * Buttons are enabled by attaching or detaching this as their click listener and swapping
     * backgrounds, not through setEnabled.
     */
    public void setBtnEventClickabled(boolean isClickable){
        if(isClickable){
            btn_add2cart.setOnClickListener(this);
            btn_buynow.setOnClickListener(this);

            btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_color_selector);
            btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_color_selector);
        }else {
            btn_add2cart.setOnClickListener(null);
            btn_buynow.setOnClickListener(null);

            btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_disabled_color);
            btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_disabled_color);
        }
    }

    /**
     * Reads the current checked id of each row in ll_regular order, skips rows with nothing
     * checked, and joins them with "|" the same way setData builds its key. The cast relies on
     * setData adding only RegularSelectedItem children.
     */
    public String getSelectedAttrs(){
        StringBuilder builder = new StringBuilder();
        for(int i=0;i<ll_regular.getChildCount();i++){
            RegularSelectedItem it = (RegularSelectedItem)ll_regular.getChildAt(i);
            if(it.getCheckedItem()!=null) {
                builder.append(it.getCheckedItem().getGoods_attr_id());
                builder.append("|");
            }
        }

        String attrs = "";
        if(builder.toString().length()>0)
            attrs = builder.deleteCharAt(builder.toString().length() - 1).toString();

        return attrs;
    }

    /**
     * Cancelling by back or outside touch does nothing extra; unlike close(), it leaves ll_dialog
     * and pending requests as they are.
     */
    @Override
    public void onCancel(DialogInterface dialog) {

    }

    /**
     * Dispatches by view id; a click from ll_dialog matches no branch, so tapping it does nothing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId() ;
        if(id == R.id.btn_add2cart){
            add2Cart();
        }else if(id == R.id.btn_buynow){
            buynow();
        }else if(id == R.id.iv_close){
            close();
        }
    }

    public int getQuality(){
        return  qv_count.getQuantity();
    }
    /**
     * Without a listener nothing happens, not even a toast. A quantity below 1 shows a toast and
     * keeps the dialog open; otherwise the dialog is dismissed before the listener gets the cart
     * button id.
     */
    private void add2Cart(){
        if(onAttrSelectedListener != null) {
            if(getQuality() < 1){
                Toast.makeText(mContext,"至少购买1件哦!",Toast.LENGTH_SHORT).show();
            }else {
                dismiss();
                onAttrSelectedListener.onRegularDailogBtnClick(R.id.btn_add2cart);
            }
        }

    }


    /**
     * Same checks as add2Cart, reporting the buy-now button id.
     */
    private void buynow(){
        if(onAttrSelectedListener != null){
            if(getQuality() < 1){
                Toast.makeText(mContext,"至少购买1件哦!",Toast.LENGTH_SHORT).show();
            }else {
                dismiss();
                onAttrSelectedListener.onRegularDailogBtnClick(R.id.btn_buynow);
            }
        }

    }


    /**
     * Hides ll_dialog and cancels all pending requests before dismissing, so a fetch started by an
     * attribute tap is dropped.
     */
    private void close(){
        ll_dialog.setVisibility(View.GONE);
        XDHttpClient.client.cancelAllRequests(true);
        this.dismiss();
    }


    public OnAttrSelectedListener getOnAttrSelectedListener() {
        return onAttrSelectedListener;
    }

    public void setOnAttrSelectedListener(OnAttrSelectedListener onAttrSelectedListener) {
        this.onAttrSelectedListener = onAttrSelectedListener;
    }

    /**
     * onAttrSelected gets the tapped attribute name first and the "|" key from getSelectedAttrs
     * second; onRegularDailogBtnClick gets the id of the tapped button.
     */
    public interface OnAttrSelectedListener{
        /*
        click
         */
        void onAttrSelected(String resID,String attrs);



        /*
        get selected attrs
         */
        void onGetSelectedAttrs(String attrsName);
        /*
        R.id.btn_buynow,R.id.btn_add2cart
         */
        void onRegularDailogBtnClick(int resID);
    }


    /**
     * The product matched by the latest setData, or null when none matched.
     */
    GoodsDetail.DataBean.ProductInfoBean selected_Product;

    DisplayImageOptions options ;
    /**
     * The default icon stands in while loading, for an empty URL and on failure; loaded images are
     * cached in memory and on disk.
     */
    private void initOptions() {
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default)
                .showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true)
                .cacheOnDisc(true).build();

    }

}
