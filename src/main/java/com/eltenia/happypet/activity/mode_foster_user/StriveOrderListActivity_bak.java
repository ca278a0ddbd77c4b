/*
 * Shows the members who have responded to one order, read from an order ID passed in the launching
 * intent, as a pull-to-refresh list with a count header and a per-row countdown. The server
 * request in onLoadDatas fills the header and installs a fresh StriveListAdapter, and both
 * pull-to-refresh and the "o2o_pay_success" broadcast send control back into that same method. The
 * top bar's right button asks for confirmation, cancels the order, then broadcasts the same action
 * so that listening screens reload. Tapping a row opens the order detail screen for that order and
 * the tapped member's rec_id.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.MyMemberInfo;
import com.eltenia.happypet.bean.StriveOrderListBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.view.FixGridLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.TimeZone;

/**
 * 抢单列表
 */
public class StriveOrderListActivity_bak extends BaseActivity {

    private PullToRefreshListView mPulllistview;
    /**
     * Order whose responses are listed; every list request, cancel call and detail launch uses
     * this value.
     */
    private String orderID;
    private TextView order_reveiceCount;
    /**
     * Registered in initViews and unregistered in onDestroy, so it listens only while this screen
     * exists.
     */
    private RefreshDataReceiver refreshDataReceiver;

