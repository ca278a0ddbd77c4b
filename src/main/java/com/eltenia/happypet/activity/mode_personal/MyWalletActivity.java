/*
 * Shows the wallet summary (account balance, niuniu coin count and red-envelope count) and sends
 * taps on each row to its detail screen. The figures are fetched in onResume rather than
 * onLoadDatas, so they reload every time the screen comes back to the front. The parsed balance is
 * kept in money so it can be handed to the balance screen. Views are looked up in initViews and
 * click targets are bound in initEvents, and both must have run before data or clicks arrive.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.WalletBean;
import com.eltenia.happypet.leepetmall.activity.AddressActivity;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;

public class MyWalletActivity extends BaseActivity  implements View.OnClickListener{
    private TextView tv_account,tv_tail,tv_redEnvelopes;
    /**
     * The last balance parsed from the server; it stays 0 until a successful response and is
     * passed to the balance screen.
     */
    float money;
    @Override
    protected int getContentViewResId() {
        return R.layout.activity_mywallet;
    }

    @Override
    protected void initViews() {
        super.initViews();

        tv_account=(TextView) findViewById(R.id.tv_account);
        tv_tail=(TextView) findViewById(R.id.tv_tail);
        tv_redEnvelopes=(TextView) findViewById(R.id.tv_redEnvelopes);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        findViewById(R.id.layout_account).setOnClickListener(this);
        findViewById(R.id.layout_tail).setOnClickListener(this);
        findViewById(R.id.layout_red).setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the figures are refreshed after returning from any of the
        // screens opened below.
        getMoccaApi().getMycenterMoneyInfo(new IRequest<WalletBean>() {
            @Override
            public void request(WalletBean result) {
                if (result!=null){
                    // Only a result code of "0" updates the figures; any other code leaves them
                    // unchanged and shows no message.
                    if ("0".equals(result.result)) {
                        // The money string is parsed with Float.valueOf, so a non-numeric value
                        // would throw here.
                        money=Float.valueOf(result.response.money);
                        tv_account.setText("￥"+CommonUtil.transitionToFloat(Float.valueOf(result.response.money))+"元");
                        // An empty or missing count is shown as zero instead of a blank.
                        if (!TextUtils.isEmpty(result.response.niuniu)){
                            tv_tail.setText(result.response.niuniu+"币");
                        }else tv_tail.setText("0币");
                        if (!TextUtils.isEmpty(result.response.envelope)){
                            tv_redEnvelopes.setText(result.response.envelope+"个");
                        }else tv_redEnvelopes.setText("0个");
                    }
                }else {
                    showToastNetError();
                }
            }
        });
    }

    //	点击事件
    @Override
    public void onClick(View v)
    {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.layout_account:
                // The balance screen is a web page, addressed by the current user's uid; it also
                // gets the cached balance and the isTixian flag set to true.
                Intent yueIntent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
                yueIntent.putExtra("key_top_bar_title", "账户余额");
                yueIntent.putExtra("key_video_url", "http://m.petshop.example/index.php?m=Home&c=index&a=user_money&mid=" + CommonParameter.UserState.getUserUid());
                yueIntent.putExtra("money",money);
                yueIntent.putExtra("isTixian",true);
                startActivity(yueIntent);
                break;
            case R.id.layout_tail:
                intent.setClass(mContext,MyRecordActivity.class);
                intent.putExtra("isPsersonal",true);
                // The coin count sent here comes from the locally stored user info, not from the
                // value just fetched from the server.
                intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
                mContext.startActivity(intent);
                break;
            case R.id.layout_red:
                intent.setClass(mContext,AddressActivity.class);
                // The red-envelope row opens the address screen with functions set to 0 and an
                // empty type.
                intent.putExtra("functions",0);
                intent.putExtra("type","");
                mContext.startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "我的钱包";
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
}
