/*
 * Builds the mall order confirmation screen, loads its pricing and address data, and submits the
 * order. initViews reads how the screen was reached (fromPageIndicator) and the matching ids.
 * onLoadDatas then asks MallOrderModel for page info using those ids plus bonus_id.
 * OrderCreateResultHandler hands the CreateOrderPageInfo back to buildUI, which stores it in
 * result and fills the address, goods, coupon, balance and payable sections. The address and
 * coupon pickers in AddressActivity report back through onActivityResult, which reloads the page
 * info. Submitting calls createOrder, which needs result from an earlier load; the same handler
 * then opens either the order list or the payment skip.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bugtags.library.core.ui.HorizontalListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CreateOrderEntity;
import com.eltenia.happypet.leepetmall.entity.CreateOrderPageInfo;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 创建订单
 */
public class OrderPlaceActivity extends BaseActActivity implements View.OnClickListener {


    /**
     * Returned by getTopBarTitleStrRes for the top bar.
     */
    String title = "填写订单";
    /** 收货地址 没有地址的布局 */
    RelativeLayout rl_user_address_blank;
    /** 收货地址 有地址的布局 */
    RelativeLayout rl_user_address;
    /** 选择优惠卷和优惠券条目的点击区域  */
    RelativeLayout rl_youhuijuan;
    /** 有多种产品时显示的产品 布局 */
    RelativeLayout rl_goods_many;
    /** 有一种产品时显示他的 布局 */
    RelativeLayout rl_goods_single;

    /** 多个商品时显示的商品总件数 */
    TextView tv_goods_count;
    /** 用户名 */
    TextView tv_user_name;
    /** 用户电话 */
    TextView tv_user_phone;
    /** 用户收货地址 */
    TextView tv_address;
    /** 商品图片 */
    HorizontalListView hlv_goods ;
    /** 商品只有一个时显示的图片 */
    ImageView iv_goods;
    /** 商品名字 */
    TextView tv_goods_name;
    /** 已选优惠卷 */
    TextView tv_youhuijuan;
    /** 已选余额 */
    TextView tv_rest;
    /** 订单备注 */
    EditText et_words;

    /** 商品总价 */
    TextView tv_goods_total_price;
    /** 运费 */
    TextView tv_freight;

    /** 商品单 只有一个商品时显示 */
    /** 商品规格 */
    TextView tv_goods_regulsr_count;
    /** 商品单价 */
    TextView tv_goods_price;

    /** 应付款 */
    TextView tv_goods_need_pay;
    /** 节省了钱 */
    TextView tv_save_money;

