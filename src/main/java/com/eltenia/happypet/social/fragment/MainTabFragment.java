/*
 * Shows one tab of a social post feed, with the tab picked by an index passed in the fragment
 * arguments. Tab 0 loads the banner data, either once from the shared BaseUtils.mainDataCache or
 * from the network. It fills the carousel header and four shortcut icons, then chains into loading
 * recommended posts. Tab 1 (following, login only) and tab 2 (latest) fetch post pages directly.
 * Every post response goes through updateUI(MainTabData), which uses pageNumber and isHasNext to
 * replace or extend the list for pull-to-refresh and load-more. A login broadcast triggers a
 * reload, and layout listeners record two icon positions for the guide overlay; initEvents relies
 * on views found in initViews, so initViews must already have run.
 */
package com.eltenia.happypet.social.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.ActiveActivity;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.social.adapter.SocialImageListAdapter;
import com.eltenia.happypet.social.adapter.SocialMainTabAdapter;
import com.eltenia.happypet.social.entity.HomeBanner;
import com.eltenia.happypet.social.entity.HomeBannerEntity;
import com.eltenia.happypet.social.entity.MainTabData;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.ActivityUtil;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.ToolUtils;
import com.eltenia.happypet.activity.mode_guide.GuidePersonalCenterActivity;
import com.eltenia.happypet.utils.GuideUtil;
import com.eltenia.happypet.view.GuideView;
import com.eltenia.happypet.view.RollViewPagerFitXY;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements XListView's refresh and load-more callbacks and the adapter's OnBackTopListense
 * callbacks, which show or hide the back-to-top button.
 */
