/*
 * Shows the latest recharge on the user's VIP card: amount recharged, bonus amount, recharge date
 * and current balance. These are fetched through getMoccaApi in onLoadDatas. The response is
 * reported to the base class as onDataArrived(true), onDataArrivedEmpty or onDataArrived(false).
 * Tapping the details row opens VipCardConsumeDetailActivity.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.LastRechargeDetailBean;
import com.eltenia.happypet.utils.IRequest;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipCardDetailActivity extends BaseActivity implements OnClickListener{

    /**
     * Set only when a response with status "1" carries recharge_info; otherwise they keep the
     * layout's text.
     */
    private TextView giving_money,vip_yu_money,addtime,recharge_money;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_vip_card_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        giving_money = (TextView) findViewById(R.id.giving_money);
        vip_yu_money = (TextView) findViewById(R.id.vip_yu_money);
        addtime = (TextView) findViewById(R.id.addtime);
        recharge_money = (TextView) findViewById(R.id.recharge_money);
    }

    @Override
    protected void initEvents(){
        super.initEvents();
        findViewById(R.id.vip_details).setOnClickListener(this);
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

        getMoccaApi().getVipCardLastRechargeInfo(new IRequest<LastRechargeDetailBean>() {
            @Override
            public void request(LastRechargeDetailBean t) {
            	// A null response or any status other than "1" counts as failure. Status "1" with
            	// no data or no recharge_info counts as empty rather than failed.
            	if(t != null){
            		if("1".equals(t.status)){
                        if(t.data != null && t.data.recharge_info != null){
                            recharge_money.setText(t.data.recharge_info.recharge_money + "元");
                            // The balance is shown exactly as returned, without the unit suffix
                            // added to the two amounts.
                            vip_yu_money.setText(t.data.user_balance);
                            addtime.setText(parseaddTime(t.data.recharge_info.addtime));
                            giving_money.setText(t.data.recharge_info.giving_money + "元");
                        	onDataArrived(true);
                        }else{
                        	onDataArrivedEmpty();
                        }
                    }else{
                    	onDataArrived(false);
                    }
            	}else{
                	onDataArrived(false);
            	}
            }
        });
    }

    /**
     * Treats the string as epoch milliseconds and formats it as a date in the device time zone;
     * for example "86400000" gives 1970-01-02 in UTC. A non-numeric or null value throws
     * NumberFormatException in Long.valueOf, which is caught, so the input comes back unchanged.
     */
    private String parseaddTime(String time) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date = new Date(Long.valueOf(time));
            time = formatter.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return time;
    }



    @Override
    protected String getTopBarTitleStrRes() {
        return "会员卡明细";
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected OnClickListener getLeftViewClickListener() {
        return new OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    @Override
    public void onClick(View v) {
        // Only the vip_details view is registered with this listener, in initEvents.
        switch (v.getId()){
            case R.id.vip_details:
                Intent intent = new Intent(this, VipCardConsumeDetailActivity.class);
                startActivity(intent);
                break;
        }
    }
}
