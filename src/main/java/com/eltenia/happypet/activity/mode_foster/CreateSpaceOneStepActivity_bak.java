/*
 * First step of applying as a foster family: the user picks which dog sizes and cats they will
 * take in. initViews fills an ApplyToFosterFamilyBean with the current user's id, mobile, gender
 * and name. Each tap on a row toggles its checkbox and re-checks whether the next button may be
 * used. The next button joins the checked codes into a comma-separated string and passes the bean
 * to CreateSpaceTwoStepActivity_bak. A "priceinfo" extra switches the screen to edit mode, which
 * hides the convention and header and relabels the button. The screen finishes on the
 * "createAndUpdateSpaceInfoSuccess" broadcast.
 */
package com.eltenia.happypet.activity.mode_foster;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_main.ProgressBarWebViewActivity;
import com.eltenia.happypet.bean.ApplyToFosterFamilyBean;
import com.eltenia.happypet.bean.MySpaceBean;
import com.eltenia.happypet.utils.CommonParameter;

/**
 * 创建寄养家庭,申请养宠页面
 *
 */
public class CreateSpaceOneStepActivity_bak extends BaseActivity implements View.OnClickListener {
	private Button btn_next;
	private View layout_big,layout_middle,layout_small,layout_cat;
	private View layout_convention,layout_createspace_header;
	private TextView tv_Convention;
	private CheckBox  iv_big,iv_middle,iv_small,iv_cat;
	/**
	 * This is non-null only when the caller passes "priceinfo", and it selects the edit-mode
	 * layout.
	 */
	private MySpaceBean.SpaceInfo.PriceInfo priceinfo;
	private CreateSpaceSuccessReceiver createSpaceSuccessReceiver;
	private ApplyToFosterFamilyBean fosterFamilyBean ;
/**
 * Set to "DOG" or "CAT" by the most recent row that was checked; unchecking a row leaves it
 * unchanged.
 */
private String chooseType;
	
	@Override
	protected int getContentViewResId() {
		return R.layout.activity_createspaceone;
	}
	@Override
	protected void initViews() {
		super.initViews();
		fosterFamilyBean = new ApplyToFosterFamilyBean();
		createSpaceSuccessReceiver = new CreateSpaceSuccessReceiver();
		// This pairs with the unregister call in onDestroy; both use the same field.
		registerReceiver(createSpaceSuccessReceiver, new IntentFilter("createAndUpdateSpaceInfoSuccess"));
		
		this.priceinfo = (MySpaceBean.SpaceInfo.PriceInfo) getIntent().getSerializableExtra("priceinfo");
		
		layout_convention = findViewById(R.id.layout_convention);
		tv_Convention = (TextView) findViewById(R.id.tv_Convention);
	
		// The convention string resource holds HTML markup and is rendered through Html.fromHtml.
		tv_Convention.setText(Html.fromHtml(getResources().getString(R.string.createspace_convention)));

		layout_big = findViewById(R.id.layout_big);
		layout_middle = findViewById(R.id.layout_middle);
		layout_small = findViewById(R.id.layout_small);
		layout_cat = findViewById(R.id.layout_cat);

		iv_big = (CheckBox) findViewById(R.id.iv_big);
		iv_middle = (CheckBox) findViewById(R.id.iv_middle);
		iv_small = (CheckBox) findViewById(R.id.iv_small);
		iv_cat = (CheckBox) findViewById(R.id.iv_cat);
		
		btn_next = (Button) findViewById(R.id.btn_next);
		layout_createspace_header = findViewById(R.id.layout_createspace_header);
		
		if(priceinfo != null){
			layout_convention.setVisibility(View.GONE);
			layout_createspace_header.setVisibility(View.GONE);
			btn_next.setText("提交");
			if(priceinfo.price != null){
				for(MySpaceBean.SpaceInfo.PriceInfo.Price price : priceinfo.price){
					}
			}
		}else MobclickAgent.onEvent(mContext, "applycarefamly1");

		fosterFamilyBean.setMid(CommonParameter.UserState.getUserUid());
		// getUser() is dereferenced directly here, so it must return a user whenever this screen
		// opens.
		fosterFamilyBean.setMobile(checkNull(CommonParameter.UserState.getUser().mobilehidden));
		fosterFamilyBean.setSex(CommonParameter.UserState.getUser().gender);
		fosterFamilyBean.setRealname(CommonParameter.UserState.getUser().name);

	}
	
