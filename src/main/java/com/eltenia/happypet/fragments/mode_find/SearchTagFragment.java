/*
 * Lists the tags from a search result. The data is read from the SearchCommonEntity held by the
 * hosting SearchTagActivity instead of from a network request. initViews must run before
 * loadDatas, because loadDatas uses both the entity and the adapter that initViews sets up.
 * onScroll picks a load-more footer mode from pageCount and the current item count.
 */
package com.eltenia.happypet.fragments.mode_find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_find.SearchTagActivity;
import com.eltenia.happypet.adapter.SearchTagAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.SearchCommonEntity;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class SearchTagFragment extends BaseFragment implements AbsListView.OnScrollListener, XListView.OnXListViewListener {

    private XListView mXListView;
    private SearchTagAdapter mAdapter;
    private SearchCommonEntity mSearchCommonEntity;

    private boolean isHasNext = true;
    private int pageNumber = 1;
    private int pageCount;

    public SearchTagFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_common_xlistview, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // mContext must be a SearchTagActivity or this cast throws ClassCastException. Only the
        // reference held at this moment is used afterwards.
        mSearchCommonEntity = ((SearchTagActivity) mContext).mSearchCommonEntity;

        mXListView = (XListView) mView.findViewById(R.id.xlistview);

        mAdapter = new SearchTagAdapter(mContext);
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
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // A null entity goes straight to the empty state. Otherwise success is signalled before
        // the tag list is checked.
        if (mSearchCommonEntity != null) {
            onDataArrived(true);
            // The list is filled only when there is at least one tag. Zero tags show the
            // empty state. getData() and getInfo() are dereferenced without null checks.
            if (mSearchCommonEntity.getData().getInfo().getTagArr() != null && mSearchCommonEntity.getData().getInfo().getTagArr().size() > 0) {
                mAdapter.setList(mSearchCommonEntity.getData().getInfo().getTagArr());
                mAdapter.notifyDataSetChanged();
            } else {
                onDataArrivedEmpty();
            }
        } else {
            onDataArrivedEmpty();
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: with pageCount 15, 8 items and last visible position 7, mode 1 is set. Last
        // visible 3 gives mode 3. When pageCount is not above the item count, only isHasNext is
        // cleared and the footer mode stays as it was.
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
