/*
 * Shows one list of member orders. initConfigs adds a C2cOrderListFragment to fragments_layout
 * with type "member" and the orderStatus extra as order_status, and initViews sets up the back
 * button and picks the top bar title from the same extra.
 */
package com.eltenia.happypet.activity.mode_c2c.order;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.fragments.mode_c2c.C2cOrderListFragment;

public class OrderListActivity extends BaseActivity {
    @Override
    protected int getContentViewResId() {
        return R.layout.order_list;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment titleFragment =  new C2cOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", "member");
        // The extra is passed without checkNull, so the fragment receives null when orderStatus is
        // absent, while the title checks in initViews compare against checkNull's result.
        bundle.putString("order_status", getIntent().getStringExtra("orderStatus"));
        titleFragment.setArguments(bundle);
        fragmentTransaction.add(R.id.fragments_layout, titleFragment);
        fragmentTransaction.commit();
    }

    @Override
    protected void initViews() {
        super.initViews();
        getImageView(R.id.top_bar_left_imageview).setImageResource(R.drawable.top_bar_back);
        getImageView(R.id.top_bar_left_imageview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Status "0", "1" and "2" each set their own title. Any other value, including a missing
        // extra, leaves the title untouched here, and getTopBarTitleStrRes below returns 全部订单 for
        // the base class.
        if (checkNull(getIntent().getStringExtra("orderStatus")).equals("0")) {
            getTextView(R.id.top_bar_title).setText("待确认订单");
        }
        if (checkNull(getIntent().getStringExtra("orderStatus")).equals("1")) {
            getTextView(R.id.top_bar_title).setText("待支付订单");
        }
        if (checkNull(getIntent().getStringExtra("orderStatus")).equals("2")) {
            getTextView(R.id.top_bar_title).setText("待寄养订单");
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "全部订单";
    }

}
