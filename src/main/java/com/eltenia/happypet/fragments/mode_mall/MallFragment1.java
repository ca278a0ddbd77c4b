/*
 * Shows a mall page made of a two-column, pull-to-refresh staggered grid of goods, with an
 * auto-rolling banner pager as the grid's header. initViews builds the grid and header from mView
 * and wires refresh so that every pull calls loadDatas. loadDatas sends two separate API requests,
 * one for banners and one for the first page of goods. The banner reply is split into titles,
 * image URLs and one indicator dot per banner, and these replace the header's pager. The goods
 * reply is wrapped in a new NewGoodsAdapter, whose getView fills each cell with prices and a
 * discount figure out of ten.
 */
package com.eltenia.happypet.fragments.mode_mall;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bulletnoid.android.widget.StaggeredGridView.StaggeredGridView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshStaggeredGridView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.bean.Good;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.view.RollViewPager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class MallFragment1 extends BaseFragment implements View.OnClickListener {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews looks up every view through mView, so it depends on this inflated root being
        // stored here first.
        mView = inflater.inflate(R.layout.fragment_mall, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    private List<HomeBanner> mBanners;

    private RollViewPager mRollViewPager;
    // 滚动条点点的集合
    private ArrayList<View> mDotLists;
    /**
     * Handed to the pager through setTitle along with the banner titles.
     */
    private TextView mTvDescription;
    /**
     * initDots empties this container and refills it on every banner load.
     */
    private LinearLayout mPointsContainer;
    // banner条条
    private LinearLayout mViewPagerContainer;
    // banner头布局
    private View mHeadView;
    // 布局
    private PullToRefreshStaggeredGridView mPullToRefreshListView;
    // 返回顶部的按钮
    private ImageView mBackToTop;
    // 商品布局的adapter
    private NewGoodsAdapter mNewGoodsAdapter;
    /**
     * The top bar's right image; its clicks go to this fragment's onClick.
     */
    private ImageView buyCar;

    @Override
    protected void initViews() {
        super.initViews();
        mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);
        buyCar = (ImageView) mView.findViewById(R.id.top_bar_right_imageview);
        buyCar.setOnClickListener(this);
        mBackToTop.setOnClickListener(this);

        // 下拉刷新控件
        mPullToRefreshListView = (PullToRefreshStaggeredGridView) mView.findViewById(R.id.listview);
        // BOTH allows pulling from the top and from the bottom, and both pulls call the same
        // refresh listener.
        mPullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mPullToRefreshListView.getRefreshableView().setColumnCount(2);
        // Inflated with no parent, so its container is given explicit layout params just below.
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_rollviewpager, null);
        mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
        // Height keeps a 248:640 ratio to the screen width; e.g. width 1080 gives 1080 * 248 / 640
        // = 418 px after integer division. Multiplying before dividing avoids losing precision
        // early.
        mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                CommonParameter.sScreenWidth * 248 / 640));
        mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
        mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
        mPullToRefreshListView.getRefreshableView().setHeaderView(mHeadView);
        // The grid starts with no adapter; getShopLists sets one once goods arrive.
        mPullToRefreshListView.getRefreshableView().setAdapter(null);
        mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<StaggeredGridView>() {

            @Override
            public void onRefresh(PullToRefreshBase<StaggeredGridView> refreshView) {
                // The column count is set back to two before each reload.
                mPullToRefreshListView.getRefreshableView().setColumnCount(2);
                loadDatas();
            }
        });

        // 加载下一页
        mPullToRefreshListView.setOnLoadmoreListener(new StaggeredGridView.OnLoadmoreListener() {

            @Override
            public void onLoadmore() {
            }
        });
        mPullToRefreshListView.getRefreshableView().setOnScrollListener1(new StaggeredGridView.OnScrollListener1() {

            @Override
            public void onScoll(int firstVisibleItem) {
            }

        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // The two requests are independent, and each of their callbacks reports onDataArrived on
        // its own.
        getBannerDatas();
        getShopLists();
    }

    private void getShopLists() {
        // Always asks for page 1 with 10 items, so each refresh replaces the grid contents with
        // the first ten goods instead of appending.
        getMoccaApi().getNewGoods(1, 10, new IRequest<ArrayList<Good>>() {

            @Override
            public void request(ArrayList<Good> obj) {
                onDataArrived(true);
                // The refresh indicator is stopped even when the reply is null, so a failed load
                // does not leave it spinning.
                mPullToRefreshListView.onRefreshComplete();
                if (obj != null) {
                    // Each reply builds a new adapter over the returned list instead of updating
                    // the previous adapter.
                    mNewGoodsAdapter = new NewGoodsAdapter(obj);
                    mPullToRefreshListView.getRefreshableView().setAdapter(mNewGoodsAdapter);
                    mNewGoodsAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    // /获取banner
    private void getBannerDatas() {
        getMoccaApi().getShopBanner(new IRequest<List<HomeBanner>>() {

            @Override
            public void request(List<HomeBanner> obj) {
                // A null or empty banner list reports false and leaves the current header pager in
                // place.
                if (obj != null && obj.size() > 0) {
                    onDataArrived(true);
                    prepareViewPage(mContext, obj);
                } else {
                    onDataArrived(false);
                }

            }
        });
    }

    /**
     * Builds title and URL lists in banner order, so index i in each list and dot i all refer to
     * the same banner. The dots must exist before the pager is built, because the constructor
     * takes mDotLists together with the normal and selected drawables.
     */
    public void prepareViewPage(final Context mContext, List<HomeBanner> data) {
        List<String> titles = new ArrayList<String>();
        List<String> pictureURLs = new ArrayList<String>();
        for (HomeBanner home : data) {
            titles.add(home.title);
            pictureURLs.add(home.coverpath);
        }
        initDots(data.size());
        mRollViewPager = new RollViewPager(mContext, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected,
                new RollViewPager.MyOnTouchCllickCallBack() {

                    @Override
                    public void OnTouchCllick(int position) {
                    }
                });
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640);
        mRollViewPager.setLayoutParams(mLayoutParams);
        mRollViewPager.setTitle(mTvDescription, titles);
        mRollViewPager.setImageUrl(pictureURLs);
        mRollViewPager.startRoll();
        // The old pager is removed first so that repeated refreshes do not stack pagers in the
        // header.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
    }

    /**
     * Creates one 5 dp square dot per banner and marks only the first as selected, matching the
     * pager's starting page. mDotLists is replaced with a new list on each call.
     */
    private void initDots(int size) {
        mDotLists = new ArrayList<View>();
        mPointsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 5),
                    CommonUtil.dip2px(mContext, 5));
            // These margins are raw pixels, unlike the dp-converted width and height above.
            params.setMargins(5, 0, 5, 8);
            View view = new ImageView(mContext);
            if (i == 0) {
                view.setBackgroundResource(R.drawable.banner_selected);
            } else {
                view.setBackgroundResource(R.drawable.banner_normal);
            }
            view.setLayoutParams(params);
            mDotLists.add(view);
            mPointsContainer.addView(view);
        }
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Caches one grid cell's child views. It is stored in the cell's tag so that recycled cells
     * skip findViewById.
     */
    public class ViewHolder {
        ImageView iv_picture;
        TextView tv_desc;
        TextView tv_originalprice;
        TextView tv_price;
        TextView tv_zhe;
    }

    public class NewGoodsAdapter extends BaseAdapter {
        private final ArrayList<Good> goodsList;

        public NewGoodsAdapter(ArrayList<Good> data) {
            goodsList = data;
        }

        @Override
        public int getCount() {
            return goodsList.size();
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
            ViewHolder mHolder = null;
            // A null convertView means there is no recycled cell, so a new one is inflated and its
            // holder attached; otherwise the cached holder is reused.
            if (convertView == null) {
                mHolder = new ViewHolder();
                convertView = View.inflate(mContext, R.layout.item_shop_list, null);
                mHolder.iv_picture = (ImageView) convertView.findViewById(R.id.iv_picture);
                mHolder.tv_desc = (TextView) convertView.findViewById(R.id.tv_desc);
                mHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
                mHolder.tv_originalprice = (TextView) convertView.findViewById(R.id.tv_originalprice);
                mHolder.tv_zhe = (TextView) convertView.findViewById(R.id.tv_zhe);
                convertView.setTag(mHolder);
            } else {
                mHolder = (ViewHolder) convertView.getTag();
            }
            // Every field below is set on each call, because a recycled cell still shows the
            // previous item's data.
            Good good = goodsList.get(position);
            ImageLoader.getInstance().displayImage(good.goods_thumb, mHolder.iv_picture);
            mHolder.tv_desc.setText(good.goods_name);
            // Draws the market price with a line through it, next to the shop price.
            mHolder.tv_originalprice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            mHolder.tv_originalprice.setText("￥" + good.market_price);
            mHolder.tv_price.setText("￥" + good.shop_price);
            // Discount expressed in tenths of the market price; e.g. shop price 80 and market
            // price 100 give 80 / 100 * 10 = 8.0.
            Float zhe = Float.valueOf(good.shop_price) / Float.valueOf(good.market_price) * 10;
            mHolder.tv_zhe.setText(formatDaZhe(zhe));
            return convertView;
        }

    }

    /**
     * Rounds to one decimal place; e.g. 6.666 is shown as "6.7" and 8 as "8.0".
     */
    private String formatDaZhe(Float value) {
        // 保留一位小数
        DecimalFormat fnum = new DecimalFormat("0.0");
        return fnum.format(value);
    }

}
