/*
 * Form for creating or editing a delivery contact. An AddressInfo under the "key_consignee" intent
 * extra switches to edit mode. Edit mode fetches the saved detail and turns its province, city and
 * district ids into names by walking the local area tree. The area picker dialog fills the same id
 * array and area text, and save sends the four fields and three ids to addAddress once checkInput
 * passes. Back and the left bar button finish at once when all fields are blank and otherwise ask
 * for confirmation. The area database opened in initViews is released in onDestroy.
 */
package com.eltenia.happypet.activity.mode_integral;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.adapter.ChooseAreaDialog;
import com.eltenia.happypet.bean.AddressDetailInfo;
import com.eltenia.happypet.bean.AddressInfo;
import com.eltenia.happypet.bean.AreaInfo;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.KeyValuePair;
import com.eltenia.happypet.utils.LocalAddressManager;
import com.eltenia.happypet.utils.LogUtil;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 新建、编辑收件人
 * 
 *
 */
public class AddConsigneeActivity extends BaseActivity {

	private LocalAddressManager addressMamager;
	/**
	 * Three-level area tree (province, city, district) loaded from the local database, used both
	 * to resolve ids in edit mode and to feed the picker.
	 */
	private List<AreaInfo> list;

	/**
	 * Holds the province, city and district ids in that order; 0 means not chosen, and the picker
	 * replaces the whole array.
	 */
	private int[]provincesIDs=new int[3];
	private TextView area;
	private TextView tv_num;
	private EditText address;
	private EditText consignee;
	private EditText phonenumber;

