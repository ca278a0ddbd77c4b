/*
 * Binds a list of mall orders to list rows. Each row shows the order number, status text, amount,
 * either one goods item in detail or a strip of thumbnails, and footer buttons chosen by the
 * order's status string. The footer buttons open dialogs that call
 * MallOrderModel.changeOrderStatus with a target status: "2" to cancel, "3" to delete, "1" to
 * confirm receipt. On success the handler edits or removes the matching list entry and calls
 * notifyDataSetChanged, so the next bind redraws the footer. The shared state is the list, the uid
 * sent with requests, and the reason array together with the currently selected reason.
 */
package com.eltenia.happypet.leepetmall.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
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
import com.eltenia.happypet.leepetmall.activity.CartActivity;
import com.eltenia.happypet.leepetmall.activity.MallOrderCommnetActivity;
import com.eltenia.happypet.leepetmall.activity.MallOrderDetailActivity;
import com.eltenia.happypet.leepetmall.entity.CartNumer;
import com.eltenia.happypet.leepetmall.entity.MallOrderDetailEntity;
import com.eltenia.happypet.leepetmall.entity.MallOrderListEntity.DataBean.OrderListBean;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.leepetmall.model.MallOrderModel;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.utillibrary.BaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Row count and row data come only from list, which setList assigns by reference. Changes made
 * through getList therefore show after the next notifyDataSetChanged.
 */
