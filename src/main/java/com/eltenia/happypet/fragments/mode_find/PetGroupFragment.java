/*
 * Shows the forum groups for one tab, fetched from the server through FindModel, and opens a
 * group's detail screen when a row is tapped. The tab index given to newInstance picks the forum
 * id sent with the request. onCreateView must store mView before initViews looks up the list, and
 * initViews must create findModel before loadDatas uses it. The response callback feeds updataUI,
 * which picks the loaded, empty or failed state and then ends the refresh.
 */
package com.eltenia.happypet.fragments.mode_find;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.PetGroupAdapter;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.bean.Group;
import com.eltenia.happypet.bean.GroupListEntity;
import com.eltenia.happypet.model.FindModel;
import com.eltenia.happypet.social.activity.ActiveDetailActivity;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class PetGroupFragment extends BaseFragment implements AbsListView.OnScrollListener, XListView.OnXListViewListener {

    private XListView mXListView;
    private PetGroupAdapter mAdapter;
    private int mTabIndex = 0;
    private FindModel findModel;

    private boolean isHasNext = true;
    private int pageNumber = 1;
    /**
     * onScroll compares this to the item count, and it picks a footer mode only while this value
     * is larger.
     */
    private int pageCount;
    /**
     * Forum id sent with the group request. It stays "2" unless initViews maps the tab index to
     * another value.
     */
    private String fid="2";

    public PetGroupFragment() {
    }

    /**
     * Stores the tab index under "tabindex" for initViews to read back. The bare constructor sets
     * no arguments, and getArguments() then returns null.
     */
    public static Fragment newInstance(int mTabIndex) {
        Fragment fragment = new PetGroupFragment();
        Bundle args = new Bundle();
        args.putInt("tabindex", mTabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_common_xlistview, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mTabIndex = getArguments().getInt("tabindex");
        // The index is turned into a string before comparing, which gives the same result as an
        // int check. Tab 1 becomes "1" and so fid "3", and any index outside 0 to 2 keeps the
        // default.
        if(("0".equals(mTabIndex+""))){
            fid="2";
        }else if("1".equals(mTabIndex+"")){
            fid="3";
        }else if("2".equals(mTabIndex+"")){
            fid="14545572595";
        }
        findModel = new FindModel(mContext);
        mXListView = (XListView) mView.findViewById(R.id.xlistview);
        mAdapter = new PetGroupAdapter(mContext);
        mXListView.setAdapter(mAdapter);
    }


    @Override
    protected void initEvents() {
        super.initEvents();
        mXListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row's Group supplies its fid, which goes to the detail screen with
                // the fixed tag type "forumTag".
                Group group = (Group) (parent.getItemAtPosition(position));
                Intent intent = new Intent(mContext, ActiveDetailActivity.class);
                intent.putExtra("tagtype", "forumTag");
                intent.putExtra("tagid", group.fid);
                mContext.startActivity(intent);
            }
        });
    }

    private void initXListViewData() {
        mXListView.setXListViewListener(this);
        mXListView.setPullLoadEnable(2);
        mXListView.setFooterReady(true);
        mXListView.setDivider(null);
        mXListView.setOnScrollListener(this);
        mXListView.setPullRefreshEnable(true);
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // The handler parses into GroupListEntity. Any other object reaches updataUI as null, and
        // updataUI shows that as a failed load.
        findModel.getIndexforumGroup(fid, new ResponseHandler().setClazz(GroupListEntity.class).setiRequest(new IRequest<Object>() {
            @Override
            public void request(Object data) {
                GroupListEntity result = null;
                if (data instanceof GroupListEntity) {
                    result = (GroupListEntity) data;
                }
                updataUI(result);
            }
        }));
    }

    /**
     * @param result 刷新UI数据
     */
    private void updataUI(GroupListEntity result) {
        // A non-empty array replaces the adapter list, an empty or null array shows the empty
        // state, and a null result reports failure. stopRefresh then runs in each case.
        if (result != null) {
            if (result.array != null && result.array.size() > 0) {
                onDataArrived(true);
                mAdapter.setList(result.array);
                mAdapter.notifyDataSetChanged();
            } else {
                onDataArrivedEmpty();
            }
        } else {
            onDataArrived(false);
        }
        mXListView.stopRefresh();
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with pageCount 20, 10 items and last visible position 9, load mode 1 is set.
        // Last visible 5 gives mode 3. A single item makes totalItemCount - 1 zero, which also
        // gives 3.
        if(pageCount>totalItemCount){
            isHasNext = true;

            if (totalItemCount - 1 > 0 && totalItemCount - 1 == mXListView.getLastVisiblePosition()) {
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(3);
            }
        }else{
            isHasNext = false;
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
