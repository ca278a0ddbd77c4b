/*
 * Drops markers on a map by geocoding a fixed list of addresses, one every three seconds, as a
 * mock dispatch screen. initViews fills the list, builds a geocoder that adds a marker for each
 * result, and starts a Timer whose task only posts an empty message. The Handler then sends the
 * address at nextAddressIndex, advances the index and shows the count. Once the index passes the
 * last address the timer is cancelled, and onDestroy also cancels it and releases the map.
 */
package com.eltenia.happypet.activity.mode_foster_user;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.map.MapView;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.utils.MapUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 模拟地图派单Activity
 *
 */
public class FosterIsPaiSong1Activity_bak  extends BaseActivity{

	private TextView mTextNumber;
	private MapView mMapView;
	private MapUtils mMapUtils;
	private MapUtils.GeoCoderBuilder mGeoCoder;
	/**
	 * These are the fixed addresses sent to the geocoder one at a time. nextAddressIndex is the index
	 * of the next one to send.
	 */
	private final List<String> list = new ArrayList<String>();
	private int nextAddressIndex = 0;
	private TimerTask mTimerTask;
	private Timer mTimer;

	@Override
	protected int getContentViewResId() {
		return R.layout.foster_paisong_map_layout;
	}

	@Override
	protected void initViews() {
		super.initViews();
		setTopBarTitle("派单");
		mTextNumber=(TextView)findViewById(R.id.number);
		mMapView=(MapView)findViewById(R.id.bmapView);
		// Both location callbacks are empty, so in this activity MapUtils serves only the map view
		// and the geocoder.
		mMapUtils = new MapUtils(getApplicationContext(), mMapView, false, new MapUtils.OnRequestLocationInvoke() {

			@Override
			public void onRequestLocationSuccess(BDLocation bDlocation) {

			}

			@Override
			public void onRequestLocationFail() {
			}
		});


		list.add("北京市东城区东长安街");
		list.add("北京市海淀区展春园西路2号");
		list.add("北京市海淀区双清路");
		list.add("北京市海淀区g6");
		list.add("北京市朝阳区清河路");
		list.add("北京市海淀区羊坊店路1号");
		list.add("北京市海淀区莲宝路");
		list.add("北京市西城区思源胡同26号");
		list.add("北京市西城区广安门内大街366号");
		list.add("北京市西城区南线阁街41-4号");
		list.add("北京市西城区车站西街15号院-8号楼");
		list.add("北京市丰台区三路居路101号");
		list.add("北京市丰台区鸭子桥南街");
		list.add("北京市丰台区丽泽路");
		list.add("北京市丰台区柳村路");
		list.add("北京市丰台区蒲黄榆路");
		list.add("北京市东城区左安门内大街");
		list.add("北京市东城区左安门西街");
		list.add("北京市东城区东滨河路11-2号");
		list.add("北京市西城区东经路21");

		// Results are added as markers with no popup; the list is filled first, so the first tick
		// a second later already has addresses to send.
		mGeoCoder = mMapUtils.GeoCoderBuilder(FosterIsPaiSong1Activity_bak.this).isAddMarker(true).isMakeMarkerShowPop(false).setListener();
		
		mTimerTask = new TimerTask() {
			@Override
			public void run() {
				// The Timer runs on its own thread, so each tick is handed to the Handler, which
				// was created with the activity and runs view and geocoder calls on that thread.
				handler.sendMessage(handler.obtainMessage());
			}
		};
		mTimer = new java.util.Timer();
		// The first tick comes after 1000 ms, then one every 3000 ms: with 20 addresses the last
		// is sent at about 58 s, and the tick at about 61 s cancels the timer.
		mTimer.scheduleAtFixedRate(mTimerTask, 1000, 3000);
	}
	
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Log.v("hehe", "haibuxing ");
			// With 20 addresses, index 20 means every one was sent; any message still queued after
			// cancel returns here again and sends nothing.
			if (nextAddressIndex > list.size() - 1) {
				mTimer.cancel();
			} else {
				mGeoCoder.geoCode("北京", list.get(nextAddressIndex));
				nextAddressIndex++;
				// The count is shown after the increment, so the first tick displays 1 and the
				// last displays 20.
				mTextNumber.setText(nextAddressIndex+"");
			}
		};
	};


	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				// This only clears messages that are already queued. The Timer itself is cancelled
				// in onDestroy.
				handler.removeCallbacksAndMessages(null);
			}
		};
	}
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling again is harmless if the handler already stopped the timer; clearing queued
		// messages keeps any from reaching the geocoder after destory.
		mTimer.cancel();
		handler.removeCallbacksAndMessages(null);
		mMapUtils.destory();
		mMapView.onDestroy();
		finish();
	}
	
}
