/*
 * Lists the cities the service covers, fetched from the API, under a header row that shows the
 * device's located city. Tapping the header or a city sends a "choose_location" broadcast. Its
 * "result_areainfo" extra is a KeyValuePair whose string array holds the chosen name in slot 0 and
 * empty strings in slots 1 and 2. Every activity registered for that action finishes when it
 * arrives, this one included, so one broadcast both returns the choice and closes the picker. The
 * receiver is registered in initViews and unregistered in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.bean.ServiceCityList;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;

import java.util.ArrayList;
import java.util.List;

public class ChoiceServiceCityActivity extends BaseActivity implements android.view.View.OnClickListener {
	private ListView mListView;
	private TextView tv_address;
	private View layout_location;
	private String location;
	private final static String NO_POSITION="暂无位置";
	private final List<AreaInfo> areaInfos = new ArrayList<AreaInfo>();
	/**
	 * Finishes this activity when any "choose_location" broadcast arrives, including the ones this
	 * activity sends.
	 */
	private SelectLoacationBackReceiver selectLoacationBackReceiver;

	@Override
	protected int getContentViewResId() {
		return R.layout.common_listview;
	}
	@Override
	protected void initViews() {
		selectLoacationBackReceiver = new SelectLoacationBackReceiver();
		registerReceiver(selectLoacationBackReceiver, new IntentFilter("choose_location"));
		mListView = (ListView) findViewById(R.id.mListView);
		View headerView = View.inflate(mContext, R.layout.header_localaddress, null);
		tv_address = (TextView) headerView.findViewById(R.id.tv_address);
		layout_location=headerView.findViewById(R.id.layout_location);
		// The city is used when province equals city, or when both city and area are non-null. A
		// null province with a null city or area falls to NO_POSITION.
		if(null!=Constants.location_province&&Constants.location_province.equals(Constants.location_city)){
			location = Constants.location_city;
		}else if(null!=Constants.location_city&&null!=Constants.location_area){
			location = Constants.location_city;
		}else{
			location = NO_POSITION;
		}
		tv_address.setText(location);
		mListView.addHeaderView(headerView);

	}

	@Override
	protected void onLoadDatas() {
		final AddressAdapter addressAdapter = new AddressAdapter();
		mListView.setAdapter(addressAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The header added in initViews takes position 0, so list positions are shifted by
				// one: position 3 maps to areaInfos index 2.
				if (0 == position)
					return;
				String[] addrs = new String[]{areaInfos.get(position-1).name,"",""};
				Intent data = new Intent("choose_location");
				// The int array is left as three zeros; only the name is passed on.
				data.putExtra("result_areainfo", new KeyValuePair<int[], String[]>(new int[3], addrs));
				sendBroadcast(data);

			}
		});
		layout_location.setOnClickListener(this);
		tv_address.setOnClickListener(this);
		// A response that is null or has null data leaves the current list untouched; otherwise
		// the list is rebuilt in server order.
		HappyPetApplication.getInstance().getMoccaApi().getCityList(new IRequest<ServiceCityList>() {
			@Override
			public void request(ServiceCityList t) {
				if(t!=null&&t.data!=null){

				areaInfos.clear();
				for(int i=0;i<t.data.size();i++){
					AreaInfo areaInfo=new AreaInfo();
					areaInfo.name=t.data.get(i).city_name;
					areaInfos.add(areaInfo);
				}
				addressAdapter.notifyDataSetChanged();
				}


			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.tv_address:
			case R.id.layout_location:
				// Without a located city nothing is broadcast, so the screen stays open.
				if (TextUtils.isEmpty(location)||NO_POSITION.equals(location))
					return;
				String[] addrs = new String[]{location,"",""};
				Intent data = new Intent("choose_location");
				data.putExtra("result_areainfo", new KeyValuePair<int[], String[]>(new int[3], addrs));
				sendBroadcast(data);
			default:
				break;
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(selectLoacationBackReceiver);
	}
	public class AddressAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return areaInfos.size();
		}

		@Override
		public Object getItem(int position) {
			// The click listener reads areaInfos directly, so getItem and getItemId are never
			// relied on.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and convertView is not reused.
			TextView tv = (TextView) View.inflate(mContext, R.layout.item_textview, null);
			tv.setText(areaInfos.get(position).name);
			return tv;
		}
	}
	public class SelectLoacationBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (!isFinishing())
				finish();
		}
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
		return "选择城市";
	}
}
