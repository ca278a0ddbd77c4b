/*
 * Lists provinces read through LocalAddressManager, below a header row that shows the currently
 * located address from Constants. Tapping a province opens CityActivity with that province's child
 * entries. Tapping the location row broadcasts "choose_location" with the located province, city
 * and area. The activity listens for that same action and finishes when it arrives, so it closes
 * both on its own location choice and when another screen sends the action. The receiver and the
 * address database are both released in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LocalAddressManager;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class ProvinceActivity extends BaseActivity implements View.OnClickListener{
	private ListView mListView;
	private List<AreaInfo> areaInfos;
	private TextView tv_address;
	private TextView tv_loc_address;
	private TextView tv_list_city;
	private View layout_location;
	private LocalAddressManager addressManager;
	/**
	 * Registered in initViews and unregistered in onDestroy; the two calls must stay paired.
	 */
	private SelectLoacationBackReceiver selectLoacationBackReceiver;
	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}
	
	@Override
	protected void initViews() {
		selectLoacationBackReceiver = new SelectLoacationBackReceiver();
		// Registering here also catches this activity's own location broadcast, which makes it
		// close.
		registerReceiver(selectLoacationBackReceiver, new IntentFilter("choose_location"));
		addressManager = new LocalAddressManager(this);
		mListView = (ListView) findViewById(R.id.mListView);
		View headerView = View.inflate(mContext, R.layout.header_localaddress,null);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		tv_loc_address = (TextView) headerView.findViewById(R.id.tv_loc_address);
		tv_list_city = (TextView) headerView.findViewById(R.id.tv_list_city);
		layout_location = headerView.findViewById(R.id.layout_location);
		
		String location = "暂无位置";
		// The string "null" is treated like a missing value. When province equals city, province
		// "X", city "X", area "Y" gives "X Y". Otherwise, when city and area are both present, all
		// three parts are shown. If neither case holds, the text stays "暂无位置".
		if (!"null".equals(Constants.location_province) && Constants.location_province != null && Constants.location_province.equals(Constants.location_city)) {
			location = Constants.location_city + " " + Constants.location_area;
		} else if (!"null".equals(Constants.location_city) && Constants.location_city != null && Constants.location_area != null && !"null".equals(Constants.location_area)) {
			location = Constants.location_province + " " + Constants.location_city + " " + Constants.location_area;
		}
		String temp = getIntent().getStringExtra("key_skip_class_name");
		LogUtil.info("ProvinceActivity" + temp);
		// The header labels change only when the caller names this class in "key_skip_class_name".
		if ("ProvinceActivity".equals(getIntent().getStringExtra(
				"key_skip_class_name"))) {
			tv_loc_address.setText("定位到的位置");
			tv_list_city.setText("全部");
		}
		tv_address.setText(location);
		// The header is added here, before onLoadDatas sets the adapter, which is the order older
		// ListView versions require.
		mListView.addHeaderView(headerView);
	}
	
	@Override
	protected void onLoadDatas() {
		areaInfos = addressManager.initSql();
		AddressAdapter addressAdapter = new AddressAdapter();
		mListView.setAdapter(addressAdapter);

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 第 0 项是头部视图
				if (position != 0) {
					Intent intent = new Intent(mContext, CityActivity.class);
					// The header shifts every row by one, so position 3 reads areaInfos[2].
					ArrayList<AreaInfo> list = areaInfos.get(position - 1).list;
					// A province with several child entries passes them on directly; with exactly
					// one child, that child's own list is passed instead, skipping the single
					// intermediate level.
					if (list.size() > 1) {
						intent.putExtra("key_citys", list);
					} else {
						intent.putExtra("key_citys", list.get(0).list);
					}
					intent.putExtra("key_id", areaInfos.get(position - 1).id);
					intent.putExtra("key_name", areaInfos.get(position - 1).name);
					startActivity(intent);
				}
			}
		});
		layout_location.setOnClickListener(this);
		tv_address.setOnClickListener(this);

	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_location:
			// In the province-equals-city case the parts shift left: province "X", city "X", area
			// "Y" becomes ["X", "Y", ""], and any "null" part becomes an empty string.
			String[] values = { Constants.location_province, Constants.location_city, Constants.location_area };
			if (Constants.location_province != null && Constants.location_province.equals(Constants.location_city)) {
				values[0] = Constants.location_city.equals("null") ? "" : Constants.location_city;
				values[1] = (Constants.location_area == null || Constants.location_area.equals("null")) ? "" : Constants.location_area;
				values[2] = "";
			}
			Intent _intent = new Intent("choose_location");
			// Only the names are filled; the ids are left as a fresh int array of three elements.
			_intent.putExtra("result_areainfo", new KeyValuePair(new int[3], values));
			// This broadcast also reaches this activity's own receiver, which finishes it.
			sendBroadcast(_intent);
			break;
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		addressManager.destoryDB();
		unregisterReceiver(selectLoacationBackReceiver);
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	};
	@Override
	protected String getTopBarTitleStrRes() {
		return "地区";
	}
	
	public class AddressAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return areaInfos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each call inflates a new row; convertView is never reused.
			TextView textView = (TextView) View.inflate(mContext,
					R.layout.item_textview, null);
			textView.setText(areaInfos.get(position).name);
			return textView;
		}
	}
	public class SelectLoacationBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The isFinishing check keeps a second broadcast from calling finish again while the
			// activity is already closing.
			if (!isFinishing())
				finish();
		}
	}
}