    @Override
    protected int getContentViewResId() {
        return R.layout.striveorderlist;
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshDataReceiver = new RefreshDataReceiver();
        // The cancel flow sends this same action, so a cancel made here also reaches this
        // receiver.
        registerReceiver(refreshDataReceiver, new IntentFilter("o2o_pay_success"));

        orderID = getIntent().getStringExtra(Constants.PARAM_ORDERID);

        mPulllistview = (PullToRefreshListView) findViewById(R.id.pulllistview);
        mPulllistview.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

        // The header is added before any adapter is set, which older ListView versions require.
        View headerView = View.inflate(mContext, R.layout.striveheadview, null);
        order_reveiceCount = (TextView) headerView.findViewById(R.id.order_reveiceCount);
        mPulllistview.getRefreshableView().addHeaderView(headerView);

        // No adapter until the first response arrives; each successful load replaces it with a new
        // one.
        mPulllistview.getRefreshableView().setAdapter(null);
        mPulllistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // A null response counts as a failed load. A response with no data or an empty list counts
        // as an empty result. Only a non-empty list fills the header count and rebuilds the list.
        getMoccaApi().getReceiveList(orderID, new IRequest<StriveOrderListBean>() {
            @Override
            public void request(StriveOrderListBean t) {
                // Runs first on every outcome so the pull indicator always stops, even on failure.
                mPulllistview.onRefreshComplete();
                if (t != null) {
                    if (t.data != null) {
                        onDataArrived(true);
                        if (t.data.list != null && t.data.list.size() != 0) {
                            order_reveiceCount.setText(String.format(getResources().getString(R.string.striveorderlist_ordercount), t.data.list.size()));
                            // A new adapter starts with a zeroed end-time array, so every
                            // countdown restarts from the server's current values after each
                            // refresh.
                            StriveListAdapter striveListAdapter = new StriveListAdapter(t.data.list);
                            mPulllistview.getRefreshableView().setAdapter(striveListAdapter);

                        } else {
                            onDataArrivedEmpty();
                        }
                    } else {
                        onDataArrivedEmpty();
                    }
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "寄养家庭列表";
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                StriveOrderListActivity_bak.this.finish();
            }
        };
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshDataReceiver);
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.cancel_order;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AlertDialog.Builder(mContext)
                        .setMessage("每天最多取消预约3次哦，确认取消吗？")
                        .setPositiveButton("取消订单", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Confirming is what sends the cancel request; the negative button
                                // only dismisses the dialog.
                                getMoccaApi().cancelOrder(orderID, null, new IRequest<BaseEntity>() {
                                    @Override
                                    public void request(BaseEntity t) {
                                        // A null result is treated as failure and leaves the
                                        // screen open with no message.
                                        if (t != null) {
                                            //取消订单成功
                                            sendBroadcast(new Intent("o2o_pay_success"));
                                            // The success dialog below is built with this
                                            // activity's context after finish() has been called.
                                            finish();
                                            //取消成功
                                            if (!TextUtils.isEmpty(t.msg)) {
                                                XDUtils.showSuccessDialog(mContext, t.msg);
                                            }
                                        }
                                    }
                                });
                            }
                        })
                        .setNegativeButton("取消",null)
                        .setCancelable(true)
                        .show();
            }
        };
    }

    /**
     * Rows are bound by position; getItem and getItemId return fixed values, so the list's item
     * lookups give nothing useful.
     */
    public class StriveListAdapter extends BaseAdapter {

        private final ArrayList<MyMemberInfo> striveList;
        /**
         * Holds one absolute deadline per row on the elapsedRealtime clock; zero means the row has
         * not been shown yet.
         */
        private final long[] endTimes;

        public StriveListAdapter(ArrayList<MyMemberInfo> striveList) {
            this.striveList = striveList;
            this.endTimes = new long[striveList.size()];
        }

        @Override
        public int getCount() {
            return striveList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_strivelist, null);
                holder.iv_faimlyUser = (ImageView) convertView.findViewById(R.id.iv_faimlyUser);
                holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
                holder.tv_faimlyName = (TextView) convertView.findViewById(R.id.tv_faimlyName);
                holder.rb_star = (RatingBar) convertView.findViewById(R.id.rb_star);
                holder.tv_commentNum = (TextView) convertView.findViewById(R.id.tv_commentNum);
                holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
                holder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);
                holder.layout_pets = (FixGridLayout) convertView.findViewById(R.id.layout_pets);
                holder.times = (TextView) convertView.findViewById(R.id.tv_resttime);
                holder.iv_orderAuth = (ImageView) convertView.findViewById(R.id.iv_orderAuth);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final MyMemberInfo striveOrder = striveList.get(position);
            ImageLoader.getInstance().displayImage(striveOrder.avatar,
                    holder.iv_faimlyUser,
                    CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));

            // The badge is hidden for unauthorised members and shown again for authorised ones.
            if (striveOrder.isauth==0){
                holder.iv_orderAuth.setVisibility(View.GONE);
            } else {
                holder.iv_orderAuth.setVisibility(View.VISIBLE);
            }

            //计时
            if (endTimes[position] == 0) {
                // The deadline is fixed the first time a row is drawn, so scrolling it away and
                // back continues the same countdown instead of restarting it. times must parse as
                // a whole number of seconds: "90" sets the deadline to now plus 90,000 ms.
                endTimes[position] = SystemClock.elapsedRealtime() + Long.parseLong(striveOrder.times)*1000;
            }
            // A recycled view still owns the timer of the row it showed before; cancelling it
            // stops that timer writing into this row's text.
            if (holder.timer != null) {
                holder.timer.cancel();
            }
            // Remaining time is worked out again at each bind and clamped at zero, so a row whose
            // deadline has passed finishes at once and shows 00:00.
            holder.timer = new CountDownTimer(Math.max(0, endTimes[position] - SystemClock.elapsedRealtime()), 1000) {
                @Override
                public void onTick(long l) {
                    // Formatting the remaining milliseconds in UTC turns them into minutes and
                    // seconds: 90,000 ms shows as 01:30. Hours are not shown, so 3,700 seconds
                    // shows as 01:40.
                    SimpleDateFormat formatter = new SimpleDateFormat("mm:ss");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
                    String hms = formatter.format(l);
                    holder.times.setText(hms);
                }
                @Override
                public void onFinish() {
                    holder.times.setText("00:00");
                }
            }.start();



            // Only 1 and 2 set an image here.
            if (striveOrder.sex == 1) {
                holder.iv_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
            } else if (striveOrder.sex  == 2) {
                holder.iv_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
            }
            holder.tv_faimlyName.setText(striveOrder.nickname);
            holder.tv_commentNum.setText(CommonUtil.formatStarNum(striveOrder.avg));
            holder.rb_star.setRating(striveOrder.avg);
            holder.tv_location.setText(striveOrder.address);
            holder.tv_distance.setText(striveOrder.juli+"KM");
            // The pet tags are cleared before rebuilding so a recycled view does not keep the
            // previous row's pets.
            holder.layout_pets.removeAllViewsInLayout();
            holder.layout_pets.removeAllViews();
            // One red tag view is inflated for each pet name.
            for (String petName : striveOrder.petname) {
                View view = View.inflate(mContext, R.layout.item_textview_red, null);
                TextView textView = (TextView) view.findViewById(R.id.tv_textView);
                textView.setText(petName);
                holder.layout_pets.addView(view);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen gets both IDs: the order shown here and the tapped
                    // member's rec_id.
                    Intent intent = new Intent(mContext, FosterUserOrderDetailActivity_bak.class);
                    intent.putExtra(Constants.PARAM_ORDERID, orderID);
                    intent.putExtra(Constants.PARAM_RECID, striveOrder.rec_id);
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    /**
     * Cached child views for one row, kept in the row view's tag, plus the countdown timer
     * currently writing into that row.
     */
    public class ViewHolder {

        ImageView iv_faimlyUser;
        ImageView iv_sex;
        TextView tv_faimlyName;
        RatingBar rb_star;
        TextView tv_commentNum;
        TextView tv_location;
        TextView tv_distance;
        FixGridLayout layout_pets;
        ImageView iv_orderAuth;
        TextView times;
        CountDownTimer timer;
    }

    /**
     * Closes the screen when the intent carries isFinish set to true; any other intent is ignored.
     */
    class PaySuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.hasExtra("isFinish") && intent.getBooleanExtra("isFinish", false)) {
                StriveOrderListActivity_bak.this.finish();
            }
        }
    }

    /**
     * 接收处理刷新的广播
     */
    public class RefreshDataReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // When isFinish is true the screen is finished, and the reload on the next line still
            // runs afterwards.
            if (intent.hasExtra("isFinish") && intent.getBooleanExtra("isFinish", false)) { // 关闭当前界面
                finish();
            }
            // Any broadcast with the registered action reloads the list, including the one sent
            // after this screen cancels its own order.
            onLoadDatas(); // 刷新数据

        }
    }
}
