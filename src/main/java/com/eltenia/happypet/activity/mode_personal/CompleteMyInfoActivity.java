/*
 * Screen for completing a profile: avatar, user name, sex and location. An avatar goes through
 * take or pick, then crop, then upload, driven by the onActivityResult request codes. The location
 * comes back as a "choose_location" broadcast from the picker chain started at ProvinceActivity.
 * The receiver splits it into province, city and area fields. The complete button checks the name
 * and the location label, asks the server whether the name is taken, and only then passes all
 * fields to LoginManager.updateUserInfos. Skip goes straight to MainActivity without saving
 * anything.
 */
package com.eltenia.happypet.activity.mode_personal;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.MainActivity;
import com.eltenia.happypet.bean.BaseEntity;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LoginManager;
import com.eltenia.happypet.utils.PictureManager;

public class CompleteMyInfoActivity extends BaseActivity implements
		View.OnClickListener {
	/**
	 * Set in getContentViewResId; used to start activities and by the back button to finish.
	 */
	private Activity mContext;
	LinearLayout man_rl;
	LinearLayout woman_rl;
	private TextView myLocation;
	private TextView skip;
	/**
	 * MAN and WOMAN are the sex codes passed to updateUserInfos.
	 */
	private final int MAN = 1;
	private final int WOMAN = 2;
	ImageView man_icon;
	ImageView woman_icon;
	private TextView sex_man;
	private TextView sex_woman;
	private ImageView iv_userIcon;
	private PictureManager pictureManager;
	private EditText et_userName;
	/**
	 * Decoded after a successful upload to refresh the avatar shown.
	 */
	private final String userIconPath = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/happypet/usericon/temp.jpg";
	private LoginManager loginManager;
	/**
	 * Stays WOMAN until man_rl is tapped.
	 */
	private int currentSex = WOMAN;
	/**
	 * Stay empty until the location receiver fills them; they are sent as they are.
	 */
	private String province = "";
	private String city = "";
	private String area = "";
	private CompleteMyInfoActivity.SelectLoacationBackReceiver selectLoacationBackReceiver;

	@Override
	protected int getContentViewResId() {
		mContext = this;
		return R.layout.activity_completemyinfo;
	}

	@Override
	protected void initViews() {
		super.initViews();
		selectLoacationBackReceiver=new SelectLoacationBackReceiver();
		registerReceiver(selectLoacationBackReceiver,new IntentFilter("choose_location"));
		loginManager = new LoginManager(CompleteMyInfoActivity.this);
		pictureManager = new PictureManager(CompleteMyInfoActivity.this);
		iv_userIcon = (ImageView) findViewById(R.id.iv_userIcon);
		et_userName = (EditText) findViewById(R.id.et_userName);
		sex_woman =  (TextView) findViewById(R.id.sex_woman);
		sex_man = (TextView) findViewById(R.id.sex_man);
		myLocation = (TextView) findViewById(R.id.myLocation);
		skip = (TextView) findViewById(R.id.skip);
		skip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		man_rl = (LinearLayout)findViewById(R.id.man_rl);
		woman_rl = (LinearLayout)findViewById(R.id.woman_rl);
		man_icon = (ImageView)findViewById(R.id.man_icon);
		woman_icon = (ImageView)findViewById(R.id.woman_icon);
		initUserState();
	}

	private void initUserState() {
		// Prefills the name and avatar only when a user is already stored.
		if (CommonParameter.UserState.getUser() != null) {
			et_userName.setText(CommonParameter.UserState.getUser().username);
			ImageLoader.getInstance().displayImage(
					CommonParameter.UserState.getUser().userface, iv_userIcon);
		}
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		findViewById(R.id.chooseLocation).setOnClickListener(this);
		findViewById(R.id.btn_complete).setOnClickListener(this);
		skip.setOnClickListener(this);
		woman_rl.setOnClickListener(this);
		man_rl.setOnClickListener(this);
		iv_userIcon.setOnClickListener(this);
		findViewById(R.id.rl_sex).setOnClickListener(this);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that are not RESULT_OK are ignored, so a cancelled camera, gallery or crop
		// leaves the avatar unchanged.
		if (requestCode == PictureManager.TAKE_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			pictureManager.cropImageUri(PictureManager.CROP);// 剪切图片
		} else if (requestCode == PictureManager.PICK_PHOTO
				&& resultCode == Activity.RESULT_OK) {
			// A gallery result with no data is dropped without starting a crop.
			if (data != null) {
				pictureManager.startPhotoCrop(data.getData());
			}
		} else if (requestCode == PictureManager.CROP
				&& resultCode == Activity.RESULT_OK) {
			handleUpLoadPIC();
		}
	}

	private void handleUpLoadPIC() {
		pictureManager.uploadPIC(new IRequest<Boolean>() {
			@Override
			public void request(Boolean t) {
				if (t) {
					showToast("上传成功");
					// The "actid" broadcast goes out only after a successful upload.
					sendBroadcast(new Intent("actid"));
					Bitmap bitmap = BitmapFactory.decodeFile(userIconPath);
					iv_userIcon.setImageBitmap(bitmap);
				} else {
					showToast("上传失败");
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_userIcon:
			pictureManager.showDialog();
			break;
		case R.id.chooseLocation:
			startActivity(new Intent(mContext, ProvinceActivity.class));
			break;
		// The two sex rows act as a pair: selecting one resets the other's icon and text colour.
		case R.id.man_rl:
			man_icon.setImageResource(R.drawable.man_select);
			sex_man.setTextColor(getResources().getColor(R.color.button_text_login));
			woman_icon.setImageResource(R.drawable.woman_unselect);
			sex_woman.setTextColor(getResources().getColor(R.color.forget_pwd));
			currentSex = MAN;
			break;
		case R.id.woman_rl:
			man_icon.setImageResource(R.drawable.man_unselect);
			sex_man.setTextColor(getResources().getColor(R.color.forget_pwd));
			woman_icon.setImageResource(R.drawable.woman_select);
			sex_woman.setTextColor(getResources().getColor(R.color.button_text_login));
			currentSex = WOMAN;
			break;
		case R.id.btn_complete:
			final String userName = et_userName.getText().toString().trim();
			// The server name check runs only after local validation passes.
			if (checkInput(userName)) {
				userNameIsUsed(userName);
			}
			break;
		case R.id.skip:
			startActivity(new Intent(mContext, MainActivity.class));
			finish();
			break;
		}
	}

	private boolean checkInput(String userName) {
		if (TextUtils.isEmpty(userName)) {
			showToast("用户名不能为空");
			return false;
		} else {
			// Location is checked through the label text, which is set only by the receiver,
			// rather than through province, city and area.
			if (TextUtils.isEmpty(myLocation.getText().toString().trim())) {
				showToast("请选择地址");
				return false;
			}
		}
		return true;
	}

	private void userNameIsUsed(final String userName) {
		getMoccaApi().checkUserNameIsUsed(userName, new IRequest<BaseEntity>() {
			@Override
			public void request(BaseEntity t) {
				if (t != null) {
					// A result of "0" lets the update proceed; any other result shows the server's
					// msg, and a null response shows the network error string.
					if ("0".equals(t.result)) {
						loginManager.updateUserInfos(userName, currentSex,
								province, city, area);
					} else {
						showToast(t.msg);
					}
				} else {
					showToast(getResources().getString(R.string.net_error));
				}
			}
		});
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.finish();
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
		unregisterReceiver(selectLoacationBackReceiver);
	}
	public class SelectLoacationBackReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The second slot of the pair is a three-name array. From ChoiceServiceCityActivity,
			// ["Z","",""] with Z not in the list below gives province Z and empty city and area,
			// with the label "Z ".
			KeyValuePair<int[], String[]> areaInfos = (KeyValuePair<int[], String[]>) intent.getSerializableExtra("result_areainfo");
			StringBuilder ad = new StringBuilder();
			ad.append(areaInfos.second[0]+" "+areaInfos.second[1]);
			if (TextUtils.isEmpty(areaInfos.second[2])) {
				// For an empty third name and a first name among the seven listed, the first name
				// fills both province and city and the second becomes area: ["A","B",""] gives A,
				// A, B.
				if ("北京".equals(areaInfos.second[0])
						||"天津".equals(areaInfos.second[0])
						||"上海".equals(areaInfos.second[0])
						||"重庆".equals(areaInfos.second[0])
						||"香港".equals(areaInfos.second[0])
						||"澳门".equals(areaInfos.second[0])
						||"台湾".equals(areaInfos.second[0])){
					province = areaInfos.second[0];
					city = areaInfos.second[0];
					area =  areaInfos.second[1];
				}else{
					province = areaInfos.second[0];
					city = areaInfos.second[1];
					area = "";
				}
				myLocation.setText(ad);
			} else {
				province = areaInfos.second[0];
				city = areaInfos.second[1];
				area =  areaInfos.second[2];
				ad.append(" " + areaInfos.second[2]);
				// This label holds the same text as ad after the append above.
				myLocation.setText(areaInfos.second[0]+" "+areaInfos.second[1]+" "+areaInfos.second[2]);
			}
		}
	}
}
