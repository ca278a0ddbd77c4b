/*
 * Shows a beautician's profile header over a pull-to-refresh comment list and offers a booking
 * button whose behaviour depends on the launching intent. The "bidID", "isFree", "pet_info" and
 * "isShowCommit" extras are read once in initViews; they decide the request, the button's text and
 * visibility, and the click path. Each load fetches the profile and comments, fills the header
 * through initData and sets the list adapter or a no-comment message. A free booking broadcasts
 * "action_beautician" with the profile, and this screen's own receiver listens for that action, so
 * the broadcast also closes it. A paid booking opens ChoseTimeActivity and leaves this screen
 * open.
 */
package com.eltenia.happypet.activity.mode_beautician;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_shower.ChoseTimeActivity;
import com.eltenia.happypet.adapter.BeauticianDetailsNotCommentAdapter;
import com.eltenia.happypet.adapter.BeauticianEvaluateAdapter_New;
import com.eltenia.happypet.bean.BMemberInfo;
import com.eltenia.happypet.bean.BeauticianCommentInfo;
import com.eltenia.happypet.bean.BeauticianEvaluateBean;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 美容师详情
 */
public class BeauticianDetailsActivity_New extends BaseActivity implements View.OnClickListener {

    private PullToRefreshListView listview_evaluate;
    private View head_list;
    private Button button_promptly_order;
    private CircleImageView imageview_head;
    private TextView textview_name, textview_number, textview_beautician_introduce, textview_applause_rate, textview_client_appraise_number;
    private BeauticianEvaluateAdapter_New adapter;
    private RatingBar rb_star;
    private List<BeauticianCommentInfo.CommentInfoList> commentInfoList = new ArrayList<BeauticianCommentInfo.CommentInfoList>();
    private String bidID;
    /**
     * Null until initData runs; both booking paths send it as it stands.
     */
    private BMemberInfo mBMemberInfo;
    private View layout_comment;
    /**
     * Defaults to true when the extra is absent, which keeps the layout's button text and selects
     * the broadcast path on click.
     */
    private boolean isFree;
    /**
     * Only forwarded to ChoseTimeActivity on the paid path.
     */
    private String pet_info;
    /**
     * Defaults to false, so the order button stays hidden unless the caller asks for it.
     */
    private boolean isShowCommit;
    private BeauticianReceiver beauticianReceiver;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_beautician_details_new;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (getIntent() != null) {
            bidID = getIntent().getStringExtra("bidID");
            isFree = getIntent().getBooleanExtra("isFree", true);
            pet_info = getIntent().getStringExtra("pet_info");
            isShowCommit = getIntent().getBooleanExtra("isShowCommit", false);
        }
        head_list = LayoutInflater.from(getApplicationContext()).inflate(R.layout.head_list_new, null);


        imageview_head = (CircleImageView) head_list.findViewById(R.id.imageview_head);
        textview_name = (TextView) head_list.findViewById(R.id.textview_name);
        rb_star = (RatingBar) head_list.findViewById(R.id.rb_star);
        textview_number = (TextView) head_list.findViewById(R.id.textview_number);
        textview_applause_rate = (TextView) head_list.findViewById(R.id.textview_applause_rate);
        textview_beautician_introduce = (TextView) head_list.findViewById(R.id.textview_beautician_introduce);
        textview_client_appraise_number = (TextView) head_list.findViewById(R.id.textview_client_appraise_number);


        button_promptly_order = (Button) findViewById(R.id.button_promptly_order);
        // Paid bookings switch the button to string_promptly_order2; free ones keep the layout's
        // text.
        if (!isFree) {
            button_promptly_order.setText(R.string.string_promptly_order2);
        }
        listview_evaluate = (PullToRefreshListView) findViewById(R.id.listview_evaluate);
        //只有需要底部提交按钮时才显示它
        if (isShowCommit) {
            button_promptly_order.setVisibility(View.VISIBLE);
        } else {
            button_promptly_order.setVisibility(View.GONE);
            //将底部的间距去掉
            RelativeLayout.LayoutParams listview_evaluate_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            listview_evaluate_params.setMargins(0, 0, 0, 0);
            listview_evaluate.setLayoutParams(listview_evaluate_params);
        }

        // Only pull-down refresh is enabled. The header is added before any adapter, which older
        // Android versions require, and it stays in place when adapters are swapped.
        listview_evaluate.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listview_evaluate.getRefreshableView().addHeaderView(head_list);
        listview_evaluate.getRefreshableView().setAdapter(null);

