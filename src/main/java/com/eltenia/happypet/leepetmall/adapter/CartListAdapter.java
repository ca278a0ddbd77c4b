/*
 * Adapter that renders a shopping cart as a list of groups, where each row is one group (a
 * promotion, a package or plain goods) and that group's goods lines are inflated into the row on
 * every bind. Check marks work in two modes chosen by editMode: normally they flip the server-side
 * is_check strings and then ask the server to re-price the checked rec ids, while in edit mode
 * they flip local editChecked flags and only tell the host. Quantity changes send an update for
 * one rec_id and replace the whole list with the groups the server returns, then redraw. The list,
 * the editMode flag and the loading dialog are shared by all rows and listeners, and host-side
 * actions go through the optional CartListCallback.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.DialogMall;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.adapter.YasiteAdapter;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.leepetmall.activity.GoodsDetailActivity;
import com.eltenia.happypet.leepetmall.entity.CartInfoPriceEntity;
import com.eltenia.happypet.leepetmall.entity.CartListEntity;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.quantityview.QuantityView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides YasiteAdapter's holder, layout and binding hooks, and assigns the layoutId and options
 * fields that it does not declare itself.
 */
public class CartListAdapter extends YasiteAdapter {
    public CartListAdapter(Context context) {
        super(context);
        this.context = context;
        // Image options must be built before any row is bound, because setChildViewData passes
        // options to every thumbnail load.
        initOptions();
        // One loading dialog serves every request made from this adapter: it is shown before each
        // call and dismissed in each of the success, failure and no-network branches.
        dialogMall = new DialogMall(context, R.style.loading_dialog);

        cartModel = new CartModel(context);
    }

    /**
     * Each element is a whole group, so getCount counts groups, not goods lines. The getter hands
     * out this same instance, and setList and each quantity update replace it outright.
     */
    List<CartListEntity.DataBean.ListBean> list = new ArrayList<>();
    /**
     * Selects which flag the check images show and toggle: the local editChecked boolean when
     * true, the is_check string ("1" means checked) when false. Changing it does not redraw by
     * itself, and listeners keep the value they were built with until the next bind.
     */
    boolean editMode = false;
    CartModel cartModel;
    DialogMall dialogMall;

    public CartListCallback getSelectCallback() {
        return selectCallback;
    }

    public void setSelectCallback(CartListCallback selectCallback) {
        this.selectCallback = selectCallback;
    }

    /**
     * May stay null; every use checks for null first, so without it dialogs, long-press actions
     * and price refreshes are simply skipped.
     */
    private CartListCallback selectCallback;

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public List<CartListEntity.DataBean.ListBean> getList() {
        return list;
    }

    public void setList(List<CartListEntity.DataBean.ListBean> list) {
        this.list = list;
    }

    private Context context;

