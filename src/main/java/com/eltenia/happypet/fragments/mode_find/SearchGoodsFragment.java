/*
 * Shows the goods part of a search result in a grid. The data comes from the SearchCommonEntity
 * already held by the hosting SearchTagActivity rather than from a request made here. initViews
 * reads that entity and attaches the adapter. loadDatas then fills the grid or shows the empty
 * state.
 */
package com.eltenia.happypet.fragments.mode_find;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.GridView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.mode_find.SearchTagActivity;
import com.eltenia.happypet.adapter.SearchGoodsAdapter;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.entity.SearchCommonEntity;
import com.eltenia.happypet.viewlibrary.xlist.XListView;

public class SearchGoodsFragment extends BaseFragment implements AbsListView.OnScrollListener, XListView.OnXListViewListener {

    private GridView xGridView;
    private SearchGoodsAdapter mAdapter;
    private SearchCommonEntity mSearchCommonEntity;

    private boolean isHasNext = true;
    private int pageNumber = 1;
    private int pageCount;

    public SearchGoodsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_common_gridview, container, false);
        return mView;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The entity is read once, so mContext must be a SearchTagActivity or the cast throws
        // ClassCastException. If the entity is null at this point, loadDatas shows the empty
        // state.
        mSearchCommonEntity = ((SearchTagActivity) mContext).mSearchCommonEntity;
        xGridView = (GridView) mView.findViewById(R.id.xGridView);

        mAdapter = new SearchGoodsAdapter(mContext);
        xGridView.setAdapter(mAdapter);
    }

    private void initXListViewData() {
    }

    @Override
    protected void loadDatas() {
        super.loadDatas();
        // onDataArrived(true) is signalled for any non-null entity before the goods check. The
        // adapter is then filled from the same list that was checked.
        if (mSearchCommonEntity != null) {
            onDataArrived(true);
            // Goods are shown only when the goods array has at least one entry. getData() and
            // getInfo() are dereferenced without null checks.
            if (mSearchCommonEntity.getData().getInfo().getGoodsArr() != null && mSearchCommonEntity.getData().getInfo().getGoodsArr().size() > 0) {
                mAdapter.setList(mSearchCommonEntity.getData().getInfo().getGoodsArr());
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

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
