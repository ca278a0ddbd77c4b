package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.ScanPetCardInfo;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.utils.SharePrefUtil;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;

/**
 * 爱宠的二维码扫描页面
 *
 */
public class LovePetActivity extends BaseActivity implements
		android.view.View.OnClickListener {

	/**
	 * Card data for the scanned pet, passed in by the starting activity; it may be null, so every
	 * later use is guarded.
	 */
	private ScanPetCardInfo scanPetCardInfo;
	private Button btn_look_desc;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_lovepet_index;
	}

	@Override
	protected void initViews() {
		super.initViews();
		ActivityManager.getInstance().addActivityToStack(this);

		// Reads the card under the key "scanPetCardInfo"; the button below forwards it under the
		// same key.
		scanPetCardInfo = (ScanPetCardInfo) getIntent().getSerializableExtra(
				"scanPetCardInfo");

		btn_look_desc = (Button) findViewById(R.id.btn_look_desc);
		iv_head = (ImageView) findViewById(R.id.iv_head);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
		iv_girl = (ImageView) findViewById(R.id.iv_girl);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_plate = (TextView) findViewById(R.id.tv_plate);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_girl = (TextView) findViewById(R.id.tv_girl);
		tv_address = (TextView) findViewById(R.id.tv_address);
		layout_bottom = findViewById(R.id.layout_bottom);

	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.tv_callMaster).setOnClickListener(this);
		findViewById(R.id.tv_callWeibaquan).setOnClickListener(this);
		findViewById(R.id.btn_look_desc).setOnClickListener(this);
		findViewById(R.id.layout_userinfo).setOnClickListener(this);

	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();

		// The bottom layout is shown only when a logged-in user owns the scanned pet, matched by
		// pet id. The loop stops at the first match, so later pets cannot hide it again.
		if (CommonParameter.UserState.isLogged()) {
			if (CommonParameter.UserState.getPetInfo() != null
					&& CommonParameter.UserState.getPetInfo().array != null) {
				for (Pet key : CommonParameter.UserState.getPetInfo().array) {
					if (scanPetCardInfo != null
							&& scanPetCardInfo.info != null
							&& scanPetCardInfo.info.pet_info != null
							&& key.id != null
							&& key.id.equals(scanPetCardInfo.info.pet_info.pet_id)) {
						layout_bottom.setVisibility(View.VISIBLE);
						break;
					} else {
						// A non-matching pet hides the bottom layout only while the detail button
						// is visible. Otherwise the layout keeps its visibility from the layout
						// file.
						if (btn_look_desc.getVisibility() == View.VISIBLE) {
							layout_bottom.setVisibility(View.GONE);
						}
					}
				}
			}

		}

		// Fields are filled only when card data with its info and pet details was passed in;
		// otherwise the layout defaults remain.
		if(scanPetCardInfo!=null && scanPetCardInfo.info!=null
				&& scanPetCardInfo.info.pet_info!=null){
			ImageLoader.getInstance()
			.displayImage(scanPetCardInfo.info.pet_info.cover, iv_head,
					CommonUtil.getSimpleOptions(R.drawable.loading_big_peticon));
	tv_name.setText("昵称：" + scanPetCardInfo.info.pet_info.pet_name);

	// Gender "1" shows the boy icon. Any other value, including null, shows the girl icon.
	if ("1".equals(scanPetCardInfo.info.pet_info.gender)) {

		iv_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
	} else {
		iv_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
	}

	String petBreedInfo;
	// Age is appended only when a birth value exists. For example, breed "Poodle" with birth "3"
	// gives "Poodle,3岁"; an empty birth gives just "Poodle".
	if(!TextUtils.isEmpty(scanPetCardInfo.info.pet_info.pet_birth)){
		 petBreedInfo = scanPetCardInfo.info.pet_info.pet_breed	+ ","
				+ (scanPetCardInfo.info.pet_info.pet_birth + "岁");
	}else{
		petBreedInfo = scanPetCardInfo.info.pet_info.pet_breed;
	}
	
	

	tv_category.setText("品种：" + petBreedInfo);
	tv_plate.setText("狗牌：" + scanPetCardInfo.info.pet_info.CARD_ID);
	if (scanPetCardInfo.info.user_info != null) {
	ImageLoader.getInstance().displayImage(
			scanPetCardInfo.info.user_info.icon, iv_girl,
			CommonUtil.getSimpleOptions(R.drawable.person_loading));
	tv_girl.setText(scanPetCardInfo.info.user_info.username);
	tv_address.setText(scanPetCardInfo.info.user_info.address);
	}
		}
	}

	private ImageView iv_head;
	private ImageView iv_sex;
	private TextView tv_category;
	private TextView tv_plate;
	private TextView tv_name;
	private ImageView iv_girl;
	private TextView tv_girl;
	private TextView tv_address;
	private View layout_bottom;
	private SharePopupWindow mSharePopupWindow;

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new android.view.View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "爱宠主页";
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.share;
	}

	@Override
	protected int getTopBarRightImageViewRes() {
		return R.drawable.idcart_share;
	}

	@Override
	protected android.view.View.OnClickListener getRightViewClickListener() {
		return new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		};
	}

	private void share() {
		String title = "乐宠防走失狗牌 - 专注爱宠的出行安全!";
		String content = "宠物的专属身份证，让不慎走失的宠物能够第一时间被找到，远离流浪！";
		String url = "http://www.petcard.example/bangding/jiaocheng.htm";
		String share_key = SharePrefUtil.getString(
				mContext, "sina_share_key",
				"@PetCardDemo");
		String sinacontent = title + content + " " + share_key + url;
		// A new popup is created on every tap, replacing the previous reference.
		mSharePopupWindow = new SharePopupWindow(this, null, false);
		mSharePopupWindow
				.setInfors(mContext, null, sinacontent, title,
						content, url).showAtLocation((View) findViewById(R.id.lovepet_index), Gravity.BOTTOM, 0, 0);
		// The default icon is set after the popup is already shown.
		mSharePopupWindow.setDefaultIconId(R.drawable.share_mingpainew); 
		CommonUtil.addScreenBg(mSharePopupWindow,this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_userinfo:
			// Opening the owner's page needs user_info, because uid, name and face all come from
			// it.
			if (scanPetCardInfo != null && scanPetCardInfo.info != null
					&& scanPetCardInfo.info.user_info != null) {
				Intent intent = new Intent(mContext, OtherActivity.class);
				intent.putExtra("uid", scanPetCardInfo.info.user_info.uid);
				intent.putExtra("name", scanPetCardInfo.info.user_info.username);
				intent.putExtra("face", scanPetCardInfo.info.user_info.icon);
				startActivity(intent);
			}
			break;
		case R.id.tv_callMaster:
			if (scanPetCardInfo != null && scanPetCardInfo.info != null
					&& scanPetCardInfo.info.pet_info != null
					&& scanPetCardInfo.info.pet_info.mobile != null) {
				CommonUtil
						.callNumber(
								this,
								"您确定拨打电话"
										+ scanPetCardInfo.info.pet_info.mobile
										+ "吗",
								scanPetCardInfo.info.pet_info.mobile);
			}

			break;
		case R.id.tv_callWeibaquan:
			if (scanPetCardInfo != null && scanPetCardInfo.info != null
					&& scanPetCardInfo.info.user_info != null
					&& scanPetCardInfo.info.user_info.hotline != null) {
				CommonUtil
						.callNumber(
								this,
								"您确定拨打电话"
										+ scanPetCardInfo.info.user_info.hotline
										+ "吗?",
								scanPetCardInfo.info.user_info.hotline);
			}
			break;
		case R.id.btn_look_desc:
			// Forwards the card, which may be null, to the notes screen.
			startActivity(new Intent(mContext, LookScanNoteActivity.class)
					.putExtra("scanPetCardInfo", scanPetCardInfo));
			;
			break;
		}
	}

}