    @Override
    protected ViewHolder setHolder() {
        return new CartGoodListHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same row layout; goods lines are added in code, not through view
        // types.
        layoutId = R.layout.cart_list_item;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public CartListEntity.DataBean.ListBean getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids do not follow a group when the list is replaced.
        return position;
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {
        if (holder instanceof CartGoodListHolder) {
            CartGoodListHolder cartGoodListHolder = (CartGoodListHolder) holder;
            cartGoodListHolder.ln_cart_goods_list = v.findViewById(R.id.ln_cart_goods_list);
            cartGoodListHolder.tx_cart_list_item_activity_info = v.findViewById(R.id.tx_cart_list_item_activity_info);
            cartGoodListHolder.tx_cart_list_item_activity_status = v.findViewById(R.id.tx_cart_list_item_activity_status);
            cartGoodListHolder.ln_cart_activity = v.findViewById(R.id.ln_cart_activity);
            cartGoodListHolder.iv_check_status = v.findViewById(R.id.iv_check_status);
            cartGoodListHolder.rl_package = v.findViewById(R.id.rl_package);
            cartGoodListHolder.tx_package = v.findViewById(R.id.tx_package);
            cartGoodListHolder.tx_package_price = v.findViewById(R.id.tx_package_price);
            cartGoodListHolder.qv_package = v.findViewById(R.id.qv_package);
            cartGoodListHolder.iv_title_arrow = v.findViewById(R.id.iv_title_arrow);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, final int position, Object obj) {
        if (obj instanceof CartListEntity.DataBean.ListBean && holder instanceof CartGoodListHolder) {
            final CartListEntity.DataBean.ListBean entity = (CartListEntity.DataBean.ListBean) obj;
            CartGoodListHolder cartGoodListHolder = (CartGoodListHolder) holder;
            // A recycled row still holds the lines of whatever group it showed before, so the
            // container is emptied before the lines are added again.
            cartGoodListHolder.ln_cart_goods_list.removeAllViews();
            // The banner is hidden only when aid is exactly "0" and the type is "Goods"; for
            // example aid "0" with type "GoodsPackage", or aid "5" with type "Goods", both show
            // it. An empty aid short-circuits the condition before the equals call.
            if (TextUtils.isEmpty(entity.getCart_activity().getAid()) || !entity.getCart_activity().getAid().equals("0") || !entity.getCart_activity().getAct_type().equals("Goods")) {
                cartGoodListHolder.tx_cart_list_item_activity_status.setText(entity.getCart_activity().getTag());
                cartGoodListHolder.tx_cart_list_item_activity_info.setText(entity.getCart_activity().getDescription());
                cartGoodListHolder.ln_cart_activity.setVisibility(View.VISIBLE);
            } else {
                cartGoodListHolder.ln_cart_activity.setVisibility(View.GONE);
            }
            // The click listener is attached even when the banner is gone; ActTypeClick does
            // nothing unless the type is "GoodsActivity".
            cartGoodListHolder.ln_cart_activity.setOnClickListener(new ActTypeClick(entity.getCart_activity()));
            // A package group gets a group-level check image and its own quantity control, and the
            // package quantity is sent using the rec_id of the group's first line, so cart_list
            // must not be empty here.
            if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                cartGoodListHolder.iv_check_status.setVisibility(View.VISIBLE);
                cartGoodListHolder.rl_package.setVisibility(View.VISIBLE);
                cartGoodListHolder.tx_package_price.setText("￥ " + entity.getCart_activity().getGoods_price());
                if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                    // A new holder has no listener yet, so the quantity can be set before the
                    // listener is attached without sending an update.
                    if (cartGoodListHolder.qv_package.getOnQuantityChangeListener() == null) {
                        // The number comes from a string; a non-numeric goods_number makes
                        // Integer.parseInt throw NumberFormatException.
                        cartGoodListHolder.qv_package.setQuantity(Integer.parseInt(entity.getCart_activity().getGoods_number()));
                        cartGoodListHolder.qv_package.setOnQuantityChangeListener(new NumberChangeListener(cartGoodListHolder.qv_package, entity.getCart_list().get(0).getRec_id()));
                    } else {
                        // detach the old listener so setting the quantity does not trigger a cart update
                        cartGoodListHolder.qv_package.setOnQuantityChangeListener(null);
                        cartGoodListHolder.qv_package.setQuantity(Integer.parseInt(entity.getCart_activity().getGoods_number()));
                        cartGoodListHolder.qv_package.setOnQuantityChangeListener(new NumberChangeListener(cartGoodListHolder.qv_package, entity.getCart_list().get(0).getRec_id()));
                    }
                }
                // The tappable middle text replaces the plain quantity text, and tapping it asks
                // the host to show a dialog for this package's rec_id.
                cartGoodListHolder.qv_package.getTx_middle().setVisibility(View.VISIBLE);
                cartGoodListHolder.qv_package.getmTextViewQuantity().setVisibility(View.GONE);
                cartGoodListHolder.qv_package.getTx_middle().setOnClickListener(new QvDialogClick(position, entity.getCart_list().get(0).getRec_id()));
                cartGoodListHolder.iv_title_arrow.setVisibility(View.GONE);
            } else {
                // INVISIBLE rather than GONE keeps the check's space, so plain groups stay aligned
                // with package groups.
                cartGoodListHolder.iv_check_status.setVisibility(View.INVISIBLE);
                cartGoodListHolder.rl_package.setVisibility(View.GONE);
                cartGoodListHolder.iv_title_arrow.setVisibility(View.VISIBLE);
            }
            if (editMode) {
                if (entity.getCart_activity().isEditChecked()) {
                    cartGoodListHolder.iv_check_status.setImageResource(R.drawable.mall_check_status_check);
                } else {
                    cartGoodListHolder.iv_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                }
            } else {
                // A null group is_check is drawn as unchecked.
                if (entity.getCart_activity().getIs_check() != null && entity.getCart_activity().getIs_check().equals("1")) {
                    cartGoodListHolder.iv_check_status.setImageResource(R.drawable.mall_check_status_check);
                } else {
                    cartGoodListHolder.iv_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                }
            }
            // The current editMode is captured now, so a tap acts in the mode the row was last
            // bound with.
            cartGoodListHolder.iv_check_status.setOnClickListener(new CheckStatusOnClickListener(entity, editMode));
            // Counts lines so that a separator can be added after every line but the last.
            int i = 0;
            for (final CartListEntity.DataBean.ListBean.CartListBean e : entity.getCart_list()) {
                // Each line view is inflated fresh on every bind; nothing from earlier binds is
                // reused.
                final View v = View.inflate(context, R.layout.cart_list_item_goods_item, null);

                ImageView iv_check_status = v.findViewById(R.id.iv_check_status);
                ImageView iv_goods_thumb = v.findViewById(R.id.iv_goods_thumb);
                TextView tx_goods_name = v.findViewById(R.id.tx_goods_name);
                TextView tx_goods_regular = v.findViewById(R.id.tx_goods_regular);
                TextView tx_goods_number = v.findViewById(R.id.tx_goods_number);
                TextView tx_goods_price = v.findViewById(R.id.tx_goods_price);
                TextView tx_product_error_msg = v.findViewById(R.id.tx_product_error_msg);
                RelativeLayout rl_check_status = v.findViewById(R.id.rl_check_status);
                QuantityView qv = v.findViewById(R.id.qv);
                qv.getmTextViewQuantity().setVisibility(View.GONE);
                qv.getTx_middle().setVisibility(View.VISIBLE);
                // The dialog request carries this line's rec_id together with the group's
                // position.
                qv.getTx_middle().setOnClickListener(new QvDialogClick(position, e.getRec_id()));
                // The quota message row appears only when the text is non-blank; a message of only
                // spaces is hidden.
                if (e.getQuota_message().trim().length() > 0) {
                    tx_product_error_msg.setVisibility(View.VISIBLE);
                    tx_product_error_msg.setText(e.getQuota_message());
                } else {
                    tx_product_error_msg.setVisibility(View.GONE);
                }
                LinearLayout ln_giving_goods = v.findViewById(R.id.ln_giving_goods);
                // Long press reports the line's rec_id and its group's activity type, so the host
                // can tell package lines from other lines. The first argument is always an empty
                // string here.
                v.setOnLongClickListener(new GoodsLongClick("", e.getRec_id(), entity.getCart_activity().getAct_type()));
                // Gift items are listed under their line, each with its own thumbnail, text and a
                // click that opens that gift's goods detail.
                if (e.getGiving_goods().size() > 0) {
                    ln_giving_goods.setVisibility(View.VISIBLE);
                    for (CartListEntity.DataBean.ListBean.CartListBean.GivingGoodsBean givingList : e.getGiving_goods()) {
                        View giving = View.inflate(context, R.layout.cart_list_item_giving_item, null);
                        ImageView iv_giving_goods_thumb = giving.findViewById(R.id.iv_giving_goods_thumb);
                        TextView tx_giving_goods_name = giving.findViewById(R.id.tx_giving_goods_name);
                        TextView tx_giving_goods_regular = giving.findViewById(R.id.tx_giving_goods_regular);
                        TextView tx_giving_goods_number = giving.findViewById(R.id.tx_giving_goods_number);
                        TextView tx_giving_goods_price = giving.findViewById(R.id.tx_giving_goods_price);
                        ImageLoader.getInstance().displayImage(givingList.getGoods_thumb(), iv_giving_goods_thumb, options);
                        tx_giving_goods_name.setText(givingList.getGoods_name());
                        tx_giving_goods_regular.setText(givingList.getGoods_attr());
                        tx_giving_goods_number.setText("x" + givingList.getGoods_number());
                        tx_giving_goods_price.setText("￥ " + givingList.getGoods_price());
                        ln_giving_goods.addView(giving);
                        giving.setOnClickListener(new GoodsClick(givingList.getGoods_id()));
                    }
                } else {
                    ln_giving_goods.setVisibility(View.GONE);
                }
                // Tapping anywhere on the line opens the detail page for that line's goods_id.
                v.setOnClickListener(new GoodsClick(e.getGoods_id()));
                // A package line has no check of its own (its group's check stands for it): the
                // image is hidden here, and its whole check area once the image is set below.
                if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                    iv_check_status.setVisibility(View.INVISIBLE);
                } else {
                    iv_check_status.setVisibility(View.VISIBLE);
                }
                // Same two-mode rule as the group check, but applied to the line's own flags.
                if (editMode) {
                    if (e.isEditChecked()) {
                        iv_check_status.setImageResource(R.drawable.mall_check_status_check);
                    } else {
                        iv_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                    }
                } else {
                    if (e.getIs_check().equals("1")) {
                        iv_check_status.setImageResource(R.drawable.mall_check_status_check);
                    } else {
                        iv_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                    }
                }
                if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                    rl_check_status.setVisibility(View.INVISIBLE);
                } else {
                    rl_check_status.setVisibility(View.VISIBLE);
                }
                // The listener goes on the larger check area rather than the image, so taps around
                // the image also toggle the line.
                rl_check_status.setOnClickListener(new CheckStatusOnClickListener(e, editMode));
                ImageLoader.getInstance().displayImage(e.getGoods_thumb(), iv_goods_thumb, options);
                // The attribute text is hidden when it is blank, so lines without attributes take
                // less height.
                if (e.getGoods_attr().trim().length() == 0) {
                    tx_goods_regular.setVisibility(View.GONE);
                } else {
                    tx_goods_regular.setVisibility(View.VISIBLE);
                }
                tx_goods_name.setText(e.getGoods_name());
                tx_goods_regular.setText(e.getGoods_attr());
                tx_goods_number.setText("x" + e.getGoods_number());
                tx_goods_price.setText("￥ " + e.getGoods_price());

                // Package lines have no quantity control of their own; the package quantity is
                // handled by qv_package in the group row.
                if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                    qv.setVisibility(View.GONE);
                    qv.setOnQuantityChangeListener(null);
                } else {
                    qv.setVisibility(View.VISIBLE);
                    // The quantity is set before the listener is attached, so loading the server
                    // value does not send an update.
                    qv.setQuantity(Integer.parseInt(e.getGoods_number()));
                    qv.setOnQuantityChangeListener(new NumberChangeListener(qv, e.getRec_id()));
                }
                cartGoodListHolder.ln_cart_goods_list.addView(v);


