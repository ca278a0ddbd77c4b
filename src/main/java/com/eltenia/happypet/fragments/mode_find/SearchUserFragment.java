/*
 * Lists the users from a search result, using the SearchCommonEntity held by the hosting
 * SearchTagActivity. initViews finds the list, takes the entity and attaches the adapter.
 * loadDatas then fills the list or shows the empty state. onScroll chooses a footer mode while
 * pageCount exceeds the items shown.
 */
package com.eltenia.happypet.fragments.mode_find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_find.SearchTagActivity;
import com.eltenia.happypet.adapter.SearchUserAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.SearchCommonEntity;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class SearchUserFragment extends BaseFragment implements AbsListView.OnScrollListener, XListView.OnXListViewListener {

    private XListView mXListView;
    private SearchUserAdapter mAdapter;
    private SearchCommonEntity mSearchCommonEntity;

    private boolean isHasNext = true;
    private int pageNumber = 1;
    private int pageCount;

    public SearchUserFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_common_xlistview, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        mXListView = (XListView) mView.findViewById(R.id.xlistview);
        // The host must be a SearchTagActivity, or this cast throws ClassCastException. A null
        // entity here makes loadDatas show the empty state.
        mSearchCommonEntity = ((SearchTagActivity) mContext).mSearchCommonEntity;
        mAdapter = new SearchUserAdapter(mContext);
        mXListView.setAdapter(mAdapter);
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
        // Success is signalled for any non-null entity before the user array is checked.
        if (mSearchCommonEntity != null) {
            onDataArrived(true);
            // The user list is shown only when the user array has at least one entry.
            if (mSearchCommonEntity.getData().getInfo().getUserArr() != null && mSearchCommonEntity.getData().getInfo().getUserArr().size() > 0) {
                mAdapter.setList(mSearchCommonEntity.getData().getInfo().getUserArr());
                mAdapter.notifyDataSetChanged();
            } else {
                onDataArrivedEmpty();
            }
        } else {
            onDataArrivedEmpty();
        }

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with pageCount 12, 6 items and last visible position 5, mode 1 is set. With
        // only one item, totalItemCount - 1 is zero, so mode 3 is set whatever is visible.
        if (pageCount > totalItemCount) {
            isHasNext = true;

            if (totalItemCount - 1 > 0 && totalItemCount - 1 == mXListView.getLastVisiblePosition()) {
                mXListView.setPullLoadEnable(1);
            } else {
                mXListView.setPullLoadEnable(3);
            }
        } else {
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
