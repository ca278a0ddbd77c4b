/*
 * Shows the group discovery screen: a pull-to-refresh scroll view whose content is two child
 * MainFindGroupFrg sections, joined groups in frg1 and recommended groups in frg2. initEvents and
 * loadDatas need the views and the ThreadModel that initViews sets up. A pull calls loadDatas,
 * ThreadModel.getFindContent parses the reply into a FindFollowEntity, and FindIRequest hands it
 * to updateUI, which builds fresh child fragments. After a join, the recommended child calls
 * reupdateUI with the changed entity, and both sections are rebuilt the same way.
 */
package com.eltenia.happypet.social.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.baselibrary.SocialConstants;
import com.eltenia.happypet.baselibrary.SocialSkipUtil;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.network.XDHttpClient;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.entity.FindFollowEntity;
import com.eltenia.happypet.social.model.ThreadModel;
import com.eltenia.happypet.social.utils.Constants;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.io.Serializable;

public class FindGroupFragment extends BaseFragment implements MainFindGroupFrg.OnReUpdateUIListence {
    private static final String TAG = FindGroupFragment.class.getSimpleName();

    /**
     * ---------------------------------------------------------------------------------------------------------
     * 初始化信息
     */
    PullToRefreshScrollView scroll_find_content;
    private View rl_more;

    ThreadModel threadModel;
    public FindFollowEntity mFindFollow;
    public MainFindGroupFrg myGroup;
    public MainFindGroupFrg hotGroup;

    /**
     * Stores the tab index in the arguments under Constants.MAINTABFRAGMENT.KEY_BUNDLE; the
     * fragment itself is built with its no-arg constructor.
     */
    public static Fragment newInstance(int tabIndex) {
        Fragment fragment = new FindGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(Constants.MAINTABFRAGMENT.KEY_BUNDLE, tabIndex);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mView = inflater.inflate(R.layout.fragment_find_group, container, false);
    }

    @Override
    protected void initViews() {
        super.initViews();

        threadModel = new ThreadModel(mContext);

        rl_more = mView.findViewById(R.id.rl_more);

        scroll_find_content = (PullToRefreshScrollView) mView.findViewById(R.id.scroll_find_content);

        // Only a pull down from the top starts a refresh; there is no pull-up from the end.
        scroll_find_content.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected void initEvents() {
        super.initEvents();

        scroll_find_content.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                loadDatas();
            }
        });

        rl_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SkipEntity skipEntity = new SkipEntity();
                skipEntity.type = SocialConstants.ACTIVITY.KEY_FINDPETACTIVITY;
                new SocialSkipUtil(mContext).socialSkip(null, skipEntity);
            }
        });
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // The handler parses the reply as FindFollowEntity and passes the result to
        // FindIRequest.request.
        threadModel.getFindContent(new ResponseHandler().setClazz(FindFollowEntity.class).setiRequest(new FindIRequest()));
    }

    class FindIRequest implements IRequest {
        @Override
        public void request(Object o) {
            // A reply that is null or not a FindFollowEntity leaves mFindFollow as it was. After
            // one good load, a failed refresh still reports success and redraws the earlier data;
            // false is reported only when nothing has ever loaded.
            if (o != null && o instanceof FindFollowEntity) {
                mFindFollow = (FindFollowEntity) o;
            }
            if (mFindFollow != null) {
                onDataArrived(true);
                updateUI(mFindFollow);
            } else {
                onDataArrived(false);
            }
            // Runs on every outcome so the pull indicator stops.
            scroll_find_content.onRefreshComplete();
        }
    }

    public void updateUI(FindFollowEntity mFindFollow) {
        // The reply can arrive after the fragment has left its activity; then getActivity is null
        // and nothing is drawn.
        if (getActivity() != null) {
            FragmentTransaction frmt = getActivity().getSupportFragmentManager().beginTransaction();
            // A section is replaced only when its list has items; an empty or null list leaves
            // whatever frg1 or frg2 already held.
            if (mFindFollow.getMygrouparray() != null && mFindFollow.getMygrouparray().size() > 0) {
                myGroup = new MainFindGroupFrg();
                Bundle bundle = new Bundle();
                bundle.putString("type", "mygroup");
                // The cast throws ClassCastException unless the list object implements
                // Serializable.
                bundle.putSerializable("data", (Serializable) mFindFollow.getMygrouparray());
                // The whole entity goes along so a child can change it and pass it back through
                // reupdateUI.
                bundle.putSerializable("data_all", mFindFollow);
                myGroup.setArguments(bundle);
                frmt.replace(R.id.frg1, myGroup);

            }
            if (mFindFollow.getRecarray() != null && mFindFollow.getRecarray().size() > 0) {
                hotGroup = new MainFindGroupFrg();
                // Only the recommended section gets this fragment as its listener, because that
                // section is the only one that handles joins.
                hotGroup.setOnReUpDateUIListence(this);
                Bundle bundle = new Bundle();
                bundle.putString("type", "hotgroup");
                bundle.putSerializable("data", (Serializable) mFindFollow.getRecarray());
                bundle.putSerializable("data_all", mFindFollow);
                hotGroup.setArguments(bundle);
                frmt.replace(R.id.frg2, hotGroup);
            }
            // commitAllowingStateLoss lets the replace go through even after the activity saved
            // its state, where commit would throw IllegalStateException; the change may be lost if
            // that state is restored.
            frmt.commitAllowingStateLoss();
        }
    }

    @Override
    public void reupdateUI(FindFollowEntity mFindFollow) {
        updateUI(mFindFollow);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 取消请求
        XDHttpClient.client.cancelAllRequests(true);
    }


}