        listview_evaluate.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                onLoadDatas();
            }
        });

        layout_comment = findViewById(R.id.layout_comment);

        beauticianReceiver = new BeauticianReceiver();
        // Paired with unregisterReceiver in onDestroy; a free booking sent from this same screen
        // is also received here.
        registerReceiver(beauticianReceiver, new IntentFilter("action_beautician"));
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        button_promptly_order.setOnClickListener(this);

    }


    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Same request as the older details screen: bidID with 1 and 10.
        getMoccaApi().getBeanticianDetailsList(bidID, 1, 10, new IRequest<BeauticianEvaluateBean>() {
            @Override
            public void request(BeauticianEvaluateBean response) {

                listview_evaluate.onRefreshComplete();
                // A null response or missing data counts as failure, and the header keeps whatever
                // an earlier load put there.
                if (response != null && response.data != null) {
                    onDataArrived(true);
                    if (response.data.bMemberInfo != null) {
                        initData(response.data.bMemberInfo, response.data.commentInfo);
                    }
                    // Overwrites the field with the new list rather than merging, and commentInfo
                    // is read even when initData was skipped.
                    commentInfoList = response.data.commentInfo.list;
                    if (commentInfoList != null && commentInfoList.size() > 0) {

                        listview_evaluate.getRefreshableView().setAdapter(adapter);
                        // With false this call does nothing, so the adapter set just above stays
                        // in place.
                        showNoDataView(false, "");
                    } else {
                        // The placeholder adapter replaces any earlier one, while the header stays
                        // above it.
                        showNoDataView(true, getResources().getString(R.string.string_nothing_comment));
                    }
                } else {
                    onDataArrived(false);
                }
            }
        });
    }

    private void initData(BMemberInfo memberInfo, BeauticianCommentInfo commentInfo) {
        mBMemberInfo = memberInfo;
        ImageLoader.getInstance().displayImage(memberInfo.avatar, imageview_head, CommonUtil.getSimpleOptions(R.drawable.person_loading));
        textview_name.setText(memberInfo.realname);
        // Stars come from score here, not commentRatio: "4.5" gives 4.5, empty or null gives 0,
        // and a non-numeric value makes parseFloat throw NumberFormatException.
        if (!TextUtils.isEmpty(memberInfo.score)) {
            rb_star.setRating(Float.parseFloat(memberInfo.score));
        } else {
            rb_star.setRating(0);
        }
        // The order count goes into the string_service_number format, not string_number.
        textview_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_service_number), memberInfo.orderCount)));
        // The applause text changes only for a present ratio other than "0"; otherwise the view
        // keeps its earlier text.
        if (!TextUtils.isEmpty(memberInfo.commentRatio) && !"0".equals(memberInfo.commentRatio)) {
            textview_applause_rate.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_orber), memberInfo.commentRatio)));
        }
        textview_beautician_introduce.setText(memberInfo.introduce);
        // A count of "12" shows "(12人评价)" through string_client_appraise. An empty, null or "0"
        // count hides this label and layout_comment, though the text is still set.
        if (!TextUtils.isEmpty(commentInfo.count) && !commentInfo.count.equals("0")) {
            textview_client_appraise_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_client_appraise), "(" + commentInfo.count + "人评价)")));
            textview_client_appraise_number.setVisibility(View.VISIBLE);
        } else {
            textview_client_appraise_number.setVisibility(View.GONE);
            layout_comment.setVisibility(View.GONE);
            textview_client_appraise_number.setText(Html.fromHtml(String.format(getResources().getString(R.string.string_client_appraise), "(" + commentInfo.count + "人评价)")));
        }

    }

    private void showNoDataView(Boolean isShow, String errorString) {
        if (isShow) {
            listview_evaluate.getRefreshableView().setAdapter(new BeauticianDetailsNotCommentAdapter(mContext, errorString));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 立即下单
            case R.id.button_promptly_order:
                // Free path: the profile goes under "beautician", not "value" as on the older
                // screen, and this activity's own receiver then finishes it.
                if (isFree) {
                    //1、提交免费预约美容师
                    Intent intent = new Intent("action_beautician");
                    intent.putExtra("beautician", mBMemberInfo);
                    sendBroadcast(intent);
                } else {
                    //2、提交付费预约，进入到时间选择页面
                    Intent intent = new Intent(this, ChoseTimeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    intent.putExtra("binfo", mBMemberInfo);//美容师信息
                    intent.putExtra("pet_info", pet_info);//宠物信息
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "美容师详情";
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
     * Ignores the intent's contents, so any "action_beautician" broadcast closes this screen,
     * including the one it sends itself.
     */
    public class BeauticianReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            finish();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Must stay matched with the registration in initViews, since unregistering a receiver
        // that was never registered throws IllegalArgumentException.
        unregisterReceiver(beauticianReceiver);
    }


}
