/*
 * Shows one topic tag: a header with its name, counts, cover image and a collapsible description,
 * above a pull-to-refresh list of its posts that can switch between "new" and "hot" ordering.
 * Loading always runs in two steps: getData fetches the tag header, and only when that succeeds
 * does getPostList fetch the first page, which installs a fresh MainTabAdapter that pulls later
 * pages itself. The filter, currentIndex and mTagId fields are shared by the tab clicks, the
 * refresh gesture and the paging callback. The tab, share and post buttons only get click handlers
 * after the first post list arrives. A login broadcast restarts the whole load.
 */
package com.eltenia.happypet.activity.mode_main;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_sendpost.PostMessageActivity;
import com.eltenia.happypet.adapter.MainTabAdapter;
import com.eltenia.happypet.adapter.XinDaoBaseAdapter;
import com.eltenia.happypet.bean.PostEntity;
import com.eltenia.happypet.bean.Tag;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LoadNextPageListener;
import com.eltenia.happypet.utils.LogUtils;
import com.eltenia.happypet.utils.ProgressHUD;

public class TagDetailActivity extends BaseActivity implements View.OnClickListener {


    private ImageButton cancle;             // 顶部取消按钮
    private TextView tv_title;              // 顶部话题名称
    private ImageButton post;               // 发帖按钮
    private View mBackToTop;                // 返回顶部

    private PullToRefreshListView listView1;            // 刷新的ListView
    private MainTabAdapter mAdapter;                    // 帖子列表Adapter

    private TextView tab_1, tab_2;                      // 目前只有这两个切换按钮

    private TextView tv_share;                          // top标题，分享按钮
    private TextView tv_name, tv_join, tv_attention;    // top标题，Tag名称， 热度， 参与
    private TextView tv_desc;                           // top标题，Tag描述
    private ImageView mDescIndicatorImg;


    private View layout_headview;
    private String name;
    private Activity context;

    /**
     * 1 means the "new" tab and 2 the "hot" tab; onClick compares against it so tapping the tab
     * already selected does not reload.
     */
    private int currentIndex = 1; // 当前选中的切换按钮

    /**
     * Sent as the ordering for every post request, including later pages, so changing it affects
     * paging from the next adapter onward.
     */
    private String filter = "new"; // 分类

    private String mTagId; // 话题id
    private ProgressHUD mProgressHUD;

    /**
     * True only when the header data's isattention field equals "1".
     */
    private boolean mIsAddTag; // 是否订阅本标签
    private String shareContString = "";
    private LoginSuccessBroadRevicer mLoginSuccessBroadRevicer;

    /**
     * 是否展开描述头
     */
    private boolean isExpanded;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_my_club;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The receiver registered here is unregistered in onDestroy, so the two must stay paired.
        context = this;
        name = getIntent().getStringExtra("name");
        mTagId = getIntent().getStringExtra("tagId");

        mLoginSuccessBroadRevicer = new LoginSuccessBroadRevicer();
        registerReceiver(mLoginSuccessBroadRevicer, new IntentFilter("action_login_success"));

