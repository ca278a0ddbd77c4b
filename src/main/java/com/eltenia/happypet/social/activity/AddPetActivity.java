/*
 * Collects a new pet's icon, name, sex, birthday and breed and submits them through
 * PetModel.addPetInfo. The listeners set up in initEvents use the views bound in initViews, which
 * also creates the picture folder and registers the breed receiver. Sex comes back through
 * onActivityResult with request code 21, the breed through an action_selectpetbreed broadcast, the
 * birthday through a CalendarManager callback and the icon from a fixed file that PictureManager
 * writes. Saving validates the fields, uploads on a worker thread and posts the outcome to a
 * main-thread Handler; on success the pet list is reloaded, stored on the user and the activity
 * finishes with result 200.
 */
package com.eltenia.happypet.social.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltenia.happypet.model.ANetworkResult;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.R;
import com.eltenia.happypet.social.activity.pet.ModifySexActivity;
import com.eltenia.happypet.social.activity.pet.PetInfo;
import com.eltenia.happypet.social.activity.pet.PetKindsActivity;
import com.eltenia.happypet.utils.PictureManager;
import com.eltenia.happypet.social.activity.pet.UploadInfo;
import com.eltenia.happypet.baselibrary.SkipEntity;
import com.eltenia.happypet.social.model.PetModel;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;
import com.eltenia.happypet.utils.CalendarManager;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;

import java.io.File;

public class AddPetActivity extends SocialBaseActivity {

	/**
	 * Starts as 2, so an untouched form saves with sex 2; onActivityResult stores 0 when the
	 * returned intent has no sex extra.
	 */
	private int currentPetSex = 2;// 0 初始 1公，2母
	private String birth = "";
	private String breedID = "";
	private String breedName = "";
	/**
	 * Defaults to "1" and is replaced by the pet_kinds extra of each breed broadcast before being
	 * sent with the save.
	 */
	private String petKinds = "1";
	private SelectPetBreedReceiver selectPetBreedReceiver;
	private ImageView iv_petimage;
	private EditText et_petname;
	private TextView pet_sex_femail;
	private TextView tv_petbirthday;
	private TextView tv_petbreed;
	private TextView pet_big;
	private TextView pet_middle;
	private TextView pet_small;
	private View rl_petFigure;
	private ImageView iv_qrCode;

	/**
	 * Stays empty until an icon is picked or cropped; checkPet uses that to require an icon when
	 * petId is empty.
	 */
	private String petIconPath = "";
	private PictureManager pictureManager;
	/**
	 * Folder holding userpeticon.jpg, the file changePetIcon reads; initViews creates it if it is
	 * missing.
	 */
	private final String peticonPath = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/happypet/pic";
	PetModel petModel;
	private String petFigure;
	private String petName;
	private String petId;
	/**
	 * Values for Message.what, matched in handler.handleMessage.
	 */
	private final int SAVESUCCESS = 0;
	private final int NETWORKERROR = 1;
	private final int UPDATESUCCESS = 3;
	private final int SAVEERROR = 4;
	private Boolean isFoster;
	private Boolean isWash;
	private String petPic;


	@Override
	protected int getContentViewResId() {
		return R.layout.add_pet;
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The pic folder is created when it does not exist yet, so the icon file can be written
		// there.
		mkFiledir(peticonPath);
		selectPetBreedReceiver = new SelectPetBreedReceiver();
		// Registered here and unregistered in onDestroy, so breed picks are received only while
		// this activity exists.
		registerReceiver(selectPetBreedReceiver, new IntentFilter(
				"action_selectpetbreed"));
		pictureManager = new PictureManager(mContext, "file");
		iv_petimage = (ImageView) findViewById(R.id.iv_petimage);
		et_petname = (EditText) findViewById(R.id.et_petname);
		pet_sex_femail = (TextView) findViewById(R.id.pet_sex_femail);
		tv_petbirthday = (TextView) findViewById(R.id.tv_petbirthday);
		tv_petbreed = (TextView) findViewById(R.id.tv_petbreed);
		pet_big = (TextView) findViewById(R.id.pet_big);
		pet_middle = (TextView) findViewById(R.id.pet_middle);
		pet_small = (TextView) findViewById(R.id.pet_small);
		rl_petFigure = findViewById(R.id.rl_petFigure);
		iv_qrCode = (ImageView) findViewById(R.id.iv_qrCode);
		et_petname.setCompoundDrawables(null, null, null, null);
		setTopBarTitle("添加宠物");
	}

