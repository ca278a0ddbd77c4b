/*
 * Shows one tag or group page: a header with a banner carousel, group icon and name, moderators,
 * hot users and pinned threads, followed by a paged list of posts filtered by three tabs (new,
 * digest, video). Each load goes through loadDate or onLoadMore into onLoadDatas, which asks
 * ThreadModel for a page of 10. The callback caches page 1 per filter and passes the result to
 * updateUI, which fills the header once and then sets or extends the list adapter. Post-upload
 * progress arrives on EventBus as ThreadSendStatusPm; it first puts a local draft at the top of
 * the list and then swaps in the server's post. The fields page, filter, isFirst, isRefresh,
 * isHasNext and the pending localPost and resultPost are shared by these paths, so they must be
 * updated in the order the methods use. On destroy, a summary of the group is posted on EventBus.
 */
package com.eltenia.happypet.social.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.adapter.EmptyAdapter;
import com.eltenia.happypet.social.adapter.GroupHotUserAdapter;
import com.eltenia.happypet.social.adapter.SocialMainTabAdapter;
import com.eltenia.happypet.social.entity.ActiveDetailInfo;
import com.eltenia.happypet.social.entity.DataInfo;
import com.eltenia.happypet.social.entity.HomeBanner;
import com.eltenia.happypet.social.entity.MenuEntity;
import com.eltenia.happypet.social.entity.Pic;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.RecarrayEntity;
import com.eltenia.happypet.social.entity.Tag;
import com.eltenia.happypet.social.entity.TagCloudEntity;
import com.eltenia.happypet.social.entity.ThreadInfoEntity;
import com.eltenia.happypet.social.entity.TopGroupEntity;
import com.eltenia.happypet.social.entity.params.ThreadSendStatusPm;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.Constants;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.view.RollViewPagerFitXY;
import com.eltenia.happypet.social.view.SharePopupWindow;
import com.eltenia.happypet.social.view.TagCloudLinkView;
import com.eltenia.happypet.social.view.sweetsheet.DimEffect;
import com.eltenia.happypet.social.view.sweetsheet.SweetSheet;
import com.eltenia.happypet.social.view.sweetsheet.ViewPagerDelegate;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 帖子列表页面，包含标签、热门会员、会员列表、帖子列表加载更多。
 *
 * @see ActiveDetailInfo
 */
public class ActiveDetailTwoActivity extends BaseActActivity implements XListView.OnXListViewListener {
    private static final String TAG = "ActiveDetailTwoActivity";
    private TextView tv_manager, tv_group_name;
    //接口请求参数
    private String filter = "new", tagType = "", tagid = "", name = "";
    /**
     * Stays -1 unless the starting or a later intent carries an "id" extra. It is passed to
     * getPostLocalData to find the local draft of a post being uploaded.
     */
    private long id = -1;
    //弹窗进度条
    private ProgressHUD mProgressHUD = null;
    //ListView
    private XListView xListView;
    private ImageView mBackToTop;
    private List<Post> mList;
    private ActiveDetailInfo activeDetailInfo;

    /**
     * isFirst stays true until updateUI receives a non-empty page, so the header is built once.
     * isRefresh is set by pull-to-refresh and cleared by loadDate. isHasNext gates onLoadMore and
     * is recomputed from each page's size.
     */
    private boolean isFirst = true, isRefresh = false, isHasNext = true;
    /**
     * One-based page index. loadDate and onRefresh reset it to 1, and onLoadMore increments it
     * before requesting.
     */
    private int page = 1;
    private RollViewPagerFitXY mRollViewPager;
    private LinearLayout mPointsContainer;
    private TextView mTvDescription;
    /**
     * Indicator dots rebuilt by initDots on every banner setup and handed to RollViewPagerFitXY,
     * which switches their drawables.
     */
    private ArrayList<View> mDotLists;
    private ImageView top_bar_left_imageview, top_bar_right_imageview, arraw_group_right;
    private TextView title_post_text;
    private RecyclerView recyclerView;
    private GroupHotUserAdapter groupHotUserAdapter;
    private ImageView iv_icon_head, iv_attention;
    private LinearLayout top_view;
    private ImageLoader mImageLoader;
    private View tab_line0, tab_line1, tab_line2, bottom_activity_camera, layout_head_view;
    private TextView tab0, tab1, tab2;
    private ThreadModel threadModel;
    /**
     * Draft loaded when an upload starts but the list is not shown yet. The next updateUI puts it
     * at index 0 and clears it, so it is inserted only once.
     */
    private Post localPost;
    /**
     * Keeps a reference to the same draft after localPost is cleared, so the success handler can
     * tell by identity whether index 0 is still that draft.
     */
    private Post sendingPost;
    private SocialMainTabAdapter mAdapter;
    /**
     * Group summary (fid, icon, member count, name, follow flag). It is filled on the first
     * forumTag load and by join and leave, and is posted on EventBus in onDestroy.
     */
    private RecarrayEntity mRecarrayEntity = new RecarrayEntity();
    private TagCloudLinkView tcl_view;
    private LinearLayout ll_viewpager1;
    private SweetSheet mSweetSheet;
    private RelativeLayout rl;//相对根布局
    protected SharePopupWindow mSharePopupWindow;
    /**
     * Server version of a just-uploaded post. When the list is not shown at success time it is
     * kept, and the next page-1 updateUI puts it first.
     */
    private Post resultPost;
    private ProgressBar progress;
    private TextView tv_progress;
    private RelativeLayout rl_progress;
    private LinearLayout ll_hot_users;

