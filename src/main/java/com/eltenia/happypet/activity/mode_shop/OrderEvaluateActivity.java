/*
 * Lets the user rate and review one purchased goods item and sends the review to the comment
 * endpoint. initViews reads the "object" and "time" extras before initView binds the views and
 * initData fills them, and initData depends on both extras already being set. Submitting checks
 * the rating and the text, then sendMsg builds the request, shows a progress HUD and reads the
 * JSON reply.
 */
package com.eltenia.happypet.activity.mode_shop;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.api.Address;
import com.eltenia.happypet.bean.GoodsInfo;
import com.eltenia.happypet.protocol.XDHttpClient;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;

import org.apache.http.Header;
import org.json.JSONObject;

public class OrderEvaluateActivity extends BaseActivity implements
        View.OnClickListener {

    private final String TAG = "OrderEvaluateActivity";
    private ImageButton back;
    private TextView fabiao;
    /**
     * Set to this in initViews. It is used for toasts, the dialog and the network check.
     */
    private Context mContext;
    private TextView time;
    private String dealTime;
    private ImageView icon;
    private TextView title;
    private TextView category;
    private TextView price;
    private TextView num;
    private View line;
    private EditText shuru;
    private RatingBar bar1;
    private GoodsInfo info;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_order_evaluate;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mContext = this;
        // This must be a non-null GoodsInfo, because initData and sendMsg read its fields without
        // a check.
        info = (GoodsInfo) getIntent().getSerializableExtra("object");
        dealTime = getIntent().getStringExtra("time");
        initView();
        initData();
    }

    private void initView() {
        back = (ImageButton) findViewById(R.id.cancel);
        fabiao = (TextView) findViewById(R.id.fabiao);
        time = (TextView) this.findViewById(R.id.evaluate_time);
        icon = (ImageView) findViewById(R.id.order_icon);
        title = (TextView) findViewById(R.id.order_title);
        category = (TextView) findViewById(R.id.order_category);
        price = (TextView) findViewById(R.id.order_price);
        num = (TextView) findViewById(R.id.order_num);
        line = findViewById(R.id.line);
        bar1 = (RatingBar) findViewById(R.id.evaluate_1);
        shuru = (EditText) findViewById(R.id.shuru);
    }

    private void initData() {
        // The separator, category and quantity views are hidden because this screen fills only the
        // time, icon, name and price.
        line.setVisibility(View.GONE);
        category.setVisibility(View.GONE);
        num.setVisibility(View.GONE);
        back.setOnClickListener(this);
        fabiao.setOnClickListener(this);
        time.setText("成交时间:" + dealTime);
        ImageLoader.getInstance().displayImage(info.goods_thumb, icon);
        title.setText(info.goods_name);
        price.setText("￥" + info.goods_price);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.fabiao:
                String msg = shuru.getText().toString();
                // A zero-star rating blocks submission. It is checked before the text, so a
                // missing rating is reported first.
                if (bar1.getRating() == 0) {
                    Toast.makeText(mContext, "请给商品评分", Toast.LENGTH_SHORT)
                            .show();
                } else if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(mContext, "评价内容不能为空", Toast.LENGTH_SHORT)
                            .show();
                } else {
                    sendMsg(msg);
                }
                break;
        }
    }

    private void sendMsg(String msg) {

        // Without a network, only showToastNetError runs and no request is built.
        if (CommonUtil.checkNetState(mContext)) {
            RequestParams params = new RequestParams();
            params.put("userID", CommonUtil.decode(CommonParameter.UserState
                    .getUserUid()));
            // Concatenating with an empty string turns the float rating into text: 4 stars becomes
            // "4.0" and 3.5 stars becomes "3.5", and that text is passed to decode.
            params.put("commentRank", CommonUtil.decode("" + bar1.getRating()));
            params.put("content", CommonUtil.decode(msg));

            params.put("goodsID", CommonUtil.decode(info.goods_id));
            params.put("orderID", CommonUtil.decode(info.order_id));
            params.put("user_name", CommonUtil.decode(CommonParameter.UserState.getUser().username));
            params.add("version", "1.0");
            // The HUD is dismissed in both the success and the failure callbacks.
            final ProgressHUD progressHUD = ProgressHUD.show(this, "正在加载...", true, true, null);
            XDHttpClient.get333(Address.COMMENT, params, new AsyncHttpResponseHandler() {

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                    try {
                        String response = new String(responseBody, "utf-8");
                        JSONObject obj = new JSONObject(response);
                        // If status or msg is missing from the JSON, a JSONException is caught
                        // below and printed. The screen then stays open without a toast.
                        int status = obj.getInt("status");
                        String msg = obj.getString("msg");
                        if (status == 0) {// 0为失败 其他为成功
                            showToast(!TextUtils.isEmpty(msg) ? msg : "评论超时，请重试！");
                        } else {
                            // Status 2 shows msg in a dialog instead of a toast. Both status 2 and
                            // any other non-zero status send the "cancelOrder" broadcast.
                            if (status == 2) {
                                XDUtils.showDialog(mContext, msg);
                            } else {
                                showToast(!TextUtils.isEmpty(msg) ? msg : "评论成功！");
                            }
                            sendBroadcast(new Intent("cancelOrder"));
                        }
                        // The screen closes after any parsed reply, including status 0, so a
                        // failed review must be started again from elsewhere.
                        finish();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                      Throwable error) {
                    // An HTTP failure only hides the HUD. The screen stays open with its input, so
                    // the user can submit again.
                    if (progressHUD != null && progressHUD.isShowing()) {
                        progressHUD.dismiss();
                    }
                }
            });
        } else {
            showToastNetError();
        }
    }
}
