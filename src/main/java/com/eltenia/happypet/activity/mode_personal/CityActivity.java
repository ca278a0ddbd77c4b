/*
 * Lists the cities of one province, received through intent extras, under a header row, and turns
 * a tap into a location choice. A city with sub-areas opens AreaActivity with its sub-list and the
 * ids and names chosen so far. A city without sub-areas sends them as a "choose_location"
 * broadcast and closes. This screen also listens for that broadcast, so whichever screen sends the
 * final choice closes this one too; the receiver is registered in initViews and unregistered in
 * onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.AreaAdapter;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.List;

public class CityActivity extends BaseActivity {
	private ListView mListView;
	private int provinceId;
	private String provinceName;
	/**
	 * Comes from the "key_citys" extra; its order matches the list rows below the header.
	 */
	private List<AreaInfo> citys;
	private SelectLoacationBackReceiver selectLoacationBackReceiver;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}

	@Override
	protected void initViews() {
		selectLoacationBackReceiver = new SelectLoacationBackReceiver();
		// Registered before any item can be tapped, so a choice made on a later screen still
		// finishes this one.
		registerReceiver(selectLoacationBackReceiver, new IntentFilter("choose_location"));
		((TextView) findViewById(R.id.top_bar_title)).setText("地区");
		// Falls back to 0 when the caller sends no "key_id" extra.
		provinceId = getIntent().getIntExtra("key_id", 0);
		provinceName = getIntent().getStringExtra("key_name");
		citys = (List<AreaInfo>) getIntent().getSerializableExtra("key_citys");
		TextView headerView = (TextView) View.inflate(mContext, R.layout.item_textview, null);
		headerView.setBackgroundColor(getResources().getColor(R.color.gray_f9f9));
		headerView.setText("全部");
		mListView = (ListView) findViewById(R.id.mListView);
		// The header takes list position 0, which shifts every city row down by one.
		mListView.addHeaderView(headerView);
	}

	@Override
	protected void onLoadDatas() {
		AreaAdapter areaAdapter = new AreaAdapter(mContext, citys);
		mListView.setAdapter(areaAdapter);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (0 == position)
					return;
				// Example: a tap at position 3 maps to citys index 2.
				int currentIndex = position - 1;
				// The third slot stays 0, and null in names, because no sub-area is chosen at this
				// level.
				int[] ids = new int[]{provinceId, citys.get(currentIndex).id, 0};
				String[] names = new String[]{provinceName, citys.get(currentIndex).name, null};
				if (citys.get(currentIndex).list != null && citys.get(currentIndex).list.size() > 0) {
					Intent intent = new Intent(mContext, AreaActivity.class);
					intent.putExtra("key_area", citys.get(currentIndex).list);
					intent.putExtra("key_bundle", new KeyValuePair<int[], String[]>(ids, names));
					startActivity(intent);
				} else {
					Intent data = new Intent("choose_location");
					data.putExtra("result_areainfo", new KeyValuePair<int[], String[]>(ids, names));
					sendBroadcast(data);
					finish();
				}
			}
		});
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "地区";
	}

	public class SelectLoacationBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Avoids finishing twice when this activity sent the broadcast itself and has already
			// called finish().
			if (!isFinishing())
				finish();
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(selectLoacationBackReceiver);
	}
}
