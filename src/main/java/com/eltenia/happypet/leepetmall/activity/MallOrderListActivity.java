/*
 * Shows the user's mall orders in five tabs backed by a ViewPager of list fragments. The intent's
 * order_type picks the starting tab. Header clicks and page swipes both go through changeTab,
 * which highlights the tab, shows its indicator view and asks the fragment to reload if it is
 * visible. Tab views, indicator views and fragments share index order 0–4, so one index picks the
 * tab, the page and the "type" argument each fragment receives. setOrderNum is public so a caller
 * can update the badge counts, hiding any that are zero or not numeric.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.fragment.Fragment_mall_order_list;

/**
 * Desc: 商城订单
 *
 */
public class MallOrderListActivity extends BaseActActivity implements View.OnClickListener {
    private TextView tx_paid_num;//支付过
    private TextView tx_unpay_num;//待付款
    private TextView tx_unreceive_num;//待收货
    private TextView tx_uncomment_num;//待评论
    private View rl_all_order;
    private View rl_unpay_order;
    private View rl_payed_order;
    private View rl_unreceive_order;
    private View rl_uncomment_order;
    private ViewPager viewpager;

    /**
     * Indexed like the pager pages: 0 all, 1 unpaid, 2 paid, 3 to receive, 4 to comment.
     */
    protected View[] tabView;
    private Fragment_mall_order_list[] tabFragments;
    /**
     * Starts at -1 so the first changeTab call always runs, whatever index it gets.
     */
    private int mCurrentSelectedIndex = -1; //当前tab索引

