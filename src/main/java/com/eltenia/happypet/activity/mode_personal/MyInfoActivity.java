/*
 * Shows the signed-in user's profile and lets them edit it. onLoadDatas fetches the user by uid,
 * stores the result in CommonParameter.UserState and then fills the views from it. Row clicks open
 * editor activities with request codes, and onActivityResult refreshes the matching view. The
 * location choice arrives by a "choose_location" broadcast and the sex choice by activity result.
 * Both are held in fields and sent to the server only when the back button runs saveUserInfo. The
 * receiver is registered in initViews and unregistered in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.bean.UserInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LogUtil;
import com.eltenia.happypet.utils.PictureManager;

public class MyInfoActivity extends BaseActivity  implements View.OnClickListener{
	
	protected static final int SUCCESS = 10;
	protected static final int FAIL = 20;
	private static final String TAG = "MainActivity";
 	private View arraw_username, arraw_userphone;
 	private View layout_username, layout_userphone;
	private ImageView iv_usericon;
	private TextView tv_userid;
	private TextView tv_username;
	private TextView tv_userphone;
	private TextView tv_usersex;
	private TextView tv_userlocation;
	private TextView tv_usersign;
	private PictureManager pictureManager;
	BitmapUtils mU;
	private SelectLoacationBackReceiver selectLoacationBackReceiver;
	/**
	 * The pending location picked in the receiver; saveUserInfo sends these and copies them into
	 * the stored user on success.
	 */
	private String province = "",city = "",area = "";
	private int provinceId;
	private int cityId;
	private int areaId;
	/**
	 * 0 means the sex was not changed in this session; saveUserInfo sends it only when it is
	 * non-zero.
	 */
	private int chooseSex = 0;
	/**
	 * Set by the location broadcast: first holds ids and second holds names at matching positions.
	 * Non-null means a location was picked and must be saved.
	 */
	private KeyValuePair<int[], String[]> areaInfos;
	@Override
	protected int getContentViewResId() {
		// Assigned here because initViews passes it to PictureManager.
		mContext = this;
		return R.layout.activity_myinfo;
	}
	@Override
	protected void initViews() {
		// Both image caches are cleared so a previously cached avatar is not shown after a new one
		// is uploaded.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiscCache();
		selectLoacationBackReceiver = new SelectLoacationBackReceiver();
		// The location screen is started without a result code, so its choice comes back through
		// this receiver.
		registerReceiver(selectLoacationBackReceiver, new IntentFilter("choose_location"));
		pictureManager = new PictureManager(mContext);
		iv_usericon = (ImageView) findViewById(R.id.iv_usericon);
		tv_userid = (TextView) findViewById(R.id.tv_userid);
		tv_username = (TextView) findViewById(R.id.tv_username);
		tv_userphone = (TextView) findViewById(R.id.tv_userphone);
		tv_usersex = (TextView) findViewById(R.id.tv_usersex);
		tv_userlocation = (TextView) findViewById(R.id.tv_userlocation);
		tv_usersign = (TextView) findViewById(R.id.tv_usersign);
		arraw_userphone = findViewById(R.id.arraw_userphone);
		layout_userphone = findViewById(R.id.layout_userphone);
		arraw_username = findViewById(R.id.arraw_username);
		layout_username = findViewById(R.id.layout_username);
		
	}
	
	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		// With no stored user, nothing is requested and onDataArrived is never called.
		if(CommonParameter.UserState.getUser() != null)
			getMoccaApi().getUserInfoByUID(CommonParameter.UserState.getUser().uid,
					new IRequest<UserInfo>() {
				@Override
				public void request(UserInfo t) {
					// A result of "0" means success; the server's userinfo replaces the stored
					// user before initUserState reads it.
					if (t != null && "0".equals(t.result)) {
						CommonParameter.UserState.setUser(t.userinfo);
						initUserState();
						onDataArrived(true);
					}else{
						onDataArrived(false);
					}
				}
		});
	}
	
	private void initUserState() {
			if(CommonParameter.UserState.getUser() != null){
				tv_userid.setText(CommonParameter.UserState.getUser().uid);
				ImageLoader.getInstance().clearMemoryCache();
				ImageLoader.getInstance().clearDiskCache();
				// A bitmap passed in the launching Intent under "decodeFile" takes precedence over
				// the userface URL.
				Bitmap decodeFile = getIntent().getParcelableExtra("decodeFile");
				if(decodeFile != null){
					iv_usericon.setImageBitmap(decodeFile);
					LogUtil.info(MyInfoActivity.class, LogUtil.PRINT_STYLE_1 + "decodeFile="+decodeFile);
				}else{
					ImageLoader.getInstance().displayImage(CommonParameter.UserState.getUser().userface,iv_usericon,  
							CommonUtil.getSimpleOptions(R.drawable.loading_usericon_friendlist));
				}
				tv_username.setText(CommonParameter.UserState.getUser().username);
				showMobile();
				// Gender "1" shows 男, "2" shows 女, and anything else shows 未知; gender must be
				// non-null because equals is called on it.
				if(CommonParameter.UserState.getUser().gender.equals("1")){
					tv_usersex.setText("男");
				}else if(CommonParameter.UserState.getUser().gender.equals("2")){
					tv_usersex.setText("女");
				}else{
					tv_usersex.setText("未知");
				}
				String area = "";
				// The location stays blank when province or city is empty, or when province is the
				// literal text "null".
				if(TextUtils.isEmpty(CommonParameter.UserState.getUser().province) ||
						TextUtils.isEmpty(CommonParameter.UserState.getUser().city) ||
						"null".equals(CommonParameter.UserState.getUser().province)){
				}else{
					// When province equals city, the province is left out: province "上海", city
					// "上海", area "浦东" gives "上海 浦东".
					if(CommonParameter.UserState.getUser().province.equals(CommonParameter.UserState.getUser().city)){
						area = CommonParameter.UserState.getUser().city + " " + CommonParameter.UserState.getUser().area;
					}else{
						area = CommonParameter.UserState.getUser().province + " " + CommonParameter.UserState.getUser().city + " " + CommonParameter.UserState.getUser().area;
					}
				}
				tv_userlocation.setText(area );
				showUserSign();
				// A changename of "1" locks the name row: the arrow is hidden and the row made
				// unclickable, and onClick checks the same flag.
				if("1".equals(CommonParameter.UserState.getUser().changename)){
					arraw_username.setVisibility(View.GONE);
					layout_username.setClickable(false);
				}else{
					arraw_username.setVisibility(View.VISIBLE);
				}
				
			}
	}

	private void showUserSign() {
		// The signature comes from the twitter field and goes through parseEmoji, then
		// convetToHtml, before it is displayed.
		tv_usersign.setText(CommonUtil.convetToHtml(CommonUtil.parseEmoji(CommonParameter.UserState.getUser().twitter), mContext));
	}
	private void showMobile() {
		// Only 11-character numbers are masked, as the first 3 characters, then "****", then
		// everything from index 7: "13812345678" becomes "138****5678". The row is then locked.
		if(!TextUtils.isEmpty(CommonParameter.UserState.getUser().mobile) && CommonParameter.UserState.getUser().mobile.length() == 11){
			tv_userphone.setText(CommonParameter.UserState.getUser().mobile.substring(0, 3) +"****"+CommonParameter.UserState.getUser().mobile.substring(7));
			arraw_userphone.setVisibility(View.GONE);
			layout_userphone.setClickable(false);
		}else{
			// 绑定手机号码
			layout_userphone.setClickable(true);
			arraw_userphone.setVisibility(View.VISIBLE);
			tv_userphone.setText("绑定可手机号登录");
		}
	}
	@Override
	protected void initEvents() {
		iv_usericon.setOnClickListener(this);
		layout_username.setOnClickListener(this);
		layout_userphone.setOnClickListener(this);
		// The sex, location and signature rows are looked up inline because they are not fields.
		findViewById(R.id.layout_usersex).setOnClickListener(this);
		findViewById(R.id.layout_userlocation).setOnClickListener(this);
		findViewById(R.id.layout_usersign).setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Request codes 20 (phone), 21 (sex), 22 (signature) and 23 (name) match the branches in
		// onActivityResult.
		switch(v.getId()){
		case R.id.layout_username:
			if(!"1".equals(CommonParameter.UserState.getUser().changename)){
				startActivityForResult(new Intent(mContext,ModifyUserNameActivity.class), 23);
			}
			break;
		case R.id.iv_usericon:
			pictureManager.showDialog();
			break;
		case R.id.layout_userphone: // 2 代表 绑定
			Intent intent = new Intent(mContext,RegisterActivity.class);
			intent.putExtra("isRegister", 2); // 是否是注册
			startActivityForResult(intent, 20);
			break;
		case R.id.layout_usersex:
			Intent intent2 = new Intent(mContext,ModifySexActivity.class);
			// The gender string must parse as an integer, or parseInt throws.
			intent2.putExtra("petsex", Integer.parseInt(CommonParameter.UserState.getUser().gender));
			startActivityForResult(intent2, 21);
			break;
		case R.id.layout_userlocation:
			// Started without a result; the choice returns through SelectLoacationBackReceiver.
			startActivity(new Intent(mContext,ProvinceActivity.class).putExtra("key_skip_class_name", "ProvinceActivity"));
			break;
		case R.id.layout_usersign:
			startActivityForResult(new Intent(mContext,ModifyUserSignActivity.class), 22);
			break;
		}
		
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo flow chains through results: TAKE_PHOTO leads to a crop, PICK_PHOTO crops the
		// chosen URI, and CROP uploads.
		if (requestCode == PictureManager.TAKE_PHOTO && resultCode == RESULT_OK) {
			pictureManager.cropImageUri( PictureManager.CROP);
		} else if (requestCode == PictureManager.PICK_PHOTO && resultCode == RESULT_OK) {
			if(data != null)
			pictureManager.startPhotoCrop(data.getData());
		} else if (requestCode == PictureManager.CROP && resultCode == RESULT_OK) {
			handleUpLoadPIC();
		}else if(requestCode == 20 && resultCode == RESULT_OK){ // 手机号绑定成功返回
			if(data != null){
				// The bound number is written into the stored user, then showMobile masks it and
				// locks the row.
				CommonParameter.UserState.getUser().mobile = data.getStringExtra("phoneBindSuccess");
				showMobile();
			}
		}else if(requestCode == 22 && resultCode == RESULT_OK){ // 修改签名成功，显示新签名
			// Only UserState is re-read here; nothing from the result Intent is used.
			showUserSign();
		}else if(requestCode == 23 && resultCode == RESULT_OK){ // 修改昵称成功，显示新昵称
			tv_username.setText(CommonParameter.UserState.getUser().username);
		}else if( requestCode == 21 && resultCode == RESULT_OK){
			// Defaults to 1 when there is no "sex" extra; any value other than 1 shows 女. The
			// value is kept for saveUserInfo.
			chooseSex = data.getIntExtra("sex", 1);
			if(chooseSex == 1){
				tv_usersex.setText("男");
			}else{
				tv_usersex.setText("女");
			}
		}
	}
	
	private void handleUpLoadPIC() {
		pictureManager.uploadPIC(new IRequest<Boolean>() {
			@Override
			public void request(Boolean t) {
				// On success, "actid" is broadcast and the avatar is reloaded from the local file
				// at PictureManager.userIconPath.
				if (t) {
					showToast("上传成功");
					sendBroadcast(new Intent("actid"));
					Bitmap decodeFile2 = BitmapFactory.decodeFile(PictureManager.userIconPath);
					iv_usericon.setImageBitmap(decodeFile2);
				} else {
					showToast("上传失败");
				}
			}
		});
	}
	
	public class SelectLoacationBackReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			// The names in second run province, city, area at indexes 0, 1 and 2; the ids in first
			// use the same indexes.
			areaInfos = (KeyValuePair<int[], String[]>) intent.getSerializableExtra("result_areainfo");
			StringBuilder sb = new StringBuilder();
			sb.append(areaInfos.second[0]+" "+areaInfos.second[1]);
			// In a three-level pick, the names are copied directly and the id fields are left
			// unchanged.
			if(!TextUtils.isEmpty(areaInfos.second[2])){
				province = areaInfos.second[0];
				city = areaInfos.second[1];
				area = areaInfos.second[2];
				sb.append(" "+areaInfos.second[2]);
				tv_userlocation.setText(areaInfos.second[0]+" "+areaInfos.second[1]+" "+areaInfos.second[2]);
			}else{
				// For these listed names the pick has two levels: level 0 serves as both province
				// and city, and level 1 as area. ["北京","朝阳"] gives province = city = "北京" and area
				// = "朝阳".
				if("北京".equals(areaInfos.second[0]) ||"北京市".equals(areaInfos.second[0]) ||"天津".equals(areaInfos.second[0]) ||
					 "上海".equals(areaInfos.second[0]) ||"上海市".equals(areaInfos.second[0]) || "重庆".equals(areaInfos.second[0]) ||
					 "香港".equals(areaInfos.second[0]) || "澳门".equals(areaInfos.second[0]) || "台湾".equals(areaInfos.second[0])){
					province = areaInfos.second[0];
					provinceId = areaInfos.first[0];
					city = areaInfos.second[0];
					cityId = areaInfos.first[0];
					area = areaInfos.second[1];
					areaId = areaInfos.first[1];
					
				}else{
					// For other two-level picks, area keeps whatever value it held before.
					provinceId = areaInfos.first[0];
					province = areaInfos.second[0];
					city = areaInfos.second[1];
					cityId = areaInfos.first[1];
				}
				// sb holds only "name0 name1" here, because the third name was empty.
				tv_userlocation.setText(sb);
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(selectLoacationBackReceiver);
	}
	
	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}
	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Pending changes are sent before finish; the request is asynchronous, so the
				// activity may already be gone when it answers.
				saveUserInfo();
				finish();
			}
		};
	}
	private void saveUserInfo() {
		// No request is made when neither the sex nor the location changed.
		if(chooseSex != 0 || (areaInfos != null && areaInfos.first != null)){
			RequestParams params = new RequestParams();
			if(chooseSex != 0){
				params.add("sex", String.valueOf(chooseSex));
			}
			if(areaInfos != null && areaInfos.first != null){
				params.add("province", province);
				params.add("city", city);
				params.add("area", area);
			}
			getMoccaApi().getChangeAreaAndSex(params, new IRequest<BaseEntity>() {
	
				@Override
				public void request(BaseEntity t) {
					if(t!= null){
						// Only the location is mirrored into the stored user on success; the sex
						// is not written back.
						if("0".equals(t.result) && areaInfos != null && areaInfos.first != null){
							CommonParameter.UserState.getUser().province = province;
							CommonParameter.UserState.getUser().city = city ;
							CommonParameter.UserState.getUser().area = area ;
						}
					}else{
						// A null response is treated as a network failure.
						showToastNetError();
					}
				}
				
	    	});
		}
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "基础资料设置";
	}
	
}
