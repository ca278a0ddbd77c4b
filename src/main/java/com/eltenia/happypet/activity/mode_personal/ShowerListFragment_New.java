/*
 * Shows the signed-in user's shower service orders in a pull-to-refresh list. For each order it
 * turns the status codes into a status label, a price summary and up to three action buttons.
 * Loading starts in loadDatas, which asks OrderModel for the first page; ShowerListIRequest then
 * builds a fresh ShowerListAdapter, whose nextPage fetches later pages through LoadMoreIRequest.
 * Buttons open dialogs or other screens, and the ones that change an order on the server send the
 * "o2o_pay_success" broadcast, which RefreshShowerDataReceiver catches to reload the list,
 * sometimes offering the evaluation screen first. The receiver is registered in initViews and
 * unregistered in onDestroy, and loadDatas depends on orderModel, which initEvents creates.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_pet_service.CheckstandFosterActivity;
import com.eltenia.happypet.activity.mode_pet_service.FamilyEvluationActivity;
import com.eltenia.happypet.activity.mode_pet_service.RecreateOrderActivity;
import com.eltenia.happypet.activity.mode_shower.ShowerDetailActivity_New;
import com.eltenia.happypet.activity.mode_shower.ShowerRefundDestinationActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.entity.ShowerOrderListEntity;
import com.eltenia.happypet.model.OrderModel;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.CircleImageView;
import com.eltenia.happypet.view.RoundImageView2;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ShowerListFragment_New extends BaseFragment {
    /**
     * Serves both as the pull-to-refresh control and as the host of the adapter;
     * ShowerListIRequest stops its spinner after each first-page response.
     */
    private PullToRefreshListView mPulllistview;

    /**
     * Kept in a field so onDestroy can unregister the very instance that initViews registered.
     */
    private RefreshShowerDataReceiver refreshShowerDataReceiver;
    /**
     * Replaced by a new adapter on each successful first-page load, so pages appended to the old
     * adapter are dropped on refresh.
     */
    private ShowerListAdapter showerListAdapter;
    /**
     * Created in initEvents rather than at construction; loadDatas, nextPage and every button
     * handler go through it, so none of them can run before initEvents.
     */
    OrderModel orderModel;
    /**
     * Action codes that parseListOrderHandle pairs with button labels and HandlerClickListener
     * dispatches on; they are used as switch case labels, so they must stay final,
     * constant-initialised and distinct from one another.
     */
    public final int CANCEL = 0;
    public final int APPLY_REFUND = 1;
    public final int DELETE = 2;
    public final int COMMENT = 3;
    public final int ANGIN_APPLY = 4;
    public final int REFUND_RATE = 5;
    public final int REFUND_DIRECTION = 6;
    public final int GOTOPAY = 7;
    public final int COMMENT_CONFIRM = 18;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent and stored in mView, which initViews reads to find the list
        // view.
        return mView = inflater.inflate(R.layout.fragment_my_order_list, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshShowerDataReceiver = new RefreshShowerDataReceiver();
        // This fragment sends the same action itself after cancel, delete, completion confirm and
        // a successful comment return, so each of those ends in a reload through this receiver.
        mContext.registerReceiver(refreshShowerDataReceiver, new IntentFilter("o2o_pay_success"));

        mPulllistview = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
        // Only pulling down from the top is enabled; further pages come from the adapter's
        // nextPage rather than from a pull-up gesture.
        mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // A pull always reloads from the first page.
                loadDatas();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        orderModel = new OrderModel(mContext);
    }


    @Override
    protected void loadDatas() {
        // Always requests the first page, passed as the string "1"; the response is parsed as
        // ShowerOrderListEntity and handed to ShowerListIRequest.
        orderModel.orderList(UserUtils.getUserInfo(mContext).uid, "1", new ResponseHandler(new ShowerListIRequest(), ShowerOrderListEntity.class));
    }

    class ShowerListIRequest implements IRequest {
        @Override
        public void request(Object response) {
            // The pull-to-refresh spinner is stopped before the type and data checks so it ends
            // on empty results and on responses of another type too.
            mPulllistview.onRefreshComplete();
            // A response of another type, such as a failed request, goes to the error state
            // through the outer else.
            if (response instanceof ShowerOrderListEntity) {
                ShowerOrderListEntity t = (ShowerOrderListEntity) response;
                if (t != null) {
                    // An entity with no data object, no list or an empty list counts as empty and
                    // shows the empty state instead of installing an adapter.
                    if (checkData(t)) {
                        onDataArrived(true);
                        // The 10 is the page size handed to the base adapter, followed by the row
                        // layout and the loading-row layout.
                        showerListAdapter = new ShowerListAdapter(mContext, t.getData().getList(), 10, R.layout.layout_my_order_item, R.layout.item_loading);
                        mPulllistview.getRefreshableView().setAdapter(showerListAdapter);
                    } else {
                        onDataArrivedEmpty();
                    }
                } else {
                    // Unreachable in practice, since instanceof already excludes null; a null
                    // response reaches onDataArrived(false) through the branch below.
                    onDataArrived(false);
                }
            } else {
                onDataArrived(false);
            }
        }

        private boolean checkData(ShowerOrderListEntity t) {
            // Returns true only when the data object and its list both exist and the list holds at
            // least one order.
            return !(t.getData() == null || t.getData().getList() == null || t.getData().getList().size() <= 0);
        }
    }


    /**
     * Binds one order per row; paging is delegated to nextPage, and the nested listener classes
     * handle row taps and action buttons.
     */
    class ShowerListAdapter extends XinDaoBaseAdapter<ShowerOrderListEntity.DataEntity.ListEntity> {

        public ShowerListAdapter(Context context, List<ShowerOrderListEntity.DataEntity.ListEntity> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        @Override
        public void nextPage(int start, int size, ILoadNextPageData<ShowerOrderListEntity.DataEntity.ListEntity> iLoadNextPageData) {
            // The start index from the base adapter is sent as a string in the same parameter that
            // loadDatas fills with "1"; the reply goes to LoadMoreIRequest together with the
            // callback that appends the page.
            orderModel.orderList(HappyPetApplication.getUserInfo().uid, Integer.toString(start), new ResponseHandler(new LoadMoreIRequest(iLoadNextPageData), ShowerOrderListEntity.class));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent, final ShowerOrderListEntity.DataEntity.ListEntity value) {
            // convertView is dereferenced straight away, so this override relies on receiving a
            // non-null row view; the holder is built once per row view and then cached as its tag.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv1_petBreed = (TextView) convertView.findViewById(R.id.order_pet_name);
                holder.tv1_package_name = (TextView) convertView.findViewById(R.id.order_pet_severice_name);
                holder.tv_orderStatus = (TextView) convertView.findViewById(R.id.order_status);
                holder.tv_contact = (TextView) convertView.findViewById(R.id.order_own);
                holder.tv_serviceTime = (TextView) convertView.findViewById(R.id.order_server_time);
                holder.tv_serviceLocation = (TextView) convertView.findViewById(R.id.order_address);
                holder.tv_order_total_price = (TextView) convertView.findViewById(R.id.order_total_momey);
                holder.tv_pay_price = (TextView) convertView.findViewById(R.id.order_momey);
                holder.order_handle_layout = convertView.findViewById(R.id.order_handle_layout);
                holder.order_handle_1 = (Button) convertView.findViewById(R.id.order_handle_1);
                holder.order_handle_2 = (Button) convertView.findViewById(R.id.order_handle_2);
                holder.order_handle_3 = (Button) convertView.findViewById(R.id.order_handle_3);
                holder.handle_line = convertView.findViewById(R.id.handle_line);
                holder.beauti_face = (CircleImageView) convertView.findViewById(R.id.beauti_face);
                holder.beauti_name = (TextView) convertView.findViewById(R.id.beauti_name);
                holder.goods_list = (RelativeLayout) convertView.findViewById(R.id.goods_list);
                holder.more_pay = (TextView) convertView.findViewById(R.id.more_pay);
                holder.order_money_tv = (TextView) convertView.findViewById(R.id.order_money_tv);
                convertView.setTag(holder);
            }
            List<ShowerOrderListEntity.DataEntity.ListEntity.ProductEntity> petlist = value.getProduct();
            // A recycled row still holds the product views of the order it last showed, so they
            // are removed before new ones are added.
            holder.goods_list.removeAllViews();
            // Exactly one product gets the detailed layout with photo, name and price; any other
            // count, including zero, gets the thumbnail strip, which stays empty for zero.
            if (petlist.size() == 1) {
                View v = View.inflate(mContext, R.layout.goods_list_single_item, null);
                RoundImageView2 product_photo = (RoundImageView2) v.findViewById(R.id.product_photo);
                TextView product_name = (TextView) v.findViewById(R.id.order_pet_name);
                TextView product_price = (TextView) v.findViewById(R.id.order_pet_severice_name);
                View petLine = v.findViewById(R.id.pet_line);
                petLine.setVisibility(View.GONE);
                ImageLoader.getInstance().displayImage(petlist.get(0).getProduct_thumb(), product_photo);
                // The title joins pet nickname and product name as "nickname(product)" and passes
                // it through CommonUtil.emoji with the context before display.
                product_name.setText(CommonUtil.emoji(petlist.get(0).getPet_nickname() + "(" + petlist.get(0).getProduct_name() + ")",mContext));
                product_price.setText("￥" + petlist.get(0).getProduct_price());
                holder.goods_list.addView(v);
            } else {
                View v = View.inflate(mContext, R.layout.goods_list_more_item, null);
                LinearLayout productList = (LinearLayout) v.findViewById(R.id.list);
                for (ShowerOrderListEntity.DataEntity.ListEntity.ProductEntity product : petlist) {
                    RoundImageView2 productImage = new RoundImageView2(mContext);
                    productImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The 100 by 100 pixel size is overwritten at once by 43.2 dp in both
                    // directions; the margins of 10 are raw pixels, not dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(100, 100);
                    layoutParams.width = CommonUtil.dp2px(mContext, 43.2f);
                    layoutParams.height = CommonUtil.dp2px(mContext, 43.2f);
                    layoutParams.setMargins(10, 10, 10, 10);
                    productImage.setLayoutParams(layoutParams);
                    ImageLoader.getInstance().displayImage(product.getProduct_thumb(), productImage);
                    productList.addView(productImage);
                }
                holder.goods_list.addView(v);
            }
            // Groomer photo and name come from the order itself, not from its products.
            ImageLoader.getInstance().displayImage(value.getIcon(), holder.beauti_face);
            holder.beauti_name.setText("美容师: " + value.getRealname());
            holder.tv_contact.setText(value.getUsername() + " " + value.getMobile());
            // The parses in this block throw on null or non-numeric amounts and statuses; the
            // catch only logs, so fields after the failing line keep whatever the recycled row
            // showed before.
            try {
                // Amounts arrive as strings and are shown with two decimals in the default locale,
                // so "12.5" becomes "12.50" followed by the currency suffix.
                holder.tv_order_total_price.setText(String.format("%.2f", Double.valueOf(value.getProduct_amount())) + "元");
                holder.tv_pay_price.setText(String.format("%.2f", Double.valueOf(value.getMoney_paid())) + "元");
                holder.tv_orderStatus.setText(parseListOrderStatus(Integer.parseInt(value.getOrder_status()), Integer.parseInt(value.getPay_status()), value));
                // Order status 1 or 2 with pay status 1 means an extra amount is still owed; the
                // GOTOPAY handler uses the same test to decide the "time" extra.
                if ((value.getOrder_status().equals("1") || value.getOrder_status().equals("2")) && value.getPay_status().equals("1")) {
                    holder.more_pay.setVisibility(View.VISIBLE);
                    holder.more_pay.setText("待支付价格：" + String.format("%.2f", Double.valueOf(value.getPay_money())) + "元");
                } else {
                    holder.more_pay.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // Order status "0" labels the amount as payable, and every other status labels it as
            // paid.
            if (value.getOrder_status().equals("0")) {
                holder.order_money_tv.setText("应付：");
            } else {
                holder.order_money_tv.setText("实付：");
            }
            //服务时间
            holder.tv_serviceTime.setText(parseServiceTime(value.getService_start_time()));
            //服务地点
            holder.tv_serviceLocation.setText(getAddress(value));

            //处理更多
            ArrayList<KeyValuePair<Integer, String>> handle = parseListOrderHandle(
                    Integer.parseInt(value.getOrder_status()),
                    Integer.parseInt(value.getPay_status()), value.getCan_reorder(), value);

            // The list built just above is never null; it is empty for status 5, for unknown codes
            // and for some status 1, 2 and 3 combinations, and then the whole button bar is
            // hidden. The status parses feeding it sit outside the try, so non-integer status
            // strings throw here.
            if (handle == null || handle.size() <= 0) {
                holder.order_handle_layout.setVisibility(View.GONE);
                holder.handle_line.setVisibility(View.GONE);
            } else {
                holder.order_handle_layout.setVisibility(View.VISIBLE);
                // The separator line is hidden in both branches, so it never shows.
                holder.handle_line.setVisibility(View.GONE);
                holder.order_handle_1.setVisibility(View.VISIBLE);
                holder.order_handle_1.setText(handle.get(0).second);

                // Both branches apply the same grey background and text colour, so the first
                // button looks the same whatever its action.
                if (DELETE == handle.get(0).first) {
                    holder.order_handle_1.setBackgroundResource(R.drawable.bg_order_del_handle);
                    holder.order_handle_1.setTextColor(Color.parseColor("#999999"));
                } else {
                    holder.order_handle_1.setBackgroundResource(R.drawable.bg_order_del_handle);
                    holder.order_handle_1.setTextColor(Color.parseColor("#999999"));
                }
                // Each bind attaches fresh listeners that capture this row's order, so a recycled
                // row's buttons act on the order it shows now.
                holder.order_handle_1.setOnClickListener(new HandlerClickListener(handle.get(0).first, value));
                // With two actions the second button is shown here and the third is hidden by the
                // else below. With three, this branch first hides the second button and the next
                // branch shows it again with the same data; [DELETE, ANGIN_APPLY, COMMENT] ends
                // with all three buttons visible.
                if (handle.size() == 2) {
                    holder.order_handle_2.setVisibility(View.VISIBLE);
                    holder.order_handle_2.setText(handle.get(1).second);
                    holder.order_handle_2.setOnClickListener(new HandlerClickListener(handle.get(1).first, value));
                } else {
                    holder.order_handle_2.setVisibility(View.GONE);
                }
                if (handle.size() == 3) {
                    holder.order_handle_2.setVisibility(View.VISIBLE);
                    holder.order_handle_2.setText(handle.get(1).second);
                    holder.order_handle_2.setOnClickListener(new HandlerClickListener(handle.get(1).first, value));

                    holder.order_handle_3.setVisibility(View.VISIBLE);
                    holder.order_handle_3.setText(handle.get(2).second);
                    holder.order_handle_3.setOnClickListener(new HandlerClickListener(handle.get(2).first, value));
                } else {
                    holder.order_handle_3.setVisibility(View.GONE);
                }
            }

            // A tap anywhere on the row outside the buttons opens the detail screen for this
            // order.
            convertView.setOnClickListener(new ConvertClickListener(value));
            return convertView;
        }

        /**
         * Street address and address are concatenated with no separator between them.
         */
        private String getAddress(ShowerOrderListEntity.DataEntity.ListEntity value) {
            String address = "";
            address += value.getStreet_addr();
            address += value.getAddress();
            return address;
        }

        class ConvertClickListener implements View.OnClickListener {
            ShowerOrderListEntity.DataEntity.ListEntity entity;

            public ConvertClickListener(ShowerOrderListEntity.DataEntity.ListEntity entity) {
                this.entity = entity;
            }

            @Override
            public void onClick(View v) {
                // Passes the order id under Constants.PARAM_ORDERID along with the "isBack" flag
                // set to true.
                startActivity(new Intent(mContext, ShowerDetailActivity_New.class).putExtra(Constants.PARAM_ORDERID, entity.getOrder_id()).putExtra("isBack", true));

            }
        }


        /**
         * Binds one action code to the order it was built for; onClick dispatches on the code.
         */
        class HandlerClickListener implements View.OnClickListener {

            private int status;
            private ShowerOrderListEntity.DataEntity.ListEntity value;

            public HandlerClickListener() {
            }

            public HandlerClickListener(int status, ShowerOrderListEntity.DataEntity.ListEntity value) {
                this.status = status;
                this.value = value;
            }

            @Override
            public void onClick(View v) {
                // Connectivity is checked before every action, including those that only open
                // another screen, so offline taps do nothing except show the toast.
                if (!ActivityUtil.isNetworkAvailable(mContext)) {
                    XDUtils.showFailToast(mContext, "暂没有网络，请稍后再试");
                } else {
                    switch (status) {
                        // On success it broadcasts with order_id, QRWC and list extras, the exact
                        // combination the receiver needs to offer the evaluation dialog before
                        // reloading.
                        case COMMENT_CONFIRM:
                            new AlertDialog.Builder(mContext)
                                    .setMessage("确认完成订单吗？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Uses the same changeOrderStatus call as DELETE, with
                                            // "QRWC" as the code in place of "DEL".
                                            orderModel.changeOrderStatus(HappyPetApplication.getUserInfo().uid, value.getOrder_id(), "QRWC", new ResponseHandler(new IRequest<Object>() {
                                                @Override
                                                public void request(Object response) {
                                                    if (response instanceof BaseEntity) {
                                                        BaseEntity t = (BaseEntity) response;
                                                        // The reversed equals lets a null status fall
                                                        // through to the failure toast; the CANCEL and
                                                        // DELETE handlers call t.status.equals and so need
                                                        // status to be non-null.
                                                        if ("1".equals(t.status)) {
                                                            Intent broadcastIntent = new Intent();
                                                            broadcastIntent.putExtra("order_id", value.getOrder_id());
                                                            broadcastIntent.putExtra("QRWC", "1");
                                                            broadcastIntent.putExtra("list", true);
                                                            broadcastIntent.setAction("o2o_pay_success");
                                                            mContext.sendBroadcast(broadcastIntent);
                                                        } else {
                                                            XDUtils.showFailToast(mContext, t.msg);
                                                        }
                                                    } else {
                                                        showToastNetError();
                                                    }
                                                }
                                            }, BaseEntity.class));
                                        }
                                    }).setNegativeButton("取消", null).setCancelable(false).create().show();
                            break;
                        // This case is reached only through a listener built with CANCEL, and
                        // parseListOrderHandle never puts CANCEL in its list.
                        case CANCEL:
                            new AlertDialog.Builder(mContext)
                                    .setMessage("确定要取消订单吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            orderModel.cancelOrder(HappyPetApplication.getUserInfo().uid, value.getOrder_id(), new ResponseHandler(new IRequest<Object>() {
                                                @Override
                                                public void request(Object response) {
                                                    if (response instanceof BaseEntity) {
                                                        BaseEntity t = (BaseEntity) response;
                                                        // On success a bare broadcast with no extras makes
                                                        // the receiver reload without the evaluation prompt,
                                                        // and then the server message is shown in a dialog.
                                                        if (t.status.equals("1")) {
                                                            //刷新数据
                                                            mContext.sendBroadcast(new Intent("o2o_pay_success"));
                                                            XDUtils.showSuccessDialog(mContext, t.msg);
                                                        } else {
                                                            XDUtils.showFailToast(mContext, t.msg);
                                                        }
                                                    } else {
                                                        showToastNetError();
                                                    }
                                                }
                                            }, BaseEntity.class));
                                        }
                                    }).setNegativeButton("取消", null).setCancelable(false).show();

                            break;
                        case DELETE:
                            new AlertDialog.Builder(mContext)
                                    .setMessage("确定要删除订单吗？")
                                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            orderModel.changeOrderStatus(HappyPetApplication.getUserInfo().uid, value.getOrder_id(), "DEL", new ResponseHandler(new IRequest<Object>() {
                                                @Override
                                                public void request(Object response) {
                                                    if (response instanceof BaseEntity) {
                                                        BaseEntity t = (BaseEntity) response;
                                                        // Same flow as cancel: a bare broadcast triggers a
                                                        // plain reload, and a failure shows the server
                                                        // message as a toast.
                                                        if (t.status.equals("1")) {
                                                            //刷新数据
                                                            mContext.sendBroadcast(new Intent("o2o_pay_success"));
                                                            XDUtils.showSuccessDialog(mContext, t.msg);
                                                        } else {
                                                            XDUtils.showFailToast(mContext, t.msg);
                                                        }
                                                    } else {
                                                        showToastNetError();
                                                    }
                                                }
                                            }, BaseEntity.class));
                                        }
                                    }).setNegativeButton("取消", null).setCancelable(false).show();

                            break;
                        // Nothing happens unless comment_status is exactly "0"; the result returns
                        // to onActivityResult under REQUEST_CODE_TOCOMMENT, which triggers a
                        // reload.
                        case COMMENT:
                            //评价
                            if (value != null && "0".equals(value.getComment_status())) {
                                Intent intent = new Intent(mContext, FamilyEvluationActivity.class);
                                intent.putExtra("order_id", value.getOrder_id());
                                intent.putExtra(Constants.PARAM_COMEFROM, "2");
                                startActivityForResult(intent,REQUEST_CODE_TOCOMMENT);
                            }
                            break;
                        case GOTOPAY:
                            Intent intent = new Intent(mContext, CheckstandFosterActivity.class);
                            intent.putExtra("id", value.getOrder_id());
                            // The "time" extra is added only when an extra amount is owed, the
                            // same test that shows the pending-pay line in getView.
                            if ((value.getOrder_status().equals("1") || value.getOrder_status().equals("2")) && value.getPay_status().equals("1")) {
                                intent.putExtra("time", true);
                            }
                            intent.putExtra("from", "orderList");
                            // These are static fields in Constants that outlive this screen; they
                            // are written before startActivity so they are already set when
                            // checkout starts.
                            Constants.COMEFROM = 1;
                            Constants.JUMP_TOLIST = false;
                            Constants.SHOWER_PAY_FROM = Constants.SHOWER_FROM.ORDER_LIST;
                            startActivity(intent);
                            break;
                        case ANGIN_APPLY:
                            //重新预约
                            Intent applyintent = new Intent(mContext, RecreateOrderActivity.class);
                            // The order id travels under Constants.WASH_PET_ORDER_ID here, not
                            // under the "order_id" key the other screens use.
                            applyintent.putExtra(Constants.WASH_PET_ORDER_ID, value.getOrder_id());
                            startActivity(applyintent);
                            break;
                        case REFUND_DIRECTION:
                            Intent dirintent = new Intent(mContext, ShowerRefundDestinationActivity.class);
                            dirintent.putExtra("order_id", value.getOrder_id());
                            startActivity(dirintent);
                            break;
                    }
                }
            }
        }

        /**
         * Holds the base adapter's callback for one nextPage request; each of its branches calls
         * that callback exactly once per response.
         */
        class LoadMoreIRequest implements IRequest {
            ILoadNextPageData<ShowerOrderListEntity.DataEntity.ListEntity> iLoadNextPageData;

            public LoadMoreIRequest(ILoadNextPageData<ShowerOrderListEntity.DataEntity.ListEntity> iLoadNextPage) {
                iLoadNextPageData = iLoadNextPage;
            }

            @Override
            public void request(Object response) {
                // Responses of another type and responses with no data both pass null to the
                // adapter.
                if (response instanceof ShowerOrderListEntity) {
                    ShowerOrderListEntity t = (ShowerOrderListEntity) response;
                    if (t != null && t.getData() != null) {
                        // A data object whose list is null also passes null to the callback.
                        iLoadNextPageData.loadNextPageData(t.getData().getList());
                    } else {
                        iLoadNextPageData.loadNextPageData(null);
                    }
                } else {
                    iLoadNextPageData.loadNextPageData(null);
                }
            }
        }
    }

    /**
     * Caches a row's child views once per row view so getView does not look them up again on each
     * bind.
     */
    class ViewHolder {
        TextView tv1_petBreed;
        TextView tv1_package_name;
        TextView tv_orderStatus;
        TextView tv_contact;
        TextView tv_serviceTime;
        TextView tv_serviceLocation;
        TextView tv_pay_price;
        TextView tv_order_total_price;
        Button order_handle_1;
        Button order_handle_2;
        Button order_handle_3;
        View handle_line;
        View order_handle_layout;
        CircleImageView beauti_face;
        TextView beauti_name;
        RelativeLayout goods_list;
        TextView more_pay;
        TextView order_money_tv;
    }

    /**
     * Treats the text as Unix seconds and multiplies by 1000 for Date's milliseconds, so "90"
     * becomes 90000 ms, then formats in the device's default time zone. Text that is not a whole
     * number, null included, is returned unchanged.
     */
    private String parseServiceTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try {
            Date date = new Date(Long.valueOf(time) * 1000);
            time = formatter.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 根据状态值来设置支付状态内容
     *
     * @param orderStatus
     * @param payStatus
     * @return
     */
    private String parseListOrderStatus(int orderStatus, int payStatus, ShowerOrderListEntity.DataEntity.ListEntity value) {
        // 0:待支付  1:待上门 2:服务中 3:已完成 4：已取消 5：退款中 6：已退款
        String status = "";
        // Only codes 0 to 6 are mapped; any other code yields an empty string and a blank status
        // label. For status 1 or 2, pay status 1 replaces the normal label with the
        // owed-difference label.
        switch (orderStatus) {
            case 0:
                status = "待支付";
                break;
            case 1:
                if (payStatus == 1) status = "补差价待支付";
                else status = "等待上门";
                break;
            case 2:
                if (payStatus == 1) status = "补差价待支付";
                else status = "服务中";
                break;
            // user_status is checked before comment_status, so an unconfirmed order shows the
            // pending-confirmation label whatever its comment state; user_status "1" with
            // comment_status "0" gives the pending-evaluation label.
            case 3:
                // user_status: 0 待确认 1 已确认；comment_status: 0 未评论 1 已评论
                if ("0".equals(value.getUser_status()))
                    status = "待确认";
                else if ("0".equals(value.getComment_status()))
                    status = "待评价";
                else
                    status = "已完成";
                break;
            case 4:
                status = "已取消";
                break;
            case 5:
                status = "退款中";
                break;
            case 6:
                status = "已退款";
                break;
        }
        return status;
    }

    /**
     * Returns actions in button order, never null and at most three. canReader carries the
     * can_reorder flag, and only "1" adds the reorder action; it is dereferenced for status 4 and
     * for status 3 with a matching user_status, so it must be non-null there.
     */
    private ArrayList<KeyValuePair<Integer, String>> parseListOrderHandle(int orderStatus, int payStatus, String canReader, ShowerOrderListEntity.DataEntity.ListEntity value) {
        // [0:取消订单 1:退款/申请退款 2:删除订单 3:评价订单 4:重新预约 5:退款进度 6退款去向 7 去付款]
        ArrayList<KeyValuePair<Integer, String>> handle = new ArrayList<KeyValuePair<Integer, String>>();
        switch (orderStatus) {
            // Status 0 always offers payment; statuses 1 and 2 offer it only while pay status is 1
            // and otherwise return an empty list.
            case 0:
                //待支付（去付款）
                KeyValuePair<Integer, String> payAction = new KeyValuePair<Integer, String>(GOTOPAY, "去付款");
                handle.add(payAction);
                break;
            case 1:
                //等待上门（有待支付则付款）
                if (payStatus == 1) {
                    KeyValuePair<Integer, String> payActionForPending = new KeyValuePair<Integer, String>(GOTOPAY, "去付款");
                    handle.add(payActionForPending);
                }
                break;
            case 2:
                //服务中 去付款
                if (payStatus == 1) {
                    KeyValuePair<Integer, String> payActionForService = new KeyValuePair<Integer, String>(GOTOPAY, "去付款");
                    handle.add(payActionForService);
                }
                break;
            case 3:
                // A completed, user-confirmed order gets DELETE, then reorder if allowed, then
                // COMMENT while it is uncommented. For example, comment_status "0" with
                // can_reorder "1" gives [DELETE, ANGIN_APPLY, COMMENT] and three buttons; with
                // can_reorder "0" it gives [DELETE, COMMENT].
                if (value != null && "3".equals(value.getOrder_status()) && "1".equals(value.getUser_status())) {
                    // 已完成(待评价):删除订单 再次预约 评价订单
                    if ("1".equals(value.getComment_status())) {
                        KeyValuePair<Integer, String> deleteAction = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                        KeyValuePair<Integer, String> reorderAction = new KeyValuePair<Integer, String>(ANGIN_APPLY, "重新预约");
                        handle.add(deleteAction);
                        if (canReader.equals("1")) {
                            handle.add(reorderAction);
                        }
                    } else {
                        KeyValuePair<Integer, String> deleteAction = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                        KeyValuePair<Integer, String> reorderAction = new KeyValuePair<Integer, String>(ANGIN_APPLY, "重新预约");
                        KeyValuePair<Integer, String> commentAction = new KeyValuePair<Integer, String>(COMMENT, "评价订单");
                        handle.add(deleteAction);
                        if (canReader.equals("1")) {
                            handle.add(reorderAction);
                        }
                        handle.add(commentAction);
                    }
                } else if ("0".equals(value.getUser_status())) {
                    //再次预约 确认完成订单
                    KeyValuePair<Integer, String> reorderAction = new KeyValuePair<Integer, String>(ANGIN_APPLY, "重新预约");
                    // An unconfirmed order gets reorder if allowed and then COMMENT_CONFIRM, so
                    // the confirm button is second, or first without reorder; a user_status other
                    // than "0" or "1" yields no actions.
                    KeyValuePair<Integer, String> confirmAction = new KeyValuePair<Integer, String>(COMMENT_CONFIRM, "确认完成");
                    if (canReader.equals("1")) {
                        handle.add(reorderAction);
                    }
                    handle.add(confirmAction);
                }
                break;
            case 4:
                //删除订单 重新预约
                KeyValuePair<Integer, String> deleteAction = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                KeyValuePair<Integer, String> reorderAction = new KeyValuePair<Integer, String>(ANGIN_APPLY, "重新预约");
                handle.add(deleteAction);
                if (canReader.equals("1")) {
                    handle.add(reorderAction);
                }
                break;
            // Status 5 yields an empty list, so refunding orders show no action buttons.
            case 5:
                //退款进度
                break;
            case 6:
                //删除订单 退款去向
                KeyValuePair<Integer, String> deleteAction1 = new KeyValuePair<Integer, String>(DELETE, "删除订单");
                KeyValuePair<Integer, String> refundDirectionAction = new KeyValuePair<Integer, String>(REFUND_DIRECTION, "退款去向");
                handle.add(deleteAction1);
                handle.add(refundDirectionAction);
                break;
            default:
                break;
        }
        return handle;
    }

    /**
     * 服务完成跳转评价页面返回刷新页面
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // REQUEST_CODE_TOCOMMENT is the code both comment launches use; a successful return
        // reuses the "o2o_pay_success" broadcast so the receiver reloads the list.
        if (requestCode == REQUEST_CODE_TOCOMMENT && resultCode == Activity.RESULT_OK) {
            Intent broadcastIntent = new Intent();
            broadcastIntent.setAction("o2o_pay_success");
            mContext.sendBroadcast(broadcastIntent);
        }
    }

    /**
     * Reloads on every broadcast of the action; the evaluation dialog appears only when order_id
     * and QRWC are non-empty and list is true, as the COMMENT_CONFIRM handler sends them.
     */
    class RefreshShowerDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String temp_order_id = intent.getStringExtra("order_id");
            if (!TextUtils.isEmpty(temp_order_id) && !TextUtils.isEmpty(intent.getStringExtra("QRWC")) && intent.getBooleanExtra("list", false)) {
                new AlertDialog.Builder(mContext).setMessage("亲,去评价可以免费得红包哦!").setPositiveButton("现在就去", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(mContext, FamilyEvluationActivity.class);
                        intent.putExtra("order_id", temp_order_id);
                        intent.putExtra(Constants.PARAM_COMEFROM, "2");
                        // The evaluation screen reports back to onActivityResult, whose bare
                        // broadcast causes one more reload without reopening this dialog.
                        startActivityForResult(intent, REQUEST_CODE_TOCOMMENT);
                    }
                }).setNegativeButton("稍后再说", null).setCancelable(false).create().show();
            }
            // The reload starts before the user answers the dialog, so the list refreshes whether
            // or not they go on to evaluate.
            loadDatas();
        }
    }

    /**
     * The code both comment launches use, checked in onActivityResult.
     */
    private static final int REQUEST_CODE_TOCOMMENT = 10;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the instance registered in initViews; Android throws
        // IllegalArgumentException for a receiver that was never registered, so this relies on
        // initViews having run.
        mContext.unregisterReceiver(refreshShowerDataReceiver);
    }
}