	@Override
	protected void initEvents() {
		super.initEvents();
		// btn_next gets no listener here. checkButtonClickable attaches one only after some
		// checkbox is checked, so next does nothing until then.
		tv_Convention.setOnClickListener(this);
		
		layout_big.setOnClickListener(this);
		layout_middle.setOnClickListener(this);
		layout_small.setOnClickListener(this);
		layout_cat.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// This case is reachable only after checkButtonClickable has set this activity as the
		// button's listener.
		case R.id.btn_next:
			String selectType=selectType();
			createSpaceInfoToSteptwo(selectType);
			break;
		case R.id.layout_small:
			// Each row toggles its own checkbox and then re-evaluates the button, so the button
			// state always follows the latest selection.
			if (iv_small.isChecked()) {
				iv_small.setChecked(false);
			} else {
				iv_small.setChecked(true);
				chooseType="DOG";
			}
			checkButtonClickable();
			break;
		case R.id.layout_middle:
			if (iv_middle.isChecked()) {
				iv_middle.setChecked(false);
			} else {
				iv_middle.setChecked(true);
				chooseType="DOG";
			}
			checkButtonClickable();
			break;
		case R.id.layout_big:
			if (iv_big.isChecked()) {
				iv_big.setChecked(false);
			} else {
				iv_big.setChecked(true);
				chooseType="DOG";
			}
			checkButtonClickable();
			break;
		case R.id.layout_cat:
			if (iv_cat.isChecked()) {
				iv_cat.setChecked(false);
			} else {
				iv_cat.setChecked(true);
				chooseType="CAT";
			}
			checkButtonClickable();
			break;
		case R.id.tv_Convention:
			Intent conventionIntent = new Intent(getApplicationContext(), ProgressBarWebViewActivity.class);
			conventionIntent.putExtra("key_top_bar_title","乐宠家庭寄养公约");
			conventionIntent.putExtra("key_video_url","http://www.pet-portal.example/source/plugin/thread/template/disclaimer.htm");
			startActivity(conventionIntent);
			break;
		default:
			break;
		}
	}
	/**
	 * With all four boxes unchecked, the button is made unclickable and grey. Otherwise, setting
	 * the listener also makes the view clickable again, since View.setOnClickListener does that,
	 * and the normal background is restored.
	 */
	private void checkButtonClickable() {
		if (!iv_middle.isChecked() && !iv_small.isChecked()
				&& !iv_big.isChecked() && !iv_cat.isChecked()) {
			btn_next.setClickable(false);
			btn_next.setBackgroundResource(R.drawable.bg_round_gray);
		} else {
			btn_next.setOnClickListener(this);
			btn_next.setBackgroundResource(R.drawable.login_button_selector);
		}
	}

	/**
	 * Codes are added in the fixed order big, middle, small, cat, each with a leading comma, and
	 * the first comma is then cut off. For example, middle plus cat gives ",ZG,CAT", which becomes
	 * "ZG,CAT". The result is null when nothing is checked.
	 */
	private String selectType(){
		String type=null;
		if (iv_big.isChecked()) {
			type=",DG";
		} 
		if (iv_middle.isChecked()) {
			type=(type==null?"":type)+",ZG";
		}
		if (iv_small.isChecked()) {
			type=(type==null?"":type)+",XG";
		}
		if (iv_cat.isChecked()) {
			type=(type==null?"":type)+",CAT";
		}
		
		if (type!=null&&type.length()>0) {
			type=type.substring(1, type.length());
		}
		return type;
	}
	
	/**
	 * The bean travels inside a Bundle under "key_bundle", with the key "key_applyfamily"; the
	 * next step has to read those same keys.
	 */
	private void createSpaceInfoToSteptwo(String types) {
		Intent intent = new Intent(mContext,CreateSpaceTwoStepActivity_bak.class);
		Bundle bundle = new Bundle();
		fosterFamilyBean.setServer(types);
		bundle.putSerializable("key_applyfamily", fosterFamilyBean);
		intent.putExtra("key_bundle", bundle);
		startActivity(intent);
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.back;
	}

	@Override
	protected android.view.View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected String getTopBarTitleStrRes() {
		return "第一步(共三步)";
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(createSpaceSuccessReceiver);
	}

	public class CreateSpaceSuccessReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			// The check stops finish being called again while the screen is already closing.
			if (!CreateSpaceOneStepActivity_bak.this.isFinishing()) {
				CreateSpaceOneStepActivity_bak.this.finish();
			}
		}
	}

}
