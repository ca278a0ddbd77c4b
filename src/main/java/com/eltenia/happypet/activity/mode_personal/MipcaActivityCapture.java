/*
 * Runs the tag-scanning screen. initViews starts a one-shot location fix and animates the scan
 * line, handleDecode turns a decoded result into a card id, and the server's answer for that id
 * chooses the next screen. The location, the card id and the last answer are kept in static
 * Constants and instance fields, so the request callback and checkStatus can read them later.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.activity.mode_shower.BindingPetActivity;
import com.eltenia.happypet.bean.ScanPetCardInfo;
import com.eltenia.happypet.entry.Location;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.baidulocation.BaiDuLocationManager;

/**
 * Scans a pet tag, reports the current location with the card id, and opens the binding or pet
 * screen depending on the returned status. The camera is a device the app reaches through no
 * library here: the screen shows the scan frame, and a decoded code comes in through handleDecode.
 */
public class MipcaActivityCapture extends BaseActivity implements View.OnClickListener {
	
	/**
	 * Set again on every decode, to null when the result has no '='. checkStatus passes it to the
	 * binding screen.
	 */
	private String card_id;
	private final boolean isScanSuccess = true;// 扫瞄成功与否
	private Animation am; //动画效果

	private TextView textview_usinghelp;//使用帮助

	private ImageView line_image;

	private BaiDuLocationManager locationManager;
	/**
	 * The last server answer, passed whole to LovePetActivity when the card is already bound.
	 */
	private ScanPetCardInfo scanPetCardInfo;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_decoder;
	}

	@Override
	protected void initViews() {
		super.initViews();
		locationManager = BaiDuLocationManager.getInstance(mContext);
		// The callback here does nothing. Location results arrive through the OnLocationListener
		// set below.
		locationManager.startLoacation(mContext, new IRequest<Location>() {

			@Override
			public void request(Location t) {
			}
		});
        locationManager.setOnLocationListener(new BaiDuLocationManager.OnLocationListener() {
			
			@Override
			public void locationSuccess(BDLocation location) {
				if (location != null) {
					// Location stops after the first non-null fix. The values are kept in static
					// Constants fields and read later by loadData.
					locationManager.stopLocation();
					Constants.location_address = location.getAddrStr();
					Constants.location_province = location.getProvince();
					Constants.location_city = location.getCity();
					Constants.location_lat = location.getLatitude();
					Constants.location_lon = location.getLongitude();
					Constants.location_area = location.getDistrict();
				}
			}
		});

		// The view lookups below need the layout from getContentViewResId already inflated by the
		// base class's initViews.
		setTopBarTitle("扫描防走失狗牌");
		textview_usinghelp = (TextView) findViewById(R.id.textview_usinghelp);
		line_image = (ImageView) findViewById(R.id.capture_scan_line);

		// The scan line moves from the top to 90% of the parent's height over 1 second, then
		// reverses, repeating forever with linear speed.
		TranslateAnimation mAnimation = new TranslateAnimation(
				TranslateAnimation.ABSOLUTE, 0f, TranslateAnimation.ABSOLUTE,
				0f, TranslateAnimation.RELATIVE_TO_PARENT, 0f,
				TranslateAnimation.RELATIVE_TO_PARENT, 0.9f);
		mAnimation.setDuration(1000);
		mAnimation.setRepeatCount(TranslateAnimation.INFINITE);
		mAnimation.setRepeatMode(TranslateAnimation.REVERSE);
		mAnimation.setInterpolator(new LinearInterpolator());
		line_image.setAnimation(mAnimation);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		textview_usinghelp.setOnClickListener(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops location here as well, because the listener stops it only after a non-null fix
		// arrives.
		locationManager.stopLocation();
	}
	
	/** 扫描结果: the text a decoded QR code carries. */
	public void handleDecode(String result) {
		loadData(result);
	}

	private void loadData(String result){
		// The card id is the text after the first '='. A result with no '=' gives no card id
		// and nothing is sent. Text after a second '=' is dropped.
		String[] parts = result.split("=");
		// For example, "x?id=AB12" splits into "x?id" and "AB12", giving AB12, and "x?id=AB12=9"
		// still gives AB12.
		card_id = parts.length > 1 ? parts[1] : null;
		if (!TextUtils.isEmpty(card_id)) {
			// If no fix has arrived yet, the Constants coordinate fields are sent with whatever
			// values they currently hold.
			getMoccaApi().checkDogIdCard(card_id, String.valueOf(Constants.location_lon), String.valueOf(Constants.location_lat), new IRequest<ScanPetCardInfo>() {		
				@Override
				public void request(ScanPetCardInfo t) {
					// Stored before the null check, so a failed request also clears the previous
					// answer.
					scanPetCardInfo = t;
					if (t != null) {
						checkStatus(t.status);
					}
					else 
						showToastNetError();
				}
			});
		}
	}
	
	private void checkStatus(String status) {
		// A null status throws here. Status "5" means the card can be bound, and "1" means it is
		// already bound. Any other status leaves the screen open with no feedback.
		if (status.equals("5")) { //可以绑定
			// If the user is not logged in, a bindable card does nothing.
			if (CommonParameter.UserState.isLogged(mContext)) {		
				if (!TextUtils.isEmpty(card_id)) {
					// finish() after starting the next screen takes the scanner off the back
					// stack, so pressing back does not return to it.
					Intent intent = new Intent(getApplicationContext(),  BindingPetActivity.class);
					Bundle bundle = new Bundle();
					LogUtil.info("绑定前传cart_id：" + card_id);
					bundle.putString("card_id", card_id);
					intent.putExtras(bundle);			
					startActivity(intent);
					finish();
				}
			}
		}else if (status.equals("1")) { //已经绑定
			Intent intent = new Intent(MipcaActivityCapture.this,LovePetActivity.class);
			intent.putExtra("scanPetCardInfo",scanPetCardInfo);
			startActivity(intent);
			finish();
		} 
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		// The top bar's left image closes the scanner without a result.
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.textview_usinghelp://使用帮助
				// The help page opens in the in-app web view with a fixed top bar title.
				Intent intent = new Intent(mContext, ProgressBarWebViewActivity.class);
				intent.putExtra("url","http://www.petsite.example/help/binding.htm");
				intent.putExtra("key_top_bar_title","使用帮助");
				startActivity(intent);
				break;
			default:
			break;
		}
	}
}