public class MallOrderListAdapter extends YasiteAdapter {
    /**
     * Built once in the constructor by initOptions and reused for every image load in every row.
     */
    DisplayImageOptions options;
    /**
     * Choices shown in the refund-reason dialog that opens when an order with status "1" is
     * cancelled.
     */
    String[] reason;
    /**
     * The reason text that is sent with the cancel request. setReason and the cancel flow reset it
     * to the first choice, and tapping a choice overwrites it.
     */
    String localReason = "";
    /**
     * Sent with every status change and add-to-cart request. It stays an empty string until setUid
     * is called.
     */
    String uid = "";
    List<OrderListBean> list = new ArrayList<>();
    MallOrderModel mallOrderModel;
    CartModel cartModel;
    /**
     * The models are created with the same context the adapter uses for dialogs and activities.
     */
    public MallOrderListAdapter(Context context) {
        super(context);
        mallOrderModel = new MallOrderModel(context);
        cartModel = new CartModel(context);
        //初始化图片加载类
        initOptions();
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public List<OrderListBean> getList() {
        return list;
    }

    public void setList(List<OrderListBean> list) {
        this.list = list;
    }

    public String[] getReason() {
        return reason;
    }

    /**
     * A non-empty array also resets localReason to its first entry. A null or empty array is
     * stored as is and leaves localReason unchanged.
     */
    public void setReason(String[] reason) {
        this.reason = reason;
        if(reason!=null&&reason.length>0){
            localReason = reason[0];
        }
    }

    @Override
    protected void setupChildViews(View v, ViewHolder holder) {
        // Views are looked up only for an OrderItemHolder. Any other holder type is left
        // untouched.
        if (holder instanceof OrderItemHolder) {
            OrderItemHolder orderItemHolder = (OrderItemHolder) holder;
            orderItemHolder.tx_operate_left = (TextView) v.findViewById(R.id.tx_operate_left);
            orderItemHolder.tx_operate_middle = (TextView) v.findViewById(R.id.tx_operate_middle);
            orderItemHolder.tx_operate_right = (TextView) v.findViewById(R.id.tx_operate_right);
            orderItemHolder.tx_order_number = (TextView) v.findViewById(R.id.tx_order_number);
            orderItemHolder.tx_order_status = (TextView) v.findViewById(R.id.tx_order_status);
            orderItemHolder.tx_total_price = (TextView) v.findViewById(R.id.tx_total_price);
            orderItemHolder.rl_goods_list = (RelativeLayout) v.findViewById(R.id.rl_goods_list);
            orderItemHolder.rl_single_goods = (RelativeLayout) v.findViewById(R.id.rl_single_goods);
            orderItemHolder.iv_goods_thumb = (ImageView) v.findViewById(R.id.iv_goods_thumb);
            orderItemHolder.tx_goods_name = (TextView) v.findViewById(R.id.tx_goods_name);
            orderItemHolder.tx_goods_attr = (TextView) v.findViewById(R.id.tx_goods_attr);
            orderItemHolder.tx_goods_number = (TextView) v.findViewById(R.id.tx_goods_number);
            orderItemHolder.rl_goods_more = (RelativeLayout) v.findViewById(R.id.rl_goods_more);
            orderItemHolder.ln_goods_more = (LinearLayout) v.findViewById(R.id.ln_goods_more);
            orderItemHolder.tx_total_number = (TextView) v.findViewById(R.id.tx_total_number);
            orderItemHolder.ln_total_price = (LinearLayout) v.findViewById(R.id.ln_total_price);
            orderItemHolder.ln_item = (LinearLayout) v.findViewById(R.id.ln_item);
            orderItemHolder.tx_operate = (TextView) v.findViewById(R.id.tx_operate);
            orderItemHolder.tx_total_price_text = (TextView) v.findViewById(R.id.tx_total_price_text);
        }
    }

    @Override
    protected void setChildViewData(ViewHolder holder, final int position, Object obj) {
        // Both type checks must pass. Otherwise the row keeps whatever its views held before.
        if (obj instanceof OrderListBean && holder instanceof OrderItemHolder) {
            OrderListBean orderListBean = (OrderListBean) obj;
            OrderItemHolder h = (OrderItemHolder) holder;
            h.tx_order_number.setText("订单号:" + orderListBean.getOrder_sn());
            h.tx_order_status.setText(orderListBean.getShow_nav_status());
            h.tx_total_price.setText("￥" + orderListBean.getOrder_amount());

            // Status "0" (awaiting payment) labels the amount as payable. Every other status
            // labels it as paid.
            if (orderListBean.getOrder_status().equals("0")) {
                h.tx_total_price_text.setText("应付金额：");
            } else {
                h.tx_total_price_text.setText("实付金额：");
            }

            // Exactly one goods item shows the single-item block with name, attributes, quantity
            // and image. Zero items or two or more go to the thumbnail strip, so an order with no
            // goods shows an empty strip.
            if (orderListBean.getOrder_goods().size() == 1) {
                h.rl_single_goods.setVisibility(View.VISIBLE);
                h.rl_goods_more.setVisibility(View.GONE);
                h.tx_goods_name.setText(orderListBean.getOrder_goods().get(0).getGoods_name());
                h.tx_goods_number.setText("x" + orderListBean.getOrder_goods().get(0).getGoods_number());
                h.tx_goods_attr.setText(orderListBean.getOrder_goods().get(0).getGoods_attr());
                ImageLoader.getInstance().displayImage(orderListBean.getOrder_goods().get(0).getApp_img(), h.iv_goods_thumb, options);
            } else {
                h.rl_single_goods.setVisibility(View.GONE);
                h.rl_goods_more.setVisibility(View.VISIBLE);
                // Clearing the strip first keeps a reused row from piling earlier orders'
                // thumbnails next to the new ones.
                h.ln_goods_more.removeAllViews();
                for (OrderListBean.OrderGoodsBean goods : orderListBean.getOrder_goods()) {
                    ImageView im = new ImageView(context);
                    // Each thumbnail is 50 by 75 dp with a 10 dp right margin. BaseUtils.dip2px
                    // converts these to pixels for the current screen.
                    LinearLayout.LayoutParams pm = new LinearLayout.LayoutParams(BaseUtils.dip2px(context, 50), BaseUtils.dip2px(context, 75));
                    pm.rightMargin = BaseUtils.dip2px(context, 10);
                    im.setLayoutParams(pm);
                    ImageLoader.getInstance().displayImage(goods.getApp_img(), im
                            , options);
                    h.ln_goods_more.addView(im);
                }
                // The count comes from the order's goods_number field, not from the size of the
                // goods list. Two goods lines with quantities 3 and 1 can therefore show a total
                // of 4.
                h.tx_total_number.setText("共" + orderListBean.getGoods_number() + "件");
            }
            // The status, order id and position are passed along so the footer listeners can send
            // requests and then update this row's list entry.
            setFootOperate(orderListBean.getOrder_status(), h, orderListBean.getOrder_id(),position);



            // The detail screen receives the order id under the "oid" extra. The id is read from
            // list at the position captured when the row was bound.
            h.ln_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, MallOrderDetailActivity.class);
                    it.putExtra("oid", list.get(position).getOrder_id());
                    context.startActivity(it);
                }
            });

            // The thumbnail strip gets its own listener that opens the same detail screen as the
            // row.
            h.ln_goods_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent it = new Intent(context, MallOrderDetailActivity.class);
                    it.putExtra("oid", list.get(position).getOrder_id());
                    context.startActivity(it);
                }
            });

        }
    }

    /**
     * Chooses the footer buttons from the status string. Each branch shows only the buttons it
     * needs and wires their listeners.
     */
    private void setFootOperate(String orderStatus, OrderItemHolder h, final String orderId,final int position) {
        //重置
        h.tx_operate_left.setVisibility(View.GONE);
        // Every button is hidden before a branch runs, because a reused row may still show buttons
        // from a different status.
        h.tx_operate_middle.setVisibility(View.GONE);
        h.tx_operate_right.setVisibility(View.GONE);
        h.tx_operate.setVisibility(View.GONE);
        // The amount block is visible by default. Statuses "2", "3", "4", "5" and "8" hide it
        // again further down.
        h.ln_total_price.setVisibility(View.VISIBLE);
        //待支付
        if (orderStatus.equals("0")) {
            // Confirming in this dialog builds a DialogClick with target status "2" and an empty
            // reason, so no reason is sent.
            setOperate(h.tx_operate_middle, "取消订单", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("优惠不等人，三思而后行啊！ 确认要取消订单吗？").setPositiveButton("取消订单", new DialogClick(orderId, "2",position,"")).setNegativeButton("不取消了", null).setCancelable(false).show();
                }
            });

            // Payment is handed to SocialSkipUtil with type "order_pay" and the order id. Nothing
            // in the adapter changes here.
            setOperate(h.tx_operate_right, "立即付款", R.color.white, R.drawable.mall_order_list_special_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SkipEntity skip = new SkipEntity();
                    skip.type = "order_pay";
                    skip.order_id = orderId;
                    new SocialSkipUtil(context).socialSkip(null, skip);
                }
            });
        } else if (orderStatus.equals("1")) {//未发货
            // Cancelling at status "1" takes two dialogs: first a warning, then a reason chooser
            // whose confirm button sends status "2" with the chosen reason.
            setOperate(h.tx_operate_right, "取消订单", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setTitle("温馨提示").setMessage("1 若确认取消，客服将努力为您取消订单，但因商品已分拣等原因可能会导致取消失败\n \n2 取消订单后，已支付金额会在3到7个工作日内自动退回原支付账号").setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The reason is reset each time the chooser opens. The preselected
                            // index 0 then matches what is sent when the user confirms without
                            // tapping a choice.
                            if(reason!=null&&reason.length>0){
                                localReason = reason[0];
                            }
                            //选择取消的理由
                            new AlertDialog.Builder(context).setTitle("请选择退款原因").setSingleChoiceItems(reason, 0, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {

                                    // Tapping a choice only records its text. No request is made
                                    // until the confirm button is pressed.
                                    localReason = reason[which];
                                }
                            }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    //使用确定时所选的理由
                                    new DialogClick(orderId, "2",position,localReason).onClick(dialog, which);
                                }
                            }).setPositiveButton("再想想", null).show();
                        }
                    }).setNegativeButton("不取消了", null).setCancelable(false).show();
                }
            });
        } else if (orderStatus.equals("2")) {
            // ChangeOrderListener asks for confirmation and then sends target status "1" with an
            // empty reason.
            setOperate(h.tx_operate_right, "确认收货", R.color.white, R.drawable.mall_order_list_special_operate, new ChangeOrderListener(orderId, "1",position));
            h.ln_total_price.setVisibility(View.GONE);
        } else if (orderStatus.equals("3")) {
            // "Buy again" asks CartModel to add this order's goods for the current uid. The
            // response is parsed as a CartNumer.
            setOperate(h.tx_operate_middle, "再次购买", R.color.white, R.drawable.mall_order_list_special_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cartModel.add2Cart(uid, orderId, new ResponseHandler(new ANetworkResult(context, "1") {
                        @Override
                        public void onSuccess(BaseEntity o) {
                            // Only a CartNumer result opens the cart screen. Any other success
                            // type does nothing.
                            if (o instanceof CartNumer) {
                                Intent it = new Intent(mContext, CartActivity.class);
                                mContext.startActivity(it);
                            }
                        }

                        @Override
                        public void onFail(BaseEntity o) {
                            // On failure the server's message is shown as a toast. When there is
                            // no network nothing happens.
                            XDUtils.showToast(mContext, o.msg);
                        }

                        @Override
                        public void notNetwork() {

                        }
                    }, CartNumer.class));

                }
            });
            //状态为交易完成
            if (list.get(position).getIs_comment().equals("0")) {
                // An is_comment value of "0" shows the review button. Any other value shows delete
                // instead. The review screen receives the id under "orderid", not under "oid" as
                // the detail screen does.
                setOperate(h.tx_operate_right, "去评价", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(context, MallOrderCommnetActivity.class);
                        it.putExtra("orderid", orderId);
                        context.startActivity(it);
                    }
                });
            } else {
                // Delete sends target status "3". On success DialogClick removes the entry from
                // list instead of updating it.
                setOperate(h.tx_operate_right, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                            new AlertDialog.Builder(context).setMessage("是否删除该订单？").setPositiveButton("确定", new DialogClick(orderId, "3", position, "")).setNegativeButton("取消", null).setCancelable(false).show();
                    }
                });
            }
            h.ln_total_price.setVisibility(View.GONE);
        } else if (orderStatus.equals("4")) {
            // Status "4" gets the same single delete button as a completed order that already has
            // a review.
            setOperate(h.tx_operate_right, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMessage("是否删除该订单？").setPositiveButton("确定", new DialogClick(orderId, "3", position, "")).setNegativeButton("取消", null).setCancelable(false).show();
                }
            });
            h.ln_total_price.setVisibility(View.GONE);
        } else if (orderStatus.equals("5")) {
            // Status "5" shows a plain text label with a transparent background. The null listener
            // replaces any click action left on this view from an earlier bind.
            setOperate(h.tx_operate, "取消订单审核中", R.color.sub_title, R.color.transparent,null);
            h.ln_total_price.setVisibility(View.GONE);
        } else if (orderStatus.equals("8")) {
            // Status "8" also gets only the delete button, and its amount block is hidden.
            setOperate(h.tx_operate_right, "删除", R.color.color_order_operate, R.drawable.mall_order_list_normal_operate, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    new AlertDialog.Builder(context).setMessage("是否删除该订单？").setPositiveButton("确定", new DialogClick(orderId, "3", position, "")).setNegativeButton("取消", null).setCancelable(false).show();
                }
            });
            h.ln_total_price.setVisibility(View.GONE);
        } else {
            //错误状态
            h.tx_operate_left.setVisibility(View.GONE);
            h.tx_operate_middle.setVisibility(View.GONE);
            h.tx_operate_right.setVisibility(View.GONE);
            h.ln_total_price.setVisibility(View.VISIBLE);
            h.tx_operate.setVisibility(View.GONE);
        }
    }

    /**
     * Sets visibility, text, colour, background and listener together. A reused button therefore
     * never keeps the text or action of the status it showed before.
     */
    private void setOperate(TextView t, String txt, int txtColor, int bg, View.OnClickListener listener) {
        t.setVisibility(View.VISIBLE);
        t.setText(txt);
        t.setTextColor(context.getResources().getColor(txtColor));
        t.setBackgroundResource(bg);
        t.setOnClickListener(listener);

    }

    @Override
    protected ViewHolder setHolder() {
        // The adapter has one holder type, and setupChildViews fills its fields.
        return new OrderItemHolder();
    }

    @Override
    protected void setLayoutResource(int position) {
        // Every position uses the same row layout, whatever the order's status.
        layoutId = R.layout.mall_order_list_item;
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
        // The item id is the position, so ids shift when DialogClick removes an entry.
        return position;
    }

    class OrderItemHolder extends ViewHolder {
        TextView tx_operate_left;
        TextView tx_operate_middle;
        TextView tx_operate_right;
        TextView tx_order_number;
        TextView tx_order_status;
        TextView tx_total_price;
        RelativeLayout rl_goods_list;
        RelativeLayout rl_single_goods;
        ImageView iv_goods_thumb;
        TextView tx_goods_name;
        TextView tx_goods_attr;
        TextView tx_goods_number;
        RelativeLayout rl_goods_more;
        LinearLayout ln_goods_more;
        TextView tx_total_number;
        LinearLayout ln_total_price;
        LinearLayout ln_item;
        TextView tx_operate;
        TextView tx_total_price_text;
    }

    /**
     * 初始化图片加载
     */
    private void initOptions() {
        // icon_default is shown while loading, for an empty URI and on failure. Images are cached
        // in memory and on disc.
        options = new DisplayImageOptions.Builder()
                .showStubImage(R.drawable.icon_default)                   //预览图
                .showImageForEmptyUri(R.drawable.icon_default)                 //设置图片的URI为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.icon_default).cacheInMemory(true)
                .cacheOnDisc(true).build();
    }

    /**
     * Holds one status-change request: order id, target status, list position and reason. Its
     * onClick sends the request when the dialog button is pressed.
     */
    class DialogClick implements DialogInterface.OnClickListener {
        String orderId;
        String orderStatus;
        int position;
        String reason;

        public DialogClick(String orderId, String orderStatus, int position,String reason) {
            this.orderId = orderId;
            this.orderStatus = orderStatus;
            this.position = position;
            this.reason = reason;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // The reason is non-empty only on the reason-chooser path for status "1". The other
            // callers pass an empty string.
            mallOrderModel.changeOrderStatus(uid, orderId, orderStatus,reason, new ResponseHandler(new ANetworkResult(context, "1") {
                @Override
                public void onSuccess(BaseEntity o) {
                    if (o instanceof MallOrderDetailEntity) {
                        // For a delete the entry is removed and the list is refreshed. Deleting at
                        // position 2 in a list of five leaves four, and the rows that were at 3
                        // and 4 move up to 2 and 3.
                        if (orderStatus.equals("3")) {
                            list.remove(position);
                            notifyDataSetChanged();
                        } else {
                            // For any other target, the status and status message from the
                            // response are copied into the existing entry. The refresh then
                            // rebinds the row, and setFootOperate picks the branch for the new
                            // status.
                            MallOrderDetailEntity e = (MallOrderDetailEntity) o;
                            list.get(position).setOrder_status(e.getData().getOrder_info().getOrder_status());
                            list.get(position).setShow_nav_status(e.getData().getOrder_info().getOrder_status_msg());
                            notifyDataSetChanged();
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity o) {
                    XDUtils.showToast(context, o.msg);
                }

                @Override
                public void notNetwork() {

                }
            }, MallOrderDetailEntity.class));
        }
    }

    /**
     * Used only for confirming receipt at status "2". It shows its own confirmation dialog before
     * sending the request.
     */
    class ChangeOrderListener implements View.OnClickListener {

        String orderId;
        String orderStatus;
        int position;

        public ChangeOrderListener(String orderId, String orderStatus,int position) {
            this.orderId = orderId;
            this.orderStatus = orderStatus;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new AlertDialog.Builder(context).setMessage("确认收到商品？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Sends the stored target status with an empty reason. A successful response
                    // updates the entry in the same way as a non-delete DialogClick.
                    mallOrderModel.changeOrderStatus(uid, orderId, orderStatus,"", new ResponseHandler(new ANetworkResult(context, "1") {
                        @Override
                        public void onSuccess(BaseEntity o) {
                            if (o instanceof MallOrderDetailEntity) {
                                MallOrderDetailEntity e = (MallOrderDetailEntity) o;
                                list.get(position).setOrder_status(e.getData().getOrder_info().getOrder_status());
                                list.get(position).setShow_nav_status(e.getData().getOrder_info().getOrder_status_msg());
                                notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onFail(BaseEntity o) {
                            XDUtils.showToast(context, o.msg);
                        }

                        @Override
                        public void notNetwork() {

                        }
                    }, MallOrderDetailEntity.class));
                }
            }).setNegativeButton("取消", null).setCancelable(false).show();
        }
    }
}
