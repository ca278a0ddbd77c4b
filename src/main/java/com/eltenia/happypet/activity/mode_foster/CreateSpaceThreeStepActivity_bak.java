/*
 * Collects the last five items of a foster-family space (title, description, address, real-name
 * details and pictures) by opening a sub-screen for each row and reading its result in
 * onActivityResult. Each result fills the matching read-only checkbox and summary text, and
 * checkRelutData enables the next button only once all five are checked. Next hands the picture
 * list, the real-name data, the on-screen texts and the fields carried in the bean from step two
 * to the application's post queue. A receiver for createAndUpdateSpaceInfoSuccess, registered in
 * initViews and removed in onDestroy, then opens the space info screen and closes this one.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.RealName;
import com.eltenia.happypet.entry.Location;

import java.util.ArrayList;

/**
 * 创建空间第三步(头像）
 */
public class CreateSpaceThreeStepActivity_bak extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Request code for the picture picker. Request codes 2, 3, 22, 30 and 200 must stay distinct
	 * so that onActivityResult can tell the results apart.
	 */
	private static final int REQUESTCODE_SELECTPICTURES = 2;
	/**
	 * Used both as the length limit sent to the text editor and as the request code of the
	 * description result.
	 */
	private static final int DESCRIPTER = 200;
	/**
	 * Used both as the title length limit (30) and as the request code of the title result.
	 */
	private static final int TITLE_SIZE = 30;
	private static final int REQUESTCODE_REALNAMEAUTH = 3;// 实名认证请求标识

	
	/**
	 * Comes from step two. Its server, facility, area, type and pet-age fields are read on upload,
	 * and its address and community are overwritten when an address is picked.
	 */
	private ApplyToFosterFamilyBean fosterFamilyBean;
	private Intent mIntent;
	private Button btn_next;
	private TextView mTitleResult;
	private TextView mDesrcipterResult;
	private TextView mAddressResult;
	private ImageView mImageView;
	private CheckBox mHeaderCheckBox;
	/**
	 * Local file paths of the chosen pictures, null until the picker returns. The first entry is
	 * both the header image and the cover argument of the upload.
	 */
	private ArrayList<String> spacePictureLists;
	private CheckBox shimingrenzhen_checkbox;
	private CheckBox spacetitle_check;
	private CheckBox descripter_checkbox;
	private CheckBox setaddress_chekcbox;
	private Location location;
	private TextView tv_realNameAuth;
	/**
	 * Null until the real-name screen returns. It is sent back to that screen when the row is
	 * opened again.
	 */
	private RealName realNameInfo;// 实名认证信息
	/**
	 * Sent to the editor as inputText so that reopening it shows the earlier text.
	 */
	private String backResult_title;//标题数据回传
	private String backResult_description;//描述数据回传
	private CrateSpaceSuccessReceiver crateSpaceSuccessReceiver;
	private TextView tv_photo;
	private TextView tv_realNameAuthHint;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_createspacefour;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// Requires a key_bundle bundle holding the bean under key_applyfamily, as step two puts
		// it. Without it, bundle is null and this line throws.
		Bundle bundle = getIntent().getBundleExtra("key_bundle");
		fosterFamilyBean = (ApplyToFosterFamilyBean) bundle
				.getSerializable("key_applyfamily");
		
		// Lives from here until onDestroy unregisters it.
		crateSpaceSuccessReceiver = new CrateSpaceSuccessReceiver();
		registerReceiver(crateSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
		
		findViewById(R.id.space_title).setVisibility(View.GONE);
		findViewById(R.id.add_photo_text).setVisibility(View.VISIBLE);
		mImageView = (ImageView) findViewById(R.id.space_take_photo_image);
		mImageView.setVisibility(View.VISIBLE);
		mTitleResult = (TextView) findViewById(R.id.title_back_result);
		mDesrcipterResult = (TextView) findViewById(R.id.descripter_back_result);
		mAddressResult = (TextView) findViewById(R.id.setaddress_back_result);
		mHeaderCheckBox = (CheckBox) findViewById(R.id.space_take_photo_checkbox);//头像右边(选中标识)
		shimingrenzhen_checkbox = (CheckBox) findViewById(R.id.shimingrenzhen_checkbox);//实名认证右边选中标识
		spacetitle_check=(CheckBox)findViewById(R.id.spacetitle_check);
		descripter_checkbox=(CheckBox)findViewById(R.id.descripter_checkbox);
		setaddress_chekcbox=(CheckBox)findViewById(R.id.setaddress_chekcbox);
		tv_realNameAuth = (TextView) findViewById(R.id.tv_realNameAuth);
		tv_realNameAuthHint = (TextView) findViewById(R.id.tv_realNameAuthHint);
		btn_next = (Button) findViewById(R.id.btn_next);
		
		// All five checkboxes are made display-only. They change only from onActivityResult, so
		// their checked state reflects returned data, which checkRelutData then tests.
		spacetitle_check.setSelected(false);
		spacetitle_check.setEnabled(false);
		spacetitle_check.setClickable(false);
		descripter_checkbox.setSelected(false);
		descripter_checkbox.setEnabled(false);
		descripter_checkbox.setClickable(false);
		setaddress_chekcbox.setSelected(false);
		setaddress_chekcbox.setEnabled(false);
		setaddress_chekcbox.setClickable(false);
		shimingrenzhen_checkbox.setSelected(false);
		shimingrenzhen_checkbox.setEnabled(false);
		shimingrenzhen_checkbox.setClickable(false);
		mHeaderCheckBox.setVisibility(View.VISIBLE);
		mHeaderCheckBox.setSelected(false);
		mHeaderCheckBox.setEnabled(false);
		mHeaderCheckBox.setClickable(false);
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		// btn_next gets no listener here. It gets one only in checkRelutData, so taps before then
		// do nothing.
		findViewById(R.id.layout_space_title).setOnClickListener(this);
		findViewById(R.id.layout_descripter).setOnClickListener(this);
		findViewById(R.id.layout_set_address).setOnClickListener(this);
		findViewById(R.id.layout_shimingrenzhen).setOnClickListener(this);
		findViewById(R.id.layout_createspace_header).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A fresh intent is made on each click. Only the title and description branches use this
		// field; the other branches build their own.
		mIntent = new Intent();
		switch (v.getId()) {
		// 上传寄养空间信息
		case R.id.btn_next:
		    uploadCreateSpaceInfo();
			break;
		case R.id.layout_space_title:
			// 空间标题
			mIntent.putExtra("size", TITLE_SIZE);
			mIntent.putExtra("title", "编辑标题");
			mIntent.putExtra("hint", "为你的寄养家庭撰写一个标题");
			mIntent.putExtra("inputText",backResult_title);//标题数据回传
			mIntent.setClass(this, CreateSpaceInfoActivity_bak.class);
			startActivityForResult(mIntent, TITLE_SIZE);
			break;
		case R.id.layout_descripter:
			// 空间描述
			mIntent.putExtra("size", DESCRIPTER);
			mIntent.putExtra("title", "编辑空间描述");
			mIntent.putExtra("hint", "描述下你的寄养家庭");
			mIntent.putExtra("inputText",backResult_description);
			mIntent.setClass(this, CreateSpaceInfoActivity_bak.class);
			startActivityForResult(mIntent, DESCRIPTER);
			break;
		case R.id.layout_set_address:
			// 空间地址
			Intent intent = new Intent(mContext, SpaceServerAddressActivity_bak.class);
			intent.putExtra("name", mAddressResult.getText()
					.toString());
			startActivityForResult(intent, 22);
			break;
		case R.id.layout_shimingrenzhen:
			// 实名认证
			Intent mIntent = new Intent(mContext,RealNameAuthActivity_bak.class);
			if (realNameInfo != null) {
				mIntent.putExtra("realNameInfo", realNameInfo);
			}
			startActivityForResult(mIntent, REQUESTCODE_REALNAMEAUTH);
			break;
		case R.id.layout_createspace_header:
			//空间头像选择
			Intent intent2 = new Intent(mContext,UploadSpacePictureActivity_bak.class);
			// The current list, which may still be null, is passed so that the picker starts from
			// the earlier selection.
			intent2.putExtra("spacePictureLists", spacePictureLists);
			startActivityForResult(intent2, REQUESTCODE_SELECTPICTURES);
			break;
		default:
			break;
		}
	}
 
	 /** 上传创建空间信息*/
	private void uploadCreateSpaceInfo() {
	    // Without at least one picture nothing is queued. The get(0) below depends on this check.
	    if (spacePictureLists == null || spacePictureLists.isEmpty()) {
	        return;
	    }
	    // The activity and post type are set on the shared queue before addSpaceQueue is called.
	    HappyPetApplication.get().getPostQueue().setActivity(mContext);
	    HappyPetApplication.get().getPostQueue().setPostType(1);
	    
		// Arguments are positional. Title and description are sent with their 家庭名称： and 家庭描述：
		// labels stripped, so a title shown as 家庭名称：Sunny Home is sent as Sunny Home.
		HappyPetApplication.get().getPostQueue().addSpaceQueue("", "", "", "", "",
				spacePictureLists == null ? new ArrayList<String>() : spacePictureLists, realNameInfo.idpic, "", fosterFamilyBean.getServer(),
				spacePictureLists.get(0), fosterFamilyBean.getSheshi(), mTitleResult.getText().toString().replace("家庭名称：", ""),
						mDesrcipterResult.getText().toString().replace("家庭描述：", ""), fosterFamilyBean.getHousearea(), fosterFamilyBean.getHousetype(),
						realNameInfo.userName, fosterFamilyBean.getPetage(), fosterFamilyBean.getAddress(), fosterFamilyBean.getCommunity());	
			}

	 // 回调处理  
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
				// Only RESULT_OK with non-null data changes state. checkRelutData still runs for
				// any OK result.
				super.onActivityResult(requestCode, resultCode, data);
				if (resultCode == RESULT_OK) {
					if (data != null) {
						if (requestCode == TITLE_SIZE) {
				    	    // 保存标题数据
				    	    backResult_title=data.getStringExtra("data");
							spacetitle_check.setEnabled(true);
							spacetitle_check.setChecked(true);
							findViewById(R.id.layout_space_title_child).setVisibility(
									View.GONE);
							mTitleResult.setVisibility(View.VISIBLE);
							mTitleResult.setText(Html.fromHtml(String.format(getResources()
									.getString(R.string.createspacethree_title), backResult_title)));
				    	} else if (requestCode == DESCRIPTER) {
				    		//保存描述数据
				    		backResult_description=data.getStringExtra("data");
				    		descripter_checkbox.setChecked(true);
							findViewById(R.id.layout_descripter_child).setVisibility(
									View.GONE);
							mDesrcipterResult.setVisibility(View.VISIBLE);
							mDesrcipterResult.setText(Html.fromHtml(String.format(getResources()
									.getString(R.string.createspacethree_description), backResult_description)));
				    	} else if(requestCode == 22) {
				    		// The address counts only when a Location comes back. Copying its name
				    		// and address into the bean makes them the community and address sent
				    		// on upload.
				    		location = (Location)data.getSerializableExtra("location");
				    		if(null != location){
				    			// 从搜索展示过来的地址,设置选中
				    			setaddress_chekcbox.setChecked(true);
				    				findViewById(R.id.layout_set_address_child).setVisibility(
				    						View.GONE);
				    				mAddressResult.setVisibility(View.VISIBLE);
				    				if(null != fosterFamilyBean){
				    					fosterFamilyBean.setCommunity(location.name);
				    					fosterFamilyBean.setAddress(location.address);
				    				}
				    				mAddressResult.setText(Html.fromHtml(String.format(getResources()
				    						.getString(R.string.createspacethree_location), location.name+" "+location.address)));
				    		}
				    	}else if(requestCode == REQUESTCODE_SELECTPICTURES) {
				    		if(data != null && data.hasExtra("spacePictureLists")) {
				    			spacePictureLists = (ArrayList<String>) data.getSerializableExtra("spacePictureLists");
				    			if(spacePictureLists.size() == 0){
				    				mImageView.setImageResource(R.drawable.add_photo_icon);
				    				mHeaderCheckBox.setChecked(false);
								}else {
									//加载头像
								ImageLoader.getInstance().displayImage(
											"file://" + spacePictureLists.get(0), mImageView);
									mImageView.setBackgroundColor(getResources().getColor(R.color.gray_background));
									mHeaderCheckBox.setChecked(true);
								}
				    		}
				    	}else if(requestCode == REQUESTCODE_REALNAMEAUTH) {
				    		// The checkbox is checked whatever comes back, but the label is
				    		// restyled only when the info is non-null.
				    		realNameInfo = (RealName) data
									.getSerializableExtra("realNameInfo");
				    		shimingrenzhen_checkbox.setChecked(true);
				    		if (null != realNameInfo) {
								tv_realNameAuth.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
								tv_realNameAuth.setText(
										Html.fromHtml(getResources().getString(R.string.createspacethree_realname)));
								tv_realNameAuth.setTextColor(getResources().getColor(R.color.gray_333));
								tv_realNameAuthHint.setVisibility(View.GONE);
				    		}
				    	}
				    }
					// Runs after every OK result, so the button turns on as soon as the fifth item
					// arrives.
					checkRelutData();
				}
		    }
	 
	/** 检测保存的表单数据是否完整，如果完整，则启用下一步按钮*/
	private void checkRelutData(){
		// The button is only ever switched on here. If the pictures are later cleared,
		// uploadCreateSpaceInfo's own empty-list check still stops the upload.
		if (mHeaderCheckBox.isChecked() && spacetitle_check.isChecked() && descripter_checkbox.isChecked() && setaddress_chekcbox.isChecked() && shimingrenzhen_checkbox.isChecked()) {
        	btn_next.setBackgroundResource(R.drawable.login_button_selector);
        	btn_next.setOnClickListener(this);
		}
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
				// Only finishes the activity; the post queue is not touched.
				clearPostQueue();
			}
		};
	}
	
	/**关闭当前页面*/
	private void clearPostQueue() {
		this.finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		clearPostQueue();
	}
	
	@Override
	protected String getTopBarTitleStrRes() {
		return "第三步(共三步)";
	}

	/**
	 * On the success broadcast, opens the space info view with isAuth 0 and closes this step.
	 */
	class CrateSpaceSuccessReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			startActivity(new Intent(mContext, SpaceInfoViewAcitivty_bak.class).putExtra("isAuth", 0));
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(crateSpaceSuccessReceiver);
	}
	
}
