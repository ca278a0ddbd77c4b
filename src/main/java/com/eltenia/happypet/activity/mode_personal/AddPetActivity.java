/*
 * Lets the user create a new pet profile, or edit one passed in as the "pet" extra, covering name,
 * sex, birthday, breed and an avatar photo. In add mode the top-bar save button checks the fields
 * and uploads them all at once through savePetInfo. In edit mode that button is hidden, and every
 * field change immediately pushes the whole current state through changePetInfo. Requests run on
 * worker threads and report back through the handler, which broadcasts "adddeletepet", deletes the
 * local cropped photo and reloads the pet list. Breed choices arrive through the
 * "action_selectpetbreed" broadcast, and both receivers registered in initViews are unregistered
 * in onDestroy.
 */
package com.eltenia.happypet.activity.mode_personal;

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

import com.alibaba.fastjson.JSON;
import com.lidroid.xutils.BitmapUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_beautician.BeauticianDetailsActivityNew;
import com.eltenia.happypet.activity.mode_findmypet.FindMyPetWebView;
import com.eltenia.happypet.activity.mode_sendpost.PostMessageActivity;
import com.eltenia.happypet.activity.mode_shower.BindingPetActivity;
import com.eltenia.happypet.application.HappyPetApplication;
import com.eltenia.happypet.bean.PetInfo;
import com.eltenia.happypet.bean.UploadInfo;
import com.eltenia.happypet.entity.FosterOrderBeforeEntity;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.CustomerModel;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.model.RsNetworkResult;
import com.eltenia.happypet.usercenter.bean.Pet;
import com.eltenia.happypet.usercenter.bean.User;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CalendarManager;
import com.eltenia.happypet.utils.CommonParameter;
import com.eltenia.happypet.utils.CommonUtil;
import com.eltenia.happypet.utils.IRequest;
import com.eltenia.happypet.utils.PictureManager;
import com.eltenia.happypet.utils.ProgressHUD;
import com.eltenia.happypet.utils.XDUtils;

/**
 * 添加宠物信息界面
 *
 */
