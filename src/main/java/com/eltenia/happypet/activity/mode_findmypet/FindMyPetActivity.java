/*
 * Shows a pull-to-refresh list of nearby lost-pet entries under a rolling banner header, and each
 * row or banner opens a web page. Startup and every refresh start a location request. The first
 * fix stores lat/lng as strings, stops location and loads page 1, which replaces the list,
 * rebuilds the banner and resets page to 2. Load-more then fetches the current page with the
 * stored coordinates, appends its rows and increments page. A FindMyPetMessage posted on EventBus
 * triggers the same refresh; the activity registers in initConfigs and unregisters in onDestroy.
 */
package com.eltenia.happypet.activity.mode_findmypet;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.FindMyPetAdapter;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.entity.FindPetEntity;
import com.eltenia.happypet.model.FindMyPetModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.view.RollViewPagerFitXY;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own XListView listener, so pulling down calls onRefresh and pulling up calls
 * onLoadMore.
 */
public class FindMyPetActivity extends BaseActivity implements XListView.OnXListViewListener {

    XListView xListView;
    FindMyPetAdapter adapter;
    LocationClient mLocationClient;
    /**
     * One listener is shared by every LocationClient built in startLocation, so stopLocation can
     * unregister it from whichever client is current.
     */
    public BDLocationListener myListener = new MyLocationListener();
    FindMyPetModel findMyPetModel;
    /**
     * Both coordinates stay empty strings until the first location fix, and they are sent as they
     * are with list requests and detail URLs.
     */
    String lat = "";
    String lng = "";
    /**
     * Empty when no user info is stored. It is only assigned in initConfigs.
     */
    String uid = "";
    /**
     * Next page for load-more. Page 1 always comes from the location callback, which resets this
     * to 2.
     */
    int page = 2;
    TextView find;
    @Override
    protected int getContentViewResId() {
        return R.layout.find_my_pet_list;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        findMyPetModel = new FindMyPetModel(mContext);
        // When no user info exists, uid keeps its empty default.
        if(UserUtils.getUserInfo(mContext) != null) {
            uid = UserUtils.getUserInfo(mContext).uid;
        }
        // The first list load is driven by the location fix, not by onLoadDatas.
        startLocation();
        // Registration lets posted FindMyPetMessage events reach onEventMainThread.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        xListView = (XListView) findViewById(R.id.petlist) ;
        xListView.setXListViewListener(this);
        // Load-more mode starts at 2 until the first page sets 1 or 2 from its size.
        xListView.setPullLoadEnable(2);
        xListView.setFooterReady(true);
        xListView.setDivider(null);
        xListView.setPullRefreshEnable(true);
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_rollviewpager, null);
        mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
        // Banner height keeps a 248:640 ratio to screen width. For example, 1080 px wide gives
        // 1080*248/640 = 418 px after integer division.
        mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 248/640));
        mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
        mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
        find = getTextView(R.id.find);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        adapter = new FindMyPetAdapter(mContext);
        xListView.setAdapter(adapter);
        find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonParameter.UserState.isLogged()) {
                    Intent intent = new Intent(mContext, FindMyPetWebView.class);
                    // The uid is read again here rather than taken from the field, and it is empty
                    // when no user info exists.
                    intent.putExtra("url", "http://m.petfinder.example/index.php?m=Home&c=prelose&a=petList&uid=" + ((UserUtils.getUserInfo(mContext) != null) ? UserUtils.getUserInfo(mContext).uid : ""));
                    intent.putExtra("key_top_bar_title", "选择宠物");
                    startActivity(intent);
                    MobclickAgent.onEvent(mContext, "find_my_pet_find");
                } else {
                    // Logged-out users are sent to log in, with this activity's class name passed
                    // along.
                    CommonUtil.loginAutoJump(mContext, FindMyPetActivity.class.getCanonicalName());
                }
            }
        });
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rows below 2 are skipped as header rows. Position 2 maps to adapter index 0, and
                // position 5 maps to index 3.
                if(position > 1) {
                    String path = "http://m.petfinder.example/index.php?m=Home&c=prelose&a=infoDetail";
                    FindPetEntity.ResListEntity.DataListEntity dataListEntity = adapter.getList().get(position-2);
                    path += "&fzs_id=" + dataListEntity.getFzs_id();
                    // The detail page gets the last stored coordinates, which are empty strings
                    // before any fix.
                    path += "&lat=" + lat + "&lng=" + lng + "&version=2";
                    // uid is appended only when the user is logged in and user info exists.
                    if(CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                        path+= "&uid=" + UserUtils.getUserInfo(mContext).uid;
                    }
                    Intent intent = new Intent(mContext, FindMyPetWebView.class);
                    intent.putExtra("url", path);
                    intent.putExtra("key_top_bar_title", "寻宠");
                    startActivity(intent);
                    MobclickAgent.onEvent(mContext, "find_my_pet_pet_info");
                }
            }
        });

    }

    @Override
    protected void onLoadDatas() {
        // Only switches between the data and no-network states. List content comes from the
        // location callback.
        if (!ActivityUtil.isNetworkAvailable(mContext)) {
            onDataArrived(false);
        } else {
            onDataArrived(true);
        }
    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "防走失平台";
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

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.find_help;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String path = "http://m.petfinder.example/index.php?m=Home&c=prelose&a=help";
                Intent intent = new Intent(mContext, FindMyPetWebView.class);
                intent.putExtra("url", path);
                intent.putExtra("key_top_bar_title", "帮助");
                startActivity(intent);
                MobclickAgent.onEvent(mContext, "find_my_pet_help");
            }
        };
    }

    @Override
    public void onRefresh() {
        startLocation();
    }

    @Override
    public void onLoadMore() {
        // Uses the coordinates from the last fix, so lat and lng are empty if none has arrived
        // yet.
        findMyPetModel.getFindPetList(uid, lat, lng, Integer.toString(page), new ResponseHandler(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                if(o instanceof  FindPetEntity) {
                    FindPetEntity findPetEntity = (FindPetEntity) o;
                    onDataArrived(true);
                    // Appends rather than replaces, so earlier pages stay in the list.
                    adapter.getList().addAll(findPetEntity.getResList().getDataList());
                    adapter.notifyDataSetChanged();
                    // page advances only after a typed response, so an untyped response leaves the
                    // same page to be asked for next time.
                    page++;
                    xListView.stopLoadMore();
                }
            }
        }, FindPetEntity.class));
    }

    /**
     * Receives location fixes for whichever client startLocation last created.
     */
    private class MyLocationListener implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location)
        {
            // The fix is stored as decimal strings, the form both the list request and the detail
            // URLs take.
            lat =Double.toString(location.getLatitude());
            lng =Double.toString(location.getLongitude());
            // This is the page 1 request, and its response replaces the list instead of appending
            // to it.
            findMyPetModel.getFindPetList(uid, lat, lng, "1", new ResponseHandler(new IRequest<Object>() {
                @Override
                public void request(Object o) {
                    if(o instanceof FindPetEntity) {
                        FindPetEntity findPetEntity = (FindPetEntity) o;
                        onDataArrived(true);
                        adapter.setList(findPetEntity.getResList().getDataList());
                        adapter.notifyDataSetChanged();
                        prepareViewPage(mContext, findPetEntity.getResList().getBanner());
                        // A page with fewer than 10 items sets load-more mode 2, otherwise mode 1.
                        // For example, 7 items gives 2 and 10 items gives 1.
                        if(findPetEntity.getResList().getDataList().size() <10) {
                            xListView.setPullLoadEnable(2);
                        } else {
                            xListView.setPullLoadEnable(1);
                        }
                        xListView.stopRefresh();
                        // Reset so the next load-more asks for page 2 after this fresh page 1.
                        page = 2;
                    }
                }
            }, FindPetEntity.class));
            // The client is stopped after its first fix, so the repeating scan span set in
            // startLocation does not keep reloading the list.
            stopLocation();
        }
        /**
         * Empty, so POI results are ignored.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    /**
     * A new LocationClient is built on every call, so each pull-to-refresh gets a fresh client.
     * Any previous one is stopped and unregistered first by stopLocation.
     */
    private void startLocation() {
        stopLocation();
        mLocationClient = new LocationClient(mContext); //声明LocationClient类
        mLocationClient.registerLocationListener( myListener ); //注册监听函数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);//可选，默认false,设置是否使用gps
        option.setCoorType("bd09ll");//可选，默认gcj02，设置返回的定位结果坐标系，如果配合百度地图使用，建议设置为bd09ll;
        option.setPriority(LocationClientOption.NetWorkFirst);//设置定位优先级
        option.setProdName("com.eltenia.happypet");//可选，设置产品线名称
        option.setScanSpan(1000);//可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
        option.setAddrType("all");//可选，默认无地址信息，设置返回的定位结果是否包含地址信息
        mLocationClient.setLocOption(option);
        mLocationClient.start();//开始定位
    }
    /**
     * Does nothing before the first client exists. Afterwards the field keeps the stopped client
     * until startLocation replaces it.
     */
    private void stopLocation(){
        if (mLocationClient != null) {
            mLocationClient.stop(); //停止定位service
            mLocationClient.unRegisterLocationListener(myListener); //注销掉监听
        }
    }

    /**
     * Rebuilt by initDots for each banner list and handed to the pager together with the normal
     * and selected drawables.
     */
    private ArrayList<View> mDotLists; // 装点点控件的集合
    private RollViewPagerFitXY mRollViewPager;
    private TextView mTvDescription;
    private LinearLayout mPointsContainer;
    private LinearLayout mViewPagerContainer;
    private View mHeadView;

    /**
     * Runs on every page 1 response and rebuilds the pager from the latest banner list.
     */
    public void prepareViewPage(Context context, final List<HomeBanner> list) {
        List<String> titleList = new ArrayList<String>();// 标题集合
        List<String> imageUrlList = new ArrayList<String>();

        // Titles and image URLs are collected in the same order, so index i in each list belongs
        // to banner i.
        for (HomeBanner eleBanner : list) {
            titleList.add(eleBanner.title);
            imageUrlList.add(eleBanner.coverpath);
        }

        // Dots must exist before the pager is built, because mDotLists is passed to its
        // constructor.
        initDots(list.size());
        mRollViewPager = new RollViewPagerFitXY(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int position) {
                // Fast repeated taps are ignored.
                if(!CommonUtil.isFastDoubleClick2()) {
                    String path;
                    // The position is reduced modulo the banner count. For example, position 7
                    // with 3 banners opens banner 1.
                    path = list.get(position%list.size()).link;
                    Intent intent = new Intent(mContext, FindMyPetWebView.class);
                    intent.putExtra("url", path);
                    intent.putExtra("key_top_bar_title", list.get(position%list.size()).title);
                    startActivity(intent);
                    MobclickAgent.onEvent(mContext, "find_my_pet_banner");
                }
            }
        });

        // 设置数据 传入数据(标题,图片链接)
        mRollViewPager.setTitle(mTvDescription, titleList);
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();
        // The old pager is removed first, so refreshes do not stack banners inside the container.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
        // The banner header is added only once. Later refreshes only swap the pager inside it.
        if(xListView.getHeaderViewsCount() <= 1) {
            xListView.addHeaderView(mHeadView);
            xListView.setPullLoadEnable(2);
        }
    }

    /**
     * 设置轮播图下面的点
     *
     * @param count 广告的数量
     */
    private void initDots(int count) {
        // Dot size is 5 dp converted to pixels, while the margins set below are raw pixels.
        int diameter = 5;
        mDotLists = new ArrayList<View>();
        mPointsContainer.removeAllViews();
        for (int j = 0; j < count; j++) {
            ImageView imageView;
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, diameter), CommonUtil.dip2px(mContext, diameter));
            layoutParams.setMargins(5, 0, 5, 8);
            imageView = new ImageView(mContext);
            // The first dot starts out selected.
            if (j == 0)
                imageView.setBackgroundResource(R.drawable.banner_selected);
            else
                imageView.setBackgroundResource(R.drawable.banner_normal);
            imageView.setLayoutParams(layoutParams);
            mDotLists.add(imageView);
            mPointsContainer.addView(imageView);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initConfigs.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(FindMyPetMessage findMyPetMessage) {
        // A posted message reloads the list through a fresh location fix.
        onRefresh();
    }
}
