/*
 * Shows a pull-to-refresh screen listing groups for the current user to choose from. onLoadDatas
 * asks ThreadModel for group data with the user's uid, and FindIRequest takes the parsed
 * FindGroupEntity, reports success or failure and ends the refresh. updateUI then puts a
 * FindGroupFrg for the user's own groups and one for the hot list into two containers, each only
 * when its list is non-empty. All pending HTTP requests on the shared client are cancelled when
 * the activity is destroyed.
 */
package com.eltenia.happypet.social.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.eltenia.happypet.baselibrary.BaseActActivity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.network.XDHttpClient;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.FindGroupEntity;
import com.eltenia.happypet.social.fragment.FindGroupFrg;
import com.eltenia.happypet.social.model.ThreadModel;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.eltenia.happypet.usercenter.utils.UserUtils;

public class FIndGroupActivity extends BaseActActivity {
    private TextView top_bar_title;
    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    PullToRefreshScrollView scroll_find_content;
    ThreadModel threadModel;
    /**
     * Latest group data received, kept between refreshes.
     */
    public FindGroupEntity mFindFollow;
    public FindGroupFrg myGroup, hotGroup;

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_find_group;
    }

    @Override
    protected void initViews() {
        super.initViews();
        threadModel = new ThreadModel(mContext);
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.top_bar_title);
        scroll_find_content = (PullToRefreshScrollView) findViewById(R.id.scroll_find_content);
        // Only pulling down from the top is enabled, and each pull reruns onLoadDatas.
        scroll_find_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initEvents() {
        super.initEvents();
        scroll_find_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                onLoadDatas();
            }
        });
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        top_bar_title.setText("选择圈子");
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        threadModel.getFindGroup(new ResponseHandler().setClazz(FindGroupEntity.class).setiRequest(new FindIRequest()), UserUtils.getUserInfo(mContext).uid);
    }

    class FindIRequest implements IRequest {

        @Override
        public void request(Object obj) {
            // A response of another type leaves the previous result in place, so after one success
            // a later refresh still reports data and redraws from the old entity.
            if (obj instanceof FindGroupEntity) {
                mFindFollow = (FindGroupEntity) obj;
            }

            if (mFindFollow != null) {
                onDataArrived(true);
                updateUI(mFindFollow);
            } else {
                onDataArrived(false);
            }
            // Runs on every outcome so the refresh indicator stops.
            scroll_find_content.onRefreshComplete();
        }

    }

    private void updateUI(FindGroupEntity mFindFollow) {
        // No fragment work once the activity is finishing; commitAllowingStateLoss lets the
        // transaction run even if the response arrives after state was saved.
        if (!isFinishing()) {
            FragmentTransaction frmt = getSupportFragmentManager()
                    .beginTransaction();
            // A fragment is made only for a non-empty list, and it gets just a type argument; an
            // empty list leaves the container as it was.
            if (mFindFollow.getMyForum() != null&&mFindFollow.getMyForum().size()>0) {
                myGroup = new FindGroupFrg();
                Bundle bundle = new Bundle();
                bundle.putString("type", "mygroup");
                myGroup.setArguments(bundle);
                frmt.replace(R.id.frg1, myGroup);
            }

            if (mFindFollow.getForumList() != null&&mFindFollow.getForumList().size()>0) {
                hotGroup = new FindGroupFrg();
                Bundle bundle = new Bundle();
                bundle.putString("type", "hotgroup");
                hotGroup.setArguments(bundle);
                frmt.replace(R.id.frg2, hotGroup);
            }
            frmt.commitAllowingStateLoss();

        }

    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every request on the shared static client, not only those from this screen.
        XDHttpClient.client.cancelAllRequests(true);
    }
}
