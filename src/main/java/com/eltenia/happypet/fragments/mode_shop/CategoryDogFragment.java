package com.eltenia.happypet.fragments.mode_shop;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.adapter.GoodCategoryTwoAdapter;
import com.eltenia.happypet.bean.GoodsOne;
import com.eltenia.happypet.baselibrary.BaseFragment;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtils;

import java.util.List;

/**
 * Shows the mall category list for the fixed fid "100". This class is the same as
 * CategoryCatFragment apart from that id.
 */
public class CategoryDogFragment extends BaseFragment implements View.OnClickListener {
	private static final String TAG = CategoryDogFragment.class.getSimpleName();
	private PullToRefreshListView pullToRefreshListView;
    private RelativeLayout layout_nodata;
    private List<GoodsOne.Cat> mGroups2,mGroups1;
    private GoodCategoryTwoAdapter mTwoAdapter;
    private Activity mContext;
    private final String mFid="";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
					Bundle savedInstanceState) {
		return mView = inflater.inflate(R.layout.fragment_goodscategory, null);
	}

	@Override
	protected void initViews() {
		mContext = getActivity();
        pullToRefreshListView = (PullToRefreshListView) mView.findViewById(R.id.group_two);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
        layout_nodata = (RelativeLayout) mView.findViewById(R.id.noresult);
	}

	@Override
	protected void initEvents() {
	}

	@Override
	protected void loadDatas() {
		loadTwoList("100");

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		}
	}

    private void loadTwoList(String fid) {
        getMoccaApi().getMallGoodCatogory(fid, new IRequest<GoodsOne>() {
            @Override
            public void request(GoodsOne result) {
            	// A null result shows the no-data view and stops. Otherwise the list is made
            	// visible before the status is checked.
            	if(result==null){
					onDataArrived(false);
                    layout_nodata.setVisibility(View.VISIBLE);
					pullToRefreshListView.setVisibility(View.GONE);
					return;
                }else{
                    layout_nodata.setVisibility(View.GONE);
					pullToRefreshListView.setVisibility(View.VISIBLE);
                }

				// A status other than "1" leaves no adapter set, and the message toast is shown
				// only when it is non-empty.
				if(result.status.equals("1")) {
					onDataArrived(true);
                    if(result.data!=null&&result.data.size()>0){
                        LogUtils.d(TAG, "data size = " + result.data.size());
                        mGroups2=result.data;
                        // The 10 is passed to the adapter along with the loading row layout. No
                        // next-page listener is set here.
                        mTwoAdapter = new GoodCategoryTwoAdapter(mContext, result.data, 10, R.layout.item_mygoodcategory, R.layout.item_loading);
                        mTwoAdapter.mHasLeft = false;

                        pullToRefreshListView.setAdapter(mTwoAdapter);


                    }else{
                        layout_nodata.setVisibility(View.VISIBLE);
                        pullToRefreshListView.setVisibility(View.GONE);
                    }
                }
				else {
					onDataArrived(false);
					if (!TextUtils.isEmpty(result.msg))
						showToast(result.msg);
				}
			}
        });
    }

}
