/*
 * Shows nearby pet-foster orders in a pull-to-refresh list, under a header with a rolling banner,
 * and picks one of three layouts from the user's login and foster-family status. A load starts in
 * loadDatas. For a logged-in user, getOTOInfo first fills the comment count and notification
 * toggle and records isAuth and isMember. It then recomputes mCurrentType and calls
 * getOTOBannerData, which builds the banner and then calls getData. getData shows the layout for
 * mCurrentType and requests the first page of orders, which onDataArrived or onDataArrivedIsFoster
 * turns into an adapter. Broadcast receivers registered during setup re-run this chain or switch
 * state, and onDestroy unregisters them; mCurrentType and the static CommonParameter.isfoster and
 * isAuth are the shared state.
 */
package com.eltenia.happypet.fragments.mode_foster;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_foster.CreateSpaceOneStepActivity_bak;
import com.eltenia.happypet.activity.mode_foster.SpaceInfoViewAcitivty_bak;
import com.eltenia.happypet.activity.mode_foster_user.FaimlyOrderListActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.O2OFamilyCommentActivity_bak;
import com.eltenia.happypet.activity.mode_foster_user.StriveOrderListActivity_bak;
import com.eltenia.happypet.adapter.FosterFamilyLoginedWithIsFosterListAdapter;
import com.eltenia.happypet.adapter.NearbyListAdapter;
import com.eltenia.happypet.adapter.OTOErrorAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.FosterRequirementBean;
import com.eltenia.happypet.bean.HomeBanner;
import com.eltenia.happypet.bean.OTOBannerBean;
import com.eltenia.happypet.bean.OTOHomeInfo;
import com.eltenia.happypet.bean.OrderInfo;
import com.eltenia.happypet.fragment.BaseFragment;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonParameter.UserState;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.view.RollViewPagerFitXY;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近寄养需求
 */
@SuppressLint("NewApi")
public class FosterFaimlyFragment_bak extends BaseFragment implements OnClickListener {
    /**
     * The three layouts getData can choose from; each value selects a different show method and a
     * different orderList request.
     */
    public enum CurrentType{
        UNLOGINED,LOGIN_NOT_FOSTER,LOGIN_IS_FOSTER
    };
    private PullToRefreshListView mPullToRefreshListView;
    private NearbyListAdapter mAdapter;
    private View mHeadView;
    private CrateSpaceSuccessReceiver crateSpaceSuccessReceiver;
    private TextView mTvDescription;
    private LinearLayout mViewPagerContainer;
    private LinearLayout mPointsContainer;
    private List<HomeBanner> mBanners;
    private ArrayList<View> mDotLists;
    private RollViewPagerFitXY mRollViewPager;
    private RefreshDataReceiver refreshDataReceiver;
    private RelativeLayout mMyEvelution;
    private RelativeLayout mMyInformation;
    /**
     * 展示通知的状态
     */
    private boolean isNotify = true;
    //-5默认状态没有发请求之前 0等待审核 1同意  2拒绝
    private int isAuth = -5;
   // -1默认状态 0不是爱心寄养之家 1是爱心寄养之家
    private int isMember = -1;
    /**
     * Starts as UNLOGINED and is overwritten by initEvents, getOTOInfo and the receivers; only
     * getData reads it to choose a branch.
     */
    private CurrentType mCurrentType=CurrentType.UNLOGINED;
    private SignStatusChangeReceiver signStatusChangeReceiver;
    private TextView login_not_foster_apply;
    private FosterFamilyLoginedWithIsFosterListAdapter mFosterFamilyLoginedWithIsFosterListAdapter;
    private LoginSuccessReceiver mLoginSuccessReceiver;

    /**
     * Instance method that returns a fresh fragment with no arguments, so callers need an existing
     * instance to reach it.
     */
    public Fragment newInstance() {
        return new FosterFaimlyFragment_bak();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored in mView because initViews, initEvents and the show methods all look up their
        // views through it.
        mView = inflater.inflate(R.layout.fragment_fosterfaimly, container, false);
        return mView;
    }

