/*
 * Builds the find page from one server response. Pull-to-refresh or a login broadcast triggers
 * onLoadDatas, FindModel.getFindContent parses a FindFollowEntity, and FindIRequest stores it in
 * mFindFollow and calls updateUI. updateUI places FindContentFrg sections into frg1 and frg2, and
 * those fragments read their lists back out of this activity's public mFindFollow. After a follow
 * succeeds in the recommended section, the fragment edits mFindFollow and calls reupdateUI, which
 * rebuilds both sections. initConfigs registers with EventBus and a login receiver, and onDestroy
 * unregisters both and cancels pending HTTP requests.
 */
package com.eltenia.happypet.activity.mode_find;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_search.SearchInputActivity;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.entity.FindFollowEntity;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.protocol.XDHttpClient;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.social.entity.RecarrayEntity;
import com.eltenia.happypet.utils.IRequest;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

public class FindActivity_bak extends BaseActivity implements FindContentFrg.OnReUpdateUIListence {
    /**
     * top bar elements
     */
    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    private TextView top_bar_title;

    private PullToRefreshScrollView scroll_find_content;

    /**
     * search
     */
    private View rl_search;
    private EditText et_search_content;
    /**
     * HOT Tags
     */
    private View layout_hot_tags, layout_hot_user;
    /**
     * 新人报道
     */
    private View layout_newpeople;
    /**
     * frg view
     */
    private LinearLayout frg_list;
    /**
     * 关注 And 推荐关注
     */
    public FindContentFrg myGroup, hotGroup;

    private View rl_more;
    /**
     * Last parsed response. FindContentFrg casts its host to this class and reads and edits this
     * object directly.
     */
    public FindFollowEntity mFindFollow;
    private LoginReceiver mLoginReceiver;
    private FindModel findModel;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_find_content;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
        EventBus.getDefault().register(this);

        mLoginReceiver = new LoginReceiver();
        // Listens for the "action_login_success" broadcast. The matching unregisterReceiver call
        // is in onDestroy.
        registerReceiver(mLoginReceiver, new IntentFilter("action_login_success"));
    }


    @Override
    protected void initViews() {
        super.initViews();
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        scroll_find_content = (PullToRefreshScrollView) findViewById(R.id.scroll_find_content);
        // Only a pull down from the top refreshes; there is no pull-up loading.
        scroll_find_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        rl_search = findViewById(R.id.rl_search);
        et_search_content = (EditText) findViewById(R.id.et_search_content);
        layout_hot_tags = findViewById(R.id.layout_hot_tags);
        layout_hot_user = findViewById(R.id.layout_hot_user);
        layout_newpeople = findViewById(R.id.layout_newpeople);
        frg_list = (LinearLayout) findViewById(R.id.frg_list);
        rl_more = findViewById(R.id.rl_more);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        // findModel is created here, so onLoadDatas depends on initEvents having run first.
        findModel = new FindModel(mContext);
        scroll_find_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                FindActivity_bak.this.onLoadDatas();
            }
        });

        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FindActivity_bak.this.onBackPressed();
            }
        });
        top_bar_title.setText("发现");
        rl_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchInputActivity.class);
                startActivity(intent);
            }
        });
        et_search_content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, SearchInputActivity.class);
                startActivity(intent);
            }
        });


        layout_hot_tags.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FindActivity_bak.this.mContext, HotTagActivity.class));
            }
        });
        layout_hot_user.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FindActivity_bak.this.mContext, HotUserActivity.class));
            }
        });

        layout_newpeople.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(mContext, ActiveDetailActivity.class);
                // Same fixed tag extras as the 新人报道 row in FindActivity, but without the name
                // extra.
                intent.putExtra("tagtype", "activityTag");
                intent.putExtra("tagid", "51838");
                startActivity(intent);
            }
        });
        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(FindActivity_bak.this.mContext, FindPetActivity.class));
            }
        });
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // The response is parsed into FindFollowEntity and delivered to FindIRequest.request.
        findModel.getFindContent(new ResponseHandler().setClazz(FindFollowEntity.class).setiRequest(new FindIRequest()));

    }

    /**
     * Each section is replaced only when its list is non-empty. For example, with two followed
     * groups and no recommendations, frg1 gets a new mygroup fragment and frg2 keeps whatever it
     * held. Only the hotgroup fragment gets this activity as its re-update listener, since that is
     * the section wired for follows.
     */
    public void updateUI(FindFollowEntity mFindFollow) {
        FragmentTransaction frmt = getSupportFragmentManager().beginTransaction();
        if (mFindFollow.getMygrouparray() != null && mFindFollow.getMygrouparray().size() > 0) {

            myGroup = new FindContentFrg();
            Bundle bundle = new Bundle();
            bundle.putString("type", "mygroup");
            myGroup.setArguments(bundle);
            frmt.replace(R.id.frg1, myGroup);

        }
        if (mFindFollow.getRecarray() != null && mFindFollow.getRecarray().size() > 0) {

            hotGroup = new FindContentFrg();
            hotGroup.setOnReUpDateUIListence(this);
            Bundle bundle = new Bundle();
            bundle.putString("type", "hotgroup");
            hotGroup.setArguments(bundle);
            frmt.replace(R.id.frg2, hotGroup);
        }
        // commitAllowingStateLoss lets the transaction commit even after the activity state has
        // been saved, as can happen when the response arrives while the activity is in the
        // background.
        frmt.commitAllowingStateLoss();

    }


    class FindIRequest implements IRequest {
        @Override
        public void request(Object o) {
            // A result that is not a FindFollowEntity leaves mFindFollow at its previous value.
            // After one successful load, a later failed reload therefore still reports data and
            // redraws the earlier content.
            if (o instanceof FindFollowEntity) {
                mFindFollow = (FindFollowEntity) o;
            }
            if (null != mFindFollow) {
                onDataArrived(true);
                updateUI(mFindFollow);
            } else
                onDataArrived(false);
            // The refresh indicator is stopped on both the success and the failure path.
            scroll_find_content.onRefreshComplete();
        }
    }


    @Override
    public void reupdateUI() {
        updateUI(mFindFollow);
    }

    class LoginReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // setRefreshing puts the view into the refreshing state and runs the refresh listener,
            // so a login reloads the page through onLoadDatas.
            scroll_find_content.setRefreshing();
        }
    }

    @Subscribe
    public void onEventMainThread(RecarrayEntity event) {
        if ("1".equals(event.getIsfollow())) {
        } else if (!"0".equals(event.getIsfollow())) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        unregisterReceiver(mLoginReceiver);
        // Cancels all requests pending on XDHttpClient.client, not only the ones started by this
        // screen.
        XDHttpClient.client.cancelAllRequests(true);
    }

}
