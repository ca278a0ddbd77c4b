/*
 * Shows a Baidu map for picking an address: the point under the map's centre is reverse-geocoded,
 * and the nearby places found fill a list the user can tap. Finished camera moves, location fixes,
 * list taps and results from the search screen all funnel into reverse geocoding. Each result
 * refreshes the adapter and resets mCurrentPoi. The confirm button turns mCurrentPoi into a
 * Location and hands it back by broadcast and/or activity result, depending on intent extras.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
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
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.ProgressDialogHUD;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

/**
 * 地图定位
 */
public class ChoiceAddressActivity_bak extends BaseActivity implements OnGetGeoCoderResultListener,View.OnClickListener {

    /**
     * Map and list views are looked up in initViews; the lifecycle overrides below forward to
     * mMapView, so it must exist before onResume.
     */
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ListView mListView;
    private ProgressHUD progressHUD;
    /**
     * The two flags below suppress exactly one reverse geocode after a list tap: the tap's own
     * camera animation finishes one status change, and the second finish clears the state and
     * searches again.
     */
    private RelativeLayout mSearchMenu;
    private ChoiceAdressAdapter mChoiceAdressAdapter;
    /**
     * One geocoder serves every search in this screen; its results arrive in the two
     * OnGetGeoCoderResultListener methods, and it is destroyed in onDestroy.
     */
    private GeoCoder mSearchGeoCoder;
    /**
     * Shared scratch field that each camera move overwrites before animating; it holds no state
     * between moves.
     */
    private MapStatusUpdate mapStatusUpdate;

    /**
     * City of the latest fix, passed to the search screen; it stays null until a fix arrives.
     */
    private String mCity;
    /**
     * The place confirmation will return; set by a list tap or by each reverse-geocode result, and
     * checked for null before use.
     */
    private PoiInfo mCurrentPoi;
    public MyLocationListenner myListener = new MyLocationListenner();
    private BaiDuLocationManager loacationManager;

    private boolean mIsNeedBroadCastReciver=false;
    private boolean mIsClickAddressItem = false;
    private boolean mHasLocationFix = false;
    /**
     * Starts at -1 so the first camera finish after a tap only moves it to 0, and the second one
     * runs the search.
     */
    private int mIsOnStatusChangedCount = -1;

    private boolean isBack=false;

    /**
     * Matched in onActivityResult to recognise the reply from the search screen.
     */
    public static final int REQUEST_CODE = 0x1111;
    @Override
    protected int getContentViewResId() {
        return R.layout.choice_adress;
    }