    /**
     * First-page responses cached per filter by initInfo and read back by getData. Later pages are
     * never cached.
     */
    private ActiveDetailInfo all_Info, digest_Info, video_Info;
    /**
     * Mirrors filter: "0" for new, "1" for digest, "2" for video. It decides which tab is disabled
     * and whether pinned threads are fetched.
     */
    private String commtagType = "0";
    /**
     * Counts progress events for the current upload. It is reset to 0 on failure (-1) or success,
     * so cnt == 1 marks the first event of each upload.
     */
    private int cnt = 0;
    /**
     * Becomes true once updateUI has shown a non-empty list. Until then, upload events hold the
     * draft or result in fields instead of editing the adapter's list.
     */
    private boolean isLoaded = false;
    private boolean isSplise = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_active_detail_two;
    }

    /**
     * Order matters: the SweetSheet is built first on rl_root, extras are read before any request
     * uses tagid or tagType, and XListView is set up before the header is inflated and added. The
     * adapter is created here but only attached by updateUI.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupViewpager();
        // Registration is paired with unregister in onDestroy. Events reach onEventMainThread.
        EventBus.getDefault().register(this);
        // tagtype and tagid only replace the empty defaults when the extra is non-null, so a
        // missing extra leaves "" for the request.
        if (getIntent().getStringExtra("tagtype") != null) {
            tagType = getIntent().getStringExtra("tagtype");
        }
        if (getIntent().getStringExtra("tagid") != null) {
            tagid = getIntent().getStringExtra("tagid");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }
        if (getIntent().hasExtra("id")) {
            id = getIntent().getLongExtra("id", -1);
        }
        threadModel = new ThreadModel(mContext);
        mImageLoader = SocialApplication.initImageLoader(mContext);
        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        progress = (ProgressBar) findViewById(R.id.progress);
        // Upload events pass their progress value straight to setProgress, so this scale treats it
        // as a percentage.
        progress.setMax(100);
        tv_progress = (TextView) findViewById(R.id.tv_progress);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        title_post_text = (TextView) findViewById(R.id.title_post_text);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        mBackToTop = (ImageView) findViewById(R.id.iv_back_top);

        bottom_activity_camera = findViewById(R.id.bottom_activity_camera);


        xListView = (XListView) findViewById(R.id.xlistview);
        initXListViewData();
        initHeadView();
        xListView.addHeaderView(layout_head_view);
        mAdapter = new SocialMainTabAdapter(mContext);

        // When the page is opened right after posting, the upload banner appears at 0 before the
        // first progress event arrives.
        if (getIntent().hasExtra("newThread")) {
            isSplise = getIntent().getBooleanExtra("newThread", false);
            rl_progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            tv_progress.setText("拼命发帖中...(%0)");
        }
    }

    /**
     * Only id and the upload banner are refreshed. tagid, tagType and name keep their old values,
     * so the page still shows the same group while the draft lookup uses the new id.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("id")) {
            id = intent.getLongExtra("id", -1);
        }
        if (intent.hasExtra("newThread")) {
            isSplise = intent.getBooleanExtra("newThread", false);
            rl_progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            tv_progress.setText("拼命发帖中...(%0)");
        }
    }

    /**
     * Builds the list header that holds the banner, group info, moderators, hot users, pinned
     * threads and the three tabs, then wires the tabs.
     */
    protected void initHeadView() {
        layout_head_view = View.inflate(this, R.layout.active_head_two, null);
        top_view = (LinearLayout) layout_head_view.findViewById(R.id.top_view);
        tab0 = (TextView) layout_head_view.findViewById(R.id.tab0);
        tab1 = (TextView) layout_head_view.findViewById(R.id.tab1);
        tab2 = (TextView) layout_head_view.findViewById(R.id.tab2);
        tab_line0 = layout_head_view.findViewById(R.id.tab_line0);
        tab_line1 = layout_head_view.findViewById(R.id.tab_line1);
        tab_line2 = layout_head_view.findViewById(R.id.tab_line2);
        iv_icon_head = (ImageView) layout_head_view.findViewById(R.id.iv_icon_head);
        tv_group_name = (TextView) layout_head_view.findViewById(R.id.tv_group_name);
        tcl_view = (TagCloudLinkView) layout_head_view.findViewById(R.id.tcl_view);
        tv_manager = (TextView) layout_head_view.findViewById(R.id.tv_manager);
        recyclerView = (RecyclerView) layout_head_view.findViewById(R.id.recyclerView);
        ll_hot_users = (LinearLayout) layout_head_view.findViewById(R.id.ll_hot_users);
        arraw_group_right = (ImageView) layout_head_view.findViewById(R.id.arraw_group_right);
        iv_attention = (ImageView) layout_head_view.findViewById(R.id.iv_attention);
        ll_viewpager1 = (LinearLayout) layout_head_view.findViewById(R.id.viewpager1);
        // Banner height keeps a 640:248 ratio to the screen width in integer math. For example, a
        // 1080-pixel-wide screen gives 1080 * 248 / 640 = 418 pixels.
        ll_viewpager1.setLayoutParams(new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 248 / 640));

        mTvDescription = (TextView) layout_head_view.findViewById(R.id.tv_image_description1);
        mPointsContainer = (LinearLayout) layout_head_view.findViewById(R.id.ll_points1);
        //选择tab
        initTabSelected();
    }

    /**
     * Each tab sets a matching filter and commtagType pair, highlights itself, and calls loadDate.
     * loadDate reuses the cached first page for that filter when one exists. checkNetWork only
     * shows a toast, so loading goes on even when offline.
     */
    private void initTabSelected() {
        tab0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                filter = "new";
                commtagType = "0";
                tab0.setTextColor(getResources().getColor(R.color.main_color));
                tab_line0.setVisibility(View.VISIBLE);
                tab1.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line1.setVisibility(View.INVISIBLE);
                tab2.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line2.setVisibility(View.INVISIBLE);
                checkCommtagNewHot();
                loadDate();
            }
        });
        tab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                filter = "digest";
                commtagType = "1";
                tab0.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line0.setVisibility(View.INVISIBLE);
                tab1.setTextColor(getResources().getColor(R.color.main_color));
                tab_line1.setVisibility(View.VISIBLE);
                tab2.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line2.setVisibility(View.INVISIBLE);
                checkCommtagNewHot();
                loadDate();
            }
        });
        tab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                filter = "video";
                commtagType = "2";
                tab0.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line0.setVisibility(View.INVISIBLE);
                tab1.setTextColor(getResources().getColor(R.color.gray_666));
                tab_line1.setVisibility(View.INVISIBLE);
                tab2.setTextColor(getResources().getColor(R.color.main_color));
                tab_line2.setVisibility(View.VISIBLE);
                checkCommtagNewHot();
                loadDate();
            }
        });
    }

    /**
     * Disables the selected tab so tapping it again does not reload. Any value other than "0" or
     * "1" is treated as the video tab.
     */
    protected void checkCommtagNewHot() {
        if ("0".equals(commtagType)) {
            tab0.setEnabled(false);
            tab1.setEnabled(true);
            tab2.setEnabled(true);
        } else if ("1".equals(commtagType)) {
            tab0.setEnabled(true);
            tab1.setEnabled(false);
            tab2.setEnabled(true);
        } else {
            tab0.setEnabled(true);
            tab1.setEnabled(true);
            tab2.setEnabled(false);
        }
    }

    /**
     * Called once, from the first non-empty updateUI. The banner is built only when the response
     * has banners. An isfollow of 0 shows the joined icon and a click leaves the group; -1 shows
     * the join icon and a click joins. Other values leave the icon and click unchanged.
     */
    private void updateForumTagUI(final ActiveDetailInfo t) {
        if (t.getBannerInfo().size() > 0) {
            prepareViewPage(mContext, t.getBannerInfo());
        }
        mImageLoader.displayImage(checkNull(t.getDataInfo().getForum_icon()), iv_icon_head);
        addManagerName(t, t.getDataInfo().getModerator_list());
        addHot_User(t.getDataInfo().getForum_hot_user());
        if (!TextUtils.isEmpty(t.getDataInfo().getIsfollow() + "")) {
            if (t.getDataInfo().getIsfollow() == 0) {
                iv_attention.setImageResource(R.drawable.add_group_press);
            } else if (t.getDataInfo().getIsfollow() == -1) {
                iv_attention.setImageResource(R.drawable.add_group_nomal);
            }
        } else {
            iv_attention.setImageResource(R.drawable.add_group_nomal);
        }
        // The listener holds t, and goOutGroup and goAddGroup update t's isfollow on success, so
        // the next click toggles the other way. Logged-out users are sent to login, and offline
        // users get a toast.
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!UserUtils.isLogin(mContext)) {
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, skip);
                } else if (BaseUtils.isNetworkAvailable(mContext) == 0) {
                    showToastNetError();
                } else {
                    if (t.getDataInfo().getIsfollow() == 0) {
                        goOutGroup(t);
                    } else if (t.getDataInfo().getIsfollow() == -1) {
                        goAddGroup(t);
                    }
                }
            }
        });
    }


    /**
     * Rebuilds the pinned-thread rows from scratch each time. A null or empty response hides the
     * container. Each row stores its entity as the view tag, and a click opens PostDetailActivity
     * with that tid.
     */
    private void updateTopLayout(TopGroupEntity t) {
        if (t.getResponse() != null && t.getResponse().size() >= 1) {
            top_view.setVisibility(View.VISIBLE);
        } else {
            top_view.setVisibility(View.GONE);
        }
        top_view.removeAllViews();
        for (int i = 0; t.getResponse() != null && i < t.getResponse().size(); i++) {
            View view = View.inflate(mContext, R.layout.item_group_top_view, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_title);
            View v = view.findViewById(R.id.layout_bottom_line);
            // The divider is hidden only on the last row, so rows are separated without a trailing
            // line.
            if (i == t.getResponse().size() - 1) {
                v.setVisibility(View.GONE);
            }
            view.setTag(t.getResponse().get(i));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TopGroupEntity.ResponseEntity t = (TopGroupEntity.ResponseEntity) v.getTag();
                    Intent intent = new Intent(mContext, PostDetailActivity.class);
                    intent.putExtra("tid", t.getTid());
                    mContext.startActivity(intent);
                }
            });
            tv.setText(checkNull(t.getResponse().get(i).getSubject()));
            top_view.addView(view);
        }
    }

    /**
     * Only warns. Callers are not stopped when isNetworkAvailable returns 0.
     */
    private void checkNetWork() {
        if (BaseUtils.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        }
    }

    /**
     * 获取置顶帖子数据
     */
    private void getTopGroupData() {
        // Fetches pinned threads for the current tagid. A response that is not a TopGroupEntity
        // leaves the current rows as they are.
        threadModel.getTopGroup(tagid, new ResponseHandler().setClazz(TopGroupEntity.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                if (o instanceof TopGroupEntity) {
                    TopGroupEntity t = (TopGroupEntity) o;
                    updateTopLayout(t);
                }
            }
        }));
    }

    /**
     * With moderators, each name is added to the tag cloud and tapping one opens that user's page
     * by uid. Without moderators, the label and cloud are hidden, and the group name is moved
     * right of the icon, centred vertically, with a 13-pixel margin and 17sp grey text.
     */
    private void addManagerName(ActiveDetailInfo info, ArrayList<DataInfo.Moderator> moderators) {
        if (moderators != null && moderators.size() >= 1) {
            tv_group_name.setText(checkNull(info.getDataInfo().getTag_name()));
            for (int i = 0; i < moderators.size(); i++) {
                tcl_view.add(new TagCloudEntity(checkNull(moderators.get(i).username), checkNull(moderators.get(i).uid), moderators.get(i).username));
            }
            // drawTags is called once, after all entries are added. Header setup runs only once
            // per page, so entries are not added twice.
            tcl_view.drawTags();
            tcl_view.setOnTagSelectListener(new TagCloudLinkView.OnTagSelectListener() {

                @Override
                public void onTagSelected(TagCloudEntity tag, int position) {
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
                    skip.link = tag.getUid();
                    skip.title = tag.getUsername();
                    socialSkipUtil.socialSkip(null, skip);
                }
            });
        } else {
            tv_manager.setVisibility(View.GONE);
            tcl_view.setVisibility(View.GONE);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.addRule(RelativeLayout.RIGHT_OF, R.id.iv_icon_head);
            rl.setMargins(13, 0, 0, 0);
            tv_group_name.setText(checkNull(info.getDataInfo().getTag_name()));
            tv_group_name.setTextSize(17);
            tv_group_name.setTextColor(getResources().getColor(R.color.gray_666));
            tv_group_name.setLayoutParams(rl);
        }
    }

    /**
     * Hot users are shown in a horizontal RecyclerView whose items open that user's page. A null
     * or empty list hides the whole section.
     */
    private void addHot_User(ArrayList<DataInfo.Hot_User> hot_users) {
        if (hot_users != null && hot_users.size() >= 1) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerView.setLayoutManager(layoutManager);
            groupHotUserAdapter = new GroupHotUserAdapter();
            groupHotUserAdapter.setHot_users(hot_users);
            recyclerView.setAdapter(groupHotUserAdapter);
            groupHotUserAdapter.notifyDataSetChanged();
            groupHotUserAdapter.setOnUserItemClickListener(new GroupHotUserAdapter.OnUserItemClickListener() {

                @Override
                public void onItemClick(int position, final DataInfo.Hot_User hot_user) {
                    Log.i(TAG, "进入他人中心");
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_OTHERACTIVITY;
                    skip.link = hot_user.uid;
                    skip.title = hot_user.username;
                    socialSkipUtil.socialSkip(null, skip);
                }
            });
        } else {
            ll_hot_users.setVisibility(View.GONE);
        }
    }

    /**
     * The arrow opens the member ranking for this group by passing tagid as fid. The camera button
     * toggles the posting menu built in setupViewpager. The right top-bar share icon stays hidden
     * until the first successful load.
     */
    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_right_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                share();
            }
        });
        arraw_group_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipEntity skip = new SkipEntity();
                skip.type = SocialConstants.ACTIVITY.KEY_MASTERLISTACTIVITY;
                skip.red = "最火圈友";
                skip.fid = tagid;
                socialSkipUtil.socialSkip(null, skip);
            }
        });
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        bottom_activity_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSweetSheet.toggle();
            }
        });
    }

    /**
     * Load-more starts in mode 2. updateUI later switches it to 1 for a full page, 3 for a last
     * page, and back to 2 for an empty first page.
     */
    protected void initXListViewData() {
        mList = new ArrayList<Post>();
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(2);
        xListView.setFooterReady(true);
        xListView.setDivider(null);
        xListView.setPullRefreshEnable(true);
    }

    /**
     * Titles and image URLs are collected in banner order, so index i in each list matches banner
     * i. The dots are rebuilt before the pager that uses them is created.
     */
    public void prepareViewPage(final Context context, final List<HomeBanner> list) {
        List<String> titleList = new ArrayList<String>();
        List<String> imageUrlList = new ArrayList<String>();
        for (HomeBanner homeBanner : list) {
            titleList.add(homeBanner.title);
            imageUrlList.add(homeBanner.coverpath);
        }
        initDots(list.size());
        mRollViewPager = new RollViewPagerFitXY(context, mDotLists, R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPagerFitXY.MyOnTouchCllickCallBack() {
            @Override
            public void OnTouchCllick(int position) {
                if (!BaseUtils.isFastDoubleClick2()) {
                    // The pager position is reduced modulo the banner count, so positions past the
                    // end wrap. For example, position 7 with 3 banners opens banner 1.
                    // isFastDoubleClick2 ignores rapid repeat taps.
                    HomeBanner banner = list.get(position % list.size());
                    SkipEntity skip = new SkipEntity();
                    skip.type = banner.type;
                    skip.coverpath = banner.coverpath;
                    skip.id = banner.id;
                    skip.link = banner.link;
                    skip.enable = banner.enable;
                    skip.new_mark = banner.new_mark;
                    socialSkipUtil.socialSkip(null, skip);
                }

            }
        });
        //设置轮播图定位
        mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, Constants.sScreenWidth * 248 / 640));
        //设置标题
        mRollViewPager.setTitle(mTvDescription, titleList);
        //设置图片
        mRollViewPager.setImageUrl(imageUrlList);
        mRollViewPager.startRoll();
        // The old pager is removed before the new one is added, so reloading banners replaces the
        // carousel instead of stacking another one.
        ll_viewpager1.removeAllViews();
        ll_viewpager1.addView(mRollViewPager);
    }

    /**
     * 添加圆点
     */
    private void initDots(int size) {
        // One dot per banner, 5dp square, with the first marked as selected to match the pager's
        // starting page. Margins are raw pixels.
        mDotLists = new ArrayList<View>();
        mPointsContainer.removeAllViews();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 5));
            layoutParams.setMargins(5, 0, 5, 8);
            ImageView m = new ImageView(mContext);
            if (i == 0) {
                m.setBackgroundResource(R.drawable.banner_selected);
            } else {
                m.setBackgroundResource(R.drawable.banner_normal);
            }
            m.setLayoutParams(layoutParams);
            mDotLists.add(m);
            mPointsContainer.addView(m);
        }
    }

    /**
     * Requests the current page with a page size of 10. The check in updateUI relies on that size
     * to tell whether more pages exist. A non-matching or null response calls onDataArrived(false)
     * and skips updateUI. stopRefresh runs in both cases so the pull indicator always ends.
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        threadModel.getActiveDetailV4(page, 10, filter, tagid, tagType, new ResponseHandler().setClazz(ActiveDetailInfo.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                ActiveDetailInfo t = null;
                if (o instanceof ActiveDetailInfo) {
                    t = (ActiveDetailInfo) o;
                }
                if (t != null) {
                    activeDetailInfo = t;
                    top_bar_right_imageview.setVisibility(View.VISIBLE);
                    if (page == 1) {
                        // Only page 1 is cached, so a later cached display shows just the first
                        // page.
                        initInfo(t);
                    }
                    onDataArrived(true);
                    updateUI(t);
                } else {   // 未取到数据时通知页面
                    onDataArrived(false);
                }
                xListView.stopRefresh();
            }
        }));
    }

    /**
     * This stores the first-page response under the current filter, so switching back to that tab can skip
     * the request.
     */
    protected void initInfo(ActiveDetailInfo t) {
        if ("new".equals(filter)) {
            all_Info = t;
        } else if ("digest".equals(filter)) {
            digest_Info = t;
        } else if ("video".equals(filter)) {
            video_Info = t;
        }
    }

    /**
     * Always restarts at page 1. A request is made on first load, on pull-to-refresh, or when the
     * current filter has no cache; otherwise the cached first page is shown without a request. For
     * example, after viewing new, then digest, then new again, the third view uses all_Info. A
     * refresh clears its flag and skips the dialog, since the pull indicator is already showing.
     */
    protected void loadDate() {
        page = 1;
        if (isFirst || isRefresh || getData() == null) {   // 首次、下拉、无缓存
            if (isRefresh) {
                isRefresh = false;
            } else {
                startPregressUI();
            }
            onLoadDatas();
        } else {
            updateUI(getData());
        }
    }

    /**
     * An unknown filter yields null, which makes loadDate fetch.
     */
    protected ActiveDetailInfo getData() {
        return "new".equals(filter) ? all_Info : "digest".equals(filter) ? digest_Info : "video".equals(filter) ? video_Info : null;
    }

    /**
     * Closes the loading dialog first, then either shows the data or handles an empty response.
     * The empty-response rules are given in the existing comments in the else branch.
     */
    public void updateUI(final ActiveDetailInfo t) {
        endPregressUI();
        // A non-empty "name" extra takes precedence over the server's tag name for the title.
        title_post_text.setText(name.length() < 1 ? checkNull(t.getDataInfo().getTag_name()) : name);
        if (t.getArray() != null && t.getArray().size() > 0) {
            // Header data is filled only on the first non-empty response. For forumTag pages this
            // also fills the summary posted in onDestroy.
            if (isFirst) {
                if ("forumTag".equals(tagType)) {
                    mRecarrayEntity.setFid(t.getDataInfo().getTagid());
                    mRecarrayEntity.setIco(t.getDataInfo().getForum_icon());
                    mRecarrayEntity.setMembernum(t.getDataInfo().getFollow_num());
                    mRecarrayEntity.setName(t.getDataInfo().getTag_name());
                } else if ("topicTag".equals(tagType)) {
                } else if ("activityTag".equals(tagType)) {
                }
                updateForumTagUI(t);
                isFirst = false;
            }
            // Pinned threads are fetched only on the new tab, and again on every non-empty
            // response there, including load-more pages. Other tabs hide them.
            if ("0".equals(commtagType)) {
                getTopGroupData();
            } else {
                top_view.setVisibility(View.GONE);
            }

            // A full page of 10 means another page may exist. For example, 7 items marks the last
            // page and stops onLoadMore. If the last page has exactly 10 items, one more request
            // returns empty and ends paging in the else branch.
            if (t.getArray().size() == 10) {
                xListView.setPullLoadEnable(1);
                isHasNext = true;
            } else {
                xListView.setPullLoadEnable(3);
                isHasNext = false;
            }
            if (page == 1) {
                // A finished upload's post is put first unless the server's page already starts
                // with the same tid, which avoids showing it twice. Otherwise, a pending draft is
                // put first. Both fields are cleared after use.
                if (resultPost != null) {
                    if (!(t.getArray().size() > 0 && TextUtils.equals(t.getArray().get(0).tid, resultPost.tid))) {
                        t.getArray().add(0, resultPost);
                    }
                    resultPost = null;
                } else if (localPost != null) {
                    t.getArray().add(0, localPost);
                    localPost = null;
                }
                mAdapter.setType(2);
                mAdapter.setList(t.getArray());
                // Setting the adapter again on page 1 replaces whatever list was shown, including
                // after a tab switch.
                xListView.setAdapter(mAdapter);
            } else {
                // Later pages are appended to the adapter's existing list and notified, which
                // keeps the scroll position instead of resetting the adapter.
                mAdapter.setType(2);
                mAdapter.getList().addAll(t.getArray());
                if (resultPost != null) {
                    t.getArray().add(0, localPost);
                    resultPost = null;
                } else if (localPost != null) {
                    mAdapter.getList().add(0, localPost);
                    localPost = null;
                }
                mAdapter.notifyDataSetChanged();
            }
            // From here on, upload events edit the adapter's list directly.
            isLoaded = true;
        } else {
            if ("activityTag".equals(tagType)) {
            }
            // On a later page, an empty or missing array ends paging and keeps the loaded list.
            if (page > 1) {
                xListView.setPullLoadEnable(3);
                isHasNext = false;
                return;
            }
            // On page 1, an empty or missing array shows the empty placeholder and sets load-more
            // to mode 2, the same mode set in initXListViewData.
            xListView.setAdapter(new EmptyAdapter(mContext));
            xListView.setPullLoadEnable(2);
        }
    }

    /**
     * At most one dialog is kept. A user cancel clears the reference so a later load can show it
     * again.
     */
    private void startPregressUI() {
        if (mProgressHUD == null) {
            mProgressHUD = ProgressHUD.show(this, "正在加载，请稍后...", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressHUD = null;
                }
            });
        }
    }

    /**
     * Safe to call when no dialog is showing; the reference is cleared so startPregressUI can show
     * a new one.
     */
    private void endPregressUI() {
        if (mProgressHUD != null) {
            mProgressHUD.cancel();
            mProgressHUD = null;
        }
    }

    /**
     * A server result of "0" means success. The local follow state becomes -1 (not joined), the
     * icon is updated, and the summary flag is set to "1". Any other result, or a non-BaseEntity
     * response, only shows a toast.
     */
    private void goOutGroup(final ActiveDetailInfo aInfo) {
        threadModel.getOutGroup(checkNull(aInfo.getDataInfo().getTagid()), new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object o) {
                BaseEntity t = null;
                if (o instanceof BaseEntity) {
                    t = (BaseEntity) o;
                }
                if (t != null && t.result.equals("0")) {
                    aInfo.getDataInfo().setIsfollow(-1);
                    iv_attention.setImageResource(R.drawable.add_group_nomal);
                    mRecarrayEntity.setIsfollow("1");
                } else {
                    showToast("请求失败！");
                }
            }
        }));
    }

    /**
     * Repeats the login and network checks. On success, the follow state becomes 0 (joined) and
     * the summary flag becomes "0".
     */
    private void goAddGroup(final ActiveDetailInfo aInfo) {
        if (!UserUtils.isLogin(mContext)) {
            SkipEntity skip = new SkipEntity();
            skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
            socialSkipUtil.socialSkip(null, skip);
        } else if (BaseUtils.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            threadModel.getJoinGroup(checkNull(aInfo.getDataInfo().getTagid()), new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {
                @Override
                public void request(Object o) {
                    BaseEntity t = null;
                    if (o instanceof BaseEntity) {
                        t = (BaseEntity) o;
                    }
                    if (t != null && t.result.equals("0")) {
                        aInfo.getDataInfo().setIsfollow(0);
                        iv_attention.setImageResource(R.drawable.add_group_press);
                        mRecarrayEntity.setIsfollow("0");
                    } else {
                        showToast("请求失败！");
                    }
                }
            }));
        }
    }

    /**
     * 分享
     */
    protected void share() {
        if (activeDetailInfo != null) {
            Log.i(TAG, "share=======>");

            String newName = activeDetailInfo.getShareInfo().getShare_title();
            String url = activeDetailInfo.getShareInfo().getShare_url();
            String s = "速来围观#" + newName + "#活动";
            String WXContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareTitle = newName;
            String share_key = SharePrefUtil.getString(mContext, "sina_share_key", "@尾巴圈");
            String shareContent = newName + " " + WXContent + share_key + url;

            String temp = activeDetailInfo.getShareInfo().getShare_title();
            if (temp.lastIndexOf("俱乐部") >= 0) {
                String g = temp.substring(0, temp.length() - 3);
            }

            String sinaTitle = activeDetailInfo.getShareInfo().getShare_title();
            // For example, title "A", description "B", the default key and URL "u" give "A B
            // @尾巴圈u". shareContent has no space before the key.
            String sinaContent = sinaTitle + " " + activeDetailInfo.getShareInfo().getShare_description() + " " + share_key + url;
            String shareWXFriendTitle = activeDetailInfo.getShareInfo().getShare_title();
            String shareWXFriendContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareWXContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareQQContent = activeDetailInfo.getShareInfo().getShare_description();
            mSharePopupWindow = new SharePopupWindow(this, activeDetailInfo.getShareInfo().getShare_img_url(), true);

            mSharePopupWindow.setDefaultIconId(R.drawable.icon);
            mSharePopupWindow.setPostInfo(null);
            mSharePopupWindow.setPostCome("tagshow");
            mSharePopupWindow.setShowWeiba(false);
            mSharePopupWindow.setType(4);
            // The popup is shown at the bottom of rl_root, the same root the posting menu uses,
            // and addScreenBg then dims the screen behind it.
            mSharePopupWindow.setInfors(mContext, sinaTitle, sinaContent, shareTitle, shareWXFriendTitle, shareWXFriendContent, shareContent, shareWXContent, shareQQContent, url, "", "", activeDetailInfo.getDataInfo().getTagid()).showAtLocation((View) findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0);
            BaseUtils.addScreenBg(mSharePopupWindow, this);
        }

    }

    /**
     * Sets isRefresh before loadDate, so the cache and the loading dialog are both bypassed.
     */
    @Override
    public void onRefresh() {
        page = 1;
        isRefresh = true;
        loadDate();
    }

    /**
     * Goes straight to onLoadDatas and skips loadDate's cache check. Requests stop once isHasNext
     * is false.
     */
    @Override
    public void onLoadMore() {
        if (isHasNext) {
            page++;
            onLoadDatas();
        }
    }

    /**
     * Work is posted to the UI thread before touching views. Events are ignored unless their fid
     * equals this page's tagid, with a null tagid treated through checkNull.
     */
    @Subscribe
    public void onEventMainThread(final ThreadSendStatusPm event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkNull(tagid).equals(event.getFid())) {
                    // A progress value of -1 ends this upload: the banner is hidden and the
                    // counter reset, so the next upload starts from cnt == 1 again.
                    if (event.getPro() == -1) {
                        cnt = 0;
                        rl_progress.setVisibility(View.GONE);
                    } else {
                        cnt++;
                        // Only the first event of an upload loads the draft. If the list is shown,
                        // the draft is inserted now; otherwise it waits in localPost for updateUI.
                        if (cnt == 1) {
                            if (mAdapter != null) {
                                mAdapter.setType(2);
                            }
                            localPost = getPostLocal();
                            sendingPost = localPost;
                            if (isLoaded) {
                                mAdapter.getList().add(0, localPost);
                                mAdapter.notifyDataSetChanged();
                                localPost = null;
                            }
                        }
                        if (rl_progress != null) {
                            rl_progress.setVisibility(View.VISIBLE);
                        }
                        if (progress == null) {
                            System.out.println("progress null");
                        }
                        if (event == null) {
                            System.out.println("event null");
                        }
                        // The bar takes the raw progress value, while the text shows the event's
                        // own process string.
                        progress.setProgress(event.getPro());
                        tv_progress.setText("拼命发帖中...(" + event.getProcess() + ")");
                        if (event.getSuccess() == 1) {
                            cnt = 0;
                            rl_progress.setVisibility(View.GONE);
                            resultPost = getResultDataPost(event.getEntity());
                        }
                        // On success, the banner is hidden and the counter reset for the next
                        // upload. If the list is not shown yet, resultPost stays set so the next
                        // page-1 updateUI puts it first.
                        if (event.getSuccess() == 1) {
                            cnt = 0;
                            rl_progress.setVisibility(View.GONE);
                            resultPost = getResultDataPost(event.getEntity());
                            if (isLoaded) {
                                // This replaces the draft at index 0 with the server's version of
                                // the post, if the draft added at cnt == 1 is still first in the
                                // list.
                                if (!mAdapter.getList().isEmpty() && mAdapter.getList().get(0) == sendingPost)
                                    mAdapter.getList().remove(0);
                                mAdapter.getList().add(0, resultPost);
                                mAdapter.notifyDataSetChanged();
                                // Cleared after insertion so a later page-1 load does not add it
                                // again.
                                resultPost = null;
                            }
                        }
                    }
                }
            }
        });

    }

    /**
     * 底部发帖菜单
     */
    private void setupViewpager() {
        rl = (RelativeLayout) findViewById(R.id.rl_root);
        mSweetSheet = new SweetSheet(rl);
        mSweetSheet.setMenuList(R.menu.social_menu_sweet);
        mSweetSheet.setDelegate(new ViewPagerDelegate());
        mSweetSheet.setBackgroundEffect(new DimEffect(0.5f));
        mSweetSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, MenuEntity menuEntity1) {
                if (!UserUtils.isLogin(mContext)) {
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, skip);
                    return true;
                }
                switch (position) {
                    case 0:
                        Intent it = new Intent(getBaseContext(), AddThreadActivity.class);
                        it.putExtra("fromMain", true);
                        it.putExtra("tagid", tagid);
                        // Uses the title as displayed, so it is the "name" extra or, after the
                        // first load, the server's tag name.
                        it.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                        if ("forumTag".equals(tagType)) {
                            it.putExtra("from", "forum");
                        }
                        startActivity(it);
                        break;
                    case 1:
                        Intent it1 = new Intent(getBaseContext(), AddThreadActivity.class);
                        it1.putExtra("albu", true);
                        it1.putExtra("tagid", tagid);
                        it1.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                        if ("forumTag".equals(tagType)) {
                            it1.putExtra("from", "forum");
                        }
                        startActivity(it1);
                        break;
                    case 2:
                        Intent it2 = new Intent(getBaseContext(), AddThreadActivity.class);
                        it2.putExtra("takephoto", true);
                        it2.putExtra("tagid", tagid);
                        it2.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                        if ("forumTag".equals(tagType)) {
                            it2.putExtra("from", "forum");
                        }
                        startActivity(it2);
                        break;
                    case 3:
                        Intent it3 = new Intent(getBaseContext(), AddThreadActivity.class);
                        it3.putExtra("video", true);
                        it3.putExtra("tagid", tagid);
                        it3.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                        if ("forumTag".equals(tagType)) {
                            it3.putExtra("from", "forum");
                        }
                        startActivity(it3);
                        break;
                }
                return true;
            }
        });
    }

    /**
     * The draft is looked up by the intent's id and the logged-in user's uid.
     */
    private Post getPostLocal() {
        return threadModel.getPostLocalData(id, UserUtils.getUserInfo(mContext).uid);
    }

    /**
     * Unregisters first so this page gets no more upload events, then posts the group summary,
     * including any join or leave done here.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        EventBus.getDefault().post(mRecarrayEntity);
    }

    /**
     * Turns the server's upload result into a list Post. A new post starts with digest and replies
     * at "0", and each string goes through checkNull. A null pics list yields an empty list.
     */
    private Post getResultDataPost(ThreadInfoEntity entity) {
        Post post = new Post();
        post.fid = checkNull(entity.getData().getFid());
        post.tid = checkNull(entity.getData().getTid());
        post.author = checkNull(entity.getData().getAuthor());
        post.authorid = checkNull(entity.getData().getAuthorid());
        post.updatetime = checkNull(entity.getData().getUpdatetime());
        post.address = checkNull(entity.getData().getAddress());
        post.digest = "0";
        post.replies = "0";
        post.userface = checkNull(entity.getData().getUserface());
        post.subject = checkNull(entity.getData().getSubject());
        post.message = checkNull(entity.getData().getMessage());
        List<Tag> list = new ArrayList();
        int i;
        for (i = 0; i < entity.getData().getTags().size(); i++) {
            Tag tag = new Tag();
            tag.tagname = checkNull(entity.getData().getTags().get(i).getTagname());
            tag.tagid = checkNull(entity.getData().getTags().get(i).getTagid());
            list.add(tag);
        }
        post.tags = list;
        post.isvideo = checkNull(entity.getData().getIsvideo());
        post.videocover = checkNull(entity.getData().getVideocover());
        List<Pic> pics = new ArrayList();
        post.picnum = checkNull(entity.getData().getPicnum());
        for (i = 0; entity.getData().getPics() != null && i < entity.getData().getPics().size(); i++) {
            Pic pic = new Pic();
            pic.url = checkNull(entity.getData().getPics().get(i).getUrl());
            pics.add(pic);
        }
        post.pics = pics;
        return post;
    }

}
