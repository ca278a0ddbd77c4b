/*
 * Shows the pet that was just bound to a tag, taken from a BindPlate passed in as
 * "bindSuccessInfo", and offers sharing and a way back to scanning. initViews reads the extra and
 * finds the views, and onLoadDatas fills them only when the extra is present. The right top-bar
 * icon opens a share popup, and the main button removes the binding screen, opens the scanner
 * again and closes this one.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_shower.BindingPetActivity;
import com.eltenia.happypet.bean.BindPlateBean;
import com.eltenia.happypet.share.SharePopupWindow;
import com.eltenia.happypet.utils.ActivityManager;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.LogUtil;

/**
 * 绑定成功
 *
 */
public class BindingSuccessActivity extends BaseActivity implements View.OnClickListener{
	private BindPlateBean.BindPlate bindSuccessInfo;
	private SharePopupWindow mSharePopupWindow;

	private ImageView iv_head;
	private TextView tv_category, tv_plate,
			tv_name;
	private ImageView iv_sex;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_bindsuccess;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// This is null if the extra is missing, and onLoadDatas then leaves every view as the
		// layout defines it.
		bindSuccessInfo = (BindPlateBean.BindPlate) getIntent().getSerializableExtra("bindSuccessInfo");
		LogUtil.info("bindSuccessInfo : " + bindSuccessInfo);

		iv_head = (ImageView) findViewById(R.id.iv_head);
		tv_category = (TextView) findViewById(R.id.tv_category);
		tv_plate = (TextView) findViewById(R.id.tv_plate);
		tv_name = (TextView) findViewById(R.id.tv_name);
		iv_sex = (ImageView) findViewById(R.id.iv_sex);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.btn_look_lovepet).setOnClickListener(this);
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		if (bindSuccessInfo != null) {
			ImageLoader.getInstance().displayImage(bindSuccessInfo.cover, iv_head,
					CommonUtil.getSimpleOptions(R.drawable.person_loading));

			tv_name.setText("昵称：" + bindSuccessInfo.pet_name);
			// Only the exact string "1" selects the boy icon; any other value, null included,
			// shows the girl icon.
			if ("1".equals(bindSuccessInfo.gender)) {// 男
				iv_sex.setImageResource(R.drawable.foster_user_order_boy_sex);
			} else { // 女
				iv_sex.setImageResource(R.drawable.foster_user_order_girl_sex);
			}

			String petBreedInfo;
			// With breed "X" and birth "2" the label reads "品种：X,2岁". An empty or null birth
			// leaves just the breed.
			if (!TextUtils.isEmpty(bindSuccessInfo.pet_birth))
				petBreedInfo = bindSuccessInfo.pet_breed + "," + bindSuccessInfo.pet_birth + "岁";
			else petBreedInfo = bindSuccessInfo.pet_breed;
			tv_category.setText("品种：" + petBreedInfo);

			// CARD_ID is shown as given; a null value is printed as the text "null" after the
			// label.
			tv_plate.setText("狗牌：" + bindSuccessInfo.CARD_ID);
		}
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "绑定成功";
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
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_look_lovepet:
			// The binding screen is dropped through ActivityManager before the scanner starts and
			// this screen finishes.
			ActivityManager.getInstance().deleteActivityFromStack(BindingPetActivity.class);//删除BindingPetActivity
			startActivity(new Intent(mContext, MipcaActivityCapture.class));//再次跳到扫一扫界面，并扫一扫
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				share();
			}
		};
	}

	@Override
	protected int getTopBarRightImageViewRes() {
		return R.drawable.idcart_share;
	}

	private void share() {

		// Title, content and link are fixed text; the content is reused for the text passed third
		// to setInfors.
		String shareTitle = "乐宠防走失狗牌 - 专注爱宠的出行安全!";
		String shareContent = "宠物的专属身份证，让不慎走失的宠物能够第一时间被找到，远离流浪！";
		String shareUrl = "http://www.petsite.example/help/binding.htm";
		String sinaContent = shareContent;

		// A new popup is built on every tap and replaces the field. It is shown at the bottom,
		// anchored to the lovepet_index view.
		mSharePopupWindow = new SharePopupWindow(this, null,false);
		mSharePopupWindow.setInfors(mContext, null, sinaContent, shareTitle, shareContent, shareUrl)
				.showAtLocation((View) findViewById(R.id.lovepet_index),
				Gravity.BOTTOM, 0, 0);

		// The default icon and the screen background are applied after showAtLocation has already
		// been called.
		mSharePopupWindow.setDefaultIconId(R.drawable.share_mingpai);
		CommonUtil.addScreenBg(mSharePopupWindow, this);
	}
}
