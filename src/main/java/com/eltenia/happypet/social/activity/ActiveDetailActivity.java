/*
 * Shows one tag's detail page: a header chosen by the "tagtype" extra (forum, topic, or anything
 * else treated as an activity tag) above a paged list of posts loaded ten at a time through
 * ThreadModel.getActiveDetail, sorted newest or hottest by commtagType. Every response runs
 * through updateUI, which fills the header once, sets the paging footer and either replaces the
 * list on page 1 or appends to it. EventBus ties the page to the background post sender:
 * ThreadSendStatusPm events drive a progress bar and put a local draft at the top of the list,
 * then swap it for the server's post; CheckSendPm events decide whether the create-post sheet may
 * open. Fields such as page, isFirst, isHasNext, isLoaded, cnt and the pending
 * localPost/resultPost carry state between these callbacks. initConfigs registers with EventBus
 * and onDestroy unregisters after posting the collected forum state.
 */
package com.eltenia.happypet.social.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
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
import com.eltenia.happypet.social.adapter.SocialImageListAdapter;
import com.eltenia.happypet.social.adapter.SocialMainTabAdapter;
import com.eltenia.happypet.social.entity.ActiveDetailInfo;
import com.eltenia.happypet.social.entity.MenuEntity;
import com.eltenia.happypet.social.entity.Pic;
import com.eltenia.happypet.social.entity.Post;
import com.eltenia.happypet.social.entity.RecarrayEntity;
import com.eltenia.happypet.social.entity.Tag;
import com.eltenia.happypet.social.entity.ThreadInfoEntity;
import com.eltenia.happypet.social.entity.params.CheckSendPm;
import com.eltenia.happypet.social.entity.params.ThreadSendStatusPm;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.service.SendThreadService;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.social.view.SharePopupWindow;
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
 * Acts as the XListView's pull-to-refresh and load-more listener, and takes the adapter's
 * back-to-top callbacks, which only show or hide mBackToTop.
 */
