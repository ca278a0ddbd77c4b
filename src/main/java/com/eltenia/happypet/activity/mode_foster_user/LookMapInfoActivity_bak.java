/*
 * Shows a map with a driving route from the device's stored position to the foster family's
 * coordinates passed in the intent. initViews sets up the map and starts location updates that
 * copy each fix into the shared Constants fields. It then registers a route listener before asking
 * for the route, whose start point is read from Constants.location_lat and location_lon at that
 * moment. The route result is drawn with MyDrivingRouteOverlay, which swaps in the app's own start
 * and end markers. onDestroy stops location, destroys the search and releases the map view.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.overlayutil.DrivingRouteOverlay;
import com.baidu.mapapi.search.route.DrivingRouteLine;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

public class LookMapInfoActivity_bak extends BaseActivity {
    private BaiduMap mBaiduMap;
    private MapView mMapView;
    private BaiDuLocationManager instance;
    /**
     * Destination read from the intent extras; 0 is both the default when an extra is missing and
     * the value that makes initViews skip the route search.
     */
    private double foster_family_lat, foster_family_lng;
    private RoutePlanSearch mSearch;

    @Override
    protected int getContentViewResId() {
        return R.layout.look_map_layout;
    }

    @Override
    protected int getTopBarLeftImageViewRes() {
        return R.drawable.back;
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
    protected void initViews() {
        super.initViews();
        setTopBarTitle("查看地图");
        Intent intent = getIntent();
        foster_family_lat = intent.getDoubleExtra("foster_family_lat", 0);
        foster_family_lng = intent.getDoubleExtra("foster_family_lng", 0);
        // /---------------------------------------------------地图详细
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        // 设置地图类型，MAP_TYPE_NORMAL 普通图， MAP_TYPE_SATELLITE卫星图
        mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // --------------------------------------------------个人位置
        instance = BaiDuLocationManager.getInstance(mContext);
        // Each successful fix overwrites the app-wide location fields in Constants, which the
        // appointment list also reads; a null location or a null map view is ignored.
        instance.startLoacation(mContext, null);
        instance.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {
            @Override
            public void locationSuccess(BDLocation location) {
                if (null != location && mMapView != null) {
                    // 实际位置
                    Constants.location_address = location.getAddrStr();
                    Constants.location_province = location.getProvince();
                    Constants.location_city = location.getCity();
                    Constants.location_lat = location.getLatitude();
                    Constants.location_lon = location.getLongitude();
                    Constants.location_area = location.getDistrict();
                }
            }
        });
        // The listener is registered before drivingSearch is called, so the result has a receiver
        // when it comes back.
        mSearch = RoutePlanSearch.newInstance();
        OnGetRoutePlanResultListener listener = new OnGetRoutePlanResultListener() {
            public void onGetWalkingRouteResult(WalkingRouteResult result) {
            }

            public void onGetTransitRouteResult(TransitRouteResult result) {
            }

            public void onGetDrivingRouteResult(DrivingRouteResult result) {
                // A null result or one without route lines is only logged, leaving the plain map;
                // otherwise just the first route line is drawn, its markers become clickable
                // through the overlay, and the camera zooms to fit it.
                if (result == null || result.getRouteLines() == null) {
                    Log.d("baiduxxxxx", "没有结果 ，起终点或途经点地址有岐义。。。");
                } else {
                    DrivingRouteLine drivingRouteLine = result.getRouteLines().get(0);
                    MyDrivingRouteOverlay myDrivingRouteOverlay = new MyDrivingRouteOverlay(mBaiduMap);
                    mBaiduMap.setOnMarkerClickListener(myDrivingRouteOverlay);
                    myDrivingRouteOverlay.setData(drivingRouteLine);
                    myDrivingRouteOverlay.addToMap();
                    myDrivingRouteOverlay.zoomToSpan();
                }
            }
        };
        mSearch.setOnGetRoutePlanResultListener(listener);
        // 当前位置
        if (0 != foster_family_lat && 0 != foster_family_lng) {
            PlanNode stNode = PlanNode.withLocation(new LatLng(Constants.location_lat, Constants.location_lon));
            // 终点位置,也就是主人家的地址.
            PlanNode enNode = PlanNode.withLocation(new LatLng(foster_family_lat, foster_family_lng));
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(enNode));
        } else {
            showToast("位置获取失败...");
        }
    }

    // 定制RouteOverly,改变起点 终点
    private class MyDrivingRouteOverlay extends DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_star);
        }

        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.drawable.map_end);
        }
    }

    @Override
    protected void onDestroy() {
        // Each resource is checked for null and released on its own, so a screen closed before
        // initViews finished still tears down whatever was created.
        super.onDestroy();
        if (instance != null) {
            instance.stopLocation();
        }
        if (mSearch != null) {
            mSearch.destroy();
        }
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }
}