    /**
     * Must be 0–4, because changeTab indexes tabView with it directly; a missing extra gives 0,
     * the "all" tab.
     */
    private int order_type;


    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.mall_order_list;
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // Makes the top bar's back image act like the system back key.
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        };
    }

    @Override
    protected int getTopBarTitleRes() {
        return R.string.string_my_orderlist;
    }

    @Override
    protected void initConfigs() {
        Intent intent = getIntent();
        order_type = intent.getIntExtra("order_type", 0);
    }

    @Override
    protected void initViews() {
        tx_paid_num=getTextView(R.id.tx_paid_num);
        tx_unpay_num=getTextView(R.id.tx_unpay_num);
        tx_unreceive_num=getTextView(R.id.tx_unreceive_num);
        tx_uncomment_num=getTextView(R.id.tx_uncomment_num);
        rl_all_order = findViewById(R.id.rl_all_order);
        rl_unpay_order = findViewById(R.id.rl_unpay_order);
        rl_payed_order = findViewById(R.id.rl_payed_order);
        rl_unreceive_order = findViewById(R.id.rl_unreceive_order);
        rl_uncomment_order = findViewById(R.id.rl_uncomment_order);
        viewpager = (ViewPager) findViewById(R.id.viewpager);

        View tx_all_order = findViewById(R.id.tx_all_order);
        View tx_unpay_order = findViewById(R.id.tx_unpay_order);
        View tx_payed_order = findViewById(R.id.tx_payed_order);
        View tx_unreceive_order = findViewById(R.id.tx_unreceive_order);
        View tx_uncomment_order = findViewById(R.id.tx_uncomment_order);

        // Must be built before the adapter below, because the adapter's constructor calls
        // changeTab, which reads tabView.
        tabView = new View[]{tx_all_order, tx_unpay_order, tx_payed_order, tx_unreceive_order, tx_uncomment_order};

        Fragment_mall_order_list f1=new Fragment_mall_order_list();
        Fragment_mall_order_list f2=new Fragment_mall_order_list();
        Fragment_mall_order_list f3=new Fragment_mall_order_list();
        Fragment_mall_order_list f4=new Fragment_mall_order_list();
        Fragment_mall_order_list f5=new Fragment_mall_order_list();

        // Also assigned before the adapter exists, since changeTab reads tabFragments[index].
        tabFragments=new Fragment_mall_order_list[]{f1,f2,f3,f4,f5};

        TabViewPagerAdapter tabViewPagerAdapter = new TabViewPagerAdapter(getSupportFragmentManager());
        viewpager.setAdapter(tabViewPagerAdapter);
        // Opens the pager on the tab named by the intent extra.
        viewpager.setCurrentItem(order_type);
        // The adapter also serves as the page listener, so swiping runs changeTab.
        viewpager.setOnPageChangeListener(tabViewPagerAdapter);
    }

    @Override
    protected void initEvents() {
        rl_all_order.setOnClickListener(this);
        rl_unpay_order.setOnClickListener(this);
        rl_payed_order.setOnClickListener(this);
        rl_unreceive_order.setOnClickListener(this);
        rl_uncomment_order.setOnClickListener(this);

    }

    /**
     * Switches the highlighted tab and indicator to index. Clicking a header calls this and then
     * setCurrentItem, which can fire onPageSelected with the same index; the equality guard turns
     * that second call into a no-op, so the fragment reloads only once.
     */
    private void changeTab(int index) {
        if (mCurrentSelectedIndex != index) {
            initTabSelectedState();
            tabView[index].setSelected(true);
            mCurrentSelectedIndex = index;
            switch (mCurrentSelectedIndex){
                case 0:
                    findViewById(R.id.view_all_order).setVisibility(View.VISIBLE);
                    break;
                case 1:
                    findViewById(R.id.view_unpay_order).setVisibility(View.VISIBLE);
                    break;
                case 2:
                    findViewById(R.id.view_payed_order).setVisibility(View.VISIBLE);
                    break;
                case 3:
                    findViewById(R.id.view_unreceive_order).setVisibility(View.VISIBLE);
                    break;
                case 4:
                    findViewById(R.id.view_uncomment_order).setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }

            // During construction the fragments are not attached yet, so isVisible is false and
            // nothing loads. Data is reloaded only when switching to a fragment that is already
            // showing.
            if (tabFragments[index].isVisible()) tabFragments[index].onLoadDatas();
        }
    }


    /**
     * Resets all five tabs to unselected and hides every indicator, so changeTab can then show
     * exactly one.
     */
    private void initTabSelectedState() {
        for (View view : tabView) {
            view.setSelected(false);
        }
        findViewById(R.id.view_all_order).setVisibility(View.GONE);
        findViewById(R.id.view_unpay_order).setVisibility(View.GONE);
        findViewById(R.id.view_payed_order).setVisibility(View.GONE);
        findViewById(R.id.view_unreceive_order).setVisibility(View.GONE);
        findViewById(R.id.view_uncomment_order).setVisibility(View.GONE);

    }

    @Override
    protected void onLoadDatas() {
        onDataArrived(true);

    }

    private class TabViewPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {

        public TabViewPagerAdapter(FragmentManager fm) {
            super(fm);
            // Selects the starting tab once, when the pager is being set up.
            changeTab(order_type);
        }

        @Override
        public Fragment getItem(int position) {
            // Passes the page index as a string; for example, position 2 gives type "2", the
            // paid-orders list.
            Bundle bundle=new Bundle();
            bundle.putString("type",position+"");
            tabFragments[position].setArguments(bundle);
            return tabFragments[position];
        }

        @Override
        public int getCount() {
            return tabFragments.length;
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            changeTab(arg0);
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_all_order) {
            changeTab(0);
            viewpager.setCurrentItem(0);
        }
        if (v.getId() == R.id.rl_unpay_order) {
            changeTab(1);
            viewpager.setCurrentItem(1);
        }
        if (v.getId() == R.id.rl_payed_order) {
            changeTab(2);
            viewpager.setCurrentItem(2);
        }
        if (v.getId() == R.id.rl_unreceive_order) {
            changeTab(3);
            viewpager.setCurrentItem(3);
        }
        if (v.getId() == R.id.rl_uncomment_order) {
            changeTab(4);
            viewpager.setCurrentItem(4);
        }
    }

    /**
     * The parameter order (unpay, paid, unrecive, uncomment) differs from the order of the
     * assignments below, so callers must follow the signature.
     */
    public void setOrderNum(String unpay,String paid,String unrecive,String uncomment){
       setOrderTx(tx_paid_num,paid);
       setOrderTx(tx_uncomment_num,uncomment);
       setOrderTx(tx_unpay_num,unpay);
       setOrderTx(tx_unreceive_num,unrecive);
    }

    /**
     * Positive counts are shown as given, such as "3". A value of "0" or "-5" sets the text to "0"
     * and hides the badge. Non-numeric text such as "abc", or null, makes parseInt throw
     * NumberFormatException; the catch hides the badge the same way.
     */
    private void setOrderTx(TextView v,String n){
        try{
            if(Integer.parseInt(n)>0){
                v.setText(n);
                v.setVisibility(View.VISIBLE);

            }else{
                v.setText("0");
                v.setVisibility(View.GONE);
            }
        }catch(NumberFormatException e){
            v.setText("0");
            v.setVisibility(View.GONE);
        }

    }

}
