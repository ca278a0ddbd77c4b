/*
 * A Baidu map screen where the user picks an address: whatever point the map settles on is reverse
 * geocoded, and the nearby POIs fill a list whose selected entry becomes the chosen place. A
 * device location fix, a place from the search screen, a list tap or a drag all move the map. Each
 * finished move reaches onMapStatusChangeFinish, which asks the GeoCoder for a reverse geocode.
 * onGetReverseGeoCodeResult then refreshes the adapter and resets mCurrentPoi, lat and lng. The
 * top-bar confirm button builds a Location from mCurrentPoi, can broadcast it, and when "back" was
 * requested asks the server whether the point is served before returning RESULT_OK.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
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
import com.eltenia.happypet.bean.CheckAddressIsServiceBean;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.ProgressDialogHUD;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

import java.util.List;

/**
 * 美容订单选择地址界面
 */
public class WashPetChoiceAddressActivity_bak extends BaseActivity implements OnGetGeoCoderResultListener, View.OnClickListener {

    /**
     * Passed to startActivityForResult for the search screen and matched again in
     * onActivityResult.
     */
    public static final int REQUEST_CODE = 4369;
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private LocationClient mLocClient;
    public MyLocationListenner myListener = new MyLocationListenner();
    private GeoCoder mSearchGeoCoder;
    /**
     * Read from the "needBroadCastReceiver" extra; when true, confirm broadcasts the built
     * Location.
     */
    private boolean mIsNeedBroadCastReciver = false;
    /**
     * True from a list tap until the second map-status finish after it, so the tap's own map move
     * does not trigger a new reverse geocode that would replace the tapped selection.
     */
    private boolean mIsClickAddressItem = false;
    /**
     * Starts at -1; a single increment to 0 marks the tapped item's move as consumed, and the next
     * finish resets it to -1.
     */
    private int mIsOnStatusChangedCount = -1;
    /**
     * Read from the "back" extra; when false, confirm neither runs the service check nor sets a
     * result, so the screen stays open.
     */
    private boolean isBack = false;
    private ProgressHUD progressHUD;
    private MapStatusUpdate mapStatusUpdate;
    private ChoiceAdressAdapter mChoiceAdressAdapter;
    /**
     * Set by a list tap, or to the adapter's first entry after each reverse geocode; confirm reads
     * its coordinates, address and name.
     */
    private PoiInfo mCurrentPoi;
    private String mCity; // 当前的城市
    private ListView mListView;
    private RelativeLayout mSearchMenu;
    /**
     * Cleared when the search result matches a POI already in the reverse-geocode list, so it is
     * not inserted twice; set back to true after each use.
     */
    private Boolean isAdd = true;
    private List<PoiInfo> poiList;
    /**
     * Built from the search screen's result and put at the front of each later reverse-geocode
     * list, so the searched place stays selectable.
     */
    private PoiInfo poiInfo;
    /**
     * Coordinates sent to the service check: the tapped POI's point after a list tap, or the
     * reverse-geocode result point after a map move.
     */
    private double lat;
    private double lng;
    private String province;
    private String city;
    private String area;
    private String street_addr;
    private Location location;
    private BaiDuLocationManager loacationManager;
    /**
     * Becomes true on the first location fix; after that any finished map move stops location
     * updates.
     */
    private boolean mHasLocated = false;

    @Override
    protected int getContentViewResId() {
        return R.layout.choice_adress;
    }

