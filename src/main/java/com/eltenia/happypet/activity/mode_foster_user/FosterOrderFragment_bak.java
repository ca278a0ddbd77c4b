/*
 * Shows one tab of a user's order list in a pull-to-refresh list, the tab picked by the integer
 * that getInstance stores under "key_bundle". initViews maps that integer either to a type and
 * status filter pair or to the shop-order mode. loadDatas then fetches page 1 in one of two ways.
 * Foster tabs go through getMoccaApi and are shown by OrderListAdapter for type "c" and by
 * OrderListAdapter2 otherwise; the shop tab goes through the static getData HTTP call. Both
 * adapters fetch later pages with the same mType and mStatus. A receiver registered in initViews
 * and unregistered in onDestroy rewrites the status text that MyOrderAdapter last handed over.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.MyOrderAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.FosterOrderListEntity;
import com.eltenia.happypet.bean.MyOrder;
import com.eltenia.happypet.bean.MyOrderList;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.protocol.XDHttpClient;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class FosterOrderFragment_bak extends BaseFragment {

    /**
     * Tab code read from the arguments. 0 is the foster list with type "c", 1 to 4 use type "m"
     * with one status filter each, and 100 is the shop-order list; the receiver also checks it for
     * 100.
     */
    private int flg;
    private MyOrderAdapter myOrderAdapter;
    private OrderStateChangedReceiver orderStateChangedReceiver;
    /**
     * Last status TextView reported by MyOrderAdapter's click listener; it stays null until one is
     * reported, and the receiver does nothing while it is null.
     */
    private TextView orderState;

    /**
     * The tab code goes into the arguments Bundle rather than a field, so it is still there when
     * the system recreates the fragment.
     */
    public static FosterOrderFragment_bak getInstance(int status) {
        FosterOrderFragment_bak f = new FosterOrderFragment_bak();
        Bundle bundle = new Bundle();
        bundle.putInt("key_bundle", status);
        f.setArguments(bundle);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews reads mView to find its views, so the layout must be inflated and stored here
        // first.
        return mView = inflater.inflate(R.layout.activity_my_system_info_list, container, false);
    }

    /**
     * These defaults remain for a tab code the switch does not list, so such a tab requests with
     * empty type and status and is not in shop mode.
     */
    private String mType = "";
    private String mStatus = "";
    private PullToRefreshListView mPullToRefreshListView;
    private boolean mMallOrder = false;

    @Override
    protected void initViews() {
        super.initViews();
        orderStateChangedReceiver = new OrderStateChangedReceiver();
        // Registered on every initViews and paired with the unregisterReceiver call in onDestroy.
        mContext.registerReceiver(orderStateChangedReceiver, new IntentFilter("action_order_detail_success"));
        flg = getArguments().getInt("key_bundle");
        // Example: flg 2 sets mType "m" and mStatus "DJY", and both are sent with every page
        // request of this tab.
        switch (flg) {
            case 0:
                mType = "c";
                mStatus = "";
                break;
            case 1:
                mType = "m";
                mStatus = "DQR";
                break;
            case 2:
                mType = "m";
                mStatus = "DJY";
                break;
            case 3:
                mType = "m";
                mStatus = "JYZ";
                break;
            case 4:
                mType = "m";
                mStatus = "YWC";
                break;
            // mType and mStatus stay empty here; the shop path in loadDatas never passes them on.
            case 100:
                mMallOrder = true;
                break;
        }
        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.listview);
        // Pulling only from the top, so a pull always reloads from page 1; later pages come from
        // the adapter's nextPage.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the shop order list on resume, only on the shop tab. Foster tabs load through
        // the pull-to-refresh path in loadDatas.
        if (mMallOrder) {
            getInitData();
        }
    }

    private TextView tv_nodata;

    @Override
    protected void loadDatas() {
        super.loadDatas();
        if (mMallOrder) {
            getInitData();
        } else {
            // Asks for page 1 with 10 rows, the same 10 given to the adapter as its page size.
            getMoccaApi().getOrderListEntity(1, 10, mType, mStatus, CommonParameter.UserState.getUserUid(),
                    new IRequest<FosterOrderListEntity>() {

                        @Override
                        public void request(FosterOrderListEntity t) {
                            // Only a non-null entity with status "1" counts as success; a null
                            // entity or any other status reports onDataArrived(false).
                            if (t != null && "1".equals(t.status)) {
                                onDataArrived(true);
                                // On an empty list only the no-data text is shown and the current
                                // adapter is not replaced.
                                if (t.data.list.size() == 0) {
                                    tv_nodata.setText("亲!暂无数据!");
                                    onDataArrivedEmpty();
                                } else {
                                    // Only tab 0 uses type "c" and the user layout; every "m" tab
                                    // uses the owner layout and OrderListAdapter2.
                                    if (mType.equals("c")) {
                                        // A new adapter on each successful refresh starts its
                                        // paging again from the first page.
                                        mAdapter = new OrderListAdapter(mContext, t.data.list, 10,
                                                R.layout.item_foster_order_user, R.layout.item_loading);
                                        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                                    } else {
                                        mAdapter2 = new OrderListAdapter2(mContext, t.data.list, 10,
                                                R.layout.item_foster_order_owner, R.layout.item_loading);
                                        mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter2);
                                    }
                                }
                            } else {
                                onDataArrived(false);
                            }
                            // Runs in every branch of the callback so the pull indicator always
                            // stops once a response arrives.
                            mPullToRefreshListView.onRefreshComplete();
                        }
                    });
        }
    }

    /**
     * Loads the first 10 shop orders through getData. A null list means failure; an empty list
     * shows the no-data text.
     */
    private void getInitData() {
        getData(mContext, "", 1, 10, new XinDaoBaseAdapter.ILoadNextPageData<MyOrder>() {

            @Override
            public void loadNextPageData(List<MyOrder> t) {
                if (t != null) {
                    onDataArrived(true);
                    // The adapter is built even for an empty list, but it is attached to the list
                    // only when there are rows.
                    myOrderAdapter = new MyOrderAdapter(mContext, t, 10,
                            R.layout.activity_myorder_list_item, R.layout.item_loading, "");
                    if (t.size() > 0) {
                        mPullToRefreshListView.setAdapter(myOrderAdapter);
                    } else {
                        tv_nodata.setText("亲!暂无数据!");
                        onDataArrivedEmpty();
                    }
                    // Keeps the clicked status view so the receiver can update that row when an
                    // order detail reports a new state.
                    myOrderAdapter.setOnOrderStateClickListener(new MyOrderAdapter.LoadTextViewStates() {

                        @Override
                        public void onOrderStateClickListener(TextView textView) {
                            orderState = textView;
                        }
                    });
                } else {
                    onDataArrived(false);
                }
                mPullToRefreshListView.onRefreshComplete();
            }
        });
    }

    /**
     * Builds the request parameters and runs the request. Every parameter except "version" passes
     * through CommonUtil.decode first. The callback gets the parsed list for status "1", an empty
     * list when "data" is missing or empty, and null for status "0", for a parse or encoding
     * error, or for an HTTP failure. No callback is made for any other status value.
     */
    public static void getData(final Context mContext, String flag, int pageNumber, int size, final XinDaoBaseAdapter.ILoadNextPageData<MyOrder> iRequest) {
        RequestParams params = new RequestParams();
        params.put("type", CommonUtil.decode("0"));
        params.put("page", CommonUtil.decode(String.valueOf(pageNumber)));
        params.put("pageSize", CommonUtil.decode(String.valueOf(size)));
        params.put("userID", CommonUtil.decode(CommonParameter.UserState.getUserUid()));
        params.add("version", "1.0");
        params.add("version_flag", CommonUtil.decode("1"));//版本
        XDHttpClient.get333("http://api.orders.example/plugins/API.v1.0/?&a=order&m=myOrder", params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String data = null;
                try {
                    String response = new String(responseBody, "utf-8");
                    JSONObject obj = new JSONObject(response);
                    // data stays null when the key is absent; TextUtils.isEmpty treats null and ""
                    // alike, so both give an empty list below.
                    if (obj.has("data")) {
                        data = obj.getString("data");
                    }
                    if ("1".equals(obj.getString("status"))) {
                        if (TextUtils.isEmpty(data)) {
                            iRequest.loadNextPageData(new ArrayList<MyOrder>());
                        } else {
                            // fastjson maps the data string onto MyOrderList, and its info list
                            // goes to the callback unchanged.
                            MyOrderList entity = JSON.parseObject(data, MyOrderList.class);
                            iRequest.loadNextPageData(entity.info);
                        }
                    } else if ("0".equals(obj.getString("status"))) {
                        iRequest.loadNextPageData(null);
                    }
                } catch (JSONException e) {
                    iRequest.loadNextPageData(null);
                    e.printStackTrace();
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                    iRequest.loadNextPageData(null);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    iRequest.loadNextPageData(null);
                }
            }

            // A network or HTTP error reports null, the same failure signal as a status "0" reply.
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                iRequest.loadNextPageData(null);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the receiver registered in initViews.
        mContext.unregisterReceiver(orderStateChangedReceiver);
    }

    protected OrderListAdapter mAdapter;

    /**
     * Adapter for tab 0 rows using the user layout, showing pet, family, address, period, order
     * number and price.
     */
    class OrderListAdapter extends XinDaoBaseAdapter<OrderInfo> {

        public OrderListAdapter(Context context, List<OrderInfo> list, int pageSize, int res, int loadingRes) {
            super(context, list, pageSize, res, loadingRes);
        }

        @Override
        public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
            getMoccaApi().getOrderListEntity(start, size, mType, mStatus, CommonParameter.UserState.getUserUid(),
                    new IRequest<FosterOrderListEntity>() {

                        @Override
                        public void request(FosterOrderListEntity t) {
                            iLoadNextPageData.loadNextPageData(t == null ? null : t.data.list);
                        }
                    });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final OrderInfo value) {
            // A view with no tag has no holder yet, so its child views are looked up once and
            // cached on the view for reuse.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                holder.tv_petname = (TextView) convertView.findViewById(R.id.tv_petname);
                holder.tv_family = (TextView) convertView.findViewById(R.id.tv_family);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
                holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
                holder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
                convertView.setTag(holder);
            }
            holder.tv_petname.setText(value.petname);
            holder.tv_family.setText(value.housename);
            holder.tv_address.setText(value.address);
            holder.tv_time.setText(value.starttime + "~" + value.endtime);
            holder.tv_ordernumber.setText(value.order_sn);
            // The price is parsed with Double.parseDouble before formatting, so a non-numeric
            // price string throws NumberFormatException; "12.5" becomes formatPrice(12.5).
            holder.tv_orderprice.setText("¥ "
                    + (CommonUtil.formatPrice(Double
                            .parseDouble(value.price))));
            // order_status is trimmed and parsed as an int. For code 0 the text is set only when
            // pay_status is "0"; otherwise it keeps whatever the view showed before.
            int orderStatus = Integer.parseInt(value.order_status.trim());
            switch (orderStatus) {
                case 0://待确认
                    if ("0".equals(value.pay_status.trim())) {
                        holder.tv_order_status.setText("等待确认");
                    }
                    break;
                case 1://待寄养
                    // Code 1 splits on pay_status: "0" shows the awaiting-payment label, and any
                    // other value shows the awaiting-fostering label.
                    if ("0".equals(value.pay_status.trim())) {
                        holder.tv_order_status.setText("等待付款");
                    } else {
                        holder.tv_order_status.setText("等待寄养");
                    }
                    break;
                case 2://寄养中
                    holder.tv_order_status.setText("寄养中");
                    break;
                case 3://寄养完成
                    holder.tv_order_status.setText("已完成");
                    break;
                case 4://订单已取消
                    holder.tv_order_status.setText("订单已取消");
                    break;
                case 5://订单被拒绝
                    holder.tv_order_status.setText("订单被拒绝");
                    break;
                case 6://已评价
                    // Codes outside 0 to 6 set no text.
                    holder.tv_order_status.setText("已评价");
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_order_status;
            TextView tv_ordernumber;
            TextView tv_petname;
            TextView tv_family;
            TextView tv_time;
            TextView tv_orderprice;
            TextView tv_address;
        }

    }

    /**
     * Adapter for the "m" tabs using the owner layout. Each row shows pet type, creation time and
     * total_price, and a tap opens the order detail screen.
     */
    class OrderListAdapter2 extends XinDaoBaseAdapter<OrderInfo> {

        public OrderListAdapter2(Context context, List<OrderInfo> list, int pageSize, int res, int loadingRes) {
            super(context, list, pageSize, res, loadingRes);
        }

        @Override
        public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
            // Same paging call as OrderListAdapter; a null entity reports null so the adapter can
            // treat it as failure.
            getMoccaApi().getOrderListEntity(start, size, mType, mStatus, CommonParameter.UserState.getUserUid(),
                    new IRequest<FosterOrderListEntity>() {

                        @Override
                        public void request(FosterOrderListEntity t) {
                            iLoadNextPageData.loadNextPageData(t == null ? null : t.data.list);
                        }
                    });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final OrderInfo value) {
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_order_status = (TextView) convertView.findViewById(R.id.tv_order_status);
                holder.tv_petname = (TextView) convertView.findViewById(R.id.tv_petname);
                holder.tv_pettype = (TextView) convertView.findViewById(R.id.tv_pettype);
                holder.tv_timecreate = (TextView) convertView.findViewById(R.id.tv_timecreate);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_ordernumber = (TextView) convertView.findViewById(R.id.tv_ordernumber);
                holder.tv_orderprice = (TextView) convertView.findViewById(R.id.tv_orderprice);
                convertView.setTag(holder);
            }
            holder.tv_petname.setText(value.petname);
            holder.tv_pettype.setText(value.type);
            holder.tv_timecreate.setText(value.createtime);
            holder.tv_time.setText(value.starttime + "~" + value.endtime);
            holder.tv_ordernumber.setText(value.order_sn);
            // This adapter uses the trimmed total_price, while OrderListAdapter uses price without
            // trimming.
            holder.tv_orderprice.setText("¥ "
                    + (CommonUtil.formatPrice(Double
                            .parseDouble(value.total_price.trim()))));
            // Same status mapping as OrderListAdapter, including code 0 setting text only when
            // pay_status is "0".
            int orderStatus = Integer.parseInt(value.order_status.trim());
            switch (orderStatus) {
                case 0://待确认
                    if ("0".equals(value.pay_status.trim())) {
                        holder.tv_order_status.setText("等待确认");
                    }
                    break;
                case 1://待寄养
                    if ("0".equals(value.pay_status.trim())) {
                        holder.tv_order_status.setText("等待付款");
                    } else {
                        holder.tv_order_status.setText("等待寄养");
                    }
                    break;
                case 2://寄养中
                    holder.tv_order_status.setText("寄养中");
                    break;
                case 3://寄养完成
                    holder.tv_order_status.setText("已完成");
                    break;
                case 4://订单已取消
                    holder.tv_order_status.setText("订单已取消");
                    break;
                case 5://订单被拒绝
                    holder.tv_order_status.setText("订单被拒绝");
                    break;
                case 6://已评价
                    holder.tv_order_status.setText("已评价");
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The row's order_id is passed as the "orderId" extra to the detail activity.
                    startActivity(new Intent(mContext,
                            FosterOwnerOrderDetailActivity_bak.class)
                            .putExtra("orderId", value.order_id));
                }
            });
            return convertView;
        }

        class ViewHolder {
            TextView tv_order_status;
            TextView tv_ordernumber;
            TextView tv_petname;
            TextView tv_pettype;
            TextView tv_timecreate;
            TextView tv_time;
            TextView tv_orderprice;
        }

    }

    protected OrderListAdapter2 mAdapter2;

    /**
     * 订单状态改变之后的广播
     */
    public class OrderStateChangedReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the "orderState" extra; a missing or empty value is ignored.
            String State = intent.getStringExtra("orderState");
            if (!TextUtils.isEmpty(State)) {
                // Only the shop tab (code 100) reacts, and only once a status view has been stored
                // by MyOrderAdapter's listener.
                if (flg == 100) {
                    if (orderState != null) {
                        // The new state goes through the shop_orderdetail_ordestate format string,
                        // and Html.fromHtml renders the markup of the result.
                        orderState.setText(Html.fromHtml(String.format(getResources().getString(R.string.shop_orderdetail_ordestate), State)));
                    }
                }
            }
        }
    }
}