    /** 提交订单 */
    Button btn_build_bill;
    /** 数据model */
    MallOrderModel mallOrderModel;
    /** 用户 */
    User user;
    /**
     * Which of these the intent fills depends on fromPageIndicator. buildUI also fills cartid from
     * the page info's rec_id when it is still empty, so createOrder has a cart id in every mode.
     */
    String goods_id,goods_count,product_id,cartid,pintuanid;
    /**
     * Starts at "0" and goes with every page-info request and with order creation; only the coupon
     * picker's result (request code 0) replaces it.
     */
    String bonus_id = "0";
    /**
     * Last page info given to buildUI. It is null until the first successful load, and createOrder
     * and the coupon and goods-list clicks all read it.
     */
    CreateOrderPageInfo result;
    /**
     * Read in initViews with a default of 1 when the extra is absent; any other value leaves all
     * ids unset and makes onLoadDatas send no request.
     */
    int fromPageIndicator;//1代表立即购买，0代表从购物车去的，2代表拼团

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_place;
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return title;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // user may be null when nobody is logged in; requests then use uid "0".
        mallOrderModel = new MallOrderModel(mContext);
        user = UserUtils.getUserInfo(mContext);
        Intent intent = getIntent();
        // The mode decides which intent extras are read below and which id string onLoadDatas
        // sends.
        fromPageIndicator = intent.getIntExtra("fromPageIndicator",1);
        if(fromPageIndicator == 1){
            goods_id = intent.getStringExtra("goods_id");
            goods_count = intent.getStringExtra("goods_count");
            product_id = intent.getStringExtra("product_id");
        }else if(fromPageIndicator == 0){
            cartid = intent.getStringExtra("cartid");
        }else if(fromPageIndicator == 2){
            pintuanid = intent.getStringExtra("pintuanid");
        }
        rl_user_address_blank = (RelativeLayout) findViewById(R.id.rl_user_address_blank);
        rl_user_address = (RelativeLayout) findViewById(R.id.rl_user_address);
        // Making the address row focusable in touch mode and requesting focus puts the initial
        // focus there rather than on another focusable view such as et_words.
        rl_user_address.setFocusable(true);
        rl_user_address.setFocusableInTouchMode(true);
        rl_user_address.requestFocus();
        rl_youhuijuan = (RelativeLayout) findViewById(R.id.rl_youhuijuan);
        rl_goods_many = (RelativeLayout) findViewById(R.id.rl_goods_many);
        rl_goods_single = (RelativeLayout) findViewById(R.id.rl_goods_single);
        tv_goods_count = (TextView) findViewById(R.id.tv_goods_count);
        tv_user_name = (TextView) findViewById(R.id.tv_user_name);
        tv_user_phone = (TextView) findViewById(R.id.tv_user_phone);
        tv_address = (TextView) findViewById(R.id.tv_address);
        hlv_goods = (HorizontalListView) findViewById(R.id.hlv_goods);
        iv_goods = (ImageView) findViewById(R.id.iv_goods);
        tv_goods_name = (TextView) findViewById(R.id.tv_goods_name);
        tv_youhuijuan = (TextView) findViewById(R.id.tv_youhuijuan);
        tv_rest = (TextView) findViewById(R.id.tv_rest);
        et_words = (EditText) findViewById(R.id.et_words);

        tv_goods_total_price = (TextView) findViewById(R.id.tv_goods_total_price);
        tv_freight = (TextView) findViewById(R.id.tv_freight);

        tv_goods_regulsr_count = (TextView) findViewById(R.id.tv_goods_regulsr_count);
        tv_goods_price = (TextView) findViewById(R.id.tv_goods_price);

        tv_goods_need_pay = (TextView) findViewById(R.id.tv_goods_need_pay);
        tv_save_money= (TextView) findViewById(R.id.tv_save_money);