    @Override
    protected void initViews() {
        // Each extra is read only when present, so a missing one leaves the field false.
        if (getIntent().hasExtra("needBroadCastReceiver")) {
            mIsNeedBroadCastReciver = this.getIntent().getBooleanExtra("needBroadCastReceiver", false);
        }
        if (getIntent().hasExtra("back")) {
            isBack = this.getIntent().getBooleanExtra("back", false);
        }
        setTopBarTitle("地图选址");

        // 创建GeoCoder对象
        mSearchGeoCoder = GeoCoder.newInstance();
        // 设置地理信息监听
        mSearchGeoCoder.setOnGetGeoCodeResultListener(this);

        // Dismissed only in onGetReverseGeoCodeResult, and only when the result carries a POI
        // list.
        progressHUD = ProgressDialogHUD.show(mContext, "正在加载...", true, true, null);
        mListView = (ListView) findViewById(R.id.listviwe_address);
        // ListView的条目进行点击的监听
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Set before the map animates, because that animation ends in
                // onMapStatusChangeFinish, which checks this flag.
                mIsClickAddressItem = true;
                // 获取点击条目中的PoiInfo数据
                LatLng point = ((PoiInfo) parent.getItemAtPosition(position)).location;
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(point).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                // 更新listView item标记
                mChoiceAdressAdapter.setSelection(position);
                mCurrentPoi = (PoiInfo) parent.getItemAtPosition(position);

                // Taken from the tapped POI, so the service check tests that POI's point and not
                // the map's earlier centre.
                lat = point.latitude;
                lng = point.longitude;
            }
        });


        // 初始化并给listview适配器 动态更新ListView
        mChoiceAdressAdapter = new ChoiceAdressAdapter(getApplicationContext());
        mListView.setAdapter(mChoiceAdressAdapter);


        // 地图初始化
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // 不显示比例尺
        mMapView.showScaleControl(false);
        // 不显示放大缩小
        mMapView.showZoomControls(false);
        // 缩放级别增加4级
        MapStatusUpdate zoomUpdate = MapStatusUpdateFactory.zoomBy(4.0f);
        mBaiduMap.animateMapStatus(zoomUpdate);
        // 对地图状态改变进行监听
        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            // 地图状态变化开始
            @Override
            public void onMapStatusChangeStart(MapStatus arg0) {
            }

            // 地图状态变化结束
            @Override
            public void onMapStatusChangeFinish(MapStatus arg0) {
                // Once a fix has arrived, any finished map movement stops location updates, so a
                // later fix can no longer pull the map away from where the user dragged or tapped.
                if (mHasLocated) {
                    loacationManager.stopLocation();
                }
                // For example, a tap animates the map and the finish raises the count from -1 to
                // 0. The next drag finds 0, resets the flag and the count, and reverse geocodes
                // the new centre.
                if (mIsClickAddressItem) {// 如果点击了条目 就没反应
                    // The first status-change finish after an item tap, the tap's own move, is
                    // counted and skipped, keeping the tapped item selected; the second resets the
                    // flag and counter and searches around the new centre again.
                    if (mIsOnStatusChangedCount < 0) {
                        mIsOnStatusChangedCount++;
                    } else {
                        mIsClickAddressItem = false;
                        mIsOnStatusChangedCount = -1;
                        mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(arg0.target));
                    }
                } else {
                    // 如果没有点击条目
                    LogUtil.info("地图定位： " + arg0.target);
                    mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(arg0.target));
                    mListView.setAdapter(mChoiceAdressAdapter);
                }
            }

            @Override
            public void onMapStatusChange(MapStatus arg0) {
            }

        });
        mSearchMenu = (RelativeLayout) findViewById(R.id.menu_search);
        mSearchMenu.setOnClickListener(this);


        loacationManager = BaiDuLocationManager.getInstance(mContext);
        // The callback passed here does nothing; fixes arrive through the OnLocationListener
        // registered next.
        loacationManager.startLoacation(mContext, new IRequest<Location>() {
            @Override
            public void request(Location t) {

            }
        });

        loacationManager.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {
            @Override
            public void locationSuccess(BDLocation location) {
                // A null map view means the screen is being torn down, so the fix is ignored.
                if (location != null && mMapView != null) {
                    mHasLocated = true;
                    // These static Constants fields outlive this screen; confirm later takes
                    // province, city and area from them, not from the reverse-geocode result.
                    Constants.location_address = location.getAddrStr();
                    Constants.location_province = location.getProvince();
                    Constants.location_city = location.getCity();
                    Constants.location_lat = location.getLatitude();
                    Constants.location_lon = location.getLongitude();
                    Constants.location_area = location.getDistrict();
                    LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
                    mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
                    mBaiduMap.animateMapStatus(mapStatusUpdate);
                    mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
                    mCity = location.getCity();
                }
            }
        });

        // 初始化当前 MapView 值
        LatLng point = new LatLng(Constants.location_lat, Constants.location_lon);
        // 构建Marker图标
        BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_geo);
        // 构建MarkerOption，用于在地图上添加Marker
        OverlayOptions option = new MarkerOptions().position(point).icon(bitmap);
        // 在地图上添加Marker，并显示
        mBaiduMap.addOverlay(option);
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
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        return R.string.confirm;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When nothing is selected, location keeps its previous value, or null if it was
                // never built, and that value is what gets broadcast.
                if (mCurrentPoi != null) {
                    // Coordinates, address and name come from the selected POI, while province,
                    // city and area come from the last device fix stored in Constants.
                    location = new Location(mCurrentPoi.location.latitude, mCurrentPoi.location.longitude, Constants.location_province, Constants.location_city, Constants.location_area, mCurrentPoi.address, mCurrentPoi.name);
                }
                if (mIsNeedBroadCastReciver) {
                    Intent intent = new Intent();
                    intent.setAction("com.eltenia.happypet.receiver.selectaddressreceiver");
                    // 以Intent类型传递
                    intent.putExtra("location", location);
                    // 发送广播
                    sendBroadcast(intent);
                }

                if (isBack) {
                    if (mCurrentPoi == null) {
                        // Only the result code is set here; the activity stays open until the user
                        // leaves it.
                        setResult(RESULT_CANCELED, null);
                    } else {
                        // 判断当前地址是否可以提供上门洗澡服务
                        check();
                    }
                }

            }
        };
    }

    private void check() {
        // The doubles become strings by concatenation, e.g. latitude 31.23 is sent as "31.23".
        getMoccaApi().checkAddressIsService(lat + "", lng + "", new IRequest<CheckAddressIsServiceBean>() {
            @Override
            public void request(CheckAddressIsServiceBean t) {
                if (t != null) {
                    // The location is returned only when both the response status and its data
                    // status equal "1". Any other status shows the server message, or the default
                    // notice when that message is empty. A null response shows the network error
                    // toast.
                    if ("1".equals(t.getStatus())) {
                        if (t.getData().getStatus().equals("1")) {
                            Intent intent = new Intent();
                            intent.putExtra("location", location);
                            setResult(RESULT_OK, intent);
                            // SelectAddressActivity is closed as well, so going back does not land
                            // on it.
                            ActivityManager.getInstance().finishActivity(SelectAddressActivity.class);
                            finish();
                        } else {
                            showFailToast(TextUtils.isEmpty(t.getMsg()) ? "您选择的地址暂时未开通上门洗澡服务，敬请期待。" : t.getMsg());
                        }
                    } else {
                        showFailToast(TextUtils.isEmpty(t.getMsg()) ? "您选择的地址暂时未开通上门洗澡服务，敬请期待。" : t.getMsg());
                    }
                } else {
                    showToastNetError();
                }
            }
        });

    }

    /**
     * 请求地址转换的回调
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        // A forward geocode result goes through the same flow: the map is centred on the found
        // point and that point is reverse geocoded to fill the list.
        if (result.getLocation() != null) {
            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(result.getLocation()).build());
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(result.getLocation()));
        }

    }

    /**
     * 地址转换回调
     */
    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        // With a POI list, the list is rebuilt from the result. Without one, the list from the
        // previous result is kept and shown again.
        if (result.getPoiList() != null) {
            progressHUD.dismiss();
            poiList = result.getPoiList();
            if (poiInfo != null) {

                LogUtil.info(WashPetChoiceAddressActivity_bak.class, "poiInfo = " + poiInfo);
                // A matching entry is moved to the front. For [A,B,C] with a match at i=1, add(0)
                // gives [B,A,B,C] and remove(2) gives [B,A,C]. The size is unchanged, so the loop
                // bounds stay valid.
                for (int i = 0; i < poiList.size(); i++) {
                    LogUtil.info(WashPetChoiceAddressActivity_bak.class, "poiList index = " + poiList.get(i).toString());
                    // A match needs both the address and the name to be equal; equals is called on
                    // the list entry's fields.
                    if (poiList.get(i).address.equals(poiInfo.address) && poiList.get(i).name.equals(poiInfo.name)) {
                        isAdd = false;
                        poiList.add(0, poiList.get(i));
                        poiList.remove(i + 1);
                    }
                }

                // With no match, the searched place is put in front and the list grows by one;
                // otherwise the flag is restored for the next result.
                if (isAdd) {
                    poiList.add(0, poiInfo);
                } else {
                    isAdd = true;
                }
            }

            mChoiceAdressAdapter.refreshData(poiList);
            // Row 0 is selected, which is the searched place whenever poiInfo is set, and
            // mCurrentPoi follows that selection.
            mChoiceAdressAdapter.setSelection(0);
            mCurrentPoi = mChoiceAdressAdapter.getCurrentAddressString();

            // These come from the result's location (the geocoded centre), not from the selected
            // POI, so the service check tests the map centre until a row is tapped.
            lat = result.getLocation().latitude;
            lng = result.getLocation().longitude;
            province = result.getAddressDetail().province;
            city = result.getAddressDetail().city;
            area = result.getAddressDetail().district;
            street_addr = result.getAddressDetail().street;
            // Reset here as well, so the next result starts with insertion allowed.
            isAdd = true;
        } else if (poiList != null) {
            if (poiInfo != null) {
                // Here the searched place is prepended without the name and address match used
                // above.
                poiList.add(0, poiInfo);
            }
            mChoiceAdressAdapter.refreshData(poiList);
            mChoiceAdressAdapter.setSelection(0);

            mCurrentPoi = mChoiceAdressAdapter.getCurrentAddressString();

            // Location fields are updated only when the result has both a location and address
            // details; otherwise the previous values stay.
            if (result.getLocation() != null && result.getAddressDetail() != null) {
                lat = result.getLocation().latitude;
                lng = result.getLocation().longitude;
                province = result.getAddressDetail().province;
                city = result.getAddressDetail().city;
                area = result.getAddressDetail().district;
                street_addr = result.getAddressDetail().street;
            }
        }

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null) {
                return;
            }
            Constants.location_address = location.getAddrStr();
            Constants.location_province = location.getProvince();
            Constants.location_city = location.getCity();
            Constants.location_lat = location.getLatitude();
            Constants.location_lon = location.getLongitude();
            Constants.location_area = location.getDistrict();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            mCity = location.getCity();
        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CODE) {
                // The search screen returns a Location; its address, city, name and coordinates
                // become the pinned poiInfo.
                Location location = (Location) data.getSerializableExtra("location");

                poiInfo = new PoiInfo();
                poiInfo.address = location.address;
                poiInfo.city = location.city;
                poiInfo.name = location.name;
                poiInfo.location = new LatLng(location.lat, location.lon);

                // Stopping location here keeps a later fix from pulling the map away from the
                // searched place.
                loacationManager.stopLocation();

                //纬度
                double latitude = data.getDoubleExtra("latitude", 0.0);
                //经度
                double longitude = data.getDoubleExtra("longitude", 0.0);

                LatLng ll = new LatLng(latitude, longitude);
                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(ll).build());
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_search:
                Intent intent_search = new Intent(this, SearchAddressActivity_bak.class);
                // mCity is set only by a location fix, so it is null if the search opens before
                // the first fix.
                intent_search.putExtra("city", mCity);
                startActivityForResult(intent_search, REQUEST_CODE);
                // Passing 0, 0 makes the search screen open without a transition animation.
                overridePendingTransition(0, 0);

                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The geocoder and the map view are released here, after the base class has run its own
        // teardown.
        mSearchGeoCoder.destroy();
        mMapView.onDestroy();
    }
}
