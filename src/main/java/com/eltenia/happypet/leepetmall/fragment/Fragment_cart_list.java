/*
 * Shows the logged-in user's shopping cart in a pull-to-refresh list, with a bottom bar for the
 * total price, select-all and checkout, and an edit mode for moving items to favourites or
 * deleting them in batches. CartModel requests return cart data, and GetCartListHandler or the
 * updateQuantity handler load it into CartListAdapter and the price views. The adapter reports
 * checkbox changes, long presses and quantity taps back through CartListAdapterCallBack. Each item
 * has two separate selections: is_check ("1"/"0"), used for checkout and price requests, and a
 * local editChecked flag used only in edit mode. The select-all image mirrors them through the
 * cart_flag and cart_edit_flag view tags, and uid must be filled in by onResume or onHiddenChanged
 * before any cart request.
 */
package com.eltenia.happypet.leepetmall.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.activity.OrderPlaceActivity;
import com.eltenia.happypet.leepetmall.adapter.CartListAdapter;
import com.eltenia.happypet.leepetmall.entity.CartInfoPriceEntity;
import com.eltenia.happypet.leepetmall.entity.CartListEntity;
import com.eltenia.happypet.leepetmall.entity.UserCenterInfo;
import com.eltenia.happypet.leepetmall.entity.msgPm.MsgPm;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.leepetmall.model.UserModelNew;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.List;

/**
 * Acts as the pull-to-refresh listener of the list and as the target of the quantity dialog, which
 * calls updateQuantity.
 */
public class Fragment_cart_list extends BaseFragment implements XListView.OnXListViewListener, Fragment_quantity_dialog.CallBack {

    ImageView top_bar_left_imageview, top_bar_right_imageview;

    RelativeLayout rl_total_price, rl_edit_operate, rl_bottom_operate;

    TextView top_bar_right_textview, top_bar_title, tx_total_price, tx_total_price_info, tx_checkout_order, tx_goods_del, tx_add_favourite;

    ImageView iv_all_check_status;

    XListView xlist_cart_list;

    CartListAdapter adapter;

    /**
     * Switches the bottom bar between checkout and batch-edit views, and decides which selection
     * (editChecked or is_check) select-all and the edit/done button work on.
     */
    boolean editMode = false;

    User user;
    /**
     * An empty uid means no logged-in user. Cart requests are only sent from onRefresh and
     * onResume when it is non-empty.
     */
    String uid = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_cart_detail, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Registers for MsgPm events that drive the message badge. This is paired with the
        // unregister in onDestroyView.
        EventBus.getDefault().register(this);
        xlist_cart_list = (XListView) mView.findViewById(R.id.xlist_cart_list);
        xlist_cart_list.setPullRefreshEnable(true);
        xlist_cart_list.setDivider(getResources().getDrawable(R.color.mall_good_catergroy_bg_checked));
        xlist_cart_list.setDividerHeight(30);
        xlist_cart_list.setXListViewListener(this);
        xlist_cart_list.setPullLoadEnable(2);
        xlist_cart_list.setFooterReady(false);