        initView();
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        getData(mTagId);
    }

    private void initView() {
        mBackToTop = findViewById(R.id.iv_back_top);
        cancle = (ImageButton) findViewById(R.id.cancel);
        tv_title = (TextView) findViewById(R.id.check_club);
        post = (ImageButton) findViewById(R.id.publish);
        cancle.setOnClickListener(this);

        // replace removes every occurrence of the word, not just a trailing one; a null or empty
        // name is set unchanged.
        if (!TextUtils.isEmpty(name) && name.contains("俱乐部")) {
            tv_title.setText(name.replace("俱乐部", ""));
        } else {
            tv_title.setText(name);
        }
        listView1 = (PullToRefreshListView) findViewById(R.id.listview1);
        // Only pull-down refresh is enabled; further pages come from the adapter's
        // LoadNextPageListener, not from a pull-up gesture.
        listView1.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        listView1.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                getData(mTagId);
            }
        });
        listView1.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem,
                                 int visibleItemCount, int totalItemCount) {
                // firstVisibleItem counts header rows too, so the back-to-top view appears once
                // the tenth row index (header included) scrolls past the top.
                if (firstVisibleItem >= 10) {
                    mBackToTop.setVisibility(View.VISIBLE);
                } else {
                    mBackToTop.setVisibility(View.GONE);
                }
            }
        });
        mBackToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listView1.getRefreshableView().setSelection(0);
            }
        });
        // The header is inflated once here and kept; handlerTop adds this same instance to the
        // list.
        layout_headview = View.inflate(this, R.layout.layout_tag_top, null);
        tv_share = (TextView) layout_headview.findViewById(R.id.tv_share);
        tv_name = (TextView) layout_headview.findViewById(R.id.tv_name);
        tv_join = (TextView) layout_headview.findViewById(R.id.tv_join);
        tv_attention = (TextView) layout_headview.findViewById(R.id.tv_attention);
        tv_desc = (TextView) layout_headview.findViewById(R.id.tv_desc);
        mDescIndicatorImg = (ImageView) layout_headview.findViewById(R.id.img_desc_indicator);
        tab_1 = (TextView) layout_headview.findViewById(R.id.tab_1);
        tab_2 = (TextView) layout_headview.findViewById(R.id.tab_2);
        iv_tag_top_imageView = (ImageView) layout_headview.findViewById(R.id.iv_tag_top_imageView);
        initSelectTitle();
        // The "new" tab starts selected, matching the initial currentIndex of 1 and filter of
        // "new".
        tab_1.setSelected(true);
        mOnDescriptionClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isExpanded) {
                    tv_desc.setMaxLines(100);
                    Drawable drawable = getResources().getDrawable(R.drawable.up_next);
                    LogUtils.d("TagDetailActivity", "drawable is null : " + (drawable == null ? "is null" : "is not null"));
                    mDescIndicatorImg.setImageDrawable(drawable);
                    isExpanded = true;
                } else {
                    tv_desc.setMaxLines(2);
                    mDescIndicatorImg.setImageResource(R.drawable.down_next);
                    isExpanded = false;
                }
            }
        };
        tv_desc.setOnClickListener(mOnDescriptionClickListener);
    }

    private void initSelectTitle() {
        tab_1.setSelected(false);
        tab_2.setSelected(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                finish();
                break;
            case R.id.tab_1:
                if (currentIndex != 1) {
                    // The HUD is dismissed in getPostList's callback, so every path that shows it
                    // must end in getPostList.
                    mProgressHUD = ProgressHUD.show(this, "正在加载...", true, true,
                            null);
                    currentIndex = 1;
                    initSelectTitle();
                    tab_1.setSelected(true);
                    filter = "new";
                    getPostList();
                }

                break;
            case R.id.tab_2:
                if (currentIndex != 2) {
                    mProgressHUD = ProgressHUD.show(this, "正在加载...", true, true,
                            null);
                    currentIndex = 2;
                    initSelectTitle();
                    tab_2.setSelected(true);
                    filter = "hot";
                    getPostList();
                }

                break;
            case R.id.publish:
                // If the user is not logged in, the tap does nothing here.
                if (CommonParameter.UserState.isLogged(context)) {
                    MobclickAgent.onEvent(mContext, "postcardfromtag");
                    // Posting requires at least one pet on record; with none, or missing pet info,
                    // the add-pet dialog is shown instead.
                    if (CommonParameter.UserState.getPetInfo() == null
                            || CommonParameter.UserState.getPetInfo().array == null
                            || CommonParameter.UserState.getPetInfo().array.size() == 0) {

                        CommonUtil.showAddPetDialog(this);
                        return;
                    }
                    Intent intent = new Intent(getBaseContext(),
                            PostMessageActivity.class);
                    intent.putExtra("key_group_name", name);
                    intent.putExtra("key_group_tagID", mTagId);
                    intent.putExtra("key_group_from", "tagdetail");
                    // Request code 1 identifies this launch if a result is handled.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }

    /**
     * 获得话题的顶部信息
     */
    private void getData(String fid) {
        // Uses mTagId for the request; a null result ends the refresh spinner here, while a good
        // result defers that to getPostList.
        getMoccaApi().getTagTop(mTagId, new IRequest<Tag>() {

            @Override
            public void request(Tag t) {
                if (t == null) {
                    onDataArrived(false);
                    listView1.onRefreshComplete();
                } else {
                    onDataArrived(true);
                    handlerTop(t);
                    getPostList();
                }
            }
        });
    }

    protected void fillTop(Tag t) {
        // Any value other than "1", including null, counts as not subscribed.
        mIsAddTag = "1".equals(t.isattention);
        // Kept for share(), which uses it as the popup's icon; it stays empty until the header has
        // loaded.
        mIconPathString = t.coverpath;
        tv_name.setText(t.tagname);
        tv_attention.setText("参与 " + t.takepartin);
        tv_join.setText("热度 " + t.views);
        tv_desc.setText(t.description);
        shareContString = t.views + "热度 | " + t.takepartin + "参与";
        // Keeps a 750:300 ratio at full screen width; for a width of 1080 the height is 1080 / 750
        // * 300 = 432.
        RelativeLayout.LayoutParams linearParams = new RelativeLayout.LayoutParams(CommonParameter.sScreenWidth,
                (int) (CommonParameter.sScreenWidth / 750f * 300));
        iv_tag_top_imageView.setLayoutParams(linearParams);
        ImageLoader.getInstance().displayImage(t.coverpath_2, iv_tag_top_imageView);
    }


    protected void handlerTop(Tag t) {

        fillTop(t);

        // Guards against adding the header again on each refresh or login reload; it is added
        // before the adapter is set, as older ListView versions require.
        if (listView1.getRefreshableView().getHeaderViewsCount() <= 1) {
            listView1.getRefreshableView().addHeaderView(layout_headview);
            listView1.getRefreshableView().setAdapter(mAdapter);
        }
    }

    protected void getPostList() {
        // Always requests the first page from start 1 with 10 items, so a refresh or tab switch
        // discards earlier pages.
        getMoccaApi().getTagPostEntity(filter, mTagId, 1, 10,
                new IRequest<PostEntity>() {
                    @Override
                    public void request(PostEntity t) {
                        if (mProgressHUD != null && mProgressHUD.isShowing()) {
                            mProgressHUD.dismiss();
                        }
                        if (t != null) {
                            // Re-registering the same listeners on every load is harmless, since
                            // each setter simply replaces the previous one.
                            initEventsByLoadData();
                            // A new adapter replaces the old one each time, which also resets the
                            // paging state held in the adapter.
                            mAdapter = new MainTabAdapter(context, t.array,
                                    10, R.layout.item_maintabfragment,
                                    R.layout.item_loading);

                            listView1.getRefreshableView()
                                    .setAdapter(mAdapter);

                            mAdapter.setLoadNextPageListener(new LoadNextPageListener() {
                                @Override
                                public void nextPage(int start, int size,
                                                     final XinDaoBaseAdapter.ILoadNextPageData iLoadNextPageData) {
                                    // start and size come from the adapter; the current filter is
                                    // read when the page is requested, not when the listener was
                                    // made.
                                    getMoccaApi()
                                            .getTagPostEntity(
                                                    filter,
                                                    mTagId,
                                                    start,
                                                    size,
                                                    new IRequest<PostEntity>() {

                                                        @Override
                                                        public void request(
                                                                PostEntity t) {
                                                            // A failed page passes null on, so the adapter has
                                                            // to treat null as no more data.
                                                            iLoadNextPageData
                                                                    .loadNextPageData(t == null ? null
                                                                            : t.array);
                                                        }
                                                    }
                                            );

                                }
                            });
                        }
                        // Runs whether or not posts came back, so the pull-to-refresh spinner
                        // never stays open after a failed load.
                        listView1.onRefreshComplete();
                    }
                });
    }

    private void share() {
        // The "#" is removed only from the titles; shareContent and the WeChat friend texts still
        // use the raw name.
        String name1 = name.replace("#", "");
        //话题
        String url = "http://www.forum.example/plugin.php?id=leepet_thread:wbq_biaoqian&tagid=" + mTagId;
        mSharePopupWindow = new SharePopupWindow(this, mIconPathString,false);
        mSharePopupWindow.setDefaultIconId(R.drawable.icon);
        mSharePopupWindow.setPostCome("tagshow");
        String title = "速来围观#" + name1 + "#活动";
        // The share text is whatever the description view shows, so it is empty if sharing before
        // the header data arrives.
        String WXContent = tv_desc.getText().toString();
        String shareTitle = name1;
        String shareContent = "乐宠" + name + "活动，" + WXContent + "@ 乐宠" + url;
        String sinaTitle = title;
        String sinaContent = shareContent;
        String shareWXFriendTitle = name + WXContent;
        String shareWXFriendContent = name + WXContent;
        String shareWXContent = WXContent;
        String shareQQContent = WXContent;
        mSharePopupWindow.setInfors(mContext, sinaTitle, sinaContent,
                shareTitle, shareWXFriendTitle, shareWXFriendContent,
                shareContent, shareWXContent, shareQQContent, url, "", "", mTagId)
                .showAtLocation((View) this.findViewById(R.id.myclub), Gravity.BOTTOM, 0, 0);
        CommonUtil.addScreenBg(mSharePopupWindow, this);
    }

    protected void initEventsByLoadData() {
        tab_1.setOnClickListener(this);
        tab_2.setOnClickListener(this);
        tv_share.setOnClickListener(this);
        post.setOnClickListener(this);
    }

    private SharePopupWindow mSharePopupWindow;
    private String mIconPathString = "";
    private ImageView iv_tag_top_imageView;
    private View.OnClickListener mOnDescriptionClickListener;


    private class LoginSuccessBroadRevicer extends BroadcastReceiver {

        /**
         * Reloads the header and posts, so subscription state and the list reflect the newly
         * logged-in user.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            getData(mTagId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mLoginSuccessBroadRevicer);
    }
}
