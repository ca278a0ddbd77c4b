package com.eltenia.happypet.activity.mode_c2c;

import android.view.View;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;

/**
 * 寄养家庭位置: the foster home on the map, centred and marked, with its address and distance.
 * Extras (strings, as the detail screen has them): "address", "lat", "lng", "distance" in km.
 */
public class FosterHomeLocActivity extends BaseActivity {

	private MapView mMapView;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_foster_home_location;
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "寄养家庭位置";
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
	protected void initViews() {
		super.initViews();
		getTextView(R.id.tv_address).setText(checkNull(getIntent().getStringExtra("address")));
		getTextView(R.id.address_distance).setText("相距" + checkNull(getIntent().getStringExtra("distance")) + "公里");
		mMapView = (MapView) findViewById(R.id.bmapView);
		BaiduMap map = mMapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		try {
			LatLng home = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
					Double.parseDouble(getIntent().getStringExtra("lng")));
			map.animateMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(home).build()));
			map.addOverlay(new MarkerOptions().position(home).icon(BitmapDescriptorFactory.fromResource(R.drawable.famly_locate)));
		} catch (Exception e) {
			// no usable coordinates: the address alone is shown
			showToast("位置获取失败...");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		mMapView.onDestroy();
		super.onDestroy();
	}
}
