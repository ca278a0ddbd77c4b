/*
 * Reports the device's location and details to the server and broadcasts which content is new.
 * initBaiduMaps builds a LocationClient on the application context, registers the listener and
 * starts it. On each fix, the listener uploads coordinates, address, stored thread ids and device
 * information through userLocalCheck. The reply is broadcast as action_hasnew, and then onStop
 * stops the client.
 */
package com.eltenia.happypet.utils.baidulocation;

import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.HasNew;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.MoccaPreferences;
import com.eltenia.happypet.utils.PackageManager;

public class BaiduMapManager {

	private LocationClient mLocationClient;
	public BDLocationListener myListener = new MyLocationListener();

	/**
	 * Each call makes a new client. Options are set only after start() and only when the network
	 * check returns nonzero; otherwise the client runs on its defaults.
	 */
	public void initBaiduMaps() {
		mLocationClient = new LocationClient(HappyPetApplication.get());
		// 注册监听函数
		mLocationClient.registerLocationListener(myListener);
		mLocationClient.start();
		if (CommonUtil.isNetworkAvailable(HappyPetApplication.get()) != 0) {
			InitLocation();
		}
	}

	protected void onStop() {
		// 退出时销毁定位
		mLocationClient.stop();
		mLocationClient.unRegisterLocationListener(myListener);
	}

	// 初始化定位
	private void InitLocation() {
		LocationClientOption option = new LocationClientOption();
		// GPS off, gcj02 coordinates, and a fix every 20000 ms (20 seconds) until onStop runs.
		option.setOpenGps(false);
		option.setCoorType("gcj02");
		option.setScanSpan(20000);// 设置定时定位的时间间隔。单位毫秒
		mLocationClient.setLocOption(option);
	}

	private class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			double lat = location.getLatitude();
			double lng = location.getLongitude();
			String address = location.getAddrStr();
			//上传数据到服务器
			String friend;
			String meitu;
			// Stored ids that are missing are sent as empty strings instead of null.
			if (MoccaPreferences.HaoYouTid.get() == null) {
				friend="";
			}else {
				friend=MoccaPreferences.HaoYouTid.get();
			}
			if (MoccaPreferences.MeiTuTid.get() == null) {
				meitu="";
			}else {
				meitu=MoccaPreferences.MeiTuTid.get();
			}
			// The device id sent is IMEI, or IMSI when IMEI is empty. The channel comes from the
			// UMENG_CHANNEL meta-data, falling back to weibaquan.
			HappyPetApplication.get().getMoccaApi().userLocalCheck(friend, meitu, lat, lng, address, "" ,
					android.os.Build.MANUFACTURER+" "+android.os.Build.MODEL, "android", android.os.Build.VERSION.RELEASE, 
					CommonUtil.getVersionName(HappyPetApplication.get().getBaseContext()), TextUtils.isEmpty(Constants.IMEI)?Constants.IMSI:Constants.IMEI, 
					PackageManager.getMetaDataValue(HappyPetApplication.get().getBaseContext(), "UMENG_CHANNEL", "weibaquan"), 
					new IRequest<HasNew>() {
				
				@Override
				public void request(HasNew t) {
					if (t!=null) {
						// The three flags from the reply travel as the extras zuixin, friend and
						// meitu.
						Intent intent = new Intent("action_hasnew");
						intent.putExtra("zuixin", t.isnew);
						intent.putExtra("friend", t.follow_new);
						intent.putExtra("meitu", t.pic_new);
						HappyPetApplication.get().getBaseContext().sendBroadcast(intent);
					}
					// Runs after every reply, null or not, stopping and unregistering the client
					// and so ending the 20-second updates.
					onStop();
				}
			});
		}

		public void onReceivePoi(BDLocation poiLocation) {
		}
	}
}