public class ActiveDetailActivity extends BaseActActivity implements XListView.OnXListViewListener,
        SocialImageListAdapter.OnBackTopListense {

    private static final String TAG = "ActiveDetailActivity";
    private XListView xListView;
    // headView
    private View layout_head_view;
    // title bar
    private ImageView top_bar_left_imageview;
    private TextView title_post_text;
    private ImageView top_bar_right_imageview;

    private ThreadModel threadModel;
    private ImageLoader mImageLoader;
    private ActiveDetailInfo activeDetailInfo;
    /**
     * tagType picks the header layout and the routine that fills it. tagid is sent with every list
     * request and is compared with the tag id of each send-status event. A non-empty name
     * overrides the title taken from the server.
     */
    private String tagType = "";
    private String act_id = "";
    private String tagid = "";
    private String name = "";
    /**
     * "1" asks the server for newest posts and "2" for hottest. It is passed to every
     * getActiveDetail call, and checkCommtagNewHot reads it to disable the tab already chosen.
     */
    private String commtagType = "1";
    private SocialMainTabAdapter mAdapter;
    private List<Post> mList;
    /**
     * The page number starts at 1. checkCommtagNewHot and onRefresh reset it to 1, and onLoadMore
     * raises it only while isHasNext is true.
     */
    private int page = 1;
    private int pageCount;
    /**
     * Null means no loading dialog is showing. startPregressUI, endPregressUI and the dialog's
     * cancel listener all keep this true, so at most one dialog exists.
     */
    private ProgressHUD mProgressHUD = null;
    protected SharePopupWindow mSharePopupWindow;
    /**
     * The header is filled only from the first response whose post array is non-empty. After that
     * isFirst stays false, so a refresh does not redraw the header.
     */
    private boolean isFirst = true;
    /**
     * Set by updateUI from whether the last page came back full (ten posts). onLoadMore does
     * nothing while it is false.
     */
    private boolean isHasNext = true;

    // forumtag
    private ImageView iv_icon_head, iv_tag_top_imageView, iv_active_more, iv_attention;
    private TextView tv_active_name, tv_active_attention, tv_active_involve, tv_join_activity,
            tv_active_brief_content;
    private View rl_active_brief;
    private View v_line0;

    //topictag
    private TextView tv_title_name;

    // commontag
    private ImageView iv_active_content_arrow;
    private TextView tv_active_content;
    private ViewTreeObserver.OnGlobalLayoutListener tv_active_content_Listener;
    // common forum
    private RecarrayEntity mRecarrayEntity = new RecarrayEntity();
    // 新鲜+最热
    private View rl_newest, rl_hotest, v_line_newest, v_line_hotest;
    private TextView tv_newest, tv_hotest;

    /**
     * Number of lines the activity description shows when collapsed. ViewObserver collapses to it,
     * and ExpandClick compares the arrow's tag with it to know which way to toggle.
     */
    private int maxLine = 2;
    /**
     * Counts the progress events of the current send. The value 1 marks the first event, when the
     * local placeholder post is inserted. It goes back to 0 on a -1 progress or on success.
     */
    private int cnt = 0;
    /**
     * Stays -1 unless an "id" extra arrives. getPostLocal passes it to read the saved draft.
     */
    private long draftId = -1;
    /**
     * Becomes true once updateUI has put a non-empty page into the adapter. Until then, send
     * events keep their posts in localPost or resultPost so that the next page-1 load can put them
     * first.
     */
    private boolean isLoaded = false;
    private SweetSheet mSweetSheet;
    private RelativeLayout rl;
    /**
     * Static, so every instance of this screen shares it. CheckSendPm events from 0, 1 and 2
     * update it, and the camera button reads it to decide whether to open the menu or first ask
     * about the send state.
     */
    public static boolean sendStatus = false;
    private RelativeLayout rl_progress;
    private ProgressBar progress;
    private TextView tv_progress;
    private ImageView mBackToTop;
    private View bottom_activity_camera;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_active_detail;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        EventBus.getDefault().register(this);
    }

    /**
     * Runs setupViewpager first so mSweetSheet exists before any click can toggle it. Then it
     * reads the extras, builds the header that matches tagType and adds it to the list. The list's
     * adapter is only set later, by updateUI.
     */
    @Override
    protected void initViews() {
        super.initViews();
        setupViewpager();
        // Each extra is copied only when present, so a missing one keeps the empty-string default
        // instead of becoming null.
        if (getIntent().getStringExtra("tagtype") != null) {
            tagType = getIntent().getStringExtra("tagtype");
        }
        if (getIntent().getStringExtra("tagid") != null) {
            tagid = getIntent().getStringExtra("tagid");
        }
        if (getIntent().hasExtra("name")) {
            name = getIntent().getStringExtra("name");
        }

        // draftId identifies the local draft read back by getPostLocal. onNewIntent refreshes it when
        // this screen is reused for a new post.
        if (getIntent().hasExtra("id")) {
            draftId = getIntent().getLongExtra("id", -1);
        }
        Log.i(TAG, "tagType=======>" + tagType);
        threadModel = new ThreadModel(mContext);
        mImageLoader = SocialApplication.initImageLoader(mContext);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        title_post_text = (TextView) findViewById(R.id.title_post_text);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        mBackToTop = (ImageView) findViewById(R.id.iv_back_top);
        bottom_activity_camera = findViewById(R.id.bottom_activity_camera);

        rl_progress = (RelativeLayout) findViewById(R.id.rl_progress);
        progress = (ProgressBar) findViewById(R.id.progress);
        // A max of 100 lets the progress value of each send event be shown as a percentage.
        progress.setMax(100);
        tv_progress = (TextView) findViewById(R.id.tv_progress);

        xListView = (XListView) findViewById(R.id.xlistview);
        initXListViewData();
        // Any tagType that is neither "forumTag" nor "topicTag", including an empty one, gets the
        // common activity header. updateUI fills that header only when tagType equals
        // "activityTag".
        if ("forumTag".equals(tagType)) {// 圈子
            initForumtagHeadView();
        } else if ("topicTag".equals(tagType)) {
            initTopictagHeadView();
        } else {
            initActivitytagHeadView();
        }
        xListView.addHeaderView(layout_head_view);
        mAdapter = new SocialMainTabAdapter(mContext);
        // A "newThread" extra means a post is already being sent for this tag. The bar is shown at
        // 0 right away, before the first ThreadSendStatusPm event arrives.
        if (getIntent().hasExtra("newThread")) {
            isSplise = getIntent().getBooleanExtra("newThread", false);
            rl_progress.setVisibility(View.VISIBLE);
            progress.setProgress(0);
            tv_progress.setText("拼命发帖中...(%0)");
        }
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        // The share button stays hidden until onLoadDatas gets data and stores activeDetailInfo,
        // which share() needs.
        top_bar_right_imageview.setVisibility(View.GONE);
        top_bar_right_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                share();
            }
        });
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                xListView.setSelection(0);
            }
        });
        // If a send is marked as running, a CheckSendPm with from 0 is posted instead of opening
        // the menu. This screen is subscribed too, so that event also reaches the CheckSendPm
        // handler, which opens the sheet for from 0 only when the event says nothing is sending.
        bottom_activity_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sendStatus) {
                    CheckSendPm pm = new CheckSendPm();
                    pm.setFrom(0);
                    EventBus.getDefault().post(pm);
                } else
                    mSweetSheet.toggle();
            }
        });
    }

    /**
     * Only draftId is taken from a new intent. tagtype, tagid and name keep their first values, so
     * the next draft read goes to the new id on the same tag page.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra("id")) {
            draftId = intent.getLongExtra("id", -1);
        }
    }

    /**
     * Builds the topic header: cover, title, name, participant count, an optional brief and the
     * newest/hottest tabs. It has no follow button.
     */
    private void initTopictagHeadView() {
        layout_head_view = View.inflate(this, R.layout.head_active_topictag, null);
        rl_active_brief = layout_head_view.findViewById(R.id.rl_active_brief);
        v_line0 = layout_head_view.findViewById(R.id.v_line0);
        tv_active_brief_content = (TextView) layout_head_view.findViewById(R.id.tv_active_brief_content);
        iv_tag_top_imageView = (ImageView) layout_head_view.findViewById(R.id.iv_tag_top_imageView);
        tv_title_name = (TextView) layout_head_view.findViewById(R.id.tv_title_name);

        tv_active_name = (TextView) layout_head_view.findViewById(R.id.tv_active_name);
        tv_active_involve = (TextView) layout_head_view.findViewById(R.id.tv_active_involve);
        iv_active_more = (ImageView) layout_head_view.findViewById(R.id.iv_active_more);

        rl_newest = layout_head_view.findViewById(R.id.rl_newest);
        tv_newest = (TextView) layout_head_view.findViewById(R.id.tv_newest);
        v_line_newest = layout_head_view.findViewById(R.id.v_line_newest);
        rl_hotest = layout_head_view.findViewById(R.id.rl_hotest);
        tv_hotest = (TextView) layout_head_view.findViewById(R.id.tv_hotest);
        v_line_hotest = layout_head_view.findViewById(R.id.v_line_hotest);
        checkCommtagNewHot();
        // A tab tap shows the offline toast if needed but still goes on. It sets the sort,
        // recolors both tabs, shows the loading dialog and calls checkCommtagNewHot, which resets
        // page to 1 and disables the tapped tab so a second tap does nothing. Then it reloads.
        rl_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "1";
                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                v_line_newest.setVisibility(View.VISIBLE);
                v_line_hotest.setVisibility(View.GONE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
        rl_hotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "2";

                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                v_line_newest.setVisibility(View.GONE);
                v_line_hotest.setVisibility(View.VISIBLE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
    }

    /**
     * 更新话题标签界面
     *
     * @param t
     */
    private void updateTopicTagUI(final ActiveDetailInfo t) {
        // Fills the topic header from the response's dataInfo. The tag name appears both over the
        // cover and in the info row.
        mImageLoader.displayImage(checkNull(t.getDataInfo().getCover()), iv_tag_top_imageView);
        tv_title_name.setText(checkNull(t.getDataInfo().getTag_name()));

        tv_active_name.setText(checkNull(t.getDataInfo().getTag_name()));
        tv_active_involve.setText(checkNull(t.getDataInfo().getPartake_num()) + "人参与");
        // A description that is empty or only whitespace hides the brief row and its divider.
        // Otherwise both are shown with the text.
        if (checkNull(t.getDataInfo().getTag_desc()).trim().length() < 1) {
            rl_active_brief.setVisibility(View.GONE);
            v_line0.setVisibility(View.GONE);
        } else {
            rl_active_brief.setVisibility(View.VISIBLE);
            v_line0.setVisibility(View.VISIBLE);
            tv_active_brief_content.setText(checkNull(t.getDataInfo().getTag_desc()));
        }
    }

    /**
     * Builds the forum header: cover, forum icon, follow and participant counts, follow button,
     * brief and the same newest/hottest tabs as the other headers.
     */
    private void initForumtagHeadView() {
        layout_head_view = View.inflate(this, R.layout.head_active_forumtag, null);
        iv_tag_top_imageView = (ImageView) layout_head_view.findViewById(R.id.iv_tag_top_imageView);
        iv_icon_head = (ImageView) layout_head_view.findViewById(R.id.iv_icon_head);

        tv_active_name = (TextView) layout_head_view.findViewById(R.id.tv_active_name);
        tv_active_attention = (TextView) layout_head_view.findViewById(R.id.tv_active_attention);
        tv_active_involve = (TextView) layout_head_view.findViewById(R.id.tv_active_involve);
        iv_active_more = (ImageView) layout_head_view.findViewById(R.id.iv_active_more);
        iv_attention = (ImageView) layout_head_view.findViewById(R.id.iv_attention);
        tv_join_activity = (TextView) layout_head_view.findViewById(R.id.tv_join_activity);
        rl_active_brief = layout_head_view.findViewById(R.id.rl_active_brief);
        v_line0 = layout_head_view.findViewById(R.id.v_line0);
        tv_active_brief_content = (TextView) layout_head_view.findViewById(R.id.tv_active_brief_content);
        rl_newest = layout_head_view.findViewById(R.id.rl_newest);
        tv_newest = (TextView) layout_head_view.findViewById(R.id.tv_newest);
        v_line_newest = layout_head_view.findViewById(R.id.v_line_newest);
        rl_hotest = layout_head_view.findViewById(R.id.rl_hotest);
        tv_hotest = (TextView) layout_head_view.findViewById(R.id.tv_hotest);
        v_line_hotest = layout_head_view.findViewById(R.id.v_line_hotest);
        checkCommtagNewHot();
        rl_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "1";
                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                v_line_newest.setVisibility(View.VISIBLE);
                v_line_hotest.setVisibility(View.GONE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
        rl_hotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "2";
                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                v_line_newest.setVisibility(View.GONE);
                v_line_hotest.setVisibility(View.VISIBLE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
    }

    /**
     * The forum icon loads with the person_loading placeholder options. The counts get their "关注"
     * and "参与" suffixes here.
     */
    private void updateForumTagUI(final ActiveDetailInfo t) {
        mImageLoader.displayImage(checkNull(t.getDataInfo().getCover()), iv_tag_top_imageView);
        mImageLoader.displayImage(checkNull(t.getDataInfo().getForum_icon()), iv_icon_head,
                BaseUtils.getSimpleOptions(R.drawable.person_loading));
        tv_active_name.setText(checkNull(t.getDataInfo().getTag_name()));
        tv_active_attention.setText(checkNull(t.getDataInfo().getFollow_num()) + "人关注");
        tv_active_involve.setText(checkNull(t.getDataInfo().getPartake_num()) + "人参与");
        if (checkNull(t.getDataInfo().getTag_desc()).trim().length() < 1) {
            rl_active_brief.setVisibility(View.GONE);
            v_line0.setVisibility(View.GONE);
        } else {
            rl_active_brief.setVisibility(View.VISIBLE);
            v_line0.setVisibility(View.VISIBLE);
            tv_active_brief_content.setText(checkNull(t.getDataInfo().getTag_desc()));
        }
        // An isfollow value of 0 shows the followed icon and -1 the not-followed icon. Any other
        // value leaves the icon as the layout had it.
        if (!TextUtils.isEmpty("" + t.getDataInfo().getIsfollow())) {
            if (t.getDataInfo().getIsfollow() == 0) {
                iv_attention.setImageResource(R.drawable.otheract_attention_yes);
            } else if (t.getDataInfo().getIsfollow() == -1) {
                iv_attention.setImageResource(R.drawable.otheract_attention_no);
            }
        } else {
            iv_attention.setImageResource(R.drawable.otheract_attention_no);
        }
        // The listener holds on to t. goOutGroup and goAddGroup change t's isfollow when they
        // succeed, so the next tap goes the other way. A user who is not logged in is sent to
        // login instead.
        iv_attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 判断是否登录
                if (!UserUtils.isLogin(mContext)) {
                    // 未登陆,跳转到登陆页面
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, skip);
                } else {
                    if (BaseUtils.isNetworkAvailable(mContext) == 0) {// 无网络连接
                        showToastNetError();
                        return;
                    }
                    if (t.getDataInfo().getIsfollow() == 0) {// 已经关注
                        goOutGroup(t);
                    } else if (t.getDataInfo().getIsfollow() == -1) {// 未关注
                        goAddGroup(t);
                    }
                }
            }
        });
    }

    /**
     * Builds the activity header. The sort is forced to newest, and the description gets a
     * collapse arrow: ViewObserver shows the arrow when the text runs past maxLine, and
     * ExpandClick on both the text and the arrow toggles it.
     */
    private void initActivitytagHeadView() {
        commtagType = "1";
        layout_head_view = View.inflate(this, R.layout.head_active_commontag, null);
        iv_tag_top_imageView = (ImageView) layout_head_view.findViewById(R.id.iv_tag_top_imageView);
        tv_active_name = (TextView) layout_head_view.findViewById(R.id.tv_active_name);
        tv_active_content = (TextView) layout_head_view.findViewById(R.id.tv_active_content);
        iv_active_content_arrow = (ImageView) layout_head_view.findViewById(R.id.iv_active_content_arrow);
        iv_active_more = (ImageView) layout_head_view.findViewById(R.id.iv_active_more);
        tv_join_activity = (TextView) layout_head_view.findViewById(R.id.tv_join_activity);
        tv_active_involve = (TextView) layout_head_view.findViewById(R.id.tv_active_involve);
        // The listener stays on the view tree and runs on every layout pass. Its visibility check
        // makes it act only once.
        tv_active_content_Listener = new ViewObserver(iv_active_content_arrow, tv_active_content);
        tv_active_content.setOnClickListener(new ExpandClick(tv_active_content, iv_active_content_arrow));
        tv_active_content.getViewTreeObserver().addOnGlobalLayoutListener(tv_active_content_Listener);

        iv_active_content_arrow.setOnClickListener(new ExpandClick(tv_active_content, iv_active_content_arrow));
        rl_newest = layout_head_view.findViewById(R.id.rl_newest);
        tv_newest = (TextView) layout_head_view.findViewById(R.id.tv_newest);
        v_line_newest = layout_head_view.findViewById(R.id.v_line_newest);
        rl_hotest = layout_head_view.findViewById(R.id.rl_hotest);
        tv_hotest = (TextView) layout_head_view.findViewById(R.id.tv_hotest);
        v_line_hotest = layout_head_view.findViewById(R.id.v_line_hotest);
        checkCommtagNewHot();
        rl_newest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "1";
                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                v_line_newest.setVisibility(View.VISIBLE);
                v_line_hotest.setVisibility(View.GONE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
        rl_hotest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkNetWork();
                commtagType = "2";
                tv_newest.setTextColor(mContext.getResources().getColor(R.color.main_title));
                v_line_newest.setVisibility(View.GONE);
                v_line_hotest.setVisibility(View.VISIBLE);
                tv_hotest.setTextColor(mContext.getResources().getColor(R.color.main_color));
                startPregressUI();
                checkCommtagNewHot();
                onLoadDatas();
            }
        });
    }

    /**
     * Only warns when there is no connection. Callers go on and send their request anyway.
     */
    private void checkNetWork() {
        if (BaseUtils.isNetworkAvailable(mContext) == 0) {// 无网络连接
            showToastNetError();
        }
    }

    /**
     * Fills the activity header. The full description goes into tv_active_content, and
     * ViewObserver then decides whether to collapse it.
     */
    private void updateActivitytagUI(final ActiveDetailInfo t) {
        mImageLoader.displayImage(checkNull(t.getDataInfo().getCover()), iv_tag_top_imageView);
        tv_active_name.setText(checkNull(t.getDataInfo().getTag_name()));
        tv_active_content.setText(checkNull(t.getDataInfo().getTag_desc()));
        tv_active_involve.setText(checkNull(t.getDataInfo().getPartake_num()) + "人参与");
    }

    /**
     * 开始dialog
     */
    private void startPregressUI() {
        // The null check keeps dialogs from stacking. If the user cancels, the field is cleared so
        // a later call can show a new dialog.
        if (mProgressHUD == null)
            mProgressHUD = ProgressHUD.show(ActiveDetailActivity.this, "正在加载，请稍后...", true, true, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mProgressHUD = null;
                }
            });
    }

    /**
     * 结束dialog
     */
    private void endPregressUI() {
        // Cancels and clears the dialog, so the next startPregressUI can show a fresh one.
        if (mProgressHUD != null) {
            mProgressHUD.cancel();
            mProgressHUD = null;
        }
    }

    /**
     * Footer mode 2 is the starting state. updateUI switches to 1 after a full page, to 3 on the
     * last page, and back to 2 when page 1 is empty.
     */
    protected void initXListViewData() {
        mList = new ArrayList<Post>();
        xListView.setXListViewListener(this);
        xListView.setPullLoadEnable(2);
        /** 设置尾部提示为可用 */
        xListView.setFooterReady(true);
        xListView.setDivider(null);
        /** 设置下拉刷新为可用 */
        xListView.setPullRefreshEnable(true);
    }

    /**
     * 检查新鲜 or 最热
     */
    protected void checkCommtagNewHot() {
        // Changing the sort restarts at page 1. The tab for the current sort is disabled and the
        // other enabled, and any value other than "1" or "2" leaves both as they are.
        page = 1;
        if ("1".equals(commtagType)) {// 新鲜
            rl_newest.setEnabled(false);
            rl_hotest.setEnabled(true);
        } else if ("2".equals(commtagType)) {// 最热
            rl_newest.setEnabled(true);
            rl_hotest.setEnabled(false);
        }
    }

    /**
     * Requests the current page with a page size of 10, using tagid, tagType and the sort. A reply
     * that is an ActiveDetailInfo is stored, shows the share button and goes to updateUI. Anything
     * else reports the load as failed. The pull-refresh indicator stops in both cases.
     */
    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        threadModel.getActiveDetail(page, 10, tagid, tagType, commtagType,
                new ResponseHandler().setClazz(ActiveDetailInfo.class).setiRequest(new IRequest<Object>() {

                    @Override
                    public void request(Object o) {
                        ActiveDetailInfo t = null;
                        if (o instanceof ActiveDetailInfo) {
                            t = (ActiveDetailInfo) o;
                        }
                        if (t != null) {
                            activeDetailInfo = t;
                            top_bar_right_imageview.setVisibility(View.VISIBLE);
                            updateUI(t);
                        } else {
                            onDataArrived(false);
                        }
                        xListView.stopRefresh();
                    }
                }));
    }

    /**
     * 更新界面
     *
     * @param t
     */
    public void updateUI(ActiveDetailInfo t) {
        // Closes the loading dialog and sets the title: the "name" extra if it is non-empty,
        // otherwise the tag name from the server.
        endPregressUI();
        // 设置标题
        title_post_text.setText((name.length() < 1 ? checkNull(t.getDataInfo().getTag_name()) : name));
        onDataArrived(true);
        if (t.getArray() != null && t.getArray().size() > 0) {
            // The header is filled once, from the first non-empty page. For a forum, the id, icon,
            // member count and name are also copied into mRecarrayEntity, which onDestroy posts.
            if (isFirst) {
                if ("forumTag".equals(tagType)) {// 圈子
                    mRecarrayEntity.setFid(t.getDataInfo().getTagid());
                    mRecarrayEntity.setIco(t.getDataInfo().getForum_icon());
                    mRecarrayEntity.setMembernum(t.getDataInfo().getFollow_num());
                    mRecarrayEntity.setName(t.getDataInfo().getTag_name());
                    updateForumTagUI(t);
                } else if ("topicTag".equals(tagType)) {
                    updateTopicTagUI(t);
                } else if ("activityTag".equals(tagType)) {
                    updateActivitytagUI(t);
                }
                isFirst = false;
            }
            // A full page of 10 means another may follow, so load-more stays on. For example, 7
            // posts means this is the last page. If the total is an exact multiple of 10, the next
            // request comes back empty and the page > 1 branch below ends paging.
            if (t.getArray().size() == 10) {
                /** 设置尾部提示为可用 */
                xListView.setPullLoadEnable(1);
                isHasNext = true;
            } else {
                /** 设置尾部提示为不可用 */
                xListView.setPullLoadEnable(3);
                isHasNext = false;
            }
            pageCount = Integer.parseInt(checkNull(t.getTotal()));

            // Page 1 replaces the whole list and re-sets the adapter. A finished send (resultPost)
            // goes to the top before an unfinished local draft, and each is cleared once inserted
            // so it is not added again.
            if (page == 1) {
                if (resultPost != null) {
                    t.getArray().add(0, resultPost);
                    resultPost = null;
                } else if (localPost != null) {
                    t.getArray().add(0, localPost);
                    localPost = null;
                }
                mAdapter.setType(2);
                mAdapter.setList(t.getArray());
                xListView.setAdapter(mAdapter);
            } else {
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
            // From now on, send events put posts straight into the adapter instead of holding
            // them.
            isLoaded = true;
        } else {
            // Only activity headers are filled when there are no posts. Forum and topic headers
            // wait for a non-empty page.
            if ("activityTag".equals(tagType)) {// 活动
                updateActivitytagUI(t);
            }
            // On a later page, an empty or missing array ends paging and keeps the loaded list.
            if (page > 1) {
                xListView.setPullLoadEnable(3);
                isHasNext = false;
                return;
            }
            // An empty first page swaps in EmptyAdapter, so the page shows that adapter's view
            // instead of a list.
            xListView.setAdapter(new EmptyAdapter(mContext));
            xListView.setPullLoadEnable(2);
        }
    }

    /**
     * 移除圈子
     *
     * @param aInfo
     */

    private void goOutGroup(final ActiveDetailInfo aInfo) {
        // Leaves the forum. A result of "0" counts as success: the local follow state becomes -1,
        // the icon changes and mRecarrayEntity's flag is set to "1". Any other reply, or a reply
        // of the wrong type, shows a failure toast.
        threadModel.getOutGroup(checkNull(aInfo.getDataInfo().getTagid()),
                new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

                    @Override
                    public void request(Object o) {
                        BaseEntity t = null;
                        if (o instanceof BaseEntity) {
                            t = (BaseEntity) o;
                        }
                        if (t != null && t.result.equals("0")) {// 移除圈子成功
                            aInfo.getDataInfo().setIsfollow(-1);
                            iv_attention.setImageResource(R.drawable.otheract_attention_no);
                            mRecarrayEntity.setIsfollow("1");

                        } else {
                            showToast("请求失败！");
                        }
                    }
                }));
    }

    /**
     * 加入圈子
     *
     * @param aInfo
     */
    private void goAddGroup(final ActiveDetailInfo aInfo) {
        // Checks login and network again before joining, since it may be called from elsewhere
        // than the follow button. On a "0" result it sets isfollow to 0, shows the followed icon
        // and sets mRecarrayEntity's flag to "0".
        if (!UserUtils.isLogin(mContext)) {// 没有登录
            SkipEntity skip = new SkipEntity();
            skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
            socialSkipUtil.socialSkip(null, skip);
        } else {
            if (BaseUtils.isNetworkAvailable(mContext) == 0) {// 无网络连接
                showToastNetError();
                return;
            }
            threadModel.getJoinGroup(checkNull(aInfo.getDataInfo().getTagid()),
                    new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest<Object>() {

                        @Override
                        public void request(Object o) {
                            BaseEntity t = null;
                            if (o instanceof BaseEntity) {
                                t = (BaseEntity) o;
                            }
                            if (t != null && t.result.equals("0")) {// 加入圈子成功
                                aInfo.getDataInfo().setIsfollow(0);
                                iv_attention.setImageResource(R.drawable.otheract_attention_yes);
                                mRecarrayEntity.setIsfollow("0");

                            } else {
                                showToast("请求失败！");
                            }
                        }
                    }));
        }
    }

    /**
     * 已关注
     *
     * @param tv
     */
    protected void attentionedState(TextView tv) {
        // Styles the text view as a gray "已关注" button. The text color is the same as in the
        // not-followed style.
        tv.setBackgroundResource(R.drawable.main_button_gray);
        tv.setText("已关注");
        tv.setTextSize(16);
        tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
    }

    /**
     * 未关注
     *
     * @param tv
     */
    protected void notattentionState(TextView tv) {
        // Styles the text view as a normal "关注" button. Only the background and the text differ
        // from the followed style.
        tv.setBackgroundResource(R.drawable.main_button_normal);
        tv.setText("关注");
        tv.setTextSize(16);
        tv.setTextColor(mContext.getResources().getColor(R.color.main_color));
    }

    /**
     * Shares only after a response has set activeDetailInfo with share info. The texts differ by
     * channel: with title A, description B, key K and url U, shareContent is "A BKU" and
     * sinaContent is "A B KU". The WeChat and QQ texts use the description alone.
     */
    protected void share() {
        if (activeDetailInfo != null && activeDetailInfo.getShareInfo() != null) {
            Log.i(TAG, "share=======>");

            String newName = activeDetailInfo.getShareInfo().getShare_title();
            String url = activeDetailInfo.getShareInfo().getShare_url();
            String s = "速来围观#" + newName + "#活动";
            String WXContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareTitle = newName;
            // Reads the Weibo share suffix from preferences. When nothing is stored, it falls back
            // to the given default.
            String share_key = SharePrefUtil.getString(mContext, "sina_share_key", "@尾巴圈");
            String shareContent = newName + " " + WXContent + share_key + url;
            String temp = activeDetailInfo.getShareInfo().getShare_title();
            if (temp.lastIndexOf("俱乐部") >= 0) {
                temp.substring(0, temp.length() - 3);
            }
            String sinaTitle = activeDetailInfo.getShareInfo().getShare_title();
            String sinaContent = sinaTitle + " " + activeDetailInfo.getShareInfo().getShare_description() + " " + share_key
                    + url;
            String shareWXFriendTitle = activeDetailInfo.getShareInfo().getShare_title();
            String shareWXFriendContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareWXContent = activeDetailInfo.getShareInfo().getShare_description();
            String shareQQContent = activeDetailInfo.getShareInfo().getShare_description();
            // The popup is built with the share image URL and then shown at the bottom of rl_root,
            // the same root that the SweetSheet is attached to.
            mSharePopupWindow = new SharePopupWindow(ActiveDetailActivity.this, activeDetailInfo.getShareInfo()
                    .getShare_img_url(), true);
            mSharePopupWindow.setDefaultIconId(R.drawable.icon);
            mSharePopupWindow.setPostInfo(null);
            mSharePopupWindow.setPostCome("tagshow");
            mSharePopupWindow.setShowWeiba(false);
            mSharePopupWindow.setType(4);
            mSharePopupWindow
                    .setInfors(mContext, sinaTitle, sinaContent, shareTitle, shareWXFriendTitle, shareWXFriendContent, shareContent,
                            shareWXContent, shareQQContent, url, "", "", activeDetailInfo.getDataInfo().getTagid())
                    .showAtLocation((View) ActiveDetailActivity.this.findViewById(R.id.rl_root), Gravity.BOTTOM, 0, 0);
            BaseUtils.addScreenBg(mSharePopupWindow, ActiveDetailActivity.this);
        }

    }

    /**
     * 初始化viewpager
     */
    private void setupViewpager() {
        rl = (RelativeLayout) findViewById(R.id.rl_root);
        mSweetSheet = new SweetSheet(rl);
        // 设置MenuEntity
        mSweetSheet.setMenuList(R.menu.social_menu_sweet);
        // 根据设置的 ViewPager 设置代理
        mSweetSheet.setDelegate(new ViewPagerDelegate());
        // 设置背景效果
        mSweetSheet.setBackgroundEffect(new DimEffect(0.5f));
        // 设置点击事件
        mSweetSheet.setOnMenuItemClickListener(new SweetSheet.OnMenuItemClickListener() {
            @Override
            public boolean onItemClick(int position, MenuEntity menuEntity1) {
                if (!UserUtils.isLogin(mContext)) {// 没有登录
                    SkipEntity skip = new SkipEntity();
                    skip.type = SocialConstants.ACTIVITY.KEY_LOGINACTIVITY;
                    socialSkipUtil.socialSkip(null, skip);
                } else {
                    switch (position) {
                        case 0: {
                            Intent it = new Intent(getBaseContext(), AddThreadActivity.class);
                            it.putExtra("fromMain", true);
                            it.putExtra("tagid", tagid);
                            // The tag name is read from the title view, so before the first
                            // response it is whatever text the layout starts with, unless a name
                            // was already shown.
                            it.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                            if ("forumTag".equals(tagType))
                                it.putExtra("from", "forum");
                            startActivity(it);
                            break;
                        }
                        case 1: {
                            Intent it = new Intent(getBaseContext(), AddThreadActivity.class);
                            it.putExtra("albu", true);
                            it.putExtra("tagid", tagid);
                            it.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                            if ("forumTag".equals(tagType))
                                it.putExtra("from", "forum");
                            startActivity(it);
                            break;
                        }
                        case 2: {
                            Intent it = new Intent(getBaseContext(), AddThreadActivity.class);
                            it.putExtra("takephoto", true);
                            it.putExtra("tagid", tagid);
                            it.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                            if ("forumTag".equals(tagType))
                                it.putExtra("from", "forum");
                            startActivity(it);
                            break;
                        }
                        case 3: {
                            Intent it = new Intent(getBaseContext(), AddThreadActivity.class);
                            it.putExtra("video", true);
                            it.putExtra("tagid", tagid);
                            it.putExtra("tagname", getTextView(R.id.title_post_text).getText());
                            if ("forumTag".equals(tagType))
                                it.putExtra("from", "forum");
                            startActivity(it);
                            break;
                        }
                    }
                }
                // Returning true for every position, including ones no case handles, reports each
                // tap as handled.
                return true;
            }
        });
    }

    /**
     * A refresh reloads page 1 with the current sort. isFirst is already false, so the header
     * stays as it was.
     */
    @Override
    public void onRefresh() {
        page = 1;
        onLoadDatas();
    }

    @Override
    public void onLoadMore() {
        if (isHasNext) {
            page++;
            onLoadDatas();
        }
    }

    /**
     * Collapses the description once it is laid out: when the text has more than maxLine lines and
     * the arrow is still hidden, it shows the arrow and limits the text to maxLine. After that the
     * arrow is visible, so later layouts no longer collapse text that ExpandClick has expanded.
     */
    class ViewObserver implements ViewTreeObserver.OnGlobalLayoutListener {

        ImageView im;
        TextView tx;

        public ViewObserver(ImageView im, TextView tx) {
            this.im = im;
            this.tx = tx;
        }

        @Override
        public void onGlobalLayout() {
            if (tx.getLineCount() > maxLine && im.getVisibility() == View.GONE) {
                im.setVisibility(View.VISIBLE);
                tx.setMaxLines(maxLine);
            }
        }
    }

    /**
     * Toggles the description between maxLine and unlimited lines, using the arrow's tag as the
     * current limit. The first tap finds a null tag and expands, rotating 0 to 180 and setting the
     * tag to MAX_VALUE. The next tap sees MAX_VALUE, not 2, so it collapses, rotates back and sets
     * the tag to 2. Nothing happens while the arrow is hidden.
     */
    class ExpandClick implements View.OnClickListener {

        TextView tv;
        ImageView iv;
        RotateAnimation rotateAnimation;

        public ExpandClick(TextView tv, ImageView iv) {
            this.tv = tv;
            this.iv = iv;
        }

        @Override
        public void onClick(View v) {
            if (iv.getVisibility() == View.VISIBLE) {
                if (iv.getTag() != null && ((Integer) iv.getTag()) != maxLine) {
                    rotateAnimation = new RotateAnimation(180, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotateAnimation.setDuration(300);
                    // setFillAfter keeps the arrow in its rotated pose after the 300 ms animation,
                    // so its direction matches the current state.
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(maxLine);
                    iv.setTag(maxLine);
                } else {
                    rotateAnimation = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                            0.5f);
                    rotateAnimation.setDuration(300);
                    rotateAnimation.setFillAfter(true);
                    iv.startAnimation(rotateAnimation);
                    tv.setMaxLines(Integer.MAX_VALUE);
                    iv.setTag(Integer.MAX_VALUE);
                }
            }
        }
    }

    /**
     * Follows the progress of a post being sent. The work runs on the UI thread, and events for
     * any other tagid are ignored. A progress of -1 resets the counter and hides the bar.
     */
    @Subscribe
    public void onEventMainThread(final ThreadSendStatusPm event) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (checkNull(tagid).equals(event.getTagId())) {
                    if (event.getPro() == -1) {
                        cnt = 0;
                        rl_progress.setVisibility(View.GONE);
                    } else {
                        cnt++;
                        // On the first event of a send, the saved local draft is read and kept as
                        // sendingPost. If the list is loaded, it goes to the top at once;
                        // otherwise it waits in localPost for updateUI.
                        if (cnt == 1) {
                            mAdapter.setType(2);
                            localPost = getPostLocal();
                            sendingPost = localPost;
                            if (isLoaded) {
                                mAdapter.getList().add(0, localPost);
                                mAdapter.notifyDataSetChanged();
                                localPost = null;
                            }
                        }
                        rl_progress.setVisibility(View.VISIBLE);
                        // The bar is set to the event's progress, and the label shows the event's
                        // process text inside the parentheses.
                        progress.setProgress(event.getPro());
                        tv_progress.setText("拼命发帖中..." + "(" + event.getProcess() + ")");
                        // On success the bar hides, the counter resets and the server's data is
                        // turned into a Post. If the list is not loaded yet, resultPost waits for
                        // the next page-1 load in updateUI.
                        if (event.getSuccess() == 1) {
                            cnt = 0;
                            rl_progress.setVisibility(View.GONE);
                            resultPost = getResultDataPost(event.getEntity());
                            if (isLoaded) {
                                // The local placeholder inserted when cnt was 1 is removed only if
                                // index 0 still holds it, so the server's version takes its place
                                // instead of appearing twice.
                                if (!mAdapter.getList().isEmpty() && mAdapter.getList().get(0) == sendingPost)
                                    mAdapter.getList().remove(0);// remove
                                // local_post
                                mAdapter.getList().add(0, resultPost);
                                mAdapter.notifyDataSetChanged();
                                resultPost = null;
                            }
                        }
                    }
                }
            }
        });

    }
    /**
     * The server's version of a just-sent post, waiting for updateUI to put it first. It is null
     * when nothing is pending.
     */
    private Post resultPost;

    /**
     * Reads the locally saved draft for draftId and the logged-in user. This needs user info to be
     * available.
     */
    private Post getPostLocal() {
        return threadModel.getPostLocalData(draftId, UserUtils.getUserInfo(mContext).uid);
    }

    /**
     * A local draft waiting for updateUI to put it first, because it arrived before the list had
     * loaded.
     */
    private Post localPost;

    /**
     * The exact draft object inserted as a placeholder. The success branch compares index 0 with
     * it by reference before removing it.
     */
    private Post sendingPost;

    /**
     * Turns the send result into a list Post. Fields are copied from entity.getData(), while
     * digest and replies start at "0" for a new post. Tags and pics are copied into new Tag and
     * Pic objects, and a null pics list gives an empty list.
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
        List<Tag> list = new ArrayList<Tag>();
        // The same counter is used again by the pics loop, which resets it to 0.
        int i = 0;
        for (i = 0; i < entity.getData().getTags().size(); i++) {
            Tag tag = new Tag();
            tag.tagname = checkNull(entity.getData().getTags().get(i).getTagname());
            tag.tagid = checkNull(entity.getData().getTags().get(i).getTagid());
            list.add(tag);
        }
        post.tags = list;
        post.isvideo = checkNull(entity.getData().getIsvideo());
        post.videocover = checkNull(entity.getData().getVideocover());
        List<Pic> pics = new ArrayList<Pic>();
        post.picnum = checkNull(entity.getData().getPicnum());
        for (i = 0; entity.getData().getPics() != null && i < entity.getData().getPics().size(); i++) {
            Pic pic = new Pic();
            pic.url = checkNull(entity.getData().getPics().get(i).getUrl());
            pics.add(pic);
        }
        post.pics = pics;
        return post;
    }

    /**
     * 拼命发帖
     */
    private boolean isSplise = false;

    /**
     * Posts the forum summary and then unregisters. Because of this order, other subscribers get
     * the last follow state even after this screen stops getting events.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(mRecarrayEntity);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void backTopShow() {
        mBackToTop.setVisibility(View.VISIBLE);
    }

    @Override
    public void backTopHide() {
        mBackToTop.setVisibility(View.GONE);
    }

    /**
     * Decides whether the create-post sheet may open. When the event is not sending and comes from
     * 0 or 1, the flag is stored and the sheet toggles. When it is sending and comes from 1, a
     * dialog lets the user stop SendThreadService and open the sheet, or keep sending. An event
     * from 2 only stores the flag, and one from 0 while sending does nothing.
     */
    @Subscribe
    public void onEventMainThread(CheckSendPm event) {
        if (!event.isSending() && (event.getFrom() == 1 || event.getFrom() == 0)) {
            sendStatus = event.isSending();
            mSweetSheet.toggle();
        } else if (event.isSending() && event.getFrom() == 1) {
            new AlertDialog.Builder(mContext).setMessage("当前帖子正在发送中，完成后才能发布新的帖子哦！")
                    .setPositiveButton("放弃发送", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Stops the sender service by action name. sendStatus is not changed
                            // here, so it stays as last reported until a later CheckSendPm updates
                            // it.
                            Intent it = new Intent(mContext, SendThreadService.class);
                            it.setAction("com.xindao.happypet.sendService");
                            stopService(it);
                            mSweetSheet.toggle();
                            dialog.dismiss();
                        }
                    }).setNegativeButton("继续发送", null).setCancelable(false).show();
        } else if (event.getFrom() == 2) {
            sendStatus = event.isSending();
        }
    }
}