        top_bar_right_textview = (TextView) mView.findViewById(R.id.top_bar_right_textview);
        top_bar_title = (TextView) mView.findViewById(R.id.top_bar_title);
        top_bar_left_imageview = (ImageView) mView.findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) mView.findViewById(R.id.top_bar_right_imageview);

        rl_total_price = (RelativeLayout) mView.findViewById(R.id.rl_total_price);
        tx_checkout_order = (TextView) mView.findViewById(R.id.tx_checkout_order);


        rl_edit_operate = (RelativeLayout) mView.findViewById(R.id.rl_edit_operate);

        tx_total_price = (TextView) mView.findViewById(R.id.tx_total_price);
        tx_total_price_info = (TextView) mView.findViewById(R.id.tx_total_price_info);


        rl_bottom_operate = (RelativeLayout) mView.findViewById(R.id.rl_bottom_operate);
        iv_all_check_status = (ImageView) mView.findViewById(R.id.iv_all_check_status);
        // Both tags start as false because the click handlers cast getTag to boolean, and unboxing
        // a null tag would throw a NullPointerException.
        iv_all_check_status.setTag(R.id.cart_flag, false);
        iv_all_check_status.setTag(R.id.cart_edit_flag, false);

        tx_add_favourite = (TextView) mView.findViewById(R.id.tx_add_favourite);
        tx_goods_del = (TextView) mView.findViewById(R.id.tx_goods_del);

        top_bar_title.setText("购物车");
        top_bar_left_imageview.setImageResource(R.drawable.back);
        top_bar_right_imageview.setImageResource(R.drawable.icon_news);
        // When the fragment is created with arguments, the back arrow is hidden.
        if (getArguments() != null) {
            top_bar_left_imageview.setVisibility(View.GONE);
        }
        top_bar_right_textview.setText("编辑");
        // The edit button stays hidden until GetCartListHandler receives a non-empty cart.
        top_bar_right_textview.setVisibility(View.GONE);

        // Asks for the unread message count so the badge on the top-right icon can be shown or
        // hidden.
        setCount();
    }

    /**
     * Created in initEvents. onHiddenChanged checks it for null because it can run before the
     * model exists.
     */
    CartModel cartModel;

    @Override
    protected void initEvents() {
        super.initEvents();
        cartModel = new CartModel(mContext);
        adapter = new CartListAdapter(mContext);
        // Receives price refreshes, long presses, quantity-dialog requests and edit-mode checkbox
        // changes from the adapter.
        CartListAdapterCallBack callBack = new CartListAdapterCallBack();
        adapter.setSelectCallback(callBack);
        xlist_cart_list.setAdapter(adapter);

        top_bar_right_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Entering edit mode clears every editChecked flag, so the batch selection starts
                // empty and the select-all image shows unchecked. Leaving edit mode restores the
                // image from cart_flag, because the checkout selection was never touched while
                // editing.
                if (!editMode) {
                    top_bar_right_textview.setText("完成");
                    editMode = true;
                    resetEditGoodsList(false);
                    rl_edit_operate.setVisibility(View.VISIBLE);
                    rl_total_price.setVisibility(View.GONE);
                    tx_checkout_order.setVisibility(View.GONE);
                    iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                } else {
                    top_bar_right_textview.setText("编辑");
                    editMode = false;
                    rl_edit_operate.setVisibility(View.GONE);
                    rl_total_price.setVisibility(View.VISIBLE);
                    tx_checkout_order.setVisibility(View.VISIBLE);

                    if (!(boolean) iv_all_check_status.getTag(R.id.cart_flag)) {
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                    } else {
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_check);
                    }
                }
                // The adapter needs the mode to decide which checkbox state it draws.
                adapter.setEditMode(editMode);
                adapter.notifyDataSetChanged();

            }
        });

        iv_all_check_status.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In edit mode, select-all only flips cart_edit_flag and applies it locally to
                // every group and item. No request is sent.
                if (editMode) {
                    v.setTag(R.id.cart_edit_flag, !(boolean) v.getTag(R.id.cart_edit_flag));
                    resetEditGoodsList((boolean) v.getTag(R.id.cart_edit_flag));
                    if ((boolean) v.getTag(R.id.cart_edit_flag)) {
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_check);
                    } else {
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                    }
                } else {
                    // In checkout mode, every is_check is set to the opposite of cart_flag ("0"
                    // when all were checked, otherwise "1"), and then the flag is flipped. Next,
                    // the checked ids are sent to countCheckedPrice. For the "0" case this sends
                    // an empty id string. The CartListEntity that comes back replaces the list and
                    // the totals through GetCartListHandler.
                    if ((boolean) v.getTag(R.id.cart_flag)) {
                        resetGoodsList("0");
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                    } else {
                        resetGoodsList("1");
                        iv_all_check_status.setImageResource(R.drawable.mall_check_status_check);
                    }
                    v.setTag(R.id.cart_flag, !(boolean) v.getTag(R.id.cart_flag));
                    // 刷价格
                    cartModel.countCheckedPrice(uid, getCheckedRecId(false), new ResponseHandler(new GetCartListHandler(mContext, "1"), CartListEntity.class));
                }
                adapter.notifyDataSetChanged();
            }
        });

        tx_add_favourite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the edit selection. "".split(",") gives one empty element, so the rec_id
                // length test is what catches "nothing selected". For "12,15" the dialog asks
                // about 2 kinds of goods.
                String rec_id = getCheckedRecId(true);
                final String[] strs = rec_id.split(",");
                if (rec_id.length() == 0 || strs.length == 0) {
                    XDUtils.showToast(mContext, "还没有选择商品");
                } else {
                    new AlertDialog.Builder(mContext).setMessage("确认要将这" + strs.length + "种商品移入我的收藏？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The ids are read again when the user confirms. The response
                                    // reloads the cart, and the success toast appears only when
                                    // the returned list is non-empty.
                                    cartModel.addMyFavorite(uid, getCheckedRecId(true)
                                            , new ResponseHandler(new GetCartListHandler(mContext, "1", "收藏成功"), CartListEntity.class));
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                }
            }
        });
        tx_goods_del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String rec_id = getCheckedRecId(true);
                final String[] strs = rec_id.split(",");
                if (rec_id.length() == 0 || strs.length == 0) {
                    XDUtils.showToast(mContext, "还没有选择商品");
                } else {
                    new AlertDialog.Builder(mContext).setMessage("确认要删除这" + strs.length + "种商品吗？")
                            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Same flow as the favourite action. The deleted items
                                    // disappear through the cart list that the response returns.
                                    cartModel.deleteCart(uid, getCheckedRecId(true),
                                            new ResponseHandler(new GetCartListHandler(mContext, "1", "删除成功"), CartListEntity.class));
                                }
                            }).setNegativeButton("取消", null).setCancelable(false).show();
                }
            }
        });
        tx_checkout_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checkout uses the is_check selection, not the edit selection. The ids go to
                // OrderPlaceActivity as one comma-joined "cartid" string, with fromPageIndicator
                // set to 0.
                String rec_ids = getCheckedRecId(false);
                if (rec_ids.length() == 0) {
                    XDUtils.showToast(mContext, "还没有选择商品");
                } else {
                    Intent it = new Intent(mContext, OrderPlaceActivity.class);
                    it.putExtra("cartid", rec_ids);
                    it.putExtra("fromPageIndicator", 0);
                    startActivity(it);
                }
            }
        });

        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mContext.onBackPressed();
            }
        });
        top_bar_right_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users are sent to messages and others to login, both through
                // SocialSkipUtil with a skip type.
                if (UserUtils.getUserInfo(mContext) != null) {
                    SkipEntity skip = new SkipEntity();
                    skip.type = "message";
                    skip.jumpClasss = null;
                    SocialSkipUtil socialSkipUtil = new SocialSkipUtil(mContext);
                    socialSkipUtil.socialSkip(null, skip);
                } else {
                    SkipEntity skip = new SkipEntity();
                    skip.type = "login";
                    skip.jumpClasss = null;
                    SocialSkipUtil socialSkipUtil = new SocialSkipUtil(mContext);
                    socialSkipUtil.socialSkip(null, skip);
                }
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
    }

    /**
     * Sets the edit flag on each group's cart_activity and on each of its items. Only local state
     * changes; the caller has to refresh the adapter.
     */
    private void resetEditGoodsList(boolean flag) {
        for (CartListEntity.DataBean.ListBean listBean : adapter.getList()) {
            listBean.getCart_activity().setEditChecked(flag);
            for (CartListEntity.DataBean.ListBean.CartListBean cartBean : listBean.getCart_list()) {
                cartBean.setEditChecked(flag);
            }
        }
    }

    /**
     * Writes the checkout flag as the strings "1" or "0" on each group's activity and on each
     * item, locally only.
     */
    private void resetGoodsList(String flag) {
        for (CartListEntity.DataBean.ListBean listBean : adapter.getList()) {
            listBean.getCart_activity().setIs_check(flag);
            for (CartListEntity.DataBean.ListBean.CartListBean cartBean : listBean.getCart_list()) {
                cartBean.setIs_check(flag);
            }
        }
    }

    /**
     * Joins rec_ids of checked items with commas, using editChecked when flag is true and is_check
     * equal to "1" otherwise. Group-level cart_activity entries are not included. For example,
     * items 12 (checked), 15 (unchecked) and 20 (checked) build ",12,20", and stripping the
     * leading comma returns "12,20". If nothing is checked the result is "".
     */
    protected String getCheckedRecId(boolean flag) {
        String checkedRecId = "";
        for (CartListEntity.DataBean.ListBean listBean : adapter.getList()) {
            for (CartListEntity.DataBean.ListBean.CartListBean cartBean : listBean.getCart_list()) {
                if (flag) {
                    if (cartBean.isEditChecked()) {
                        checkedRecId += "," + cartBean.getRec_id();
                    }
                } else {
                    if (cartBean.getIs_check().equals("1")) {
                        checkedRecId += "," + cartBean.getRec_id();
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
     * Pull-to-refresh uses the same reload-or-login-prompt logic as onResume, based on the current
     * uid.
     */
    @Override
    public void onRefresh() { // 购物车刷新接口
        if (!TextUtils.isEmpty(uid)) {
            cartModel.getCartList(uid, new ResponseHandler(new GetCartListHandler(mContext, "1"), CartListEntity.class));
        } else {
            onNoLogin("您还没登录，请先登录哦~", R.drawable.cart_empty);
        }
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Shared handler for every request that answers with a full cart list. The optional msg is
     * shown as a toast after a non-empty list has been applied.
     */
    class GetCartListHandler extends ANetworkResult {
        String msg;

        public GetCartListHandler(Context context, String status) {
            super(context, status);
        }

        public GetCartListHandler(Context mContext, String status, String msg) {
            super(mContext, status);
            this.msg = msg;
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            // The refresh indicator is stopped first so it ends whatever the response contains.
            xlist_cart_list.stopRefresh();
            if (entity instanceof CartListEntity) {
                CartListEntity cartListEntity = (CartListEntity) entity;
                // For a non-empty cart, the list and total are replaced. The sale description is
                // shown only if it has non-whitespace text. The bottom bar and edit button are
                // revealed, and the select-all state is re-derived from the new list.
                if (cartListEntity.getData().getList().size() > 0) {
                    adapter.setList(cartListEntity.getData().getList());
                    adapter.notifyDataSetChanged();
                    tx_total_price.setText(cartListEntity.getData().getPrice_info().getTotal());
                    if (!TextUtils.isEmpty(cartListEntity.getData().getPrice_info().getSale_desc()) && cartListEntity.getData().getPrice_info().getSale_desc().trim().length() > 0) {
                        tx_total_price_info.setText(cartListEntity.getData().getPrice_info().getSale_desc());
                        tx_total_price_info.setVisibility(View.VISIBLE);
                    } else {
                        tx_total_price_info.setVisibility(View.GONE);
                    }
                    rl_bottom_operate.setVisibility(View.VISIBLE);
                    top_bar_right_textview.setVisibility(View.VISIBLE);
                    setBottomCheckAll(cartListEntity.getData().getList());
                    onDataArrived(true);
                    if (msg != null)
                        XDUtils.showToast(mContext, msg);
                } else {
                    // For an empty cart, the shared adapter list is cleared in place and the
                    // bottom bar and edit button are hidden before the empty placeholder is shown.
                    adapter.getList().clear();
                    adapter.notifyDataSetChanged();
                    rl_bottom_operate.setVisibility(View.GONE);
                    top_bar_right_textview.setVisibility(View.GONE);
                    onDataArrivedEmpty("购物车还是空的\n去挑几件中意的商品吧", R.drawable.cart_empty);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
            XDUtils.showToast(mContext, entity.message);
        }

        @Override
        public void notNetwork() {
            // Without a network, only the pull indicator is reset.
            xlist_cart_list.stopRefresh();
        }
    }

    /**
     * Called by Fragment_quantity_dialog. dialog is shown while the update runs and is dismissed
     * on success, failure and no-network. The uid is read from UserUtils at call time instead of
     * from the uid field.
     */
    @Override
    public void updateQuantity(int quantity, int position, String rec_id) {
        dialog.show();
        cartModel.updateCart(UserUtils.getUserInfo(mContext).uid, rec_id, Integer.toString(quantity), new ResponseHandler(new ANetworkResult(mContext, "1") {
            @Override
            public void onSuccess(BaseEntity entity) {
                dialog.dismiss();
                if (entity instanceof CartListEntity) {
                    CartListEntity cartListEntity = (CartListEntity) entity;
                    adapter.setList(cartListEntity.getData().getList() );
                    adapter.notifyDataSetChanged();
                    tx_total_price.setText(cartListEntity.getData().getPrice_info().getTotal());
                    tx_total_price_info.setText(cartListEntity.getData().getPrice_info().getSale_desc());
                    if (!TextUtils.isEmpty(cartListEntity.getData().getPrice_info().getSale_desc()) && cartListEntity.getData().getPrice_info().getSale_desc().trim().length() > 0) {
                        tx_total_price_info.setText(cartListEntity.getData().getPrice_info().getSale_desc());
                        tx_total_price_info.setVisibility(View.VISIBLE);
                    } else {
                        tx_total_price_info.setVisibility(View.GONE);
                    }
                    setBottomCheckAll(adapter.getList());
                }
            }

            @Override
            public void onFail(BaseEntity entity) {
                dialog.dismiss();
                // A failure response can still carry a cart list. When it does, the list is
                // applied exactly as on success so the screen matches what came back, and then
                // entity.msg is shown.
                if (entity instanceof CartListEntity) {
                    CartListEntity cartListEntity = (CartListEntity) entity;
                    adapter.setList(cartListEntity.getData().getList() );
                    adapter.notifyDataSetChanged();
                    tx_total_price.setText(cartListEntity.getData().getPrice_info().getTotal());
                    tx_total_price_info.setText(cartListEntity.getData().getPrice_info().getSale_desc());
                    if (!TextUtils.isEmpty(cartListEntity.getData().getPrice_info().getSale_desc()) && cartListEntity.getData().getPrice_info().getSale_desc().trim().length() > 0) {
                        tx_total_price_info.setText(cartListEntity.getData().getPrice_info().getSale_desc());
                        tx_total_price_info.setVisibility(View.VISIBLE);
                    } else {
                        tx_total_price_info.setVisibility(View.GONE);
                    }
                    setBottomCheckAll(adapter.getList());
                }

                XDUtils.showToast(mContext, entity.msg);
            }

            @Override
            public void notNetwork() {
                dialog.dismiss();
            }
        }, CartListEntity.class));
    }

    /**
     * In checkout mode, the cart_flag tag is kept in step with the image so the next select-all
     * tap toggles from the real state. In edit mode, only the image is updated.
     */
    private void setBottomCheckAll(List<CartListEntity.DataBean.ListBean> dataBeans) {
        if (editMode) {
            setBottomCheckAllEdit(dataBeans);
        } else {
            if (checkall(dataBeans)) {
                iv_all_check_status.setImageResource(R.drawable.mall_check_status_check);
                iv_all_check_status.setTag(R.id.cart_flag, true);
            } else {
                iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
                iv_all_check_status.setTag(R.id.cart_flag, false);
            }
        }
    }

    /**
     * Only the image changes here. The cart_edit_flag tag is left as it was.
     */
    private void setBottomCheckAllEdit(List<CartListEntity.DataBean.ListBean> dataBeans) {
        if (checkAllEdit(dataBeans)) {
            iv_all_check_status.setImageResource(R.drawable.mall_check_status_check);
        } else {
            iv_all_check_status.setImageResource(R.drawable.mall_check_status_uncheck);
        }
    }

    /**
     * A "GoodsPackage" group counts as selected through its cart_activity flag alone. Any other
     * group needs every item selected. The first miss ends the scan, and an empty list gives true.
     * For example, a package group marked selected plus a normal group with items [true, false]
     * returns false.
     */
    private boolean checkAllEdit(List<CartListEntity.DataBean.ListBean> dataBeans) {
        boolean checkall = true;
        outer:
        for (CartListEntity.DataBean.ListBean entity : dataBeans) {
            if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                if (!entity.getCart_activity().isEditChecked()) {
                    checkall = false;
                    break;
                }
            } else {
                for (CartListEntity.DataBean.ListBean.CartListBean cartBean : entity.getCart_list()) {
                    if (!cartBean.isEditChecked()) {
                        checkall = false;
                        break outer;
                    }
                }
            }
        }
        return checkall;
    }

    /**
     * Same rule as checkAllEdit, but only the exact string "0" counts as unchecked, so any other
     * is_check value counts as checked.
     */
    private boolean checkall(List<CartListEntity.DataBean.ListBean> dataBeans) {
        boolean checkall = true;
        outer:
        for (CartListEntity.DataBean.ListBean entity : dataBeans) {
            if (entity.getCart_activity().getAct_type().equals("GoodsPackage")) {
                if (entity.getCart_activity().getIs_check().equals("0")) {
                    checkall = false;
                    break;
                }
            } else {
                for (CartListEntity.DataBean.ListBean.CartListBean cartBean : entity.getCart_list()) {
                    if (cartBean.getIs_check().equals("0")) {
                        checkall = false;
                        break outer;
                    }
                }
            }
        }
        return checkall;
    }

    /**
     * The user is read again on every resume so a login or logout elsewhere takes effect. The cart
     * is then reloaded, or the login prompt is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        onLoadDatas();
        user = UserUtils.getUserInfo(mContext);
        if (user != null) {
            uid = user.uid;
        } else {
            uid = "";
        }
        if (!TextUtils.isEmpty(uid)) {
            cartModel.getCartList(uid, new ResponseHandler(new GetCartListHandler(mContext, "1"), CartListEntity.class));
        } else {
            onNoLogin("您还没登录，请先登录哦~", R.drawable.cart_empty);
        }
    }

    /**
     * When the fragment becomes visible again, the user is re-read and the cart is reloaded. A
     * logged-out user also has the message badge hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && cartModel != null) {
            user = UserUtils.getUserInfo(mContext);
            if (user != null) {
                uid = user.uid;
                cartModel.getCartList(uid, new ResponseHandler(new GetCartListHandler(mContext, "1"), CartListEntity.class));
            } else {
                uid = "";
                mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
                onNoLogin("您还没登录，请先登录哦~", R.drawable.cart_empty);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Shows the message badge only when the pushed total is positive.
     */
    @Subscribe
    public void onEventMainThread(MsgPm event) {
        if (event.totalMsg > 0) {
            mView.findViewById(R.id.tv_count).setVisibility(View.VISIBLE);
        } else {
            mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * 设置私信的总数
     */
    private void setCount() {
        // The badge count is requested only for a logged-in user. Otherwise the badge is hidden at
        // once.
        User user = UserUtils.getUserInfo(mContext);
        if (user != null) {
            String userId = user == null ? "0" : user.uid;
            UserModelNew userModelNew = new UserModelNew(mContext);
            userModelNew.getUcenterInfo(userId, new ResponseHandler(new MsgRequestHandler(mContext, 1), UserCenterInfo.class));
        } else {
            mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
        }
    }

    /**
     * Handles the user-center response that decides whether the message badge is visible. Failures
     * and lack of network leave the badge unchanged.
     */
    class MsgRequestHandler extends ANetworkResult {
        @SuppressWarnings("unused")
        public MsgRequestHandler(Context context) {
            super(context, "1");
        }

        public MsgRequestHandler(Context context, int status) {
            super(context, String.valueOf(status));
        }

        @Override
        public void onSuccess(BaseEntity entity) {
            if (entity instanceof UserCenterInfo) {
                UserCenterInfo result = (UserCenterInfo) entity;
                SkipEntity skipEntity = new SkipEntity();
                skipEntity.act = "imCount";
                // A second count comes from socialSkipUtil with act "imCount". The badge shows
                // when either count is positive, but a missing or empty msg_count hides it
                // regardless of that count.
                int imCount = socialSkipUtil.socialSkip(skipEntity);
                if (result.getData().getMsg_count() != null) {
                    //未读信息条数
                    String msg_count = result.getData().getMsg_count().getMsgCount();
                    if (TextUtils.isEmpty(msg_count)) {
                        mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
                    } else {
                        if (Integer.parseInt(msg_count) > 0 || imCount > 0) { // 展示红点
                            mView.findViewById(R.id.tv_count).setVisibility(View.VISIBLE);
                        } else {
                            mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
                        }
                    }
                } else {
                    mView.findViewById(R.id.tv_count).setVisibility(View.GONE);
                }
            }
        }

        @Override
        public void onFail(BaseEntity entity) {
        }

        @Override
        public void notNetwork() {
        }
    }

    /**
     * Bridges adapter events back to this fragment's bottom bar, dialogs and cart requests.
     */
    class CartListAdapterCallBack implements CartListAdapter.CartListCallback {
        @Override
        public void refreshPrice(CartInfoPriceEntity.DataBean priceInfo) {
            // The adapter supplies the new price after a checkbox change. The select-all image and
            // tag are then re-derived from the adapter's current list.
            tx_total_price.setText(priceInfo.getTotal());
            tx_total_price_info.setText(priceInfo.getSale_desc());
            if (!TextUtils.isEmpty(priceInfo.getSale_desc()) && priceInfo.getSale_desc().trim().length() > 0) {
                tx_total_price_info.setText(priceInfo.getSale_desc());
                tx_total_price_info.setVisibility(View.VISIBLE);
            } else {
                tx_total_price_info.setVisibility(View.GONE);
            }
            setBottomCheckAll(adapter.getList());
        }

        @Override
        public void goodsLongClick(final String rec_id, final String act_type) {
            // A package can only be deleted as a whole; the positive button is labelled cancel and
            // the negative one deletes. Other items offer favourite or delete, and that delete
            // passes no message, so no toast is shown.
            if (act_type.equals("GoodsPackage")) {
                new AlertDialog.Builder(mContext).setMessage("是否删除该套装").setPositiveButton("取消", null)
                        .setNegativeButton("删除", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cartModel.deleteCart(uid, rec_id, new ResponseHandler(new GetCartListHandler(mContext, "1", "删除成功"), CartListEntity.class));
                            }
                        }).show();
            } else {
                new AlertDialog.Builder(mContext).setMessage("购物车操作")
                        .setPositiveButton("移入收藏", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (act_type.equals("GoodsPackage")) {
                                    XDUtils.showToast(mContext, "套装商品不能移入收藏哦！");
                                } else {
                                    cartModel.addMyFavorite(uid, rec_id
                                            , new ResponseHandler(new GetCartListHandler(mContext, "1", "收藏成功"), CartListEntity.class));
                                }
                            }
                        }).setNegativeButton("删除", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cartModel.deleteCart(uid, rec_id
                                , new ResponseHandler(new GetCartListHandler(mContext, "1"), CartListEntity.class));
                    }
                }).show();
            }
        }

        @Override
        public void showDialog(int position, String rec_id) {
            // Opens a new quantity dialog that gets the position and rec_id through its arguments
            // and reports back via updateQuantity. mContext must be a FragmentActivity for the
            // cast to succeed.
            Fragment_quantity_dialog dialog = new Fragment_quantity_dialog();
            dialog.setCallBack(Fragment_cart_list.this);
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            bundle.putString("rec_id", rec_id);
            dialog.setArguments(bundle);
            dialog.show(((FragmentActivity) mContext).getFragmentManager(), "");
        }

        @Override
        public void editModeCallBack() {
            // Re-syncs the select-all image after an edit-mode checkbox changes in the list.
            setBottomCheckAll(adapter.getList());
        }
    }

}