	@Override
	protected void initEvents() {
		super.initEvents();
		petModel = new PetModel(mContext);
		iv_petimage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				pictureManager.showDialog();
			}
		});

		pet_sex_femail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent i = new Intent(mContext, ModifySexActivity.class);
				i.putExtra("isComePetInfo", true);
				i.putExtra("petsex", currentPetSex);
				// Request code 21 is matched in onActivityResult to read the chosen sex; the
				// current value goes along as petsex.
				startActivityForResult(i, 21);
			}
		});

		findViewById(R.id.rl_petbirthrday).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The picked date string sets both birth, which is sent on save, and the label
				// that checkPet tests.
				new CalendarManager().getCalendar(getApplicationContext(), findViewById(R.id.addpet), new IRequest<String>() {
					@Override
					public void request(String t) {
						birth = t;
						tv_petbirthday.setText(t);
					}
				});
				// The keyboard is hidden only when some view has focus, because its window token
				// comes from getCurrentFocus.
				if(getCurrentFocus() != null){
					((InputMethodManager)getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(AddPetActivity.this.getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);
				}



			}
		});

		findViewById(R.id.rl_petbreed).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intentF = new Intent(getApplicationContext(),PetKindsActivity.class);
				intentF.putExtra("isFoster",isFoster);
				intentF.putExtra("isWash",isWash);
				// No result is awaited here; the breed fields change only when an
				// action_selectpetbreed broadcast reaches SelectPetBreedReceiver.
				startActivity(intentF);
			}
		});


		findViewById(R.id.rl_mingpai).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                SkipEntity skipEntity = new SkipEntity();
                skipEntity.type = "find";
                socialSkipUtil.socialSkip(null,skipEntity);
			}
		});

		// Same flow as pet_sex_femail, so tapping the whole sex row also opens the picker with
		// request code 21.
		findViewById(R.id.layout_sex).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, ModifySexActivity.class);
				intent.putExtra("isComePetInfo", true);
				intent.putExtra("petsex", currentPetSex);
				startActivityForResult(intent, 21);
			}
		});

	}

	/**
	 * Values other than 1 and 2 leave both the stored sex and the label unchanged.
	 */
	private void swtichPetSex(int index) {
		switch (index) {
		case 1:
			currentPetSex = 1;
			pet_sex_femail.setText("公");
			break;
		case 2:
			currentPetSex = 2;
			pet_sex_femail.setText("母");
			break;
		}
	}

	/**
	 * Codes TAKE_PHOTO, CROP and PICK_PHOTO come from PictureManager. After TAKE_PHOTO the image is
	 * cropped with CROP, and both CROP and PICK_PHOTO reload the icon from the fixed file path.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == PictureManager.TAKE_PHOTO && resultCode == Activity.RESULT_OK)
			pictureManager.cropImageUri(PictureManager.CROP);
		else if (requestCode == PictureManager.PICK_PHOTO && resultCode == Activity.RESULT_OK)
			changePetIcon();
		else if (requestCode == PictureManager.CROP && resultCode == Activity.RESULT_OK)
			changePetIcon();
		else if (requestCode == 21 && resultCode == Activity.RESULT_OK) {
			// A result without the sex extra reads as 0, which is stored while the label stays as
			// it was; any non-zero value other than 1, e.g. 5, becomes 2 with the label 母.
			int petSex = data.getIntExtra("sex", 0);
			currentPetSex = petSex;
			if (petSex != 0) {
				if (petSex == 1) {// 男
					pet_sex_femail.setText("公");
					currentPetSex = 1;
				} else {
					currentPetSex = 2;
					pet_sex_femail.setText("母");
				}
			}

		}
	}

	private void changePetIcon() {
		// The same file is always read, so the latest pick or crop replaces the earlier icon; if
		// it cannot be decoded, the old image stays shown while petIconPath is still set.
		petIconPath = peticonPath + "/userpeticon.jpg";
		Bitmap bm = BitmapFactory.decodeFile(petIconPath);
		if (bm != null)
			iv_petimage.setImageBitmap(bm);
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {

		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected int getTopBarLeftImageViewRes() {
		return R.drawable.top_bar_back_new;
	}

	@Override
	protected View.OnClickListener getLeftViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		};
	}

	@Override
	protected int getTopBarRightTextViewRes() {
		return R.string.save;
	}

	/**
	 * Checks run in order and only the first failure is toasted; e.g. with an icon and a name but
	 * no birthday, only the birthday prompt shows. Birthday and breed are read from their labels,
	 * not from birth or breedName.
	 */
	private boolean checkPet(String petname) {
		boolean isValid = false;
		if (TextUtils.isEmpty(petId) && TextUtils.isEmpty(petIconPath)) {
			showToast("请设置宠物头像");
		} else if (TextUtils.isEmpty(petname)) {
			showToast("宠物昵称不能为空");
		} else if (TextUtils.isEmpty(tv_petbirthday.getText().toString().trim())) {
			showToast("请选择宠物生日");
		} else if (TextUtils.isEmpty(tv_petbreed.getText().toString().trim())) {
			showToast("请选择宠物品种");
		} else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected View.OnClickListener getRightViewClickListener() {
		return new View.OnClickListener() {
			public void onClick(View v) {
				final String petName = et_petname.getText().toString().trim();
				if (checkPet(petName)) {
					// A save is started only when petId is empty; otherwise a valid form leads to
					// no action.
					if (TextUtils.isEmpty(petId)) {
						savePetInfo(petName);
					}
				}

			}
		};
	}

	private void savePetInfo(final String petName) {
		final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在添加...", true, true, null);
		// addPetInfo runs on a new thread, and its result is handed to handler as a Message so
		// that the views are updated in handleMessage.
		new Thread(new Runnable() {
			@Override
			public void run() {
				petModel.addPetInfo(petName, String.valueOf(currentPetSex), petKinds, breedName, breedID, birth, petIconPath, petFigure, new IRequest<UploadInfo>() {
					@Override
					public void request(UploadInfo uploadInfo) {
						progressHUD.dismiss();
						if(uploadInfo != null){
							Message msg = Message.obtain();
							// A server result of "0" counts as success and its jifentishi text is
							// passed on for the success dialog; any other result carries msg to
							// the error toast.
							if("0".equals(uploadInfo.result)){
								msg.obj = uploadInfo.jifentishi;
								msg.what = SAVESUCCESS;
								handler.sendMessage(msg);
							}else{
								msg.what = SAVEERROR;
								msg.obj = uploadInfo.msg;
								handler.sendMessage(msg);
							}
						}else{
							handler.sendEmptyMessage(NETWORKERROR);
						}
					}
				});
			}
		}).start();
	}

	/**
	 * Created as a field while the activity is being constructed, so it is bound to that thread's
	 * looper and handleMessage runs there.
	 */
	private final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case SAVESUCCESS:
				sendBroadcast(new Intent("adddeletepet"));
				pictureManager.deleteLocalPetIcon();
				// A non-empty jifentishi is shown in a dialog instead of the plain success toast.
				if (msg.obj != null && !TextUtils.isEmpty(msg.obj.toString()))
					XDUtils.showDialog(mContext, msg.obj.toString());
				else
					showToast("添加成功");
				// refurshPets finishes the activity once the list reload answers.
				refurshPets();
				break;
			case UPDATESUCCESS:
				sendBroadcast(new Intent("adddeletepet"));
				pictureManager.deleteLocalPetIcon();
				refurshPets();
			case SAVEERROR:
				// An empty server message falls back to 保存失败; a null one shows no toast.
				if(msg != null && msg.obj != null){
					showToast(TextUtils.isEmpty(msg.obj.toString()) ? "保存失败" : msg.obj.toString());
				}
				break;
			case NETWORKERROR:
				showToastNetError();
				break;
			}

		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(selectPetBreedReceiver);
	}

	public class SelectPetBreedReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			breedID = intent.getStringExtra("breedID");
			breedName = intent.getStringExtra("breedName");
			String temp = "";
			petKinds = intent.getStringExtra("pet_kinds");
			// An empty breed name leaves the label unchanged, although breedID and petKinds have
			// already been overwritten; a petKinds other than "1" to "4" sets the label to an
			// empty string.
			if (!TextUtils.isEmpty(breedName)) {
				switch (petKinds) {
				case "1":
					temp = "汪星人-" + breedName;
					break;
				case "2":
					temp = "喵星人-" + breedName;
					break;
				case "3":
					temp = "小宠星人-" + breedName;
					break;
				case "4":
					temp = "水族星人-" + breedName;
					break;
				}
				tv_petbreed.setText(temp);
			}

		}

	}

	public static boolean mkFiledir(String path) {
		File dir = new File(path);
		// Returns true only when the folder was missing and mkdirs created it; an existing folder
		// gives false.
		return !dir.exists() ? dir.mkdirs() : false;
	}

	private void refurshPets() {
		// Reloads the user's pets after a save so that the cached user and the calling screen both
		// get the new list.
		petModel.getPetList(UserUtils.getUserInfo(mContext).uid, new ResponseHandler(new ANetworkResult(mContext) {
			@Override
			public void onSuccess(BaseEntity entity) {
				if (entity instanceof PetInfo) {
					PetInfo petInfo = (PetInfo) entity;
					User userUpdate = UserUtils.getUserInfo(mContext);
					// The fetched array replaces the cached user's pet list before the result is
					// set.
					userUpdate.petinfo = petInfo.array;
					UserUtils.updateUser(mContext, userUpdate);
					Intent intent = new Intent();
					// rs is true only when exactly one pet exists, and pid is the id of the last
					// entry, e.g. a list of three gives the third pet's id; an empty list gives
					// "0".
					intent.putExtra("rs", petInfo.array.size() == 1);
					if (petInfo.array.size() > 0) {
						intent.putExtra("pid",
								petInfo.getArray()
										.get(petInfo.array.size() - 1)
										.getId());
					} else {
						intent.putExtra("pid", "0");
					}
					setResult(200, intent);
					finish();
				}
			}

			@Override
			public void onFail(BaseEntity entity) {
				Intent intent = new Intent();
				// A failed reload still finishes with result 200, but rs is false and no pid is
				// set.
				intent.putExtra("rs", false);
				setResult(200, intent);
				finish();
			}

			@Override
			public void notNetwork() {
			}
		}, PetInfo.class, "gbk"));
	}
}
