/*
 * Shows the VIP card packages the user can buy or top up with, together with the account balance
 * and a customer-service hotline. onLoadDatas fetches the first page of ten packages and fills the
 * list through VipPackageAdapter, whose nextPage requests later pages with the same API call. A
 * "recharge_success" broadcast reloads the data, or first closes the screen when it was opened
 * from CheckstandFosterActivity. Each card's button sends a logged-in user who has a mobile number
 * to PayOpenMemberActivityNew with the package amount, the package id and the caller's "from"
 * value; other users go to registration or login.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_pay.PayOpenMemberActivityNew;
import com.eltenia.happypet.activity.mode_pet_service.CheckstandFosterActivity;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.VipPackageBean;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;

import java.util.List;

public class OpenMemberActivity extends BaseActivity implements View.OnClickListener {
    private TextView call_service;
    private TextView member_yu_money;
    private String hotline;
    private VipPackageAdapter vipPackageAdapter;
    private TextView title_bar;
    /**
     * Default title; initViews may replace it before initEvents writes it to the top bar.
     */
    private String title = "开通会员";
    private String from;
    private ListView mlistview;
    private TextView vip_tv;
    private View ll_vip_info;
    /**
     * Set only when the screen was opened from CheckstandFosterActivity; it makes the recharge
     * broadcast close this screen.
     */
    private boolean isJumpShowerPay = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_open_member;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The caller's class name, kept so it can be passed on to the payment screen and compared
        // against CheckstandFosterActivity.
        from = checkNull(getIntent().getStringExtra("from"));
        Log.i("from", "from====" + from);
        // The "充值" title extra switches the screen to recharge wording; getView checks the same
        // extra to relabel each card's button.
        if ("充值".equals(checkNull(getIntent().getStringExtra("title"))))
            title = "会员卡充值";

        // Coming from CheckstandFosterActivity also forces the recharge title and clears the
        // global Constants.JUMP_TOLIST flag.
        if (!TextUtils.isEmpty(from) && from.equals(CheckstandFosterActivity.class.getCanonicalName())){
            title = "会员卡充值";
            isJumpShowerPay = true;
            Constants.JUMP_TOLIST = false;
        }
        call_service = (TextView) findViewById(R.id.call_service);
        member_yu_money = (TextView) findViewById(R.id.member_yu_money);
        vip_tv = (TextView) findViewById(R.id.vip_tv);
        ll_vip_info = findViewById(R.id.ll_vip_info);
        // The balance text and the VIP info block are only made visible for a logged-in user.
        if (CommonParameter.UserState.isLogged()) {
            vip_tv.setVisibility(View.VISIBLE);
            ll_vip_info.setVisibility(View.VISIBLE);
        }
        mlistview = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // Registered here and unregistered in onDestroy; the two calls must stay paired, or
        // unregistering would fail or the receiver would leak.
        registerReceiver(vipYuMoneyReceiver, new IntentFilter("recharge_success"));
        call_service.setOnClickListener(this);
        findViewById(R.id.vip_card_detail_layout).setOnClickListener(this);
        findViewById(R.id.vip_detail).setOnClickListener(this);
        title_bar = (TextView) findViewById(R.id.top_bar).findViewById(R.id.top_bar_title);
        title_bar.setText(title);
    }

    BroadcastReceiver vipYuMoneyReceiver = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            // When launched from CheckstandFosterActivity a successful recharge closes the screen,
            // but onLoadDatas still runs once before the activity goes away.
            if (isJumpShowerPay){
                finish();
            }
            onLoadDatas();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(vipYuMoneyReceiver);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Always loads page 1 with ten rows, matching the page size given to the adapter so that
        // its next-page requests continue from there.
        getMoccaApi().getVipCardPackageList(1, 10, new IRequest<VipPackageBean>() {

            @Override
            public void request(VipPackageBean result) {
                if (result != null) {
                    // Status "1" with a non-empty package list fills the screen; an empty list
                    // shows the empty state; any other status or a null result is reported as a
                    // failed load.
                    if ("1".equals(result.status)) {
                        if(result.data != null&&result.data.package_list!=null&&result.data.package_list.size()>0){
                            onDataArrived(true);
                            vipPackageAdapter = new VipPackageAdapter(mContext, result.data.package_list, 10, R.layout.layout_vip_card_item, R.layout.item_loading);
                            mlistview.setAdapter(vipPackageAdapter);
                            // The balance is shown with two decimals, so a balance of 12.5 appears
                            // as 12.50.
                            member_yu_money.setText(String.format("%.2f", Double.valueOf(result.data.user_balance)));
                            hotline = result.data.hotline;
                            // The hotline must have at least ten characters; for example
                            // "4001234567" is shown as 400-123-4567.
                            call_service.setText("联系客服 " + result.data.hotline.substring(0, 3) + "-" + result.data.hotline.substring(3, 6) + "-" + result.data.hotline.substring(6, 10));
                            vip_tv.setText(mContext.getString(R.string.open_vip, result.data.user_balance));
                            // Hides the VIP hint ten seconds after each successful load; every
                            // reload queues another message.
                            mHandler.sendEmptyMessageDelayed(0, 10000);
                        }else{
                            onDataArrivedEmpty();
                        }

                    } else {
                        onDataArrived(false);
                    }
                } else {
                    onDataArrived(false);
                }


            }
        });

    }

    /**
     * Receives only the delayed message from onLoadDatas and ignores its contents.
     */
    Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            vip_tv.setVisibility(View.GONE);
        }

    };

    /**
     * vip_detail is also registered with this listener but has no case here, so clicks on it do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        Intent vipintent = null;
        switch (v.getId()) {
            case R.id.vip_card_detail_layout:
                vipintent = new Intent(this, VipCardConsumeDetailActivity.class);
                startActivity(vipintent);
                break;
            case R.id.call_service:
                callService();
                break;
        }
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    /**
     * 拨打客服电话
     */
    private void callService() {
        // The dialog text shows the hotline from the last load, or the call_service string before
        // any load has succeeded.
        new AlertDialog.Builder(this)
                .setMessage("您确定要拨打电话" + (hotline == null ? getString(R.string.call_service) : hotline) + "吗？")
                .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The dialed number comes from shared preferences under "hotline" with
                        // call_service as the fallback, not from the hotline field shown in the
                        // message.
                        Intent phoneIntent = new Intent(
                                "android.intent.action.CALL",
                                Uri.parse("tel:"
                                        + SharePrefUtil.getString(mContext,
                                        "hotline",
                                        mContext.getResources().getString(
                                                R.string.call_service))));
                        mContext.startActivity(phoneIntent);
                    }
                }).setNegativeButton("取消", null).setCancelable(false).show();
    }

    /**
     * Pages through VIP packages, ten per page, using the row layout for cards and item_loading
     * for the loading row.
     */
    class VipPackageAdapter extends XinDaoBaseAdapter<VipPackageBean.VipPackageInfo.VipPackageDetail> {
        public VipPackageAdapter(Context context, List<VipPackageBean.VipPackageInfo.VipPackageDetail> iniData, int pageSize, int res, int loadingRes) {
            super(context, iniData, pageSize, res, loadingRes);
        }

        /**
         * Passes the page's package list to the callback, or null when the response or its data is
         * missing.
         */
        @Override
        public void nextPage(int start, int size, final ILoadNextPageData<VipPackageBean.VipPackageInfo.VipPackageDetail> iLoadNextPageData) {
            getMoccaApi().getVipCardPackageList(start, size, new IRequest<VipPackageBean>() {

                @Override
                public void request(VipPackageBean result) {
                    if (result != null && result.data != null)
                        iLoadNextPageData.loadNextPageData(result.data.package_list);
                    else iLoadNextPageData.loadNextPageData(null);

                }
            });
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent, final VipPackageBean.VipPackageInfo.VipPackageDetail value) {
            // Looks for a holder cached in the view's tag and builds a new one from the row's
            // child views when none is found.
            ViewHolder holder = (ViewHolder) convertView.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.recharge_money = (TextView) convertView.findViewById(R.id.recharge_money);
                holder.description = (TextView) convertView.findViewById(R.id.description);
                holder.mark_url = (TextView) convertView.findViewById(R.id.mark_url);
                holder.vip_top_layout = convertView.findViewById(R.id.vip_top_layout);
                holder.vip_center_bg = convertView.findViewById(R.id.vip_center_bg);
                holder.vip_bottom = convertView.findViewById(R.id.vip_bottom);
                holder.open = (Button) convertView.findViewById(R.id.open);
            }
            holder.recharge_money.setText("充 " + value.recharge_money + "元");
            // Only GOLD and SILVER marks restyle the card; any other mark leaves the text colors
            // and backgrounds as they are.
            if ("GOLD".equals(value.Identity_mark)) {
                holder.recharge_money.setTextColor(Color.parseColor("#ffb500"));
                holder.vip_top_layout.setBackgroundResource(R.drawable.bg_vip_glod_card_top);
                holder.vip_center_bg.setBackgroundResource(R.drawable.vip_gold_repeat_bg);
                holder.open.setTextColor(Color.parseColor("#ffb500"));
                holder.open.setBackgroundResource(R.drawable.bg_vip_gold_line);
            } else if ("SILVER".equals(value.Identity_mark)) {
                holder.recharge_money.setTextColor(Color.parseColor("#ffb500"));
                holder.vip_top_layout.setBackgroundResource(R.drawable.bg_vip_silver_card_top);
                holder.vip_center_bg.setBackgroundResource(R.drawable.vip_silver_repeat_bg);
                holder.open.setTextColor(Color.parseColor("#ffb500"));
                holder.open.setBackgroundResource(R.drawable.bg_vip_silver_line);
            }

            // Reads the activity's own intent again, so every card shows the recharge label
            // whenever the screen was opened with the "充值" title.
            if ("充值".equals(OpenMemberActivity.this.checkNull(OpenMemberActivity.this.getIntent().getStringExtra("title")))){
                holder.open.setText("立即充值");
            }

            holder.description.setText(value.description);
            holder.open.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click is checked against the current login state, not the state at the
                    // time the row was bound.
                    if (CommonParameter.UserState.isLogged()) {
                        // A logged-in user without a mobile number is sent to RegisterActivity
                        // with isRegister set to 2 instead of to payment.
                        if (CommonParameter.UserState.getUser() != null && !TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile)) {
                            Intent intent = new Intent(mContext, PayOpenMemberActivityNew.class);
                            intent.putExtra("recharge_money", value.recharge_money);
                            intent.putExtra("package_id", value.package_id);
                            // Forwards the original caller so the payment screen knows where the
                            // flow began.
                            intent.putExtra("from", from);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(mContext, RegisterActivity.class);
                            intent.putExtra("isRegister", 2);
                            startActivity(intent);
                        }

                    } else {
                        // Logs the user in and names this activity as the place to return to
                        // afterwards.
                        CommonUtil.loginAutoJump(OpenMemberActivity.this, OpenMemberActivity.class.getCanonicalName());
                    }
                }
            });
            holder.mark_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Opens the package's mark_url in the in-app web view under a fixed title.
                    Intent markurlintent = new Intent(mContext, ProgressBarWebViewActivity.class);
                    markurlintent.putExtra("key_top_bar_title", "会员卡优惠详情");
                    markurlintent.putExtra("url", value.mark_url);
                    startActivity(markurlintent);
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views; vip_bottom is looked up but never used in getView.
     */
    class ViewHolder {
        TextView recharge_money;
        TextView description;
        TextView mark_url;
        View vip_top_layout;
        View vip_center_bg;
        View vip_bottom;
        Button open;
    }
}
