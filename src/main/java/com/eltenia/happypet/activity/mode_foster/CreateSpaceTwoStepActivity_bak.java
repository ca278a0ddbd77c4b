/*
 * Second of three steps: gathers house area, house type, pet-keeping experience and a facility
 * list through picker screens, storing each returned value in the ApplyToFosterFamilyBean from
 * step one and on screen. After every result it checks the three texts and, once all are
 * non-empty, attaches the listener to the next button and restyles it. Next copies the texts and a
 * comma-joined list of facility ids into the bean and passes it in a bundle to step three. On
 * entry it empties the post queue's sending and success lists, and it closes itself when the
 * creation-success broadcast arrives.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.Facility;
import com.eltenia.happypet.utils.Constants;
import com.eltenia.happypet.utils.LogUtil;

import java.util.ArrayList;

/**  创建寄养家庭空间第二步*/
public class CreateSpaceTwoStepActivity_bak extends BaseActivity implements
		View.OnClickListener {
    private TextView layout_createspace_header;
	private ApplyToFosterFamilyBean fosterFamilyBean;
	private Button btn_next;
	private TextView tv_experience;
	private TextView tv_homeArea;
	private TextView tv_homeType;
	 /**
	  * Final, so it is cleared and refilled in place. It is sent to the facility screen as a
	  * Parcelable list and joined into ids on next.
	  */
	 private final ArrayList<Facility> mFacilities = new ArrayList<Facility>();// 设施列表
	 private RelativeLayout rl_location ;
	 private RelativeLayout rl_hometype;
	 private CrateSpaceSuccessReceiver crateSpaceSuccessReceiver;



	@Override
	protected int getContentViewResId() {
		return R.layout.activity_createspacethree;
	}

	@Override
	protected void initViews() {
		super.initViews();
		crateSpaceSuccessReceiver = new CrateSpaceSuccessReceiver();
		registerReceiver(crateSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
		
		// Empties the queue's sending and success lists each time this step is built.
		HappyPetApplication.get().getPostQueue().getCreateSpace().sendingSpaceArray.clear();
		HappyPetApplication.get().getPostQueue().getCreateSpace().successSpaceArray.clear();
		
		// Requires a key_bundle bundle holding the bean under key_applyfamily. Without it, bundle
		// is null and the next line throws.
		Bundle bundle = getIntent().getBundleExtra("key_bundle");
		fosterFamilyBean = (ApplyToFosterFamilyBean) bundle
				.getSerializable("key_applyfamily");
		tv_experience = (TextView) findViewById(R.id.tv_experience);
		tv_homeArea = (TextView) findViewById(R.id.tv_homeArea);
		tv_homeType = (TextView) findViewById(R.id.tv_homeType);
		rl_hometype = (RelativeLayout) findViewById(R.id.rl_hometype);
		rl_location = (RelativeLayout) findViewById(R.id.rl_location);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		layout_createspace_header = (TextView) findViewById(R.id.space_title);
		layout_createspace_header.setText("关于您房屋的一些信息...");
		
		//如果编辑过寄养家庭信息则按钮为提交，否则是下一步按钮
		if (Constants.isHaveSpaceInfo) {
			btn_next.setText("提交");
		}
		
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		tv_experience.setOnClickListener(this);
		tv_homeArea.setOnClickListener(this);
		rl_hometype.setOnClickListener(this);
		rl_location.setOnClickListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_next:
			// 到创建空间下一步
			String homeArea = tv_homeArea.getText().toString().trim();
			String homeType = tv_homeType.getText().toString().trim();
			String experience = tv_experience.getText().toString().trim();
			fosterFamilyBean.setHousearea(homeArea);
			fosterFamilyBean.setHousetype(homeType);
			fosterFamilyBean.setPetage(experience);
			// Ids 3 and 7 build "3,7,", and the trailing comma is then removed to give "3,7". With
			// no facilities the builder stays empty and sheshi becomes "".
			StringBuilder stringBuilder = new StringBuilder();
			for (int i = 0; i < mFacilities.size(); i++) {
			stringBuilder.append(mFacilities.get(i).itemid).append(",");
			}
			if(stringBuilder.length() > 1) {
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
			}
			// 设施数据
			fosterFamilyBean.setSheshi(stringBuilder.toString());
			
				// The bean goes under the same keys that step three reads.
				Intent intent = new Intent(mContext,
						CreateSpaceThreeStepActivity_bak.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("key_applyfamily", fosterFamilyBean);
				intent.putExtra("key_bundle", bundle);
				startActivity(intent);
			break;
			
		case R.id.rl_hometype:
			// Each picker gets the current text as "name" and returns its choice under "name".
			// Request codes 21, 23 and 24 are matched in onActivityResult.
			Intent intent2 = new Intent(mContext, HomeTypeActivity_bak.class);
			intent2.putExtra("name", tv_homeType.getText()
					.toString());
			startActivityForResult(intent2, 21);
			break;
		
		case R.id.tv_homeArea:
			Intent intent3 = new Intent(mContext, HomeAreaActivity_bak.class);
			intent3.putExtra("name", tv_homeArea.getText()
					.toString());
			startActivityForResult(intent3, 23);
			break;
		case R.id.tv_experience:
			Intent intent4 = new Intent(mContext,ExperienceActivity_bak.class);
			intent4.putExtra("name", tv_experience.getText().toString());
			startActivityForResult(intent4, 24);
			break;
			
		case R.id.rl_location:
			// The current facilities are sent so the screen can show earlier choices. Its "data"
			// result replaces the list.
			Intent oruvateIntent = new Intent(mContext, CreateSpacePrivateServiceActivity_bak.class);
			oruvateIntent.putParcelableArrayListExtra("data", mFacilities);
			startActivityForResult(oruvateIntent, 25);
			break;
		default:
			break;
		}
	}

	/**
	 * True only when experience, area and type are all non-empty (not null and not zero length).
	 * Callers trim the values first.
	 */
	private boolean checkInput(String name, String experience, String homeArea,
			String homeType) {

		if ( !TextUtils.isEmpty(experience)
				&& !TextUtils.isEmpty(homeArea)
				&& !TextUtils.isEmpty(homeType)) {
			return true;
		}
		return false;

	}

	// 回调处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		LogUtil.info("onActivityResult");
		// Each branch needs RESULT_OK. A cancelled screen updates nothing, but the check below
		// still runs.
		if (requestCode == 24 && resultCode == RESULT_OK) {
			// 家养经验
			fosterFamilyBean.setPetage(data.getStringExtra("name"));                         
			tv_experience.setText(data.getStringExtra("name"));
		} else if (requestCode == 23 && resultCode == RESULT_OK) {
			// 房屋面积
			fosterFamilyBean.setHousearea(data.getStringExtra("name"));                                       
			tv_homeArea.setText(data.getStringExtra("name"));
		} else if (requestCode == 21 && resultCode == RESULT_OK) {
			// 房屋类型
			fosterFamilyBean.setHousetype(data.getStringExtra("name"));
			tv_homeType.setText(data.getStringExtra("name"));
		}else if (resultCode == RESULT_OK && requestCode == 25) {
			// 私人设施回调
			ArrayList<Facility> facilities = data
					.getParcelableArrayListExtra("data");
			// Clear followed by addAll replaces the contents rather than appending, and keeps the
			// same list object.
			mFacilities.clear();
			mFacilities.addAll(facilities);
		}

		// check
		String homeArea = tv_homeArea.getText().toString().trim();
		String homeType = tv_homeType.getText().toString().trim();
		String experience = tv_experience.getText().toString().trim();

		if (checkInput(
				"", experience,
				homeArea, homeType)) {
			// The listener is attached only here and never removed, so btn_next does nothing until
			// all three texts are filled.
			btn_next.setOnClickListener(this);
			btn_next.setBackgroundResource(R.drawable.login_button_selector);
			
		}

	}
	/**
	 * 设置toptabbar的左侧布局
	 */
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	/**
	 * 设置toptabbar的左侧按钮点击事件
	 */
	@Override
	protected OnClickListener getLeftViewClickListener() {
		return new OnClickListener() {
			@Override
			public void onClick(View v) {
				CreateSpaceTwoStepActivity_bak.this.finish();
			}
		};
	}
	@Override
	protected String getTopBarTitleStrRes() {
		return "第二步(共三步)";
	}
	
	/**
	 * Closing this step on the success broadcast means the back stack does not return to it.
	 */
	class CrateSpaceSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			finish();
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters only if initViews got as far as creating the receiver.
		if(crateSpaceSuccessReceiver != null)unregisterReceiver(crateSpaceSuccessReceiver);
	}
 }