    @Override
    protected void initViews() {

       // Both extras default to false, so a plain launch neither broadcasts nor sets a result on
       // confirm.
       if(getIntent().hasExtra("needBroadCastReceiver")){
            mIsNeedBroadCastReciver=getIntent().getBooleanExtra("needBroadCastReceiver",false);
        }
        if (getIntent().hasExtra("back")){
            this.isBack=getIntent().getBooleanExtra("back",false);
        }
        setTopBarTitle("地图选址");

        mSearchGeoCoder = GeoCoder.newInstance();

        mSearchGeoCoder.setOnGetGeoCodeResultListener(this);

        // The loading dialog is dismissed only when a reverse geocode returns a non-null place
        // list.
        progressHUD = ProgressDialogHUD.show(mContext, "正在加载...", true, true, null);

        mListView = (ListView) findViewById(R.id.listviwe_address);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                mIsClickAddressItem = true;

                // The tapped place's coordinates become the new camera target; the finished move
                // then reaches the status listener below.
                LatLng point = ((PoiInfo) parent.getItemAtPosition(position)).location;
                mapStatusUpdate = MapStatusUpdateFactory
                        .newMapStatus(new MapStatus.Builder().target(point).build());

                mBaiduMap.animateMapStatus(mapStatusUpdate);
                // The highlight and mCurrentPoi are set right away, so confirming before the
                // camera settles still returns the tapped place.
                mChoiceAdressAdapter.setSelection(position);

                mCurrentPoi = (PoiInfo) parent.getItemAtPosition(position);
            }
        });

        mChoiceAdressAdapter = new ChoiceAdressAdapter(getApplicationContext());
        mListView.setAdapter(mChoiceAdressAdapter);

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        mMapView.showScaleControl(false); // 隐藏比例尺
        mMapView.showZoomControls(false); //隐藏默认缩放控件

        // Relative zoom applied on top of the map's default level, not an absolute zoom level.
        MapStatusUpdate mapStatusUpdatezoomBy = MapStatusUpdateFactory.zoomBy(4F);
        mBaiduMap.animateMapStatus(mapStatusUpdatezoomBy);

        mBaiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {
            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {

                // Once a fix has arrived, any finished camera move, including one the user drags,
                // stops location updates so a later fix cannot pull the map back.
                if (mHasLocationFix) {
                    loacationManager.stopLocation();
                }
                // Taps follow the delayed path; drags, fixes and search results reverse-geocode
                // the new centre at once.
                if (mIsClickAddressItem) {

                    if (mIsOnStatusChangedCount < 0) {
                        mIsOnStatusChangedCount += 1;
                    } else {
                        mIsClickAddressItem = false;
                        // Resetting to -1 readies the counter for the next tap. For example, with
                        // the counter at -1 after a tap: the first finish moves it to 0, and the
                        // second searches at the map centre.
                        mIsOnStatusChangedCount = -1;
                        mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                    }

                } else {

                    mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(mapStatus.target));
                    // Re-attaches the same adapter after a move that did not come from a tap.
                    mListView.setAdapter(mChoiceAdressAdapter);
                }

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }
        });


        mSearchMenu = (RelativeLayout) findViewById(R.id.menu_search);
        mSearchMenu.setOnClickListener(this);

        loacationManager=BaiDuLocationManager.getInstance(mContext);
        // The fix is handled by the listener set just below, so the request callback here does
        // nothing.
        loacationManager.startLoacation(mContext, new IRequest<Location>() {

            @Override
            public void request(Location data) {



            }
        });

        loacationManager.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {


            @Override
            public void locationSuccess(BDLocation location) {

                // Fixes that arrive with no location, or after the view has gone, are ignored.
                if (location == null || mMapView == null)
                    return;
                mHasLocationFix = true;
                // The fix is copied into shared Constants fields, which other screens read;
                // confirm uses the province, city and area taken from here.
                Constants.location_address = location.getAddrStr();
                Constants.location_province = location.getProvince();
                Constants.location_city = location.getCity();
                Constants.location_lat = location.getLatitude();
                Constants.location_lon = location.getLongitude();
                Constants.location_area = location.getDistrict();
                LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

                mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                        .target(ll).build());

                // Centring the map also triggers the status listener; with mHasLocationFix now
                // true, that finish stops further updates.
                mBaiduMap.animateMapStatus(mapStatusUpdate);
                mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

                mCity = location.getCity();


            }
        });
        // A single marker is placed at whatever coordinates Constants holds when the screen opens;
        // later fixes do not move it.
        LatLng point = new LatLng(Constants.location_lat, Constants.location_lon);
        BitmapDescriptor bitmap = BitmapDescriptorFactory
                .fromResource(R.drawable.icon_geo);
        OverlayOptions option = new MarkerOptions()
                .position(point)
                .icon(bitmap);
        mBaiduMap.addOverlay(option);

    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                // The null check covers a confirm pressed before any reverse geocode or tap has
                // set a place.
                if (mCurrentPoi == null) {
                    showFailToast("地址获取失败");
                    return;
                }

                // Coordinates, address and name come from the chosen place, but province, city and
                // area come from the last device fix. A place picked in another district still
                // carries the fix's district.
                Location location =new Location(mCurrentPoi.location.latitude,mCurrentPoi.location.longitude,Constants.location_province,Constants.location_city,Constants.location_area,mCurrentPoi.address,mCurrentPoi.name);

                if (mIsNeedBroadCastReciver) {
                    Intent i = new Intent();
                    i.setAction("com.eltenia.happypet.receiver.selectaddressreceiver");
                    i.putExtra("location",location);
                    sendBroadcast(i);

                }
                if (isBack){
                    if (mCurrentPoi == null) {
                        setResult(Activity.RESULT_CANCELED,null);
                    } else {
                        Intent data = new Intent();
                        data.putExtra("location",location);
                        setResult(Activity.RESULT_OK, data);
                    }
                }
                // Closes the SelectAddressActivity too, if the activity manager is tracking one,
                // so the user returns past it.
                ActivityManager.getInstance().finishActivity(SelectAddressActivity.class);
                finish();
            }
        };
    }

    /**
     * A forward geocode hit recentres the map and then reverse-geocodes the same point, so the
     * list shows places around it.
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult arg0) {

        if (arg0.getLocation() != null) {

            mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder()
                            .target(arg0.getLocation()).build());

            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption()
                    .location(arg0.getLocation()));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult arg0) {

        // A null place list leaves the list and mCurrentPoi as they were and keeps the loading
        // dialog up.
        if (arg0.getPoiList() != null) {

            progressHUD.dismiss();
            mChoiceAdressAdapter.refreshData(arg0.getPoiList());

            // After each refresh the adapter decides which place counts as current, so a new
            // search replaces a tapped choice.
            mCurrentPoi = mChoiceAdressAdapter.getCurrentAddressString();

        }
    }

    //回调
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE && resultCode ==RESULT_OK ) {

            // Location updates stop first, so a late fix cannot move the map away from the
            // searched point.
            loacationManager.stopLocation();

            // The search screen must send a Location under "location" with RESULT_OK; a missing
            // extra would fail on the coordinates below.
            Location location = (Location) data.getSerializableExtra("location");
            LatLng ll = new LatLng(location.lat, location.lon);
            mapStatusUpdate = MapStatusUpdateFactory
                    .newMapStatus(new MapStatus.Builder()
                            .target(ll).build());

            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

        }

    }

    /**
     * The Baidu MapView needs the activity's pause, resume and destroy forwarded to it.
     */
    @Override
    protected void onPause() {

        mMapView.onPause();
        super.onPause();
    }

    @Override
    protected void onResume() {

        mMapView.onResume();
        super.onResume();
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


    /**
     * Location callback that, unlike the listener set in initViews, zooms in by 13 levels before
     * centring and does not set mHasLocationFix. Because that flag stays false, its own camera
     * moves do not stop location updates.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || mMapView == null)
                return;
            Constants.location_address = location.getAddrStr();
            Constants.location_province = location.getProvince();
            Constants.location_city = location.getCity();
            Constants.location_lat = location.getLatitude();
            Constants.location_lon = location.getLongitude();
            Constants.location_area = location.getDistrict();
            LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());

            MapStatusUpdate mapStatusUpdatezoomBy = MapStatusUpdateFactory.zoomBy(13F);
            mBaiduMap.animateMapStatus(mapStatusUpdatezoomBy);

            mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                    .target(ll).build());

            mBaiduMap.animateMapStatus(mapStatusUpdate);
            mSearchGeoCoder.reverseGeoCode(new ReverseGeoCodeOption().location(ll));

            mCity = location.getCity();


        }

        @Override
        public void onReceivePoi(BDLocation poiLocation) {
        }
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
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_search:
                // The city is sent so the search can be limited to it; it may still be null if no
                // fix has arrived.
                Intent intent = new Intent(this, SearchAddressActivity_bak.class);
                intent.putExtra("city", mCity);
                startActivityForResult(intent, REQUEST_CODE);
                // Passing 0 and 0 turns off the transition animation for the search screen.
                overridePendingTransition(0, 0);
                break;

            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops location updates and releases the geocoder and map after the base class has
        // cleaned up.
        loacationManager.stopLocation();
        mSearchGeoCoder.destroy();
        mMapView.onDestroy();
    }
}