    @Override
    @SuppressLint("NewApi")
    protected void initViews() {
        super.initViews();
        crateSpaceSuccessReceiver = new CrateSpaceSuccessReceiver();
        // Each receiver listens for a plain action string on mContext; the same context must be
        // used to unregister it in onDestroy.
        mContext.registerReceiver(crateSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));

        signStatusChangeReceiver = new SignStatusChangeReceiver();
        mContext.registerReceiver(signStatusChangeReceiver, new IntentFilter("sign_status_change"));

        mPullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.pulllistview);
        // Only pull-down refresh is enabled; more pages for the foster list come from the
        // adapter's next-page listener instead.
        mPullToRefreshListView.setMode(Mode.PULL_FROM_START);
        mHeadView = View.inflate(mContext, R.layout.header_fosterfaimlyfragment, null);
        login_not_foster_apply = (TextView) mHeadView.findViewById(R.id.login_not_foster_apply);
        mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
        // Banner height keeps a 640:248 ratio to screen width with integer division, e.g. a 720 px
        // wide screen gives 720*248/640 = 279 px.
        mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, CommonParameter.sScreenWidth * 248 / 640));
        mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
        mMyEvelution = (RelativeLayout) mHeadView.findViewById(R.id.my_evelution);
        mMyInformation = (RelativeLayout) mHeadView.findViewById(R.id.my_information);
        mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);
        // The header is added before any adapter is set, which older ListView versions require;
        // setAdapter(null) then leaves only the header until data arrives.
        mPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView);
        mPullToRefreshListView.getRefreshableView().setAdapter(null);
        mPullToRefreshListView.setOnRefreshListener(new OnRefreshListener<ListView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
             // A pull re-runs the whole loadDatas chain, so account info and the banner reload
             // along with the order list.
             loadDatas();
            }
        });
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        //注册登录成功的广播
        mLoginSuccessReceiver = new LoginSuccessReceiver();
        // Logging in elsewhere in the app sends this action, and LoginSuccessReceiver then
        // rebuilds the layout for the new user.
        mContext.registerReceiver(mLoginSuccessReceiver,
                new IntentFilter("action_login_success"));
        refreshDataReceiver = new RefreshDataReceiver();
        mContext.registerReceiver(refreshDataReceiver, new
                IntentFilter("o2o_pay_success"));
        // These three views sit in the fragment layout rather than the list header; all their
        // clicks go to onClick.
        mView.findViewById(R.id.layout_left).setOnClickListener(this);
        mView.findViewById(R.id.layout_right).setOnClickListener(this);
        mView.findViewById(R.id.tv_toGetOrder).setOnClickListener(this);
        //已登录非寄养客户
        login_not_foster_apply.setOnClickListener(this);
        mMyEvelution.setOnClickListener(this);
        mMyInformation.setOnClickListener(this);
        // This is an initial guess from cached values. getOTOInfo overwrites it before the list
        // loads for a logged-in user, unless its reply carries no data.
        if (!UserState.isLogged()) {
            mCurrentType = CurrentType.UNLOGINED;
        }else {
            // Both values must match: e.g. isfoster "1" with isAuth 0 (still under review) gives
            // LOGIN_NOT_FOSTER.
            if ("1".equals(CommonParameter.isfoster)&&CommonParameter.isAuth==1){
                mCurrentType = CurrentType.LOGIN_IS_FOSTER;
            }else {
                mCurrentType = CurrentType.LOGIN_NOT_FOSTER;
            }
        }
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // Both paths end in getOTOBannerData, and getData runs only from its reply, so the order
        // list never loads before the banner reply.
        if(UserState.isLogged()){
          getOTOInfo();
        }else {
            getOTOBannerData();
        }
    }
    /**
     * Shows the layout for the current state, then requests page "1" of orders at the stored
     * location. Only the foster branch sends the user id and "m1" and goes to
     * onDataArrivedIsFoster; the other two branches send empty strings and share onDataArrived.
     */
    private void getData(){
        LogUtil.info("loadDatas");
        if (mCurrentType == CurrentType.UNLOGINED){
            showUnLoginView();
            getMoccaApi().orderList("", String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon),"","1",new IRequest<FosterRequirementBean>() {
                @Override
                public void request(FosterRequirementBean t) {
                    onDataArrived(t);
                }
            });
            }else if (mCurrentType == CurrentType.LOGIN_IS_FOSTER){
            //已登录是寄养之家
                LogUtil.info("FosterFamilyFragmentis foster");
            // The foster layout is shown only when the static values confirm the state, but the
            // foster request below is sent either way.
            if (CommonParameter.isfoster.equals("1")&&CommonParameter.isAuth==1){
            showLoginIsFoster();
            }
            getMoccaApi().orderList(UserState.getUserUid(),  "" + Constants.location_lat, "" + Constants.location_lon, "m1", "1", new IRequest<FosterRequirementBean>() {
                    @Override
                    public void request(FosterRequirementBean t) {
                        onDataArrivedIsFoster(t);
                    }
                });
        } else{//已登录非寄养家庭
            LogUtil.info("FosterFamilyFragmentis not foster");
            showLoginNotIsFoster();
            getMoccaApi().orderList("", String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon),"","1",new IRequest<FosterRequirementBean>() {
                @Override
                public void request(FosterRequirementBean t) {
                    onDataArrived(t);
                }
            });
            }

    }

    /**
     * Fetches the user's foster home summary. It updates the header controls and the member and
     * review fields, recomputes mCurrentType, and then continues the load chain through the banner
     * request. A null reply ends the chain with no banner or list reload.
     */
    public void getOTOInfo() {
        getMoccaApi().otoHomeInfo(UserState.getUserUid(), new IRequest<OTOHomeInfo>() {
            @Override
            public void request(OTOHomeInfo t) {
                if (t != null) {
                    if (t.data != null && t.data != null) {
                        ((TextView) mMyEvelution.getChildAt(0)).setText(t.data.commentCount);
                        // ispush "1" means notifications are on; isNotify mirrors the icon so
                        // onClick can toggle from the current state.
                        if ("1".equals(t.data.ispush)) {
                            mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_notify));
                            isNotify = true;
                        } else {
                            mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_unnotify));
                            isNotify = false;
                        }
                        // A value that does not parse, such as a null ismember, is caught and
                        // leaves the previous value, which starts at -1.
                        try {
                            isMember = Integer.parseInt(t.data.ismember);
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                        try {
                            isAuth = Integer.parseInt(t.data.isauth);
                            // Copied to the static field so initEvents and getData, which read
                            // CommonParameter.isAuth, see the latest review state.
                            CommonParameter.isAuth=isAuth;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // isAuth 1 (approved) shows the foster layout and is the only case that
                        // updates isfoster; 0 and 2 relabel the apply button as pending or
                        // rejected; any other value, including the default -5, shows the apply
                        // layout.
                        if (isAuth == 1 ) {
                            CommonParameter.isfoster = t.data.ismember;
                            showLoginIsFoster();
                        }else if (isAuth ==0){
                            login_not_foster_apply.setText("家庭审核中...");
                        }else if (isAuth ==2){
                            login_not_foster_apply.setText("家庭审核失败");
                        }else {
                            showLoginNotIsFoster();
                            login_not_foster_apply.setText("申请成为寄养家庭");
                        }
                        // Recomputed after the header update, so the layout shown above can be
                        // replaced: e.g. isAuth 1 with ismember "0" sets isfoster "0", giving
                        // LOGIN_NOT_FOSTER, and getData then shows the non-foster layout.
                        if (!UserState.isLogged()) {
                           mCurrentType = CurrentType.UNLOGINED;
                        }else {
                            if ("1".equals(CommonParameter.isfoster)&&isAuth==1){
                               mCurrentType = CurrentType.LOGIN_IS_FOSTER;
                            }else {
                                mCurrentType = CurrentType.LOGIN_NOT_FOSTER;
                            }
                        }
                        // The banner request comes after mCurrentType is settled because its reply
                        // is what calls getData.
                        getOTOBannerData();
                    }else{
                        ((TextView) mMyEvelution.getChildAt(0)).setText("0");
                        mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_notify));
                        getOTOBannerData();
                    }
                } else {
                    // A null reply passes false to the boolean onDataArrived overload and does not
                    // go on to load the banner or orders.
                    onDataArrived(false);
                }
            }
        });
    }

    /**
     * 获取顶部滚动条图片资源
     */
    public void getOTOBannerData() {
        // Fetches the banner images and then, only on a non-null reply, rebuilds the banner and
        // calls getData to load the order list.
        getMoccaApi().otoHomeBanner(new IRequest<OTOBannerBean>() {
            @Override
            public void request(OTOBannerBean t) {
                // The refresh spinner stops as soon as any banner reply arrives; a null reply ends
                // the chain without reloading the list.
                mPullToRefreshListView.onRefreshComplete();
                if(t!=null){
                    prepareViewPage(mContext, t.data.getBanner());
                    getData();
                }
            }
        });
    }

    /**
     * Builds title and image URL lists in the same order as the banners, so index i in each refers
     * to banner i. The dots are created first because the pager is constructed with mDotLists. A
     * new pager is made on every call and replaces the previous one in the container.
     */
    public void prepareViewPage(final Context context, final List<HomeBanner> list) {
        final List<String> titleList = new ArrayList<String>();
        List<String> imageUrlList = new ArrayList<String>();
        for (HomeBanner p : list) {
            titleList.add(p.title);
            imageUrlList.add(p.coverpath);
        }
        initDots(list.size());
        mRollViewPager = new RollViewPagerFitXY(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int position) {
                if(!CommonUtil.isFastDoubleClick2()){
                // Pager positions can exceed the banner count, so the index wraps: with 3 banners,
                // position 7 opens banner 1. The fast double-click check ignores rapid repeat
                // taps.
                HomeBanner homeBanner = list.get(position % list.size());
                CommonUtil.bannerSkip(context, homeBanner);
            }
            }
        });
        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, CommonParameter.sScreenWidth * 248 / 640));
        // Titles are shown in mTvDescription, the description text view of the header.
        mRollViewPager.setTitle(mTvDescription, titleList);
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();
        // Clearing first keeps repeated refreshes from stacking several pagers in the header.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);
    }

    /**
     * Replaces mDotLists and the dot views with one 5 dp dot per banner, the first one marked
     * selected; a size of 0 leaves both empty.
     */
    private void initDots(int size) {
        mDotLists = new ArrayList<View>();

        mPointsContainer.removeAllViews();
        // loop to get images according the size
        for (int i = 0; i < size; i++) {
            // add point view to dotLists
            LayoutParams layoutParams = new LinearLayout.LayoutParams(CommonUtil.dip2px(mContext, 5), CommonUtil.dip2px(mContext, 5));

            // setMargins takes raw pixels, so unlike the dp-converted size these margins do not
            // scale with screen density.
            layoutParams.setMargins(5, 0, 5, 8);
            ImageView dot = new ImageView(mContext);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.banner_selected);
            } else {
                dot.setBackgroundResource(R.drawable.banner_normal);
            }
            dot.setLayoutParams(layoutParams);
            mDotLists.add(dot);

            // add view to container containing Points
            mPointsContainer.addView(dot);
        }

    }
    //未登录界面
    private void showUnLoginView(){
        // Hides every foster-only control and the apply button and shows the logged-out title;
        // line5 is not changed here, so it keeps whatever visibility an earlier layout gave it.
        mView.findViewById(R.id.layout_isfoster).setVisibility(View.GONE);
        mView.findViewById(R.id.tabs).setVisibility(View.GONE);
        mView.findViewById(R.id.layout_right).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_toGetOrder).setVisibility(View.GONE);
        mView.findViewById(R.id.line1).setVisibility(View.GONE);
        mView.findViewById(R.id.line2).setVisibility(View.GONE);
        mView.findViewById(R.id.line3).setVisibility(View.GONE);
        mView.findViewById(R.id.line4).setVisibility(View.GONE);
        mView.findViewById(R.id.login_not_foster_apply).setVisibility(View.GONE);
        mView.findViewById(R.id.unlogin_title).setVisibility(View.VISIBLE);
    }
    //已登录非寄养之家
    private void showLoginNotIsFoster(){
        // Same as the logged-out layout except that line4 and the apply button are shown and line5
        // is hidden, so the user can apply or check review status.
        mView.findViewById(R.id.layout_isfoster).setVisibility(View.GONE);
        LogUtil.info("SHOW_LOGIN_NOT_IS_FOSTER");
        mView.findViewById(R.id.tabs).setVisibility(View.GONE);
        mView.findViewById(R.id.layout_right).setVisibility(View.GONE);
        mView.findViewById(R.id.tv_toGetOrder).setVisibility(View.GONE);
        mView.findViewById(R.id.line1).setVisibility(View.GONE);
        mView.findViewById(R.id.line2).setVisibility(View.GONE);
        mView.findViewById(R.id.line3).setVisibility(View.GONE);
        mView.findViewById(R.id.line4).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line5).setVisibility(View.GONE);
        mView.findViewById(R.id.login_not_foster_apply).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.unlogin_title).setVisibility(View.VISIBLE);

    }
    private void showLoginIsFoster(){
        LogUtil.info("SHOW_LOGIN__IS_FOSTER");
        mView.findViewById(R.id.layout_isfoster).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line3).setVisibility(View.GONE);
        mView.findViewById(R.id.line4).setVisibility(View.GONE);
        mView.findViewById(R.id.login_not_foster_apply).setVisibility(View.GONE);
        mView.findViewById(R.id.unlogin_title).setVisibility(View.GONE);
        mView.findViewById(R.id.tabs).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.layout_right).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.tv_toGetOrder).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line1).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line2).setVisibility(View.VISIBLE);
        mView.findViewById(R.id.line5).setVisibility(View.VISIBLE);
    }
    /**
     * 已登录 是寄养家庭 数据处理
     * @param t
     */
    public void onDataArrivedIsFoster(FosterRequirementBean t) {
        // Stops the refresh spinner first so it ends whatever the reply contains.
        mPullToRefreshListView.onRefreshComplete();
        if (t != null) {
            // A null data object, a null list and an empty list all count as empty: the adapter is
            // cleared and a message row is shown instead.
            if (t.data == null || t.data.list == null || t.data.list.size() <= 0) {
                mPullToRefreshListView.getRefreshableView().setAdapter(null);
                //无进行中的订单
                onDataArrivedEmpty();
                showNoDataView(true,"没有进行中的订单");
            } else {
                //有订单
                onDataArrived(true);
                //初始化适配器
                mFosterFamilyLoginedWithIsFosterListAdapter = new FosterFamilyLoginedWithIsFosterListAdapter(mContext,t.data.list, 10, 2,"m1",R.layout.item_fragmentfamily, R.layout.item_loading);
                // Each non-empty reply installs a new adapter holding the first page, replacing
                // any list shown before.
                mPullToRefreshListView.getRefreshableView().setAdapter(mFosterFamilyLoginedWithIsFosterListAdapter);
                // When the adapter asks for more, the same user id and "m1" filter are sent with
                // the adapter's start value as the page. A reply without data passes null to the
                // callback.
                mFosterFamilyLoginedWithIsFosterListAdapter.setOnNextPageListener(new LoadNextPageListener<OrderInfo>() {
                    @Override
                    public void nextPage(int start, int size, final XinDaoBaseAdapter.ILoadNextPageData<OrderInfo> iLoadNextPageData) {
                        getMoccaApi().orderList(UserState.getUserUid(), String.valueOf(Constants.location_lat), String.valueOf(Constants.location_lon), "m1", String.valueOf(start), new IRequest<FosterRequirementBean>() {
                            @Override
                            public void request(FosterRequirementBean t) {
                                if (t != null&&t.data!=null) {
                                    iLoadNextPageData.loadNextPageData(t.data.list);
                                } else {
                                    iLoadNextPageData.loadNextPageData(null);
                                }
                            }
                        });
                    }
                });
                // A false flag makes showNoDataView do nothing, so the order adapter set above
                // stays in place.
                showNoDataView(false,"");
            }
        } else {
            showNoDataView(true,"没有进行中的订单");
        }
    }

    /**
     * Only a true flag acts: it swaps the list's adapter for one that shows the given message,
     * replacing any orders listed.
     */
    private void showNoDataView(Boolean isShow,String errorString){
      if (isShow){
          mPullToRefreshListView.getRefreshableView().setAdapter(new OTOErrorAdapter(mContext,errorString));
      }
    }
    /**
     * 附近订单数据处理
     *
     * @param t
     */
    public void onDataArrived(FosterRequirementBean t) {
        // 结束下拉刷新动作
        mPullToRefreshListView.onRefreshComplete();
        // Works like onDataArrivedIsFoster for the shared nearby list, but the adapter here gets
        // no next-page listener from this fragment.
        if (t != null) {
            if (t.data == null || t.data.list == null || t.data.list.size() <= 0) {
                mPullToRefreshListView.getRefreshableView().setAdapter(null);
                //无附近订单
                onDataArrivedEmpty();
                showNoDataView(true,"附近没有订单");
            } else {
                //有订单
                onDataArrived(true);
                //初始化适配器
                mAdapter = new NearbyListAdapter(mContext,t.data.list, 10, R.layout.item_nearby_foster_requirement_new, R.layout.item_loading);
                mPullToRefreshListView.getRefreshableView().setAdapter(mAdapter);
                showNoDataView(false,"");
            }
        } else {
            showNoDataView(true,"附近没有订单");
        }
    }

    @Override
    public void onClick(View v) {
        // Routes clicks from the fragment layout and the list header; any other id is ignored.
        switch (v.getId()) {
            // 订单列表
            case R.id.layout_right:
                // A logged-out user goes through loginAutoJump with the target's class name, so
                // the order list can open after login.
                if (UserState.isLogged()) {
                    startActivity(new Intent(mContext, FaimlyOrderListActivity_bak.class));
                }else {
                    CommonUtil.loginAutoJump(mContext, FaimlyOrderListActivity_bak.class.getCanonicalName());
                }
                break;
            // 空间信息
            case R.id.layout_left:
                // Uses the context overload of isLogged; isAuth is passed as it stands, so it is
                // still -5 if no info reply has set it.
                if (UserState.isLogged(mContext)) {
                    startActivity(new Intent(mContext, SpaceInfoViewAcitivty_bak.class).putExtra("isAuth", isAuth));
                }
                break;
            // 评价管理
            case R.id.my_evelution:
                Intent navToMyComments = new Intent(mContext, O2OFamilyCommentActivity_bak.class);
                // The user id is sent as the zone id, so the comments opened are those for this
                // user's own foster space.
                navToMyComments.putExtra("zoneID", UserState.getUserUid());
                startActivity(navToMyComments);
                break;
            // 消息管理
            case R.id.my_information:
                // The toggle is applied to the icon and flag before the server answers; "2" turns
                // notifications off and "1" turns them on, matching ispush "1" in getOTOInfo.
                if (isNotify) {
                    mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_unnotify));
                    isNotify = false;
                    notify("2");
                } else {
                    mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_notify));
                    isNotify = true;
                    notify("1");
                }
                break;
            //去抢单
            case R.id.tv_toGetOrder:
                if (UserState.isLogged()) {
                    startActivity(new Intent(mContext, StriveOrderListActivity_bak.class));
                }else{
                    CommonUtil.loginAutoJump(mContext, StriveOrderListActivity_bak.class.getCanonicalName());
                }
                break;
            //申请成为寄养家庭 或者审核中
            case R.id.login_not_foster_apply:
                if (UserState.isLogged()) {
                    // The branch depends on the label getOTOInfo set: only the apply text opens
                    // space creation; pending, rejected or any other text opens the space info
                    // screen.
                    if ("申请成为寄养家庭".equals(login_not_foster_apply.getText().toString())){
                        startActivity(new Intent(mContext, CreateSpaceOneStepActivity_bak.class));
                    }else
                    {
                        startActivity(new Intent(mContext, SpaceInfoViewAcitivty_bak.class).putExtra("isAuth", isAuth));
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Sends the new push setting for the user. If the reply has a status other than "1", the
     * optimistic toggle from onClick is reversed from the current isNotify. A null reply leaves
     * the toggle as set.
     */
    private void notify(String notify) {
        getMoccaApi().otoPushStatus(UserState.getUserUid(), notify, new IRequest<BaseEntity>() {

            @Override
            public void request(BaseEntity t) {
                if (t != null && !"1".equals(t.status)) {
                    if (isNotify) {
                        mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_unnotify));
                        isNotify = false;
                    } else {
                        mMyInformation.getChildAt(0).setBackgroundDrawable(getResources().getDrawable(R.drawable.oto_notify));
                        isNotify = true;
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // All four receivers registered during setup are released here so none of them calls back
        // into this fragment after it is destroyed.
        mContext.unregisterReceiver(crateSpaceSuccessReceiver);
        mContext.unregisterReceiver(signStatusChangeReceiver);
        getActivity().unregisterReceiver(mLoginSuccessReceiver);
        mContext.unregisterReceiver(refreshDataReceiver);
    }
    public class CrateSpaceSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Creating or updating space info re-runs the full load so the header and layout
            // reflect the new state.
            loadDatas();
        }
    }
    //支付成功 刷新列表数据
    public class RefreshDataReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only a stored isfoster of "1" forces the foster layout and reloads; otherwise the
            // broadcast is ignored.
            if (!TextUtils.isEmpty(CommonParameter.isfoster)&&"1".equals(CommonParameter.isfoster)){
                mCurrentType = CurrentType.LOGIN_IS_FOSTER;
                showLoginIsFoster();
                loadDatas();
            }
        }
    }
    //状态改变的时候 切换界面 刷新列表数据
    public class SignStatusChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Like RefreshDataReceiver, this acts only when the stored isfoster is "1", switching
            // to the foster layout and reloading everything.
            LogUtil.info("SignStatusChangeReceiver"+CommonParameter.isfoster);
            if (!TextUtils.isEmpty(CommonParameter.isfoster)&&"1".equals(CommonParameter.isfoster)){
                mCurrentType = CurrentType.LOGIN_IS_FOSTER;
                showLoginIsFoster();
                loadDatas();
            }
        }
    }
    class LoginSuccessReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // getOTOInfo eventually calls getData through the banner reply, and getData is also
            // called directly below with a state guessed from the cached isfoster. After a login
            // the list can therefore be requested twice, and the reply that arrives last sets the
            // adapter.
            if (!UserState.isLogged()) {
                mCurrentType = CurrentType.UNLOGINED;
            }else {
                getOTOInfo();
                LogUtil.info("login"+CommonParameter.isfoster);
                if ("1".equals(CommonParameter.isfoster)){
                    mCurrentType = CurrentType.LOGIN_IS_FOSTER;
                }else {
                    mCurrentType = CurrentType.LOGIN_NOT_FOSTER;
                }
            }
            LogUtil.info("lOGIN");
            // Runs for logged-out broadcasts too, so a logout shows the logged-out layout and the
            // public nearby list right away.
            getData();
        }
    }
}