public class AddPetActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_petname;
    private TextView pet_sex_femail, pet_middle, pet_small, pet_big;
    private TextView tv_petbirthday, tv_petbreed;
    private ImageView iv_petimage, iv_qrCode;
    private PictureManager pictureManager;
    /**
     * Bitmap loader that shows the loading_big_peticon drawable while an image loads; used for the
     * existing pet's avatar in edit mode.
     */
    BitmapUtils mUtils;
    /**
     * Row for the size choice; swtichPetFigure() shows it only when petKinds is "1" (dog).
     */
    private View rl_petFigure;

    /**
     * Taken from the "petid" extra; whether it is empty decides between savePetInfo and
     * changePetInfo, and whether checkPet requires a photo.
     */
    private String petId;// 宠物id
    private String petName;// 宠物名称
    private String petPic;// 宠物头像
    /**
     * Passed on to PetKindsActivity, and compared in refurshPets against three activity class
     * names to decide whether to finish.
     */
    private String from;
    /**
     * Both are filled by getBooleanExtra with a default of false; isFoster picks the foster branch
     * after a successful save.
     */
    private Boolean isFoster, isWash;
    /**
     * A non-empty value makes refurshPets open PostMessageActivity.
     */
    private String come_from;
    /**
     * Holds 1 for male or 2 for female and is sent to the server as a string, for example "2" for
     * a new pet whose sex is never changed.
     */
    private int currentPetSex = 2;// 默认母宠
    /**
     * Birth and breed values start empty and are filled by the date picker, the breed broadcast or
     * petInfo; petKinds starts as "1" until the breed broadcast or petInfo.pettype replaces it.
     */
    private String birth = "", breedID = "", breedName = "", petFigure, petKinds = "1";

    /**
     * Stays empty until a crop completes; it is then always peticonPath + "/userpeticon.jpg" and
     * is sent as the avatar with every save or update.
     */
    private String petIconPath = "";// 宠物头像地址

    /**
     * Codes for handler messages, sent from the worker-thread callbacks in savePetInfo and
     * changePetInfo.
     */
    private final int SAVESUCCESS = 0, NETWORKERROR = 1, UPDATESUCCESS = 3, SAVEERROR = 4;
    /**
     * Directory on external storage that holds the cropped avatar; initViews creates it before any
     * photo is taken.
     */
    private final String peticonPath = Environment.getExternalStorageDirectory()
            .getAbsolutePath() + "/happypet/pic";
    /**
     * Reacts to the "adddeletepet" broadcast, which this activity also sends after a successful
     * save or update.
     */
    private AddDeletePetBroadcastReceiver mAddDeletePetBroadcastReceiver;

    /**
     * 编辑宠物对象
     */
    private Pet petInfo;
    /**
     * Receives the breed picked in PetKindsActivity, which this activity starts without waiting
     * for a result.
     */
    private SelectPetBreedReceiver selectPetBreedReceiver;

    @Override
    protected int getContentViewResId() {
        return R.layout.layout_addpet1;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Obtains the loader with the placeholder drawable before any avatar is displayed.
        mUtils = HappyPetApplication.getBitmapUtils(R.drawable.loading_big_peticon);
        CommonUtil.mkFiledir(peticonPath);
        selectPetBreedReceiver = new SelectPetBreedReceiver();
        // The registrations here are paired with unregisterReceiver in onDestroy; dropping either
        // side leaves the pair unbalanced.
        registerReceiver(selectPetBreedReceiver, new IntentFilter("action_selectpetbreed"));
        mAddDeletePetBroadcastReceiver = new AddDeletePetBroadcastReceiver();
        registerReceiver(mAddDeletePetBroadcastReceiver, new IntentFilter("adddeletepet"));
        from = getIntent().getStringExtra("from");
        come_from = getIntent().getStringExtra("come_from");
        petId = getIntent().getStringExtra("petid");
        petName = getIntent().getStringExtra("petname");
        petPic = getIntent().getStringExtra("petpic");
        // A non-null Pet switches the whole screen into edit mode; the separate petname and petpic
        // extras supply the title, name text and avatar URL.
        petInfo = (Pet) getIntent().getSerializableExtra("pet");
        isFoster = getIntent().getBooleanExtra("isFoster", false);
        isWash = getIntent().getBooleanExtra("isWash", false);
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

        // Edit mode: the save text is hidden, and the name field loses focus so a tap opens
        // ModifyPetNameActivity (request 24) instead of the keyboard.
        if (petInfo != null) {
            findViewById(R.id.top_bar_right_textview).setVisibility(View.GONE);
            et_petname.setOnClickListener(this);
            et_petname.setFocusable(false);
            setTopBarTitle(petName);
            et_petname.setText(petName);
            mUtils.display(iv_petimage, petPic);
            // Only the string "1" counts as male; any other value, including null, shows the pet
            // as female.
            if ("1".equals(petInfo.sex)) {
                swtichPetSex(1);
            } else {
                swtichPetSex(2);
            }
            tv_petbirthday.setText(petInfo.birth);
            birth = petInfo.birth;
            // Breed is shown as "parent-breed", while only the breed name and id are kept for
            // later uploads.
            tv_petbreed.setText(petInfo.parent + "-" + petInfo.breed);
            breedName = petInfo.breed;
            breedID = petInfo.breedid;
            // The QR image appears only when the pet is bound (is_bind == 1) and a non-empty QR
            // path exists.
            if (petInfo.is_bind == 1 && !TextUtils.isEmpty(petInfo.qr_code_path)) {
                iv_qrCode.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(petInfo.qr_code_path, iv_qrCode);
            }
            petKinds = petInfo.pettype;
        } else {
            // Add mode removes the drawables shown beside the name field, and the field stays
            // editable in place.
            et_petname.setCompoundDrawables(null, null, null, null);
            setTopBarTitle("添加宠物");
        }
    }

    @Override
    protected void initEvents() {
        // Every tappable row is routed to the single onClick below, which switches on the view id.
        super.initEvents();
        iv_petimage.setOnClickListener(this);
        pet_big.setOnClickListener(this);
        pet_middle.setOnClickListener(this);
        pet_small.setOnClickListener(this);
        pet_sex_femail.setOnClickListener(this);
        findViewById(R.id.rl_petbirthrday).setOnClickListener(this);
        findViewById(R.id.rl_petbreed).setOnClickListener(this);
        findViewById(R.id.rl_mingpai).setOnClickListener(this);
        findViewById(R.id.layout_sex).setOnClickListener(this);
    }

    /**
     * 切换宠物性别显示
     *
     * @param index 1公 2母
     */
    private void swtichPetSex(int index) {
        // Any index other than 1 or 2 leaves both the field and the label unchanged.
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
     * 切换宠物体型显示
     *
     * @param index 1大 2中 3小
     */
    private void swtichPetFigure(int index) {
        // All three labels are reset to line_color first, so at most one stays highlighted; an
        // index outside 1 to 3 highlights none.
        pet_big.setTextColor(getResources().getColor(R.color.line_color));
        pet_middle.setTextColor(getResources().getColor(R.color.line_color));
        pet_small.setTextColor(getResources().getColor(R.color.line_color));
        switch (index) {
            case 1:
                pet_big.setTextColor(getResources().getColor(R.color.main_background));
                break;
            case 2:
                pet_middle.setTextColor(getResources().getColor(R.color.main_background));
                break;
            case 3:
                pet_small.setTextColor(getResources().getColor(R.color.main_background));
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_petimage:
                // Starts the photo flow, which comes back through onActivityResult as TAKE_PHOTO
                // or PICK_PHOTO, then CROP.
                pictureManager.showDialog();
                break;
            case R.id.et_petname:
                // This listener is set only in edit mode, so petInfo is non-null here; the new
                // name returns under request code 24.
                startActivityForResult(
                        new Intent(mContext, ModifyPetNameActivity.class).putExtra("petName",
                                petInfo.petname), 24);
                break;
            case R.id.layout_sex:
            case R.id.pet_sex_femail:
                // The current sex goes to ModifySexActivity, and the choice returns under request
                // code 21.
                Intent intent = new Intent(mContext, ModifySexActivity.class);
                intent.putExtra("isComePetInfo", true);
                intent.putExtra("petsex", currentPetSex);
                startActivityForResult(intent, 21);
                break;
            case R.id.rl_petbirthrday:
                // The picked date replaces birth and the label; in edit mode the change is
                // uploaded at once.
                new CalendarManager().getCalendar(getApplicationContext(),
                        findViewById(R.id.addpet), new IRequest<String>() {
                            @Override
                            public void request(String date) {
                                birth = date;
                                tv_petbirthday.setText(date);
                                if (petInfo != null) {
                                    changePetInfo(et_petname.getText().toString().trim());
                                }
                            }
                        });

                // getCurrentFocus can be null when no view holds focus, so it is checked before
                // reading its window token.
                if (getCurrentFocus() != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                                    InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            case R.id.rl_petbreed:
                // Started without a result; the chosen breed comes back through
                // SelectPetBreedReceiver.
                Intent intentF = new Intent(getApplicationContext(), PetKindsActivity.class);
                intentF.putExtra("isFoster", isFoster);
                intentF.putExtra("isWash", isWash); // 洗澡
                intentF.putExtra("from", from);
                startActivity(intentF);
                break;
            case R.id.rl_mingpai:
                // An unbound pet, or add mode, opens the web page for the tag; a bound pet opens
                // MingPaiActivity only if the user is logged in, and otherwise the tap does
                // nothing.
                if (petInfo == null || petInfo.is_bind == 0) {
                    Intent bindIntent = new Intent(mContext, FindMyPetWebView.class);
                    bindIntent.putExtra("key_top_bar_title", "乐宠防走失狗牌");
                    bindIntent.putExtra("key_video_url",
                            "http://m.petsite.example/index.php?m=Home&c=Activity&a=petCardAct");
                    startActivity(bindIntent);
                } else if (CommonParameter.UserState.isLogged(mContext)) {
                    startActivity(new Intent(mContext, MingPaiActivity.class).putExtra("cardID",
                            petInfo.card_id).putExtra("petID", petInfo.id));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Photo flow: a taken photo is cropped, a picked photo is cropped from its URI, and a
        // finished crop is loaded by changePetIcon.
        if (requestCode == PictureManager.TAKE_PHOTO && resultCode == RESULT_OK) {
            pictureManager.cropImageUri(PictureManager.CROP);
        } else if (requestCode == PictureManager.PICK_PHOTO && resultCode == RESULT_OK) {
            if (data != null) {
                pictureManager.startPhotoCrop(data.getData());
            }
        } else if (requestCode == PictureManager.CROP && resultCode == RESULT_OK) {
            changePetIcon();
        } else if (requestCode == 21 && resultCode == RESULT_OK) {
            // A missing "sex" extra reads as 0, and then the label is not updated and nothing is
            // uploaded.
            int petSex = data.getIntExtra("sex", 0);
            currentPetSex = petSex;
            if (petSex != 0) {
                if (petSex == 1) {
                    pet_sex_femail.setText("公");
                    currentPetSex = 1;
                } else {
                    currentPetSex = 2;
                    pet_sex_femail.setText("母");
                }
                if (petInfo != null) {
                    changePetInfo(et_petname.getText().toString().trim());
                }
            }

        } else if (requestCode == 24 && resultCode == RESULT_OK) {
            String petName = data.getStringExtra("petName");

            // An empty name, or one equal to the current text, is ignored, so an unchanged name
            // sends no request.
            if (!TextUtils.isEmpty(petName)
                    && !et_petname.getText().toString().equals(petName)) {
                et_petname.setText(petName);
                if (petInfo != null) {
                    changePetInfo(petName);
                }
            }
        }
    }

    /**
     * 修改宠物头像
     */
    private void changePetIcon() {
        // The crop output is always read from this fixed file name, and the path is kept even if
        // decoding fails.
        petIconPath = peticonPath + "/userpeticon.jpg";
        Bitmap bitmap = BitmapFactory.decodeFile(petIconPath);
        // decodeFile returns null for a missing or unreadable file; the old image then stays on
        // screen.
        if (bitmap != null) {
            iv_petimage.setImageBitmap(bitmap);
        }
        if (petInfo != null) {
            changePetInfo(et_petname.getText().toString().trim());
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Pressing the hardware back key removes the local cropped photo before the normal back
        // handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && pictureManager != null) {
            pictureManager.deleteLocalPetIcon();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the size row only for dogs (petKinds "1") and hides it for every other kind.
     */
    private void swtichPetFigure() {
        if ("1".equals(petKinds)) {
            rl_petFigure.setVisibility(View.VISIBLE);
        } else {
            rl_petFigure.setVisibility(View.GONE);
        }

    }

    class AddDeletePetBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Marks the pet unbound and hides its QR code; the handler sends this action after its
            // own save or update, so those paths also end here.
            if (petInfo != null) {
                petInfo.is_bind = 0;
                iv_qrCode.setVisibility(View.GONE);
            }
            refurshPets();
        }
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
                AddPetActivity.this.finish();
            }
        };
    }

    @Override
    protected int getTopBarRightTextViewRes() {
        // Returning 0 in edit mode gives no save text; add mode shows the save string.
        return petInfo != null ? 0 : R.string.save;
    }

    /**
     * 检查宠物
     *
     * @param petname 宠物昵称
     * @return
     */
    private boolean checkPet(String petname) {
        // Checks run in order and stop at the first failure with a toast: a photo is required only
        // when there is neither a pet id nor a cropped path, then the name, the birthday label and
        // the breed label.
        if (TextUtils.isEmpty(petId) && TextUtils.isEmpty(petIconPath)) {
            showToast("请设置宠物头像");
            return false;
        } else if (TextUtils.isEmpty(petname)) {
            showToast("宠物昵称不能为空");
            return false;
        } else if (TextUtils.isEmpty(tv_petbirthday.getText().toString().trim())) {
            showToast("请选择宠物生日");
            return false;
        } else if (TextUtils.isEmpty(tv_petbreed.getText().toString().trim())) {
            showToast("请选择宠物品种");
            return false;
        }

        return true;
    }

    @Override
    protected View.OnClickListener getRightViewClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed name is checked; an existing petId routes to changePetInfo and an
                // empty one to savePetInfo.
                String petName = et_petname.getText().toString().trim();// 宠物昵称
                if (checkPet(petName)) {
                    if (TextUtils.isEmpty(petId)) {
                        savePetInfo(petName);
                    } else {
                        changePetInfo(petName);
                    }
                }
            }
        };
    }

    /**
     * 上传宠物信息
     *
     * @param petName 宠物昵称
     */
    private void savePetInfo(final String petName) {
        // The progress dialog is shown before the worker thread starts and is dismissed in the
        // request callback, whatever the outcome.
        final ProgressHUD progressHUD = ProgressHUD.show(mContext, "正在加载...", true, true, null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Sends the whole form at once, with sex as a string such as "1" and the cropped
                // photo path, which may still be empty when a petId exists.
                getMoccaApi().addPetInfo(petName, String.valueOf(currentPetSex), petKinds,
                        breedName, breedID, birth, petIconPath, petFigure, new IRequest<UploadInfo>() {
                            @Override
                            public void request(final UploadInfo info) {
                                progressHUD.dismiss();
                                if (info != null) {
                                    final Message msg = Message.obtain();
                                    // A result of "0" means success and passes the UploadInfo on;
                                    // any other result passes the server's msg text for the toast.
                                    if ("0".equals(info.result)) {
                                        msg.obj = info;
                                        msg.what = SAVESUCCESS;
                                        handler.sendMessage(msg);
                                    } else {
                                        msg.what = SAVEERROR;
                                        msg.obj = info.msg;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    handler.sendEmptyMessage(NETWORKERROR);
                                }
                            }
                        });
            }
        }).start();
    }

    /**
     * Built with the no-argument Handler constructor during construction, so it binds to the main
     * thread's looper, and its cases may touch views.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Tells other screens the list changed and deletes the local cropped photo before
                // the next step.
                case SAVESUCCESS:
                    sendBroadcast(new Intent("adddeletepet"));
                    pictureManager.deleteLocalPetIcon();
                    UploadInfo entity = (UploadInfo) msg.obj;

                    // Foster flow: asks for the pet service using the new pet id and the "mid"
                    // extra; on success it returns the entity as JSON with result code 200, and on
                    // failure it finishes and refreshes instead.
                    if (isFoster) {
                        CustomerModel customerModel = new CustomerModel(mContext);
                        customerModel.getPetService(entity.getPetinfo().getId(),
                                getIntent().getStringExtra("mid"),
                                new ResponseHandler(new RsNetworkResult(mContext) {

                            @Override
                            public void onSuccess(BaseEntity result) {
                                Intent it = new Intent();
                                it.putExtra("petInfo", JSON.toJSONString((FosterOrderBeforeEntity)result));
                                setResult(200, it);
                                finish();
                            }

                            @Override
                            public void onFail(BaseEntity result) {
                                showToast("添加成功");
                                AddPetActivity.this.finish();
                                refurshPets();
                            }

                            @Override
                            public void notNetwork() {
                            }
                        }, FosterOrderBeforeEntity.class));
                    } else {
                        // Shows a dialog when the server returns a points tip, otherwise a plain
                        // success toast, then finishes and refreshes the pet list.
                        if (!TextUtils.isEmpty(entity.getJifentishi())) {
                            XDUtils.showDialog(mContext, entity.getJifentishi().toString());
                        } else {
                            showToast("添加成功");
                        }

                        AddPetActivity.this.finish();
                        refurshPets();
                    }


                    break;
                case UPDATESUCCESS:
                    // After an edit, the same broadcast and cleanup as a save run, then the pet
                    // list is reloaded.
                    sendBroadcast(new Intent("adddeletepet"));
                    pictureManager.deleteLocalPetIcon();
                    refurshPets();
                case SAVEERROR:
                    // A null payload shows nothing, and an empty payload shows the default failure
                    // text.
                    if (msg != null && msg.obj != null) {
                        showToast(TextUtils.isEmpty(msg.obj.toString()) ? "保存失败" : msg.obj.toString());
                    }
                    break;
                case NETWORKERROR:
                    showToastNetError();
                    break;
            }

        }
    };

    public interface DialogAddInfoListener {
        public void dialogAddListener();
    }

    /**
     * 编辑宠物信息
     *
     * @param petName  宠物昵称
     */
    private void changePetInfo(final String petName) {
        // Uploads the whole current state, not just the changed field, every time; the figure is
        // always sent as an empty string.
        new Thread(new Runnable() {
            @Override
            public void run() {
                getMoccaApi().changePetInfo(petId, petName, String.valueOf(currentPetSex),
                        petKinds, breedName, breedID, birth, petIconPath, "",
                        new IRequest<UploadInfo>() {
                            @Override
                            public void request(final UploadInfo info) {
                                if (info != null) {
                                    if ("0".equals(info.result)) {
                                        // Success sends no payload; the handler only needs the
                                        // code to broadcast and refresh.
                                        handler.sendEmptyMessage(UPDATESUCCESS);
                                    } else {// 保存宠物信息错误
                                        final Message msg = Message.obtain();
                                        msg.what = SAVEERROR;
                                        // The payload is the result code itself, so the error
                                        // toast shows that code.
                                        msg.obj = info.result;
                                        handler.sendMessage(msg);
                                    }
                                } else {
                                    handler.sendEmptyMessage(NETWORKERROR);
                                }

                            }
                        });
            }
        }).start();
    }

    public class SelectPetBreedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent data) {
            // Reads the breed id, breed name and kind code ("1" to "4") sent by the picker,
            // replacing the values held before.
            breedID = data.getStringExtra("breedID");
            breedName = data.getStringExtra("breedName");
            String temp = "";
            petKinds = data.getStringExtra("pet_kinds");// 1.狗 2.猫 3.小宠 4.水族

            // The label changes only when a breed name came back; a kind outside "1" to "4" leaves
            // temp empty and clears the label.
            if (!TextUtils.isEmpty(breedName)) {
                switch (petKinds) {
                    case "1":
                        temp = ("汪星人-" + breedName);
                        break;
                    case "2":
                        temp = ("喵星人-" + breedName);
                        break;
                    case "3":
                        temp = ("小宠星人-" + breedName);
                        break;
                    case "4":
                        temp = ("水族星人-" + breedName);
                        break;
                }
                tv_petbreed.setText(temp);
            }
            // Edit mode uploads the new breed at once; add mode keeps it until save is pressed.
            if (petInfo != null) {
                changePetInfo(et_petname.getText().toString().trim());
            }
        }
    }

    /**
     * 修改宠物信息监听器
     */
    public interface ModifyPetInfoListener {
    }

    private void refurshPets() {
        // Fetches the first page of up to 10 pets for the logged-in user; a null response leaves
        // all caches and the screen unchanged.
        getMoccaApi().getMyPetList(CommonParameter.UserState.getUserUid(), 1, 10,
                new IRequest<PetInfo>() {
                    @Override
                    public void request(PetInfo info) {
                        if (info == null) {
                            return;
                        }
                        // Updates both the in-memory pet info and the stored user record, so other
                        // screens read the new list.
                        CommonParameter.UserState.setPetInfo(info);
                        User user = UserUtils.getUserInfo(mContext);
                        user.petinfo = info.array;
                        UserUtils.updateUser(mContext, user);
                        Intent data = new Intent();
                        // RESULT_OK with an empty intent tells the caller that the list changed.
                        setResult(RESULT_OK, data);
                        // Arriving from the post flow opens PostMessageActivity and closes this
                        // screen.
                        if (!TextUtils.isEmpty(come_from)) {
                            startActivity(new Intent(mContext, PostMessageActivity.class));
                            finish();
                        }
                        // Callers identified by these three class names get this screen closed
                        // once the list is refreshed.
                        if ((BindingPetActivity.class.getCanonicalName()).equals(from)
                                || (MyLoveActivity.class.getCanonicalName()).equals(from)
                                || (BeauticianDetailsActivityNew.class.getCanonicalName()).equals(from)) {
                            finish();
                        }

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registrations in initViews; both receivers must be removed when the
        // activity is destroyed.
        unregisterReceiver(selectPetBreedReceiver);
        unregisterReceiver(mAddDeletePetBroadcastReceiver);
    }
}