                if (entity.getCart_list().size() > 1 && i < entity.getCart_list().size() - 1) {
                    View line = new View(context);
                    // Each separator is MATCH_PARENT wide and 1 pixel high.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1);
                    line.setLayoutParams(params);
                    line.setBackgroundColor(context.getResources().getColor(R.color.color_goods_detail_declar));
                    cartGoodListHolder.ln_cart_goods_list.addView(line);
                }
                i++;
            }
        }
    }

    /**
     * Forwards the group position and a line's rec_id to the host's showDialog when the middle
     * quantity text is tapped.
     */
    class QvDialogClick implements View.OnClickListener {
        String rec_id;
        int position;

        public QvDialogClick(int position, String rec_id) {
            this.rec_id = rec_id;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (selectCallback != null) {
                selectCallback.showDialog(position, rec_id);
            }
        }
    }

    /**
     * Forwards a long press on a goods line to the host with its rec_id and activity type.
     */
    class GoodsLongClick implements View.OnLongClickListener {
        String str, rec_id;
        String act_type;

        public GoodsLongClick(String str, String rec_id, String act_type) {
            this.str = str;
            this.rec_id = rec_id;
            this.act_type = act_type;
        }

        @Override
        public boolean onLongClick(View v) {
            if (selectCallback != null) {
                selectCallback.goodsLongClick(rec_id, act_type);
            }
            // Returning true consumes the long press, so the line's click listener does not also
            // open the goods detail.
            return true;
        }
    }

    /**
     * Opens GoodsDetailActivity, passing the goods id under the "goods_id" extra.
     */
    class GoodsClick implements View.OnClickListener {
        String goodsId;

        public GoodsClick(String goodsId) {
            this.goodsId = goodsId;
        }

        @Override
        public void onClick(View v) {
            Intent it = new Intent(context, GoodsDetailActivity.class);
            it.putExtra("goods_id", goodsId);
            context.startActivity(it);
        }
    }

    /**
     * Opens AddressActivity only for "GoodsActivity" banners, passing aid as "tid", tag as "title"
     * and the integer 2 as "functions".
     */
    class ActTypeClick implements View.OnClickListener {
        CartListEntity.DataBean.ListBean.CartActivityBean cart_activity;

        public ActTypeClick(CartListEntity.DataBean.ListBean.CartActivityBean cart_activity) {
            this.cart_activity = cart_activity;
        }

        @Override
        public void onClick(View v) {
            if (cart_activity.getAct_type() != null && cart_activity.getAct_type().equals("GoodsActivity")) {
                Intent intent = new Intent(context, AddressActivity.class);
                intent.putExtra("tid", cart_activity.getAid());
                intent.putExtra("title", cart_activity.getTag());
                intent.putExtra("functions", 2);
                context.startActivity(intent);
            }
        }
    }

    /**
     * Sends a quantity change for one rec_id to the server and rebuilds the adapter from the cart
     * the server returns.
     */
    class NumberChangeListener implements QuantityView.OnQuantityChangeListener {
        QuantityView qv;
        String rec_id;

        public NumberChangeListener(QuantityView qv, String rec_id) {
            this.qv = qv;
            this.rec_id = rec_id;
        }

        @Override
        public void onQuantityChanged(int newQuantity, boolean programmatically) {
            dialogMall.show();
            // The request sends the view's current quantity read through qv.getQuantity(), not the
            // newQuantity argument.
            cartModel.updateCart(UserUtils.getUserInfo(context).uid, rec_id, Integer.toString(qv.getQuantity()), new ResponseHandler(new ANetworkResult(context, "1") {
                @Override
                public void onSuccess(BaseEntity o) {
                    dialogMall.dismiss();
                    if (o instanceof CartListEntity) {
                        CartListEntity cartListEntity = (CartListEntity) o;
                        // The server's groups replace the old list objects, along with any flags
                        // set on them locally, and notifyDataSetChanged rebinds every row from the
                        // new data.
                        list = cartListEntity.getData().getList();
                        notifyDataSetChanged();
                        if (selectCallback != null) {
                            selectCallback.refreshPrice(((CartListEntity) o).getData().getPrice_info());
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity o) {
                    dialogMall.dismiss();
                    // A failed update may still return a cart; if so, the rows and price are
                    // rebuilt from it before the message is shown.
                    if (o instanceof CartListEntity) {
                        CartListEntity cartListEntity = (CartListEntity) o;
                        list = cartListEntity.getData().getList();
                        notifyDataSetChanged();
                        if (selectCallback != null) {
                            selectCallback.refreshPrice(((CartListEntity) o).getData().getPrice_info());
                        }
                    }
                    XDUtils.showToast(mContext, o.msg);
                }

                @Override
                public void notNetwork() {
                    dialogMall.dismiss();
                }
            }, CartListEntity.class));
        }

        @Override
        public void onLimitReached(int quantity) {
            // Picks the message by which bound was crossed: over getMaxQuantity gives the
            // maximum-purchase message, under getMinQuantity gives the minimum one.
            if (quantity > qv.getMaxQuantity()) {
                Toast.makeText(context, "最多只能购买" + qv.getMaxQuantity() + "件哦！", Toast.LENGTH_LONG).show();
            } else if (quantity < qv.getMinQuantity()) {
                Toast.makeText(context, "至少购买" + qv.getMinQuantity() + "件哦！", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Toggles a check either for one goods line (built with e) or for a whole group (built with
     * listBean); only one of the two is set, and onClick branches on e != null.
     */
    class CheckStatusOnClickListener implements View.OnClickListener {
        CartListEntity.DataBean.ListBean.CartListBean e;
        CartListEntity.DataBean.ListBean listBean;
        boolean editMode;

        public CheckStatusOnClickListener(CartListEntity.DataBean.ListBean.CartListBean e, boolean editMode) {
            this.e = e;
            this.editMode = editMode;
        }

        public CheckStatusOnClickListener(CartListEntity.DataBean.ListBean entity, boolean editMode) {
            this.listBean = entity;
            this.editMode = editMode;
        }

        @Override
        public void onClick(View v) {
            // In normal mode the is_check string is flipped first, so the rec ids sent to the
            // server already reflect this tap.
            if (!editMode) {
                if (e != null) {
                    if (e.getIs_check().equals("1")) {
                        e.setIs_check("0");
                    } else {
                        e.setIs_check("1");
                    }
                } else {
                    // Toggling a group sets every line in it to the group's new value, so a group
                    // check selects or clears all its lines.
                    if (listBean.getCart_activity().getIs_check().equals("1")) {
                        listBean.getCart_activity().setIs_check("0");
                        for (CartListEntity.DataBean.ListBean.CartListBean bean : listBean.getCart_list()) {
                            bean.setIs_check("0");
                        }
                    } else {
                        listBean.getCart_activity().setIs_check("1");
                        for (CartListEntity.DataBean.ListBean.CartListBean bean : listBean.getCart_list()) {
                            bean.setIs_check("1");
                        }
                    }
                }
                dialogMall.show();
                // getCheckedRecId(false) collects lines whose is_check is "1" across all groups,
                // and the response only refreshes the price; the list is not replaced.
                cartModel.countCheckedPrice(UserUtils.getUserInfo(context).uid, getCheckedRecId(false), new ResponseHandler(new ANetworkResult(context, "1") {
                    @Override
                    public void onSuccess(BaseEntity o) {
                        dialogMall.dismiss();
                        if (o instanceof CartListEntity) {
                            if (selectCallback != null) {
                                CartListEntity cartListEntity = (CartListEntity) o;
                                selectCallback.refreshPrice(cartListEntity.getData().getPrice_info());
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity o) {
                        dialogMall.dismiss();
                        if (o instanceof CartListEntity) {
                            if (selectCallback != null) {
                                CartListEntity cartListEntity = (CartListEntity) o;
                                selectCallback.refreshPrice(cartListEntity.getData().getPrice_info());
                            }
                        }
                        XDUtils.showToast(mContext, o.msg);
                    }

                    @Override
                    public void notNetwork() {
                        dialogMall.dismiss();
                    }
                }, CartListEntity.class));
            } else {
                if (e != null) {
                    // Edit-mode toggles stay local; no request is sent.
                    e.setEditChecked(!e.isEditChecked());
                } else {
                    // Each line's flag is set to the group's new value, so the lines follow the
                    // group.
                    listBean.getCart_activity().setEditChecked(!listBean.getCart_activity().isEditChecked());
                    for (CartListEntity.DataBean.ListBean.CartListBean t : listBean.getCart_list()) {
                        t.setEditChecked(listBean.getCart_activity().isEditChecked());
                    }
                }
                // Lets the host react after the edit-mode flags have changed.
                if (selectCallback != null) {
                    selectCallback.editModeCallBack();
                }
            }

            // Runs right after the request is sent, so the new check state is drawn before the
            // server answers.
            notifyDataSetChanged();
        }
    }

    protected String getCheckedRecId(boolean flag) {
        String checkedRecId = "";
        for (CartListEntity.DataBean.ListBean dataBean : list) {
            for (CartListEntity.DataBean.ListBean.CartListBean cartListBean : dataBean.getCart_list()) {
                if (flag) {
                    if (cartListBean.isEditChecked()) {
                        checkedRecId = checkedRecId + "," + cartListBean.getRec_id();
                    }
                } else {
                    if (cartListBean.getIs_check().equals("1")) {
                        checkedRecId = checkedRecId + "," + cartListBean.getRec_id();
                    }
                }
            }
        }
        if (checkedRecId.startsWith(",")) {
            checkedRecId = checkedRecId.substring(1);
        }
        return checkedRecId;
    }

    /**
     * Holds the group-level views of one row; the per-line views are not kept in the holder.
     */
    class CartGoodListHolder extends ViewHolder {
        TextView tx_cart_list_item_activity_status;
        TextView tx_cart_list_item_activity_info;
        LinearLayout ln_cart_goods_list;
        LinearLayout ln_cart_activity;
        ImageView iv_check_status;
        ImageView iv_title_arrow;
        RelativeLayout rl_package;
        TextView tx_package;
        TextView tx_package_price;
        QuantityView qv_package;
    }

    private void initOptions() {
        // The same default icon stands in while loading, for an empty uri and on failure, and
        // images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder().showStubImage(R.drawable.icon_default)
                .showImageForEmptyUri(R.drawable.icon_default).showImageOnFail(R.drawable.icon_default)
                .cacheInMemory(true).cacheOnDisc(true).build();
    }

    /**
     * Host hooks: refreshPrice receives price info after quantity and check requests,
     * editModeCallBack follows edit-mode toggles, showDialog follows a tap on a quantity's middle
     * text, and goodsLongClick follows a long press on a line.
     */
    public interface CartListCallback {
        void refreshPrice(CartInfoPriceEntity.DataBean priceInfo);

        void editModeCallBack();

        void showDialog(int position, String recId);

        void goodsLongClick(String recId, String actType);
    }
}