public class MainTabFragment extends BaseFragment implements View.OnClickListener, XListView.OnXListViewListener,
        SocialImageListAdapter.OnBackTopListense
{
    private XListView mXListView;
    private List<Post> mList;
    private SocialMainTabAdapter mAdapter;
    private View mHeadView;
    private RollViewPagerFitXY mRollViewPager;
    private TextView mTvDescription;
    private LinearLayout mPointsContainer;
    private LinearLayout mViewPagerContainer;
    private List<HomeBanner> mBanners;
    private ArrayList<View> mDotLists;
    /**
     * Read once when the fragment is constructed, under the key "ThreadLast". getThreadLast uses
     * it only on tab 0 and only when it holds posts, then removes the key and nulls the field so
     * later loads go to the network.
     */
    MainTabData threadLaseTemp = (MainTabData) BaseUtils.mainDataCache.get("ThreadLast");
    /**
     * Banner data read once at construction under "BannerData". getBannerData consumes it the same
     * one-shot way before falling back to a network request.
     */
    HomeBannerEntity bannerTemp = (HomeBannerEntity) BaseUtils.mainDataCache.get("BannerData");
    private View nologin;
    private Button bt_login;
    private ThreadModel threadModel;

    /**
     * One-based page number sent with each post request, with the page size fixed at "10". It is
     * reset to 1 by onRefresh and by onResume on tab 1, and incremented only by onLoadMore when
     * isHasNext is true.
     */
    private int pageNumber = 1;
    /**
     * Holds the parsed total from the last post response; only its sign is used, to choose between
     * the post adapter and the empty adapter.
     */
    private int pageCount = 0;
    /**
     * Set by updateUI(MainTabData): true when the last page came back with exactly 10 posts.
     */
    private boolean isHasNext = false; // 是否有更多数据

    private static final String TAG = "MainTabFragment";

    private ImageView iv_active;
    private ImageView iv_mingpai;
    private ImageView iv_work_dog;
    private TextView tv_mingpai;
    private ImageView iv_found;
    private TextView tv_found;
    private TextView tv_work_dog;
    private View layout_walk_dog;
    private Button bt_gologin;
    private TextView tv_shower;
    private TextView tv_talk;
    private TextView tv_activity;
    private ImageView iv_activity;
    private TextView tv_nodata;
    private TextView tv_active;
    private ImageView mBackToTop;

    private LoginSuccessReceiver mLoginSuccessReceiver;


    /**
     * 0 means banner plus recommended posts, 1 means following, 2 means latest; loadDatas and
     * loadTabPosts branch on it.
     */
    private int mTabIndex = 0;

    /**
     * initViews reads the index back through getArguments(), so the fragment needs arguments
     * holding this key to know its tab.
     */
    public static Fragment newInstance(int index)
    {
        Fragment fragment = new MainTabFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.MAINTABFRAGMENT.KEY_BUNDLE, index);
        fragment.setArguments(bundle);
        return fragment;


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Stored in the BaseFragment field that initViews searches with findViewById.
        mView = inflater.inflate(R.layout.fragment_maintab_new, container, false);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void initViews()
    {
        super.initViews();

        if (UserUtils.getUserInfo(getActivity()) != null)
        {
            System.out.println("========>" + UserUtils.getUserInfo(getActivity()).username);
        }
        else
        {
            System.out.println("========>fail");
        }

        // Registered on mContext for the "action_login_success" action and unregistered in
        // onDestroyView, so a login anywhere reloads this tab while its view exists.
        mLoginSuccessReceiver = new LoginSuccessReceiver();
        mContext.registerReceiver(mLoginSuccessReceiver, new IntentFilter("action_login_success"));
        // Must run before the header height is computed below, because it fills
        // Constants.sScreenWidth.
        initInfo();
        threadModel = new ThreadModel(mContext);
        //tab 位置
        mTabIndex = getArguments().getInt(Constants.MAINTABFRAGMENT.KEY_BUNDLE);
        // initXListViewData creates the adapter but does not attach it; an adapter is set only
        // when the first post page or the empty result arrives.
        mXListView = (XListView) mView.findViewById(R.id.listview);
        initXListViewData();

        tv_nodata = (TextView) mView.findViewById(R.id.tv_nodata);
        bt_gologin = (Button) mView.findViewById(R.id.bt_gologin);
        mBackToTop = (ImageView) mView.findViewById(R.id.iv_back_top);

        bt_login = (Button) mView.findViewById(R.id.bt_gologin);
        nologin = mView.findViewById(R.id.nologin);

        // 头部轮播图
        mHeadView = LayoutInflater.from(mContext).inflate(R.layout.head_zuixinfragment_new, null);
        mViewPagerContainer = (LinearLayout) mHeadView.findViewById(R.id.viewpager1);
        // Gives the carousel a 640:248 aspect ratio from the screen width, using integer division.
        // For example, 1080 px wide gives 1080*248/640 = 267840/640 = 418 px tall.
        mViewPagerContainer.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 248 / 640));

        mTvDescription = (TextView) mHeadView.findViewById(R.id.tv_image_description1);
        mPointsContainer = (LinearLayout) mHeadView.findViewById(R.id.ll_points1);

        // 四个小图标
        iv_active = (ImageView) mHeadView.findViewById(R.id.iv_active);
        iv_mingpai = (ImageView) mHeadView.findViewById(R.id.iv_mingpai);
        iv_work_dog = (ImageView) mHeadView.findViewById(R.id.iv_work_dog);
        tv_mingpai = (TextView) mHeadView.findViewById(R.id.tv_mingpai);
        iv_found = (ImageView) mHeadView.findViewById(R.id.iv_found);
        tv_found = (TextView) mHeadView.findViewById(R.id.tv_found);
        tv_work_dog = (TextView) mHeadView.findViewById(R.id.tv_work_dog);
        layout_walk_dog = mHeadView.findViewById(R.id.layout_walk_dog);
        tv_active = (TextView) mHeadView.findViewById(R.id.tv_active);

        // Registers the one-shot layout listeners that measure the icons used by showGuide.
        setIntroduct();
    }


    /**
     * Copies the display size into static Constants. getWindowManager is called on mContext, so
     * mContext must be an Activity.
     */
    public void initInfo()
    {
        DisplayMetrics dm = new DisplayMetrics();
        mContext.getWindowManager().getDefaultDisplay().getMetrics(dm);
        Constants.sScreenWidth = dm.widthPixels;
        Constants.sScreenHeight = dm.heightPixels;
    }

    @Override
    protected void initEvents()
    {
        super.initEvents();

        // Only opens the login screen when the user is logged out; for a logged-in user the tap
        // does nothing.
        bt_login.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!UserUtils.isLogin(mContext))
                {
                    SkipEntity value = new SkipEntity();
                    value.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, value);
                }
            }
        });

        // The walk-dog entry needs a login, so a logged-out tap goes to the login screen instead.
        layout_walk_dog.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (!UserUtils.isLogin(mContext))
                {
                    SkipEntity value = new SkipEntity();
                    value.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, value);
                }
                else
                {
                    SkipEntity value = new SkipEntity();
                    value.type = SocialConstants.ACTIVITY.KEY_WALKDOGACTIVITY;
                    socialSkipUtil.socialSkip(null, value);
                }
            }
        });

        // This icon starts ActiveActivity directly; the other shortcuts go through socialSkipUtil
        // with a SkipEntity type.
        iv_active.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(mContext, ActiveActivity.class);
                startActivity(intent);
            }
        });

        iv_found.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SkipEntity value = new SkipEntity();
                value.type = SocialConstants.ACTIVITY.KEY_FINDACTIVITY;
                socialSkipUtil.socialSkip(null, value);
            }
        });

        iv_mingpai.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                SkipEntity value = new SkipEntity();
                value.type = SocialConstants.ACTIVITY.KEY_FINDMYPET;
                socialSkipUtil.socialSkip(null, value);
            }
        });

        mBackToTop.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Position 0 counts header views, so this scrolls to the top of the header, not to
                // the first post.
                mXListView.setSelection(0);
            }
        });
    }

    /**
     * setPullLoadEnable takes an int mode. This method starts in mode 2, which is also used for
     * empty results. updateUI switches to 1 after a full page and to 3 after a short one.
     */
    private void initXListViewData()
    {
        mAdapter = new SocialMainTabAdapter(mContext);
        mList = new ArrayList<Post>();
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setDivider(null);
        mXListView.setPullRefreshEnable(true);
    }

    /**
     * Splits the banners into parallel title and URL lists in the same order, builds the dots, and
     * creates a new auto-rolling pager. It replaces the carousel container's contents and adds the
     * header at most once.
     */
    public void prepareViewPage(Context context, final List<HomeBanner> list)
    {
        final List<String> titleList = new ArrayList<String>();
        final List<String> imageUrlList = new ArrayList<String>();
        for (HomeBanner homeBanner : list)
        {
            titleList.add(homeBanner.title);
            imageUrlList.add(homeBanner.coverpath);
        }
        // Must come before the pager is built, because the pager is handed the fresh mDotLists
        // together with the selected and normal drawables.
        initDots(list.size());

        mRollViewPager = new RollViewPagerFitXY(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected,
                new RollViewPagerFitXY.MyOnTouchCllickCallBack()
                {
                    @Override
                    public void OnTouchCllick(int position)
                    {
                        // Drops taps that BaseUtils.isFastDoubleClick2 reports as too soon after
                        // the previous one.
                        if (BaseUtils.isFastDoubleClick2())
                        {
                            return;
                        }
                        // The modulo maps whatever position the pager reports onto a banner; with
                        // 3 banners, position 7 gives index 1. updateUI only calls this with a
                        // non-empty list, so the size is never zero here.
                        HomeBanner model = list.get(position % list.size());
                        // All routing data comes from the banner; socialSkipUtil picks the
                        // destination from model.type.
                        SkipEntity value = new SkipEntity();
                        value.type = model.type;
                        value.coverpath = model.coverpath;
                        value.id = model.id;
                        value.link = model.link;
                        value.enable = model.enable;
                        value.new_mark = model.new_mark;
                        socialSkipUtil.socialSkip(null, value);
                    }
                });

        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 248 / 640));

        mRollViewPager.setTitle(mTvDescription, titleList);
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();

        // Clearing first lets a repeated banner load swap in the new pager instead of stacking a
        // second one.
        mViewPagerContainer.removeAllViews();
        mViewPagerContainer.addView(mRollViewPager);

        // The check of at most one existing header keeps repeated banner loads from adding
        // mHeadView again.
        if (list.size() > 0 && mXListView.getHeaderViewsCount() <= 1)
        {
            mXListView.addHeaderView(mHeadView);
            mXListView.setAdapter(null);
            mXListView.setPullLoadEnable(2);
        }
    }

    /**
     *  按tab加载数据
     */
    @Override
    protected void loadDatas()
    {
        // Tab 0 starts with banners only; the banner path itself chains into the recommended posts
        // through updateUI(HomeBannerEntity).
        super.loadDatas();
        if (mTabIndex == 0)
        {
            getBannerData();
        }
        else if (mTabIndex == 1)
        {// 关注
            getAttention();
        }
        else if (mTabIndex == 2)
        {
            lastPost();
        }
    }

    /**
     * Rebuilds the indicator row with one 5 dp square dot per banner, the first one shown as
     * selected. The margins are plain pixels, not dp.
     */
    private void initDots(int size)
    {
        mDotLists = new ArrayList<View>();
        mPointsContainer.removeAllViews();
        for (int i = 0; i < size; i++)
        {
            LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(BaseUtils.dip2px(mContext, 5),
                    BaseUtils.dip2px(mContext, 5));
            mParams.setMargins(5, 0, 5, 8);
            ImageView mImageView = new ImageView(mContext);

            if (i == 0)
            {
                mImageView.setBackgroundResource(R.drawable.banner_selected);
            }
            else
            {
                mImageView.setBackgroundResource(R.drawable.banner_normal);
            }
            mImageView.setLayoutParams(mParams);
            mDotLists.add(mImageView);
            mPointsContainer.addView(mImageView);
        }
    }

    /**
     *  获取头部轮播图数据
     */
    private void getBannerData()
    {
        // The cached banners are used only when they hold at least one item. They are then
        // consumed, so every later refresh requests banners from the network.
        if (bannerTemp != null && bannerTemp.getArray() != null && bannerTemp.getArray().size() > 0)
        {
            onDataArrived(true);
            updateUI(bannerTemp);
            BaseUtils.mainDataCache.remove("BannerData");
            bannerTemp = null;
        }
        else
        {
            // A null response, or any type other than HomeBannerEntity, is reported as a failed
            // load. stopRefresh runs in both cases so the pull-to-refresh indicator always ends.
            threadModel.getHomeBanner("index",new ResponseHandler().setClazz(HomeBannerEntity.class)
                    .setiRequest(new IRequest<Object>()
                    {
                        @Override
                        public void request(Object response)
                        {
                            if (response!= null && response instanceof HomeBannerEntity)
                            {
                                onDataArrived(true);
                                updateUI((HomeBannerEntity) response);
                            }
                            else
                            {
                                onDataArrived(false);
                            }
                            mXListView.stopRefresh();
                        }
                    })
            );
        }
    }

    /**
     *  关注界面获取数据
     */
    private void getAttention()
    {
        // Reported as arrived before the login check, so a logged-out user sees the nologin view
        // rather than a failed-load state.
        onDataArrived(true);
        if (UserUtils.isLogin(mContext))
        {
            nologin.setVisibility(View.GONE);
            // 关注
            threadModel.getThreadListPost("" + pageNumber, "10", 1, UserUtils.getUserInfo(mContext) == null ? "" : UserUtils.getUserInfo(mContext).uid,
                    new ResponseHandler().setClazz(MainTabData.class).setiRequest(new IRequest<Object>()
                    {
                        @Override
                        public void request(Object response)
                        {
                            if (response!= null && response instanceof MainTabData)
                            {
                                onDataArrived(true);
                                updateUI((MainTabData) response);
                            }
                            else
                            {
                                onDataArrived(false);
                            }
                            mXListView.stopRefresh();
                        }
                    })
            );
        }
        else
        {
            nologin.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Fills the carousel only when banners exist. It always ends by calling getThreadLast, so tab
     * 0's posts load after its banners.
     */
    private void updateUI(HomeBannerEntity model)
    {

        if (model.getArray().size() > 0)
        {

            mBanners = model.getArray();
            prepareViewPage(mContext, mBanners);
        }

        // Indexes 0 to 3 are read, so at least four entries are required. With fewer, the icons
        // and labels keep their layout defaults.
        if (model.img_new_info != null && model.img_new_info.size() > 3)
        {
            ImageLoader.getInstance().displayImage(model.img_new_info.get(0).img, iv_mingpai);
            tv_mingpai.setText(model.img_new_info.get(0).name);

            ImageLoader.getInstance().displayImage(model.img_new_info.get(1).img, iv_active);
            tv_active.setText(model.img_new_info.get(1).name);

            ImageLoader.getInstance().displayImage(model.img_new_info.get(2).img, iv_found);
            tv_found.setText(model.img_new_info.get(2).name);

            ImageLoader.getInstance().displayImage(model.img_new_info.get(3).img, iv_work_dog);
            tv_work_dog.setText(model.img_new_info.get(3).name);
        }
        getThreadLast();
    }

    /**
     *  最新post
     */
    private void getThreadLast()
    {
        // The cached posts serve only tab 0's first load, and only when they are non-empty; the
        // key is then removed so refresh and load-more fetch pages from the network.
        if (threadLaseTemp != null && threadLaseTemp.array != null && threadLaseTemp.array.size() > 0
                && mTabIndex == 0)
        {
            updateUI(threadLaseTemp);
            mXListView.stopRefresh();
            BaseUtils.mainDataCache.remove("ThreadLast");
            threadLaseTemp = null;
        }
        else
        {
            // Requests recommended posts for the current pageNumber with a page size of 10;
            // failures are reported through onDataArrived(false).
            threadModel.getRecommendPost("" + pageNumber, "10", new ResponseHandler().setClazz(MainTabData.class)
                    .setiRequest(new IRequest<Object>()
                    {
                        @Override
                        public void request(Object response)
                        {
                            if (response!= null && response instanceof MainTabData)
                            {
                                updateUI((MainTabData) response);
                            }
                            else
                            {
                                onDataArrived(false);
                            }
                            mXListView.stopRefresh();
                        }
                    })
            );
        }
    }

    /**
     *  最新数据
     */
    private void lastPost()
    {
        // Same request as the following tab, but with list type 2 for the latest posts.
        threadModel.getThreadListPost("" + pageNumber, "10", 2, UserUtils.getUserInfo(mContext) == null ? "" : UserUtils.getUserInfo(mContext).uid,
                new ResponseHandler().setClazz(MainTabData.class).setiRequest(new IRequest<Object>()
                {
                    @Override
                    public void request(Object response)
                    {
                        if (response!= null && response instanceof MainTabData)
                        {
                            onDataArrived(true);
                            updateUI((MainTabData) response);
                        }
                        else
                        {
                            onDataArrived(false);
                        }
                        mXListView.stopRefresh();
                    }
                })
        );
    }

    private void updateUI(MainTabData model)
    { // 最新等界面取得的数据

        // A page of exactly 10 means more may follow. For example, 10 posts give mode 1 and
        // isHasNext true, while 7 posts give mode 3 and isHasNext false, so onLoadMore stops
        // requesting.
        if (model.array.size() == 10)
        {
            mXListView.setPullLoadEnable(1);
            isHasNext = true;
        }
        else
        {
            mXListView.setPullLoadEnable(3);
            isHasNext = false;

        }

        // model.total goes through checkNull and then must parse as an integer.
        pageCount = Integer.parseInt(checkNull(model.total));
        if (pageCount > 0)
        {
            // Page 1 replaces the list and reattaches the adapter. Later pages append the
            // parseResult output to the adapter's own list and only notify, which keeps the scroll
            // position.
            if (pageNumber == 1)
            {
                mList = model.array;
                mAdapter.setType(mTabIndex);
                mAdapter.setList(mList);
                mXListView.setAdapter(mAdapter);
            }
            else
            {
                mAdapter.getList().addAll(mAdapter.parseResult(model.array));
                mAdapter.setType(mTabIndex);
                mAdapter.notifyDataSetChanged();
            }
        }
        else
        {
            // A total of zero swaps in EmptyAdapter and resets the mode to 2, overriding the mode
            // chosen above.
            mXListView.setAdapter(new EmptyAdapter(mContext));
            mXListView.setPullLoadEnable(2);
        }
    }

    @Override
    public void onClick(View v)
    {
    }

    /**
     * Shared by refresh and load-more. Unlike loadDatas, tab 0 here reloads only the posts and not
     * the banners.
     */
    private void loadTabPosts()
    {
        if (mTabIndex == 1)
        {
            getAttention();
        }
        else if (mTabIndex == 2)
        {
            lastPost();
        }
        else
        {
            getThreadLast();
        }
    }

    @Override
    public void onRefresh()
    {
        // A result of 0 is treated as no network. The indicator is stopped and an error toast
        // shown after a 500 ms delay, with no request made.
        if (BaseUtils.isNetworkAvailable(mContext) == 0)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    mXListView.stopRefresh();
                    showToastNetError();
                }
            }, 500);
        }
        else
        {
            // A refresh always restarts from the first page, so updateUI replaces the list instead
            // of appending.
            pageNumber = 1;
            loadTabPosts();
        }
    }

    @Override
    public void onLoadMore()
    {
        Log.i(TAG, "------------------加载更多--" + "isHasNext==" + isHasNext);
        // When offline, the toast and stopLoadMore run after a 1000 ms delay and pageNumber is
        // left unchanged.
        if (BaseUtils.isNetworkAvailable(mContext) == 0)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    showToastNetError();
                    mXListView.stopLoadMore();
                }
            }, 1000);
        }
        else
        {
            if (isHasNext)
            {
                // The page is advanced before the request, so the next response falls into
                // updateUI's append branch.
                pageNumber++;
                loadTabPosts();
            }
        }

    }

    @Override
    public void backTopShow()
    {
        // Called by the adapter to show the back-to-top button.
        mBackToTop.setVisibility(View.VISIBLE);

    }

    @Override
    public void backTopHide()
    {
        mBackToTop.setVisibility(View.GONE);

    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Releases the adapter's event-bus registration, guarded because the adapter only exists
        // once initViews has run.
        if (mAdapter != null)
        {
            mAdapter.unregisterEventBus();
        }
        //注销广播
        getActivity().unregisterReceiver(mLoginSuccessReceiver);

    }

    /**
     * On a login broadcast, re-runs the tab's full load and hides the nologin panel for the
     * following tab.
     */
    class LoginSuccessReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            loadDatas();
            if (mTabIndex == 1)
            {
                nologin.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only the following tab reloads on every resume, restarting at page 1 when logged in;
        // otherwise it shows the login prompt.
        if (mTabIndex == 1)
        {
            if (UserUtils.isLogin(mContext))
            {
                nologin.setVisibility(View.GONE);
                pageNumber = 1;
                getAttention();
            }
            else
            {
                nologin.setVisibility(View.VISIBLE);
            }
        }
    }

    protected boolean isIvShowerMeasuredFinished = false;
    protected boolean isIvMingPaiMeasuredFinished = false;
    /**
     * 记录图标的尺寸和屏幕位置，供新手引导使用
     */
    private void setIntroduct()
    {
        // Each listener removes itself on its first global layout, so it measures only once. It
        // stores [height, width] and the screen location of its icon, then sets the flag that
        // showGuide waits for.
        ViewTreeObserver ownerMingpain = iv_mingpai.getViewTreeObserver();
        ownerMingpain.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                // Below JELLY_BEAN only the older removeGlobalOnLayoutListener exists; from
                // JELLY_BEAN on, removeOnGlobalLayoutListener replaces it.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    iv_mingpai.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    iv_mingpai.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Index 0 holds the measured height and index 1 the width; showGuide reads them in
                // that order.
                mingpaiIvShower[0] = iv_mingpai.getMeasuredHeight();
                mingpaiIvShower[1] = iv_mingpai.getMeasuredWidth();
                iv_mingpai.getLocationOnScreen(location_iv_mingpai);
                mingpai = true;

            }
        });

        ViewTreeObserver ownerFound = iv_found.getViewTreeObserver();
        ownerFound.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener()
        {

            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout()
            {
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                    iv_found.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                } else {
                    iv_found.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
                // Same layout as mingpaiIvShower: height at index 0, width at index 1.
                foundIvShower[0] = iv_found.getMeasuredHeight();
                foundIvShower[1] = iv_found.getMeasuredWidth();
                iv_found.getLocationOnScreen(location_iv_found);
                found = true;

            }
        });

    }

    //添加新手引导
    protected int[] mingpaiIvShower = new int[2];
    /**
     * Screen x and y filled by getLocationOnScreen; showGuide adds its offsets to these arrays in
     * place.
     */
    protected int[] location_iv_mingpai = new int[2];
    /**
     * Set once the mingpai icon has been measured; showGuide does nothing until both this and
     * found are true.
     */
    protected boolean mingpai = false;
    protected int[] foundIvShower = new int[2];
    protected int[] location_iv_found = new int[2];
    protected boolean found = false;
    /**
     * Runs only when the preference flag (default true) is set and both icons have been measured.
     * It builds two guide points, appends them to the shared static ToolUtils.introduct array, and
     * passes that array as a JSON string to GuidePersonalCenterActivity.
     */
    protected void showGuide()
    {
        if (SharePrefUtil.getBoolean(mContext, "3.0.0", true) && mingpai && found)
        {
            JSONArray array = new JSONArray();
            // Moves the x coordinate to the icon's horizontal center and y down by 50 dp. For
            // example, an icon at x 100 and 120 px wide is pointed at x 160.
            location_iv_mingpai[0] = location_iv_mingpai[0] + mingpaiIvShower[1] / 2;
            location_iv_mingpai[1] = location_iv_mingpai[1] + ActivityUtil.dip2px(mContext, 50);
            JSONObject obj_1 = GuideUtil.viewPointForDataCustomer(GuideView.BOTTOM_TIP, R.drawable.lost_text,
                    R.drawable.found_lost_new, location_iv_mingpai, mingpaiIvShower[1], mingpaiIvShower[0]);

            location_iv_found[0] = location_iv_found[0] + foundIvShower[1] / 2;
            location_iv_found[1] = location_iv_found[1] + ActivityUtil.dip2px(mContext, 50);
            JSONObject obj_2 = GuideUtil.viewPointForDataCustomer(GuideView.LEFT_TIP, R.drawable.found_text,
                    R.drawable.found_lost_new, location_iv_found, foundIvShower[1], foundIvShower[0]);

            Intent intent = new Intent(mContext, GuidePersonalCenterActivity.class);
            ToolUtils.introduct.put(obj_1);
            ToolUtils.introduct.put(obj_2);
            intent.putExtra("guide_params", ToolUtils.introduct.toString());
            startActivity(intent);
            // Passing 0 for both animations opens the guide screen with no transition animation.
            mContext.overridePendingTransition(0, 0);
        }
    }
}
