/*
 * Shows a fixed list of the pet names passed in under "petLists" through ChooseSpaceAdapter, and
 * closes itself when the "createAndUpdateSpaceInfoSuccess" broadcast arrives. initViews registers
 * the receiver and onDestroy unregisters the same instance, so the two calls must stay paired.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChooseSpaceAdapter;

import java.util.ArrayList;

public class ChooseSpaceListActivity_bak extends BaseActivity {
	
	private PullToRefreshListView vPulllistview;
	private String[] titles ;
	private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.common_pulllistview;
	}
	@Override
	protected void initViews() {
		super.initViews();
		createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
		// The receiver is held in a field so that onDestroy can unregister the same instance;
		// unregistering one that was never registered throws, so this line must run before any
		// path can reach onDestroy.
		registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
		
		@SuppressWarnings("unchecked")
		ArrayList<String>  petLists = (ArrayList<String>) getIntent().getSerializableExtra("petLists");
		 vPulllistview  = (PullToRefreshListView)findViewById(R.id.pulllistview);
		 // Pull gestures are switched off, so the pull-to-refresh view behaves as a plain list.
		 vPulllistview.setMode(PullToRefreshBase.Mode.DISABLED);
		 vPulllistview.getRefreshableView().setAdapter(new ChooseSpaceAdapter(mContext,petLists));
	}
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// Nothing is fetched, because the data already came with the intent, so the screen reports
		// success at once.
		onDataArrived(true);
	}

	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	@Override
	protected String getTopBarTitleStrRes() {
		return "选择宠物空间";
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(createSpaceSuccessReceiver);
	}
	
	public class CreateSpaceSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The check stops finish being called again while the screen is already closing.
			if (!ChooseSpaceListActivity_bak.this.isFinishing()) {
				ChooseSpaceListActivity_bak.this.finish();
			}
		}
	}
}
