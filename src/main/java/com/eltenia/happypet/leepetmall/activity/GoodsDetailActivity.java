/*
 * Shows one product's detail screen: three pager pages (product, detail, reviews) under a tab row,
 * a top bar with share and cart, and a bottom bar for favourites, customer service, add-to-cart
 * and buy-now. The goods_id from the launching intent is passed to each page fragment through its
 * arguments. Most bottom and top actions are forwarded to a Fragment_goods_detail_main found by
 * tag; that fragment calls back through the public methods here to update the favourite icon, cart
 * badge, button state, title mode and service payload. The cart count is requested on each resume,
 * but only for a logged-in user.
 */
package com.eltenia.happypet.leepetmall.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.viewpagerindicator.UnderlinePageIndicator;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.share.SharePopupWindow;
import com.eltenia.happypet.leepetmall.R;
import com.eltenia.happypet.leepetmall.entity.CartNumer;
import com.eltenia.happypet.leepetmall.entity.msgPm.ContactServicePm;
import com.eltenia.happypet.leepetmall.fragment.Fragment_goods_detail;
import com.eltenia.happypet.leepetmall.fragment.Fragment_goods_detail_comments;
import com.eltenia.happypet.leepetmall.fragment.Fragment_goods_detail_info;
import com.eltenia.happypet.leepetmall.fragment.Fragment_goods_detail_main;
import com.eltenia.happypet.leepetmall.model.CartModel;
import com.eltenia.happypet.leepetmall.view.MallViewPager;
import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utillibrary.BaseUtils;

import de.greenrobot.event.EventBus;

/**
 * 商品详情页
 */
