/*
 * Wraps a single Baidu LocationClient for one-shot location lookups. getInstance creates the
 * client and returns the shared manager. startLoacation stores the callback, registers the
 * listener, applies options and starts updates once per second. Every fix goes to the optional
 * OnLocationListener. Only the first fix, while isLoadFirst is true, is turned into a Location and
 * passed to the IRequest. stopLocation stops the client and unregisters the listener.
 */
package com.eltenia.happypet.utils.baidulocation;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;

public class BaiDuLocationManager {

    /**
     * Static and created only on the first getInstance call, so that activity's context is the one
     * kept; later calls ignore the activity they pass in.
     */
    private static LocationClient mLocationClient;

    private static BaiDuLocationManager manager = new BaiDuLocationManager();

    public BDLocationListener myListener = new MyLocationListener();
    private IRequest<Location> request;

    /** 当应用内启动定位 前台切换到后台 重新前台 不建议再次定位 用此标志判断 只有第一次启动定位时会定位*/
    public boolean isLoadFirst = true;

    public static BaiDuLocationManager getInstance(Activity context){
        if(mLocationClient==null) {
            mLocationClient = new LocationClient(context);
        }
        return manager;
    }

    /**
     * Starts the client without registering the listener or applying options; those steps are done
     * only by startLoacation.
     */
    public void start(){
        mLocationClient.start();
    }

    /**
     * The context argument is not used; the client made in getInstance is reused.
     */
    public void startLoacation(Activity context, IRequest<Location> request) {
        this.request = request;
        mLocationClient.registerLocationListener( myListener );
        InitLocation();
        mLocationClient.start();
    }

    public void setOnLocationListener(OnLocationListener onLocationListener) {
        this.onLocationListener = onLocationListener;
    }

    public interface OnLocationListener {
        void locationSuccess(BDLocation location);
    }

    private OnLocationListener onLocationListener;

    public void InitLocation() {
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);// 打开gps
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
        option.setProdName("com.eltenia.happypet"); // 设置产品线名称
        // With a 1000 ms span, onReceiveLocation keeps firing every second until stopLocation is
        // called, even after the first result has been delivered.
        option.setScanSpan(1000);//每秒更新一次定位
        option.setAddrType("all");
        mLocationClient.setLocOption(option);
    }


    public void stopLocation() {
        if(mLocationClient != null) {
            mLocationClient.stop();
            mLocationClient.unRegisterLocationListener(myListener);
        }
    }

    private class MyLocationListener implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if(onLocationListener != null)
                onLocationListener.locationSuccess(location);
            // The code here never sets this back to true, so a later startLoacation call delivers
            // nothing to its request unless a caller resets the flag first.
            if (isLoadFirst) {
                isLoadFirst = false;
                LogUtil.info("区域：" + location.getAddrStr() + location.getStreet());
                if (request != null)
                    request.request(new Location(location.getLatitude(), location.getLongitude(), location.getProvince(), location.getCity(), location.getDistrict(), location.getAddrStr(),location.getStreet()));
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
            System.out.println(poiLocation.getAddrStr());
        }
    }
}
