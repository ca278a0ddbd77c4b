/*
 * Hub screen with four entry rows that each open another screen. The activity is its own click
 * listener and dispatches on the clicked view's id. initViews binds the rows and initEvents
 * attaches the listener, so the rows must be bound first. The friend and wallet rows check
 * CommonParameter.UserState.isLogged() and the stored user info, and hand off to
 * CommonUtil.loginAutoJump when either is missing. The top bar supplies a search icon that opens
 * SearchInputActivity and a back icon that finishes the activity.
 */
package com.eltenia.happypet.activity.mode_find;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.CommonThreadListActivity;
import com.eltenia.happypet.activity.mode_personal.MyRecordActivity;
import com.eltenia.happypet.activity.mode_search.SearchInputActivity;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;

public class FindActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout per_rl, friend_rl, wallat_rl, new_rl;


    @Override
    protected int getContentViewResId() {
        return R.layout.activity_find;
    }

    @Override
    protected void initConfigs() {
        super.initConfigs();
    }

    @Override
    protected void initViews() {
        super.initViews();
        per_rl = getRelativeLayout(R.id.per_rl);
        friend_rl = getRelativeLayout(R.id.friend_rl);
        new_rl = getRelativeLayout(R.id.new_rl);
        wallat_rl = getRelativeLayout(R.id.wallat_rl);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        per_rl.setOnClickListener(this);
        friend_rl.setOnClickListener(this);
        wallat_rl.setOnClickListener(this);
        new_rl.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // One Intent is built per click and filled only by the branch that matches the id. Clicks
        // on any other id do nothing.
        Intent intent = new Intent();
        switch (v.getId()) {
            // Opens the thread list on tab 3 with no login check.
            case R.id.per_rl:
                intent.setClass(mContext, CommonThreadListActivity.class);
                intent.putExtra("tab", 3);
                startActivity(intent);
                break;
            // Tab 4 opens directly only when the user is logged in and user info is stored. In
            // both other cases the same tab-4 intent is prepared and given to loginAutoJump
            // together with the target class's canonical name.
            case R.id.friend_rl:
                if (CommonParameter.UserState.isLogged()) {
                    if (UserUtils.getUserInfo(mContext) != null) {
                        intent.setClass(mContext, CommonThreadListActivity.class);
                        intent.putExtra("tab", 4);
                        startActivity(intent);
                    } else {
                        intent.setClass(mContext, CommonThreadListActivity.class);
                        intent.putExtra("tab", 4);
                        CommonUtil.loginAutoJump(mContext, CommonThreadListActivity.class.getCanonicalName(), intent);
                    }
                } else {
                    intent.setClass(mContext, CommonThreadListActivity.class);
                    intent.putExtra("tab", 4);
                    CommonUtil.loginAutoJump(mContext, CommonThreadListActivity.class.getCanonicalName(), intent);
                }
                break;
            // Opens the activity detail page for a fixed tag id under the name 新人报道. No login is
            // needed.
            case R.id.new_rl:
                intent.setClass(mContext, ActiveDetailActivity.class);
                intent.putExtra("tagtype", "activityTag");
                intent.putExtra("tagid", "51838");
                intent.putExtra("name", "新人报道");
                startActivity(intent);
                break;
            case R.id.wallat_rl:
                // Needs both a login and stored user info, because the intent carries that user's
                // niuniu value as tailCount. Otherwise loginAutoJump is called with no target
                // intent.
                if (CommonParameter.UserState.isLogged() && UserUtils.getUserInfo(mContext) != null) {
                    intent.setClass(mContext, MyRecordActivity.class);
                    intent.putExtra("isPsersonal", true);
                    intent.putExtra("tailCount", UserUtils.getUserInfo(mContext).niuniu);
                    mContext.startActivity(intent);
                } else {
                    CommonUtil.loginAutoJump(mContext, null);
                }

                break;
        }

    }

    @Override
    protected String getTopBarTitleStrRes() {
        return "发现";
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent it = new Intent(mContext, SearchInputActivity.class);
                startActivity(it);
            }
        };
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
    protected int getTopBarRightImageViewRes() {
        return R.drawable.find_search;
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }
}