	/**
	 * Empty means a new contact, which selects the "save" messages; in edit mode it holds the id
	 * being changed.
	 */
	private String addressId = "";
	/**编辑界面进入时，true可以直接返回上一页，false点击返回时要弹出提醒dialog**/
	private boolean isCanBack = true;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_addconsignee;
	}

	@Override
	protected void initViews() {
		super.initViews();
		addressMamager = new LocalAddressManager(this);
		// Must be loaded before onLoadDatas or the area picker read the list.
		list = addressMamager.initSql();
		
		area = (TextView) findViewById(R.id.area);
		tv_num = (TextView) findViewById(R.id.tv_num);
		consignee = (EditText) findViewById(R.id.consignee);
		address = (EditText) findViewById(R.id.address);
		phonenumber = (EditText) findViewById(R.id.phonenumber);

		address.addTextChangedListener(mTextWatcher);
	}

	@Override
	protected void onLoadDatas() {
		super.onLoadDatas();
		//编辑、新增收件人
		Intent bundle=getIntent();
		if (bundle!=null) {
			AddressInfo addressInfo=(AddressInfo) bundle.getSerializableExtra("key_consignee");
			if (addressInfo!=null) {//编辑收件人
				addressId=addressInfo.address_id;
				setTopBarTitle("编辑收件人");
				// With this false, handleOptions prompts even when every field is empty.
				isCanBack=false;
				getMoccaApi().getMyAddressDetail(CommonParameter.UserState.getUserUid(),addressInfo.address_id,new IRequest<AddressDetailInfo>() {
					
					@Override
					public void request(AddressDetailInfo t) {
						if (t!=null) {
							StringBuffer sb=new StringBuffer();
							// Each level is searched only under the matching parent, adding the
							// name and recording the id. Example: province and city match but no
							// district has the returned id, so the text holds two names and
							// provincesIDs[2] keeps its earlier value, 0 at first.
							for (AreaInfo arInfo : list) {
								if (arInfo.id==t.province) {
									provincesIDs[0]=arInfo.id;
									sb.append(arInfo.name);
									for (AreaInfo btInfo : arInfo.list) {
										if (btInfo.id==t.city) {
											provincesIDs[1]=btInfo.id;
											sb.append(btInfo.name);
											for (AreaInfo cItinfo : btInfo.list) {
												if (cItinfo.id==t.district) {
													provincesIDs[2]=cItinfo.id;
													sb.append(cItinfo.name);
												}
											}
										}
									}
								}
							}
							
							// If no province matched, the area text is empty and checkInput will
							// ask for an area.
							area.setText(sb.toString());
							address.setText(t.address);
							consignee.setText(t.username);
							phonenumber.setText(t.mobile);
						}
					}
				});
			}else {//新建收件人
				setTopBarTitle("新建收件人");
			}
		}
		// Reported at once, before the detail request answers; the fields fill in later when the
		// callback runs.
		onDataArrived(true);
	}

	/**
	 * Returns true and shows the discard dialog when editing or when any field has text; returns
	 * false only for a new contact with all four fields empty. Untrimmed, so whitespace counts as
	 * input here.
	 */
	public boolean handleOptions() {
		boolean handleOptions;
		if (isCanBack) {
			if (TextUtils.isEmpty(consignee.getText().toString()) && TextUtils.isEmpty(area.getText().toString()) && TextUtils.isEmpty(address.getText().toString()) && TextUtils.isEmpty(phonenumber.getText().toString())) {
				handleOptions = false;
			} else {
				handleOptions = true;
				showChooseDialog();
			}
		} else {
			handleOptions = true;
			showChooseDialog();
		}
		return handleOptions;
	}

	private void showChooseDialog() {
		new AlertDialog.Builder(AddConsigneeActivity.this).setTitle("确认").setMessage("是否放弃编辑？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				isCanBack = true;
				finish();
			}
		}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		}).create().show();
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		area.setOnClickListener(mOnClickListener);
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.save;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if (checkInput()) {
					saveConsignee();
				}
			}
		};
	}
	/**
	 * 保存联系人
	 */
	private void saveConsignee(){
		// A district of 0 is sent when none was chosen; addressId goes as an empty string for a
		// new contact.
		getMoccaApi().addAddress(CommonParameter.UserState.getUserUid(), provincesIDs[0],provincesIDs[1], provincesIDs[2]!=0?provincesIDs[2]:0, address.getText().toString(),consignee.getText().toString(), "",phonenumber.getText().toString(),"",TextUtils.isEmpty(addressId)?"":addressId, new IRequest<Boolean>() {
			
			@Override
			public void request(Boolean t) {
				// On success the screen closes; on failure the form stays open with a message
				// naming save or edit.
				if (t) {
					if (TextUtils.isEmpty(addressId)) {
						showToast("保存联系人成功");
					}else {
						showToast("修改联系人成功");
					}
					finish();
				}else {
					if (TextUtils.isEmpty(addressId)) {
						showToast("保存联系人失败");
					}else {
						showToast("修改联系人失败");
					}
				}
			}
		});
	}
	private final View.OnClickListener mOnClickListener = new View.OnClickListener() {

		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.area:
				ChooseAreaDialog cadialog = new ChooseAreaDialog(AddConsigneeActivity.this, R.style.Edit_Count_Dialog, list,new IRequest<KeyValuePair<int[], String[]>>() {

					@Override
					public void request(KeyValuePair<int[], String[]> t) {
						provincesIDs=t.first;
						for (int i = 0; i < provincesIDs.length; i++) {
							LogUtil.info("provincesIds["+i+"]="+provincesIDs[i]);
						}
						// The third name may be null for an area without districts and is then
						// left out, e.g. names "A", "B", null give "AB".
						area.setText(t.second[0]+t.second[1]+(t.second[2]==null?"":t.second[2]));
					}
				});
				cadialog.show();
				break;

			default:
				break;
			}
		};
	};

	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;// 光标开始位置
		private int editEnd;// 光标结束位置

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			temp = s;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// temp is set in onTextChanged before this runs, so the counter shows the current
			// length, e.g. "abc" gives 3.
			tv_num.setText(String.valueOf(temp.length()));
		}
	};

	/**
	 * 添加、编辑地址必须填写项
	 */

	private boolean checkInput() {
		// Stops at the first failing check in the order name, phone present, phone format, area,
		// address, showing only that message.
		boolean isPass = false;
		if (TextUtils.isEmpty(consignee.getText().toString())) {
			showToast("请填写收货人姓名");
		} else if (TextUtils.isEmpty(phonenumber.getText().toString())) {
			showToast("请填写手机号码");
		} else if (!isMobileNO(phonenumber.getText().toString())) {
			showToast("请输入有效的手机号码");
		} else if (TextUtils.isEmpty(area.getText().toString())) {
			showToast("请填写所在地区");
		} else if (TextUtils.isEmpty(address.getText().toString())) {
			showToast("请填写详细地址");
		} else {
			isPass = true;
		}

		return isPass;
	}

	/**
	 * 验证是否是11位手机号
	 * 
	 * @param mobiles
	 * @return
	 */
	public static boolean isMobileNO(String mobiles) {
		// Exactly eleven ASCII digits: "12345678901" passes, while ten digits, a leading "+" or
		// spaces fail.
		Pattern p = Pattern.compile("^[0-9]{11}$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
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
				showBackDialog();
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the database opened by LocalAddressManager in initViews.
		addressMamager.destoryDB();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean onKeyDown;
		// The back key is always consumed here, so the default back action never runs and
		// showBackDialog decides whether to finish.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			onKeyDown = true;
		} else {
			onKeyDown = super.onKeyDown(keyCode, event);
		}
		return onKeyDown;
	}
	
	private void showBackDialog() {
		// Values are trimmed, so fields holding only whitespace count as empty and the screen
		// closes without asking.
		if (TextUtils.isEmpty(consignee.getText().toString().trim()) && TextUtils.isEmpty(phonenumber.getText().toString().trim())&&TextUtils.isEmpty(area.getText().toString().trim()) && TextUtils.isEmpty(address.getText().toString().trim())) {
			finish();
		} else {
			new AlertDialog.Builder(mContext).setMessage("是否放弃编辑").setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
					dialog.dismiss();
				}
			}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			}).setCancelable(true).show();
		}
	}
}
