/*
 * Shows a pull-to-refresh list screen titled for nearby foster requests. The first load through
 * onLoadDatas and each pull-down both call getData. getData acts only when the shared location in
 * Constants is 0,0; it then shows the empty state and closes the refresh header.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.utils.Constants;

public class NearbyFosterRequirementActivity_bak extends BaseActivity implements View.OnClickListener {

	private PullToRefreshListView mPullToRefreshListView;
	private ImageView mBackToTop;

	private TextView tv_go;

    private final String startTime = "", endTime = "";
    private final String petType = "ALL";//默认全部，分别是：全部ALL，喵星人CAT、狗狗DOG、其他宠物PET

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_recommentpersonlist;
	}

	@Override
	protected void initViews() {
		super.initViews();
		mPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.listview);
		// Only pulling down from the top triggers the refresh listener below.
		mPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);

		TextView topBarTitle = (TextView) findViewById(R.id.top_bar_title);
		tv_go = (TextView) findViewById(R.id.tv_go);
		topBarTitle.setText("附近的寄养需求");
		mBackToTop = (ImageView) findViewById(R.id.iv_back_top);

		// Pull-down reruns getData, which does nothing unless location is 0,0; only then is the
		// refresh header completed.
		mPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getData();
			}
		});
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		getData();
	}

	private void getData() {
		// Both coordinates exactly 0 are read as no known location.
		if (Constants.location_lon == 0 && Constants.location_lat == 0) {
			onDataArrivedEmpty();
			mPullToRefreshListView.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// The back icon closes this screen.
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

}
