package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_found.SelectAddressActivity;
import com.eltenia.happypet.adapter.ChoiceSearchAdressAdapter;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.ActivityManager;

/**
 * 搜索地址: what is typed is geocoded within the city ("city" extra, 北京 when absent) and the
 * places around the found point are listed. A picked place is answered as a Location extra named
 * "location" (with "latitude"/"longitude"), or, with "isNeedBroadCastReciver", sent as the
 * select-address broadcast (address, name) that also closes SelectAddressActivity.
 */
public class SearchAddressActivity_bak extends BaseActivity implements OnGetGeoCoderResultListener {

	private GeoCoder mSearchGeoCoder;
	private ChoiceSearchAdressAdapter mSearchAdressAdapter;
	private String mCity = "北京";
	private boolean isNeedBroadCast;

	@Override
	protected int getContentViewResId() {
		return R.layout.search_adress;
	}

	@Override
	protected void initViews() {
		super.initViews();
		String city = getIntent().getStringExtra("city");
		if (city != null && city.length() != 0)
			mCity = city;
		isNeedBroadCast = getIntent().getBooleanExtra("isNeedBroadCastReciver", false);
		mSearchGeoCoder = GeoCoder.newInstance();
		mSearchGeoCoder.setOnGetGeoCodeResultListener(this);
		ListView listView = (ListView) findViewById(R.id.listviwe_address);
		mSearchAdressAdapter = new ChoiceSearchAdressAdapter(getApplicationContext());
		listView.setAdapter(mSearchAdressAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose((PoiInfo) parent.getItemAtPosition(position));
			}
		});
		((EditText) findViewById(R.id.et_search)).addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0)
					mSearchGeoCoder.geocode(new GeoCodeOption().city(mCity).address(s.toString()));
			}
		});
		findViewById(R.id.cancle_tbn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void choose(PoiInfo poi) {
		Intent intent = new Intent();
		if (isNeedBroadCast) {
			intent.setAction("com.eltenia.happypet.receiver.selectaddressreceiver");
			intent.putExtra("address", poi.address);
			intent.putExtra("name", poi.name);
			sendBroadcast(intent);
			ActivityManager.getInstance().finishActivity(SelectAddressActivity.class);
		} else {
			Location location = new Location(poi.location.latitude, poi.location.longitude, poi.name, poi.address);
			location.city = poi.city;
			location.addr = poi.name;
			intent.putExtra("location", location);
			intent.putExtra("latitude", poi.location.latitude);
			intent.putExtra("longitude", poi.location.longitude);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// a found point lists the places around it
		if (result.getLocation() != null) {
			mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
		} else {
			showToast("没有查询到此地点");
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result.getPoiList() != null)
			mSearchAdressAdapter.refreshData(result.getPoiList());
	}
}