        btn_build_bill = (Button) findViewById(R.id.btn_build_bill);


    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // Every tappable area goes through this activity's onClick, which branches on the view id;
        // rl_goods_single gets no listener, so the single-goods row does nothing when tapped.
        rl_user_address_blank.setOnClickListener(this);
        rl_user_address.setOnClickListener(this);
        rl_youhuijuan.setOnClickListener(this);
        rl_goods_many.setOnClickListener(this);
        btn_build_bill.setOnClickListener(this);
        // Through onClick this image leads to backAlert, the same confirmation the back key shows.
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(this);
        hlv_goods.setOnClickListener(this);
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // This listener closes the screen at once, without the confirmation that backAlert shows.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Falls back to uid "0" when there is no logged-in user, matching createOrder.
        String uid;
        if(user==null){
            uid = "0";
        }else{
            uid = user.uid;
        }
        if(fromPageIndicator == 1){
            // Buy-now ids are joined with underscores; for example goods_id "12", product_id "34"
            // and goods_count "2" give "12_34_2".
            String type_ids = goods_id+"_"+product_id+"_"+goods_count;
            // All three branches differ only in the id string; each passes the mode as a string
            // and parses the reply as CreateOrderPageInfo, which onSuccess sends to buildUI.
            mallOrderModel.getPageInfoBeforeCreateOrder(uid,String.valueOf(fromPageIndicator),type_ids,bonus_id,new ResponseHandler(new OrderCreateResultHandler(mContext,1), CreateOrderPageInfo.class));
        }else if(fromPageIndicator == 0){
            mallOrderModel.getPageInfoBeforeCreateOrder(uid,String.valueOf(fromPageIndicator),cartid,bonus_id,new ResponseHandler(new OrderCreateResultHandler(mContext,1), CreateOrderPageInfo.class));
        }else if(fromPageIndicator == 2){
            mallOrderModel.getPageInfoBeforeCreateOrder(uid,String.valueOf(fromPageIndicator),pintuanid,bonus_id,new ResponseHandler(new OrderCreateResultHandler(mContext,1), CreateOrderPageInfo.class));
        }
    }

    /**
     * Submits the order with the address from the last page info, the chosen bonus_id and the
     * remark text.
     */
    protected void createOrder() {
        String uid;
        if (user == null) {
            uid = "0";
        } else {
            uid = user.uid;
        }
        // Without an address id from the page info, it shows a toast and sends no request.
        if (result.getData().getUser_address() == null || TextUtils.isEmpty(result.getData().getUser_address().getAddress_id())){
            Toast.makeText(this,"请填写收货地址",Toast.LENGTH_SHORT).show();
            return;
        }
        // The handler's onSuccess, onFail and notNetwork each dismiss this dialog.
        dialog.show();
        // cartid is sent in every mode; for buy-now and pintuan it was taken from rec_id in
        // buildUI.
        mallOrderModel.createOrder(uid, cartid, result.getData().getUser_address().getAddress_id(), bonus_id, et_words.getText().toString(), new ResponseHandler(new OrderCreateResultHandler(mContext, 1), CreateOrderEntity.class));
    }

    @Override
    public void onClick(View v) {
        // Clicks that BaseUtils.isFastDoubleClick reports as too fast are dropped entirely.
        if(!BaseUtils.isFastDoubleClick()){
            if(user!=null){
                String uid = user.uid;
            }
            // Created for every click, but only the address and coupon branches launch it; the
            // functions extra picks the picker's mode.
            Intent intent = new Intent(mContext,AddressActivity.class);
            if(v.getId() == R.id.rl_user_address_blank){
                intent.putExtra("functions",1);
                intent.putExtra("isClickable",true);
                // Request code 1 marks an address pick, which onActivityResult answers by
                // reloading the page info.
                startActivityForResult(intent,1);
            }else if(v.getId() == R.id.rl_user_address){
                intent.putExtra("functions",1);
                intent.putExtra("isClickable",true);
                startActivityForResult(intent,1);
            }else if(v.getId() == R.id.rl_youhuijuan){
                // The amount sent to the coupon picker is shipping plus goods amount; for example
                // "10" and "99.5" give 109.5. If goods_amount is empty, money stays 0 even when a
                // shipping fee exists.
                float money = 0;
                if(!TextUtils.isEmpty(result.getData().getGoods_amount())){
                    float yufei = 0;
                    if(!TextUtils.isEmpty(result.getData().getShipping_fee())){
                        yufei = Float.parseFloat(result.getData().getShipping_fee());
                    }
                    money = yufei + Float.parseFloat(result.getData().getGoods_amount());
                }
                intent.putExtra("type","EC");
                intent.putExtra("money",money);
                intent.putExtra("functions",0);
                // Request code 0 marks a coupon pick; onActivityResult reads bonus_id from its
                // result.
                startActivityForResult(intent,0);
            }else if(v.getId() == R.id.rl_goods_many || v.getId() == R.id.hlv_goods){
                Intent intent1 = new Intent(mContext,GoodsBillList.class);
                // The whole page info goes to the goods list as an extra, so putExtra must accept
                // CreateOrderPageInfo as Serializable or Parcelable.
                intent1.putExtra("CreateOrderPageInfo",result);
                startActivity(intent1);
            }else if(v.getId() == R.id.btn_build_bill){
                createOrder();
            }else if(v.getId() == R.id.top_bar_left_imageview){
                backAlert();
            }
        }

    }

    /**
     * The negative button has no listener, so it only closes the dialog; the positive button
     * finishes the activity.
     */
    private void backAlert() {
        new AlertDialog.Builder(this)
                .setMessage("优惠稍纵即逝，三思而行啊")
                .setNegativeButton("我再想想",null)
                .setPositiveButton("去意已决", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker leaves the current coupon and address
        // untouched.
        if(resultCode == RESULT_OK){
            // For a coupon, the new bonus_id goes into the reload so the returned totals and
            // coupon text reflect it.
            if(requestCode == 0){
                bonus_id = data.getStringExtra("bonus_id");
                onLoadDatas();
            }
            // After an address pick, the page info is fetched again and buildUI rebuilds the
            // address section from the reply.
            if(requestCode == 1){
                onLoadDatas();
            }
        }
    }

    public void buildUI(CreateOrderPageInfo result){
        // Marks loading as done before any view is filled.
        onDataArrived(true);
        this.result = result;
        // Only fills cartid when the intent did not supply one, so an id from the cart flow is
        // kept.
        if(TextUtils.isEmpty(cartid)){
            cartid = result.getData().getRec_id();
        }
        // The address section is chosen by the address text: with no address object or empty text,
        // the blank row asking for an address is shown instead.
        if (result.getData().getUser_address()==null||TextUtils.isEmpty(result.getData().getUser_address().getAddress())){
            rl_user_address.setVisibility(View.GONE);
            rl_user_address_blank.setVisibility(View.VISIBLE);
        }else{
            rl_user_address.setVisibility(View.VISIBLE);
            rl_user_address_blank.setVisibility(View.GONE);
            tv_user_name.setText(result.getData().getUser_address().getConsignee());
            tv_user_phone.setText(result.getData().getUser_address().getMobile());
            tv_address.setText(result.getData().getUser_address().getAddress());
        }
        // Gifts under each goods entry are flattened into the same list and flagged with
        // setIsZengpin so the adapter can mark them. For example, one item with goods_number "2"
        // and one gift with "1" give goodsTypeCount 2 and totalCount 3, which selects the
        // many-goods strip showing "共3件".
        if(result.getData().getGoods_info()!=null){
            int goodsTypeCount = 0;
            int totalCount = 0;
            List<CreateOrderPageInfo.DataBean.GoodsInfoBean> list = new ArrayList<>();
            for(CreateOrderPageInfo.DataBean.GoodsInfoBean item : result.getData().getGoods_info()){
                list.add(item);
                totalCount+=Integer.parseInt(item.getGoods_number());
                goodsTypeCount++;
                for(CreateOrderPageInfo.DataBean.GoodsInfoBean gift : item.getGiving_goods()){
                    gift.setIsZengpin(true);
                    list.add(gift);
                    totalCount+=Integer.parseInt(gift.getGoods_number());
                    goodsTypeCount++;
                }
            }
            if(goodsTypeCount>1){
                rl_goods_many.setVisibility(View.VISIBLE);
                rl_goods_single.setVisibility(View.GONE);
                tv_goods_count.setText("共"+totalCount+"件");
                GoodsImageAdapter adapter = new GoodsImageAdapter(mContext);
                adapter.setImageList(list);
                hlv_goods.setAdapter(adapter);

            }else{
                rl_goods_many.setVisibility(View.GONE);
                rl_goods_single.setVisibility(View.VISIBLE);
                String url = result.getData().getGoods_info().get(0).getApp_img();
                ImageLoader.getInstance().displayImage(url, iv_goods);
                tv_goods_name.setText(result.getData().getGoods_info().get(0).getGoods_name());
                tv_goods_regulsr_count.setText(result.getData().getGoods_info().get(0).getGoods_attr() + "    x" + result.getData().getGoods_info().get(0).getGoods_number());
                tv_goods_price.setText("￥ " + result.getData().getGoods_info().get(0).getGoods_price());
            }

        }
        // A bonus_id of "0" means no coupon is applied, so the row shows how many coupons are
        // usable, or "无可用" for an empty or zero count. An empty or non-zero bonus_id shows
        // bonus_info instead.
        if(!TextUtils.isEmpty(result.getData().getBonus_id())&&Integer.parseInt(result.getData().getBonus_id())==0){
            if(!TextUtils.isEmpty(result.getData().getCan_use_bonus_num())&&Integer.parseInt(result.getData().getCan_use_bonus_num())!=0){
                tv_youhuijuan.setText(result.getData().getCan_use_bonus_num()+"张可用");
            }else{
                tv_youhuijuan.setText("无可用");
            }
        }else{
            tv_youhuijuan.setText(result.getData().getBonus_info());
        }
        // An empty used_money still shows a zero deduction.
        if(!TextUtils.isEmpty(result.getData().getUsed_money())){
            tv_rest.setText("-￥ "+result.getData().getUsed_money());
        }else{
            tv_rest.setText("-￥ 0");
        }

        tv_goods_total_price.setText("￥ "+result.getData().getGoods_amount());
        tv_freight.setText("￥ "+result.getData().getShipping_fee());
        // With no payable amount it returns early, so tv_goods_need_pay and tv_save_money keep
        // whatever an earlier load set.
        if(TextUtils.isEmpty(result.getData().getNeed_pay_money()))return;
        // A non-empty sale_desc shows the savings line and picks the smaller font pair in
        // getSpannableString.
        if(TextUtils.isEmpty(result.getData().getSale_desc())){
            tv_save_money.setVisibility(View.GONE);
            tv_goods_need_pay.setText(getSpannableString("应付:", "￥" + result.getData().getNeed_pay_money(), false));
        }else{
            tv_save_money.setVisibility(View.VISIBLE);
            tv_save_money.setText(result.getData().getSale_desc());
            tv_goods_need_pay.setText(getSpannableString("应付:", "￥" + result.getData().getNeed_pay_money(), true));
        }


    }

    /**
     * Styles desc and value as two ranges of one string: desc covers 0 to desc.length() and value
     * covers the rest. For "应付:" and "￥58" the ranges are 0–3 and 3–6. Sizes are 21/16 sp without
     * a discount or 18/13 sp with one, converted to pixels by BaseUtils.sp2px, and each range gets
     * its own color.
     */
    private SpannableString getSpannableString(String desc,String value,boolean isYouhui){
        SpannableString sp = new SpannableString(desc+value);
        if(!isYouhui){
            sp.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(mContext,21), false), 0, desc.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(mContext,16), false), desc.length(), desc.length()+value.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }else{
            sp.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(mContext,18), false), 0, desc.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            sp.setSpan(new AbsoluteSizeSpan(BaseUtils.sp2px(mContext,13), false), desc.length(), desc.length() + value.length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        }


        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_goods_detail_tabs_normal)),
                0, desc.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_goods_detail_tabs_selected)),
                desc.length(), desc.length()+value.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return sp;
    }

    @Override
    public void onBackPressed() {
        // The back key shows the same leave confirmation as the top-bar back image.
        backAlert();
    }

    /**
     * 订单页面数据和提交订单结果处理
     */
    class OrderCreateResultHandler extends ANetworkResult {
        public OrderCreateResultHandler(Context context, int status) {
            super(context, String.valueOf(status));
        }

        /**
         * One handler type serves both the page-info request and order creation, so the reply's
         * entity type decides the branch; the dialog is dismissed even after a page load.
         */
        @Override
        public void onSuccess(BaseEntity o) {
            OrderPlaceActivity.this.dialog.dismiss();
            if (o instanceof CreateOrderPageInfo) {
                buildUI((CreateOrderPageInfo)o);
            }else if (o instanceof CreateOrderEntity) {
                CreateOrderEntity entity = (CreateOrderEntity) o;
                // Status 1 opens the order list; any other status builds an "order_pay" skip
                // carrying the new order id, adding isFromH5 for the pintuan mode. Both paths
                // finish this screen.
                if(entity.getData().getStatus() == 1){
                    Intent mIntent = new Intent(mContext,MallOrderListActivity.class);
                    startActivity(mIntent);
                    finish();
                }else{
                    SkipEntity skip = new SkipEntity();
                    skip.type = "order_pay";
                    skip.order_id = entity.getData().getOrder_id();
                    if(fromPageIndicator == 2){
                        skip.bundle = new Bundle();
                        skip.bundle.putBoolean("isFromH5",true);
                    }
                    socialSkipUtil.socialSkip(null, skip);
                    finish();
                }
            }
        }

        @Override
        public void onFail(BaseEntity o) {
            OrderPlaceActivity.this.dialog.dismiss();
            if (o instanceof CreateOrderPageInfo) {
                onDataArrivedEmpty(o.msg);
            }
            Toast.makeText(mContext, o.msg, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void notNetwork() {
            OrderPlaceActivity.this.dialog.dismiss();
            onDataArrived(false);
        }
    }

    /**
     * Feeds the horizontal image strip for the many-goods layout; buildUI sets its list before
     * attaching it, since getCount reads imageList directly.
     */
    class GoodsImageAdapter extends BaseAdapter {

        List<CreateOrderPageInfo.DataBean.GoodsInfoBean> imageList ;

        public List<CreateOrderPageInfo.DataBean.GoodsInfoBean> getImageList() {
            return imageList;
        }

        public void setImageList(List<CreateOrderPageInfo.DataBean.GoodsInfoBean> imageList) {
            this.imageList = imageList;
        }


        DisplayImageOptions options;
        Context mContext;

        public GoodsImageAdapter(Context context){
            mContext = context;
            initOptions();
        }

        @Override
        public int getCount() {
            return imageList.size();
        }

        @Override
        public Object getItem(int position) {
            return imageList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id; the list has no stable ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            CreateOrderPageInfo.DataBean.GoodsInfoBean item = (CreateOrderPageInfo.DataBean.GoodsInfoBean)getItem(position);
            Holder holder;
            // Inflated rows keep their two image views in a Holder tag, so recycled rows skip
            // findViewById.
            if(convertView==null){
                holder = new Holder();
                convertView =  getLayoutInflater().inflate(R.layout.goods_image_item,null);
                holder.iv_goods = (ImageView) convertView.findViewById(R.id.iv_goods);
                holder.iv_zengpin = (ImageView) convertView.findViewById(R.id.iv_zengpin);
                convertView.setTag(holder);
            }else{
                holder = (Holder) convertView.getTag();
            }
            // Both branches load the same image; only the gift marker differs. It is set on every
            // call because a recycled row may still show the previous item's marker.
            if(item.isZengpin()){
                ImageLoader.getInstance().displayImage(item.getApp_img(), holder.iv_goods, options);
                holder.iv_zengpin.setVisibility(View.VISIBLE);
            }else{
                ImageLoader.getInstance().displayImage(item.getApp_img(), holder.iv_goods, options);
                holder.iv_zengpin.setVisibility(View.GONE);
            }
            return convertView;
        }

        private void initOptions() {
            // Uses the default icon while loading, for an empty URI and on failure, and caches
            // images in memory and on disk.
            options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
                    .showImageForEmptyUri(R.drawable.icon_default)
                    .showImageOnFail(R.drawable.icon_default).cacheInMemory(true).cacheOnDisc(true)
                    .build();
        }

        /**
         * Caches one row's goods image and gift marker views.
         */
        class Holder{
            ImageView iv_goods;
            ImageView iv_zengpin;
        }
    }
}
