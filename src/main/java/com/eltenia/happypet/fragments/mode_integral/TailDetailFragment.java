package com.eltenia.happypet.fragments.mode_integral;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.WeibaDetailAdapter;
import com.eltenia.happypet.bean.NiuniuRecord;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.IRequest;

/**
 * @Description 积分-我的记录-我的尾巴
 */
public class TailDetailFragment extends BaseFragment {
    private PullToRefreshListView vPullToRefreshListView;
    private View mHeadView;

    public static Fragment newInstance() {
        Fragment fragment = new TailDetailFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_exchangedetail, container, false);
        vPullToRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.listview);
        vPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        mHeadView = inflater.inflate(R.layout.item_myrecord_head, null);
        // Adds the header only if the list has at most one header (the pull-to-refresh header), so
        // it is never added twice.
        if (vPullToRefreshListView.getRefreshableView().getHeaderViewsCount() <= 1) {
            vPullToRefreshListView.getRefreshableView().addHeaderView(mHeadView);
            // Sets a null adapter right after adding the header so the list is wrapped with header
            // support before the real adapter arrives.
            vPullToRefreshListView.getRefreshableView().setAdapter(null);
        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        vPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                loadDatas();
            }
        });
    }

    @Override
    protected void loadDatas() {
        // Looks up the today count in the host activity's layout, not in this fragment, so that
        // activity must contain weiba_today.
        final TextView weiba_today= (TextView) getActivity().findViewById(R.id.weiba_today);
        getMoccaApi().getNiuniuRecord(1, 10, new IRequest<NiuniuRecord>() {
            @Override
            public void request(NiuniuRecord t) {
                if (t != null) {
                    // An empty or missing today count is shown as "0", for example "今日获取0个乐宠币".
                    weiba_today.setText(String.format("今日获取%s个乐宠币",TextUtils.isEmpty(t.todayniuniu)?"0":t.todayniuniu));
                    // A null or empty record array is reported as empty data, though today's count
                    // above is still updated.
                    if(t.array != null && t.array.size() > 0) {
                        onDataArrived(true);
                        vPullToRefreshListView.setAdapter(new WeibaDetailAdapter(getActivity(),
                                t.array, 10, R.layout.item_myrecord, R.layout.item_loading));
                    } else
                        onDataArrivedEmpty();
                } else {
                    onDataArrived(false);
                }
                // Runs for every outcome so the refresh header is always released.
                vPullToRefreshListView.onRefreshComplete();
            }
        });
    }
}
