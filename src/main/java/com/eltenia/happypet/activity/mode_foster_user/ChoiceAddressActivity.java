/*
 * Lets the user pick an address on a Baidu map and hands it back to the caller. A device fix, a
 * search result or a drag moves the map, and a finished move normally reverse-geocodes the new
 * centre. The nearby POIs from that lookup fill the list and become the current choice. Tapping a
 * row recentres the map and selects that POI, while mIsClickAddressItem and
 * mIsOnStatusChangedCount stop that tap-driven move from replacing the list at once. Confirming
 * builds a Location from mCurrentPoi and mAddressDetail, sends it by broadcast and/or activity
 * result as the launch extras ask, then closes this screen and the select-address screen.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMap.OnMapStatusChangeListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_found.SelectAddressActivity;
import com.eltenia.happypet.adapter.ChoiceAdressAdapter;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressDialogHUD;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager.OnLocationListener;

public class ChoiceAddressActivity extends BaseActivity implements
		OnGetGeoCoderResultListener,OnClickListener{

	/******************************************************地图相关********************************************************/
	private BaiduMap mBaiduMap;
	private MapView mMapView;
	public MyLocationListenner myListener = new MyLocationListenner();
	/** 经纬度搜索 */
	private GeoCoder mSearchGeoCoder;
	/**
	 * The latest centre-move update, overwritten by each path (tap, fix, search result) just
	 * before it is animated.
	 */
	private MapStatusUpdate mapStatusUpdate;
	/**
	 * Shown when the screen opens and dismissed only when a reverse-geocode result carries a POI
	 * list; results without one leave it on screen.
	 */
	private ProgressHUD progressHUD;
	/** 搜索栏 */
	private RelativeLayout mSearchMenu;
	/******************************************************地图相关********************************************************/
	private BaiDuLocationManager loacationManager;

	/**
	 * City of the latest device fix, sent to the search screen as the "city" extra; it stays null
	 * until a fix arrives.
	 */
	private String mCity;
	/** listview条目 */
	private ListView mListView;
	/** 条目数据适配器 */
	private ChoiceAdressAdapter mChoiceAdressAdapter;
	/** listview条目点击后选中的条目内容 */
	private PoiInfo mCurrentPoi;
	/** Address detail of the last reverse-geocode result that filled the list */
	private ReverseGeoCodeResult.AddressComponent mAddressDetail;

	/** 是否需要广播 */
	private boolean mIsNeedBroadCastReciver = false;
	/** 是否需要点击了条目的标志位,默认没有点击，没有点击时 */
	private boolean mIsClickAddressItem = false;
	/**
	 * Set by the first fix in locationSuccess; from then on, each finished map move stops location
	 * updates.
	 */
	private boolean mHasLocationFix = false;
	/**
	 * Counts map-move finishes after a list tap; starting at -1, the first finish moves it to 0
	 * and the second clears the tap flag and searches the new centre again.
	 */
	private int mIsOnStatusChangedCount = -1;
	
	/**
	 * Request code for the search screen; onActivityResult handles only results that carry it.
	 */
	public static final int REQUEST_CODE = 4369;
	
	/** 是否back */
	private boolean isBack = false;

	@Override
	protected int getContentViewResId() {
		return R.layout.choice_adress;
	}

	@Override
	protected void initViews() {
		// Each extra is read only when present, so a caller that omits it keeps the false default.
		if(getIntent().hasExtra("needBroadCastReceiver")){
			mIsNeedBroadCastReciver = getIntent().getBooleanExtra("needBroadCastReceiver", false);
		}
		if(getIntent().hasExtra("back")){
			isBack = getIntent().getBooleanExtra("back", false);			
		}
		
		setTopBarTitle("地图选址");
		
		// Created before any fix or map move can ask for a reverse geocode; forward and reverse
		// results both come back to this activity.
		mSearchGeoCoder = GeoCoder.newInstance();
		mSearchGeoCoder.setOnGetGeoCodeResultListener(this);

		progressHUD = ProgressDialogHUD.show(mContext, "正在加载...", true, true,
				null);

		mListView = (ListView) findViewById(R.id.listviwe_address);
		mListView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Marks the coming map move as tap-driven, so the move handler does not at once
				// re-search and swap out the list the user is picking from.
				mIsClickAddressItem = true;
				LatLng locationLatLng = ((PoiInfo) parent
						.getItemAtPosition(position)).location;
				mapStatusUpdate = MapStatusUpdateFactory
						.newMapStatus(new MapStatus.Builder().target(
								locationLatLng).build());
				mBaiduMap.animateMapStatus(mapStatusUpdate);
				// The highlight and mCurrentPoi change right away, so confirming before the map
				// settles still uses the tapped POI.
				mChoiceAdressAdapter.setSelection(position);
				mCurrentPoi = (PoiInfo) parent.getItemAtPosition(position);
			}
		});
		// The adapter must exist before any geocode result, because onGetReverseGeoCodeResult
		// refreshes it directly.
		mChoiceAdressAdapter = new ChoiceAdressAdapter(getApplicationContext());
		mListView.setAdapter(mChoiceAdressAdapter);

		mMapView = (MapView) findViewById(R.id.bmapView);

		// 设置为普通地图
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// 设置比例尺
		mMapView.showScaleControl(false);
		// 设置缩放控件
		mMapView.showZoomControls(false);

		// Zooms in by 4 levels from the map's starting zoom.
		MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomBy(4.0f);
		mBaiduMap.animateMapStatus(zoomUpdate);

		mBaiduMap.setOnMapStatusChangeListener(new OnMapStatusChangeListener() {

			@Override
			public void onMapStatusChangeStart(MapStatus arg0) {

			}

			@Override
			public void onMapStatusChangeFinish(MapStatus arg0) {
				// Once a fix has arrived, any finished map move stops location updates, so a later
				// fix cannot pull the map away from where the user moved it.
				if (mHasLocationFix) {
					loacationManager.stopLocation();
				}
				
				// While a tap is pending, the list stays as it is; only the second finished move
				// searches the new centre, which then replaces the list and mCurrentPoi.
				if (mIsClickAddressItem) {
					if (mIsOnStatusChangedCount < 0) {
						mIsOnStatusChangedCount++;
					} else {
						mIsClickAddressItem = false;
						mIsOnStatusChangedCount = -1;
						mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(arg0.target));
					}
				} else {
					// For a drag or a move from a fix or search, the new centre is looked up and
					// the same adapter is set again, rebuilding the list's rows.
					mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
							.location(arg0.target));
					mListView.setAdapter(mChoiceAdressAdapter);
				}
			}

			@Override
			public void onMapStatusChange(MapStatus arg0) {

			}
		});

		mSearchMenu = (RelativeLayout) findViewById(R.id.menu_search);
		mSearchMenu.setOnClickListener(this);

		// The request callback given here ignores its data; fixes are handled by the listener set
		// just below.
		loacationManager = BaiDuLocationManager.getInstance(mContext);
		loacationManager.startLoacation(mContext,
				new IRequest<com.eltenia.happypet.entry.Location>() {

					@Override
					public void request(
							com.eltenia.happypet.entry.Location data) {
					}
				});

		// Each fix stores its fields in the shared Constants, recentres the map, looks up that
		// point and records the city for the search screen.
		loacationManager.setOnLocationListener(new OnLocationListener() {

			@Override
			public void locationSuccess(BDLocation location) {
				if (location != null && mMapView != null) {
					mHasLocationFix = true;
					// These Constants fields are shared and are read by other code, including the
					// confirm fallback for province, city and district.
					Constants.location_address = location.getAddrStr();
					Constants.location_province = location.getProvince();
					Constants.location_city = location.getCity();
					Constants.location_lat = location.getLatitude();
					Constants.location_lon = location.getLongitude();
					Constants.location_area = location.getDistrict();

					LatLng locationLatLng = new LatLng(location.getLatitude(),
							location.getLongitude());
					mapStatusUpdate = MapStatusUpdateFactory
							.newMapStatus(new MapStatus.Builder().target(locationLatLng).build());
					mBaiduMap.animateMapStatus(mapStatusUpdate);
					mSearchGeoCoder
							.reverseGeoCode(new ReverseGeoCodeOption()
									.location(locationLatLng));

					mCity =location.getCity();
				}
			}
		});
		
		// The marker goes at the coordinates held in Constants when the screen opens, which may be
		// from an earlier fix; the shown code never moves it.
		LatLng point = new LatLng(Constants.location_lat, Constants.location_lon);

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);

		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);

		// 在地图上添加Marker，并显示
		mBaiduMap.addOverlay(option);
	}

	@Override
	protected android.view.View.OnClickListener getRightViewClickListener() {

		// Confirm handler: it needs a current POI, which the first reverse-geocode result or a
		// list tap supplies.
		return new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				
				if (mCurrentPoi == null) {
					
					showFailToast("地址获取失败");
				} else {
					// Province, city and district come from the last reverse-geocode result that
					// filled the list, or from the last device fix in Constants when there is none.
					Location currentLoc = new Location(mCurrentPoi.location.latitude,mCurrentPoi.location.longitude,
							mAddressDetail != null ? mAddressDetail.province : Constants.location_province, 
							mAddressDetail != null ? mAddressDetail.city : Constants.location_city,
							mAddressDetail != null ? mAddressDetail.district : Constants.location_area, mCurrentPoi.address, mCurrentPoi.name);

					// Receivers listening for this action get the chosen Location in the
					// "location" extra.
					if (mIsNeedBroadCastReciver) {
						Intent intent = new Intent();
						intent.setAction("com.eltenia.happypet.receiver.selectaddressreceiver");
						intent.putExtra("location",currentLoc);
						sendBroadcast(intent);
					}
					
					
					// A result is set only when the caller asked for it with the "back" extra; the
					// inner null branch cannot run because mCurrentPoi was checked above.
					if(isBack){
						if(mCurrentPoi == null){
							setResult(RESULT_CANCELED, null);
						}else{
							Intent data = new Intent();
							data.putExtra("location",currentLoc);
							setResult(RESULT_OK,data);
						}
					}
					//关闭选址相关页面
					ActivityManager.getInstance().finishActivity(
							SelectAddressActivity.class);
					finish();
				}
			}
		};
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// A forward-geocode hit recentres the map and looks up that point, so the list fills the
		// same way as for a drag.
		if (result.getLocation() != null) {
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(result.getLocation()).build());
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(result.getLocation()));
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		// A result with no POI list is ignored, so the list, mAddressDetail and mCurrentPoi keep
		// their earlier values.
		if (result.getPoiList() != null) {
			progressHUD.dismiss();
			mChoiceAdressAdapter.refreshData(result.getPoiList());
			mAddressDetail = result.getAddressDetail();
			// mCurrentPoi is reset to the adapter's current entry, so a confirm after a new lookup
			// uses the new list and not an older tap.
			mCurrentPoi = mChoiceAdressAdapter.getCurrentAddressString();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A cancelled search or any other request code leaves the map and list unchanged.
		if (requestCode == REQUEST_CODE && resultCode == RESULT_OK) {
			// Location updates stop here so that a later fix cannot pull the map away from the
			// searched place.
			loacationManager.stopLocation();
			
			// The search screen must return a Location in the "location" extra; its lat and lon
			// become the new map centre.
			com.eltenia.happypet.entry.Location location = (com.eltenia.happypet.entry.Location)data.getSerializableExtra("location");
			
			LatLng locationLatLng = new LatLng(location.lat, location.lon);
			mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(locationLatLng).build());
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(locationLatLng));
			
		}
		
	}
	
	@Override
	protected void onPause() {
		// The map view gets the activity's pause and resume so it can suspend and restart its
		// rendering.
		mMapView.onPause();
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		mMapView.onResume();
		super.onResume();
	}

	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}
	
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
	}
	
	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.confirm;
	}
	
	/**
	 * Only the search bar is handled; it opens the search screen for a result, scoped to the city
	 * of the latest fix.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.menu_search:
			Intent intent = new Intent(ChoiceAddressActivity.this, SearchAddressActivity.class);
			intent.putExtra("city", mCity);
			startActivityForResult(intent, REQUEST_CODE);
			// Passing 0 for both animations switches off the screen transition.
			overridePendingTransition(0, 0);
			break;
		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		/**
		 * Handles a fix the same way as locationSuccess, but also zooms the map in before
		 * recentring it.
		 */
		@Override
		public void onReceiveLocation(BDLocation location) {
			// map view 销毁后不在处理新接收的位置
			if (location == null || mMapView == null)
				return;
			Constants.location_address = location.getAddrStr();
			Constants.location_province = location.getProvince();
			Constants.location_city = location.getCity();
			Constants.location_lat = location.getLatitude();
			Constants.location_lon = location.getLongitude();
			Constants.location_area = location.getDistrict();
			LatLng locationLatLng = new LatLng(location.getLatitude(), location
					.getLongitude());
			// Zooms in by 13 levels, then animates the centre to the fix; the two animations are
			// started one after the other.
			MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomBy(13.0f);
			mBaiduMap.animateMapStatus(zoomUpdate);
			mapStatusUpdate = MapStatusUpdateFactory
					.newMapStatus(new MapStatus.Builder().target(locationLatLng).build());
			mBaiduMap.animateMapStatus(mapStatusUpdate);
			mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
					.location(locationLatLng));
			mCity =location.getCity();
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	@Override
	protected void onDestroy() {
		// Location updates stop and the geocoder is released before the map view is destroyed, so
		// no late callback drives a destroyed map.
		super.onDestroy();
		loacationManager.stopLocation();
		mSearchGeoCoder.destroy();
		mMapView.onDestroy();
	}
}