public class GoodsDetailActivity extends BaseActActivity implements View.OnClickListener {
    /**
     * Tab labels for the three pages, recoloured by updateTabsState to mark the current page.
     */
    TextView tv_goods_tab, tv_goods_detail_tab, tv_goods_comment_tab, tv_cartnum, tv_goods_detail_title;
    MallViewPager vp_goods_detail;
    ImageView iv_back, iv_gouwuche, iv_share, iv_collection;
    FrameLayout fl_gouwuche;
    LinearLayout ll_bottom, ll_service, ll_collection;
    Button btn_add2cart, btn_buynow;
    RelativeLayout rl_tab;
    /**
     * Page titles; its length (3) is also the pager's page count.
     */
    private static final String[] TITLE = new String[]{"商品", "详情", "评价"};
    /**
     * Page fragments, created once by the adapter and then reused from these fields.
     */
    Fragment_goods_detail fragment_goods_detail;
    Fragment_goods_detail_info fragment_goods_detail_info;
    Fragment_goods_detail_comments fragment_goods_detail_comments;
    /**
     * Read from the intent extra "goods_id"; null if the extra is missing, and passed on unchanged
     * to every page.
     */
    String goods_id;
    /**
     * Payload posted on EventBus when a logged-in user taps customer service; setEventPm fills its
     * fields, so it is sent empty until that is called.
     */
    ContactServicePm pm = new ContactServicePm();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected View.OnClickListener getLeftViewClickListener() {
        // The base class's left top-bar view closes the screen, as the own iv_back button does in
        // onClick.
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsDetailActivity.this.finish();
            }
        };
    }

    @Override
    protected void initViews() {
        super.initViews();
        goods_id = getIntent().getStringExtra("goods_id");
        iv_back = (ImageView) findViewById(R.id.iv_back);
        iv_gouwuche = (ImageView) findViewById(R.id.iv_gouwuche);
        fl_gouwuche = (FrameLayout) findViewById(R.id.fl_gouwuche);
        iv_share = (ImageView) findViewById(R.id.iv_share);
        tv_goods_tab = (TextView) findViewById(R.id.tv_goods_tab);
        tv_goods_detail_tab = (TextView) findViewById(R.id.tv_goods_detail_tab);
        tv_goods_comment_tab = (TextView) findViewById(R.id.tv_goods_comment_tab);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        ll_service = (LinearLayout) findViewById(R.id.ll_service);
        ll_collection = (LinearLayout) findViewById(R.id.ll_collection);
        // ll_collection and iv_collection get a starting Boolean tag. iv_collection's tag is later
        // set by refrushCollectionState.
        ll_collection.setTag(false);
        tv_cartnum = (TextView) findViewById(R.id.tv_cartnum);
        btn_add2cart = (Button) findViewById(R.id.btn_add2cart);
        btn_buynow = (Button) findViewById(R.id.btn_buynow);
        iv_collection = (ImageView) findViewById(R.id.iv_collection);
        iv_collection.setTag(false);
        rl_tab = (RelativeLayout) findViewById(R.id.rl_tab);
        tv_goods_detail_title = (TextView) findViewById(R.id.tv_goods_detail_title);
        TabPageIndicatorAdapter mAdapter = new TabPageIndicatorAdapter(getSupportFragmentManager());
        vp_goods_detail = (MallViewPager) findViewById(R.id.detail_pager);
        // A limit of 3 with only three pages keeps every page fragment alive, so switching tabs
        // does not rebuild them.
        vp_goods_detail.setOffscreenPageLimit(3);
        vp_goods_detail.setAdapter(mAdapter);
        final UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.indicator);
        indicator.setViewPager(vp_goods_detail);
        // The listener goes on the indicator, not the pager, because setViewPager makes the
        // indicator the pager's own listener; setting one on the pager would displace it.
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                updateTabsState(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Exactly one tab gets the selected colour; a position outside 0 to 2 leaves the colours
     * unchanged.
     */
    private void updateTabsState(int position) {
        if (position == 0) {
            tv_goods_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
            tv_goods_detail_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
            tv_goods_comment_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        } else if (position == 1) {
            tv_goods_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
            tv_goods_detail_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
            tv_goods_comment_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
        } else if (position == 2) {
            tv_goods_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
            tv_goods_detail_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_normal));
            tv_goods_comment_tab.setTextColor(getResources().getColor(R.color.color_goods_detail_tabs_selected));
        }
    }

    /**
     * Colours are set here directly, so they stay correct even when setCurrentItem fires no
     * page-selected callback, as when the page is already current.
     */
    public void showGoodsByTabID(int position) {
        updateTabsState(position);
        vp_goods_detail.setCurrentItem(position);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        iv_back.setOnClickListener(this);
        iv_gouwuche.setOnClickListener(this);
        fl_gouwuche.setOnClickListener(this);
        iv_share.setOnClickListener(this);
        tv_goods_tab.setOnClickListener(this);
        tv_goods_detail_tab.setOnClickListener(this);
        tv_goods_comment_tab.setOnClickListener(this);
        iv_gouwuche.setOnClickListener(this);
        ll_service.setOnClickListener(this);
        ll_collection.setOnClickListener(this);
        btn_add2cart.setOnClickListener(this);
        btn_buynow.setOnClickListener(this);

    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The badge is refreshed on every resume, so it reflects cart changes made on other
        // screens; with no user or an empty uid, no request is made and the badge keeps its layout
        // state.
        User user = UserUtils.getUserInfo(mContext);
        if (user != null && !TextUtils.isEmpty(user.uid)) {
            getCartNumer();
        }
    }

    @Override
    public void onClick(View v) {
        // The whole dispatch is skipped for a rapid repeat tap, so no action runs twice from one
        // double tap.
        if (!BaseUtils.isFastDoubleClick())
            if (v.getId() == R.id.iv_back) {
                finish();
            } else if (v.getId() == R.id.iv_share) {
                // Sharing needs the main fragment's loaded result; before it has loaded, or if no
                // fragment has this tag, the tap does nothing.
                Fragment_goods_detail_main fragment = (Fragment_goods_detail_main) getSupportFragmentManager().findFragmentByTag("fragment_goods_detail_main");
                if (null != fragment && null != fragment.result) {
                    sharePopWindow(fragment.result.getData().getGoods_name(), fragment.result.getData().getShare_info().getShare_icon(), fragment.result.getData().getShare_info().getShare_url());
                }
            } else if (v.getId() == R.id.iv_gouwuche || v.getId() == R.id.fl_gouwuche) {
                Fragment_goods_detail_main fragment = (Fragment_goods_detail_main) getSupportFragmentManager().findFragmentByTag("fragment_goods_detail_main");
                if (null != fragment) {
                    // The cart page itself is opened by the main fragment, not by this activity.
                    fragment.showCartPage();
                }

            } else if (v.getId() == R.id.ll_collection) {
                Fragment_goods_detail_main fragment = (Fragment_goods_detail_main) getSupportFragmentManager().findFragmentByTag("fragment_goods_detail_main");
                if (null != fragment) {
                    // iv_collection's tag starts as false and is updated by
                    // refrushCollectionState.
                    boolean isCollection = (boolean) iv_collection.getTag();
                    if (isCollection) {
                        fragment.cancelCollected();
                    } else {
                        fragment.add2MyFavorite();
                    }
                }
            } else if (v.getId() == R.id.ll_service) {
                User user = UserUtils.getUserInfo(mContext);
                String uid = "";
                if (null != user) {
                    uid = user.uid;
                }
                // With no stored user, the tap opens login instead of the service chat.
                if (user == null) {
                    SkipEntity skipInfo = new SkipEntity();
                    skipInfo.type = "login";
                    skipInfo.jumpClasss = null;
                    socialSkipUtil.socialSkip(null, skipInfo);
                } else {
                    EventBus.getDefault().post(pm);
                }
            } else if (v.getId() == R.id.btn_add2cart) {
                Fragment_goods_detail_main fragment = (Fragment_goods_detail_main) getSupportFragmentManager().findFragmentByTag("fragment_goods_detail_main");
                if (null != fragment) {
                    // Both bottom buttons always pass a quantity of 1.
                    fragment.add2Cart(1);
                }
            } else if (v.getId() == R.id.btn_buynow) {
                Fragment_goods_detail_main fragment = (Fragment_goods_detail_main) getSupportFragmentManager().findFragmentByTag("fragment_goods_detail_main");
                if (null != fragment) {
                    fragment.buynow(1);
                }
            } else if (v.getId() == R.id.tv_goods_tab) {
                showGoodsByTabID(0);
            } else if (v.getId() == R.id.tv_goods_detail_tab) {
                showGoodsByTabID(1);
            } else if (v.getId() == R.id.tv_goods_comment_tab) {
                showGoodsByTabID(2);
            }
    }

    /**
     * 刷新收藏状态
     */
    public void refrushCollectionState(boolean isCollection) {
        if (isCollection) {
            iv_collection.setImageResource(R.drawable.icon_collection_succ);
        } else {
            iv_collection.setImageResource(R.drawable.icon_collection);
        }
        // Storing the state in the tag keeps it in step with the icon, which the favourite click
        // reads back.
        iv_collection.setTag(isCollection);
    }

    /**
     * 切换收藏状态
     */
    public void toggleCollectionState() {
        // Flips the stored state first and then picks the icon from the new value, e.g. false
        // becomes true and shows icon_collection_succ.
        iv_collection.setTag(!((boolean) iv_collection.getTag()));
        if ((boolean) iv_collection.getTag()) {
            iv_collection.setImageResource(R.drawable.icon_collection_succ);
        } else {
            iv_collection.setImageResource(R.drawable.icon_collection);
        }
    }

    /**
     * 切换顶部显示tab或标题
     */
    public void changTitle(int dircetion) {
        // 0 shows the tab row; any other value hides it and shows the single title text.
        if (dircetion == 0) {
            rl_tab.setVisibility(View.VISIBLE);
            tv_goods_detail_title.setVisibility(View.GONE);
        } else {
            rl_tab.setVisibility(View.GONE);
            tv_goods_detail_title.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏顶部分享布局
     */
    public void contorlSharedLayoutState() {
        // The share icon is hidden with INVISIBLE rather than GONE, so it keeps its place in the
        // top bar; nothing here shows it again.
        iv_share.setVisibility(View.INVISIBLE);
    }

    /**
     * Receives the cart count response; only a CartNumer result updates the badge, and on failure
     * or with no network the badge is left as it was.
     */
    class RequestHandler extends ANetworkResult {

        public RequestHandler(Context context) {
            super(context, "1");
        }

        public RequestHandler(Context context, int stats) {
            super(context, String.valueOf(stats));
        }

        @Override
        public void onSuccess(BaseEntity baseModel) {
            if (baseModel instanceof CartNumer) {
                CartNumer entity = (CartNumer) baseModel;
                updateCartNumerView(entity.getData().getTotal());
            }
        }

        @Override
        public void onFail(BaseEntity baseModel) {

        }

        @Override
        public void notNetwork() {

        }
    }

    /**
     * The uid falls back to "0" when no user is stored, though onResume calls this only for a
     * logged-in user.
     */
    private void getCartNumer() {
        User user = UserUtils.getUserInfo(mContext);
        String uid = "";
        if (null == user) {
            uid = "0";
        } else {
            uid = user.uid;
        }
        CartModel cartModel = new CartModel(mContext);
        cartModel.getCartNumer(uid, new ResponseHandler(new RequestHandler(mContext), CartNumer.class));
    }

    /**
     * 刷新购物车数量
     */
    public void updateCartNumerView(String num) {
        // num must be a decimal integer string, or parseInt throws NumberFormatException; an empty
        // or null num just hides the badge.
        if (!TextUtils.isEmpty(num)) {
            int numI = Integer.parseInt(num);
            String end = "";
            // Counts above 99 are capped in the text, e.g. "150" shows "99+" and "7" shows "7";
            // zero or negative hides the badge, though its text is still set.
            if (numI > 0) {
                tv_cartnum.setVisibility(View.VISIBLE);
                if (numI > 99) {
                    end = "99+";
                } else {
                    end = String.valueOf(numI);
                }
            } else {
                tv_cartnum.setVisibility(View.GONE);
                end = String.valueOf(numI);
            }
            tv_cartnum.setText(end);
        } else {
            tv_cartnum.setVisibility(View.GONE);
        }
    }

    /**
     * 显示或隐藏底部布局
     */
    public void contorlBottomLayoutState(boolean ab) {
        // true shows the bottom bar, false removes it from the layout.
        if (ab) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    /**
     * 切换底部按钮的点击事件状态
     */
    public void setBtnEventClickabled(boolean ab) {
        // Taps are blocked by detaching the click listeners rather than disabling the buttons, and
        // the disabled-look backgrounds signal it; passing true re-attaches this activity as the
        // listener.
        if (ab) {
            btn_add2cart.setOnClickListener(this);
            btn_buynow.setOnClickListener(this);
            btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_color_selector);
            btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_color_selector);
        } else {
            btn_add2cart.setOnClickListener(null);
            btn_buynow.setOnClickListener(null);
            btn_add2cart.setBackgroundResource(R.drawable.mall_btn_cart_disabled_color);
            btn_buynow.setBackgroundResource(R.drawable.mall_btn_buy_disabled_color);
        }
    }

    class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        public TabPageIndicatorAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position's fragment is built on first request, given goods_id, and cached in a
            // field; any position other than 0 or 1 yields the reviews fragment.
            BaseFragment fragment = null;
            if (position == 0) {
                if (null == fragment_goods_detail) {
                    fragment_goods_detail = new Fragment_goods_detail();
                    Bundle args = new Bundle();
                    args.putString("goods_id", goods_id);
                    fragment_goods_detail.setArguments(args);
                }
                fragment = fragment_goods_detail;
            } else if (position == 1) {
                if (null == fragment_goods_detail_info) {
                    fragment_goods_detail_info = new Fragment_goods_detail_info();
                    Bundle args = new Bundle();
                    args.putString("goods_id", goods_id);
                    fragment_goods_detail_info.setArguments(args);
                }
                fragment = fragment_goods_detail_info;
            } else {
                if (null == fragment_goods_detail_comments) {
                    fragment_goods_detail_comments = new Fragment_goods_detail_comments();
                    Bundle args = new Bundle();
                    args.putString("goods_id", goods_id);
                    fragment_goods_detail_comments.setArguments(args);
                }
                fragment = fragment_goods_detail_comments;
            }

            return fragment;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps any index inside the array, e.g. position 4 gives TITLE[1].
            return TITLE[position % TITLE.length];
        }

        @Override
        public int getCount() {
            return TITLE.length;
        }
    }

    /**
     * 商品分享
     */
    private void sharePopWindow(String goods_name, String image_url, String goods_url) {
        // The popup loads image_url as its icon, with R.drawable.icon set as the default.
        SharePopupWindow menuWindow = new SharePopupWindow(image_url);
        menuWindow.setDefaultIconId(R.drawable.icon);
        // %1$s puts the product link into the Weibo-style text.
        String SinaContent = String.format("我在乐宠发现了一个不错的商品，快来看看吧！“%1$s” 下载乐宠还有更多商品 @乐宠 ", goods_url);
        String QqContent = String.format("%s", goods_name);
        String TencentContent = String.format("%s", goods_name);
        String ShortContent = "我在乐宠发现了一款不错的商品，快来看看吧!";
        // The popup is anchored to the bottom bar and opened at the bottom of the screen.
        menuWindow.setInfors(mContext, SinaContent, SinaContent, goods_name, SinaContent, ShortContent, ShortContent, goods_url)
                .showAtLocation(ll_bottom, Gravity.BOTTOM, 0, 0);
        BaseUtils.addScreenBg(menuWindow, this);//设置屏幕背景
    }

    /**
     * Called by other code to set what the customer-service tap sends; the fields stay until the
     * next call.
     */
    public void setEventPm(String goodsName, String price, String uri, String link, String goodsId) {
        pm.goodsName = goodsName;
        pm.uri = uri;
        pm.price = price;
        pm.link = link;
        pm.goods_id = goodsId;

    }
}
