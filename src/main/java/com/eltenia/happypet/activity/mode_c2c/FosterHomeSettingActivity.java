/*
 * Lets a foster-home owner edit their listing. It loads the current setting through the family
 * model and fills the photo pager, the verification badges, eight service rows with checkboxes and
 * prices, the introduction and the phone-visibility toggle, then posts the edited data back. The
 * loaded FosterHomeSetting in mFosterHomeSetting is the shared state: checkbox listeners, price
 * watchers and the phone toggle write into it directly. checkData copies it into a
 * FosterHomeSaveEntity, which initCheckEdit and inputVerify validate before setFosterSetInfo sends
 * it as JSON. Order-taking is switched off through fosterOrderOperate or switched on by a result
 * from another screen, and each change is announced with a FosterMsg event.
 */
package com.eltenia.happypet.activity.mode_c2c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.eltenia.happypet.R;
import com.eltenia.happypet.activity.BaseActivity;
import com.eltenia.happypet.activity.mode_personal.OtherActivity;
import com.eltenia.happypet.entity.FosterHomeData;
import com.eltenia.happypet.entity.FosterHomeSaveEntity;
import com.eltenia.happypet.entity.FosterHomeSetting;
import com.eltenia.happypet.entity.FosterHomeSettingServer;
import com.eltenia.happypet.entity.PhotoEntity;
import com.eltenia.happypet.entity.message.FosterMsg;
import com.eltenia.happypet.model.BaseEntity;
import com.eltenia.happypet.model.FamilyModel;
import com.eltenia.happypet.model.IRequest;
import com.eltenia.happypet.model.ResponseHandler;
import com.eltenia.happypet.social.utils.BaseUtils;
import com.eltenia.happypet.social.utils.ProgressHUD;
import com.eltenia.happypet.view.RollViewPager;
import com.eltenia.happypet.usercenter.utils.UserUtils;
import com.eltenia.happypet.utils.CommonUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Edit screen for a foster home. The "0"/"1" strings stored in the server data and the order and
 * phone states decide what each control shows.
 */
public class FosterHomeSettingActivity extends BaseActivity {

    protected EditText et_brief;
    private TextView top_bar_title;
    private ImageView top_bar_left_imageview;
    private ImageView top_bar_right_imageview;
    protected View layout_productDetail;
    protected RelativeLayout post_detail_viewpage;
    protected LinearLayout mViewPagerContainer;
    protected TextView product_detail_size;
    protected TextView product_detail_size_total;
    protected ImageView iv_add_photo;
    // 导航点
    protected ArrayList<View> mDotLists;
    protected TextView tv_isopen;
    protected TextView tv_save;
    protected TextView tv_head_name;
    protected TextView tv_address;
    protected LinearLayout verify;//"家庭认证"界面内容
    protected LinearLayout ll_server_content;//服务内容
    protected LinearLayout ll_small_dog_price_content;//"小型犬"
    protected LinearLayout ll_medium_dog_price_content;//"中型犬"
    protected LinearLayout ll_large_dog_price_content;//"大型犬"
    protected LinearLayout ll_cat_price_content;//"猫"
    protected LinearLayout ll_small_pet_price_content;//"小宠"
    protected LinearLayout ll_pup_price_content;//"幼犬"
    protected LinearLayout ll_bath_price_content;//"洗澡"
    protected LinearLayout ll_pick_up_price_content;//"接送"
    protected EditText et_small_dog_price;//"小型犬"
    protected EditText et_medium_dog_price;//"中型犬"
    protected EditText et_large_dog_price;//"大型犬"
    protected EditText et_cat_price;//"猫"
    protected EditText et_small_pet_price;//"小宠"
    protected EditText et_pup_price;//"幼犬"
    protected EditText et_bath_price;//"洗澡"
    protected EditText et_pick_up_price;//"接送"
    protected ImageView iv_icon_head;
    protected TextView tv_small_dog;//"小型犬"
    protected TextView tv_medium_dog;//"中型犬"
    protected TextView tv_large_dog;//"大型犬"
    protected TextView tv_cat;//"猫"
    protected TextView tv_small_pet;//"小宠"
    protected TextView tv_pup;//"幼犬"
    protected TextView tv_bath;//"洗澡"
    protected TextView tv_pick_up;//"接送"
    protected CheckBox cb_small_dog;
    protected CheckBox cb_medium_dog;
    protected CheckBox cb_large_dog;
    protected CheckBox cb_cat;
    protected CheckBox cb_small_pet;
    protected CheckBox cb_pup;
    protected CheckBox cb_bath;
    protected CheckBox cb_pick_up;
    protected FosterHomeSetting mFosterHomeSetting;
    protected FamilyModel familyModel;
    /**
     * Starts false and is set by any change to photos, services, prices, the introduction or phone
     * visibility. Nothing here resets it, so once it is true, leaving by back always asks for
     * confirmation.
     */
    protected boolean isFix = false;//是否修改过信息;
    /**
     * Copy of the introduction box, kept current only by its text watcher. checkData and
     * inputVerify read this copy, not the EditText.
     */
    protected String et_Content = "";
    protected TextView mobile_info;//联系方式
    protected TextView mobile_prompt;//联系方式提示
    /**
     * Taken from the shop_state extra. "1" means orders are being taken and "0" means not; it is
     * null when the extra is missing, and then the order-state button ignores taps.
     */
    protected String orderState;//接单状态
    protected TextView tv_order_state;//接单状态
    /**
     * Fallback user id from the intent. Load, save and the profile link use it whenever UserUtils
     * has no logged-in user; it stays empty if the extra is absent.
     */
    protected String id = "";
    protected TextView tv_service_state_info;
    protected CheckBox cb_service_state;

    /**
     * Progress dialog shared by the save request and the order-state request; each callback
     * dismisses it only if it is still showing.
     */
    protected ProgressHUD mHudProgress;

    /**
     * Cover paths of the current photos, in pager order. prepareViewPage rebuilds the list and it
     * is handed to the album screen.
     */
    ArrayList<String> imageUrlList = new ArrayList<>();
    /**
     * Photo entities behind the pager; prepareViewPage stores the given list itself here, so it is
     * the same list object the setting holds.
     */
    ArrayList<PhotoEntity> photoEntities = new ArrayList<>();

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_foster_home_setting;
    }

    @Override
    protected void initViews() {
        super.initViews();
        familyModel = new FamilyModel(mContext);
        // Both extras are optional; without them id stays empty and orderState stays null.
        if (getIntent().hasExtra("id")) {
            id = getIntent().getStringExtra("id");
        }
        if (getIntent().hasExtra("shop_state")) {
            orderState = getIntent().getStringExtra("shop_state");
        }
        top_bar_left_imageview = (ImageView) findViewById(R.id.top_bar_left_imageview);
        top_bar_right_imageview = (ImageView) findViewById(R.id.top_bar_right_imageview);
        top_bar_title = (TextView) findViewById(R.id.title_post_text);
        layout_productDetail = findViewById(R.id.layout_productDetail);
        post_detail_viewpage = (RelativeLayout) findViewById(R.id.product_detail_viewpage);
        mViewPagerContainer = (LinearLayout) findViewById(R.id.mViewpager);
        product_detail_size = (TextView) findViewById(R.id.product_detail_size);
        product_detail_size_total = (TextView) findViewById(R.id.product_detail_size_total);
        iv_add_photo = (ImageView) findViewById(R.id.iv_add_photo);
        // Hidden at first; prepareViewPage shows it only when the photo list turns out empty.
        iv_add_photo.setVisibility(View.GONE);
        iv_icon_head = (ImageView) findViewById(R.id.iv_icon_head);
        tv_head_name = (TextView) findViewById(R.id.tv_head_name);
        tv_address = (TextView) findViewById(R.id.tv_address);
        verify = (LinearLayout) findViewById(R.id.verify);
        ll_server_content = (LinearLayout) findViewById(R.id.ll_server_content);

        // Each of the eight services has a price container, a price box, a checkbox and a label.
        // The container is visible only while that service is switched on.
        ll_small_dog_price_content = (LinearLayout) findViewById(R.id.ll_small_dog_price_content);
        et_small_dog_price = (EditText) findViewById(R.id.et_small_dog_price);
        cb_small_dog = (CheckBox) findViewById(R.id.cb_small_dog);
        tv_small_dog = (TextView) findViewById(R.id.tv_small_dog);

        ll_medium_dog_price_content = (LinearLayout) findViewById(R.id.ll_medium_dog_price_content);
        et_medium_dog_price = (EditText) findViewById(R.id.et_medium_dog_price);
        cb_medium_dog = (CheckBox) findViewById(R.id.cb_medium_dog);
        tv_medium_dog = (TextView) findViewById(R.id.tv_medium_dog);

        ll_large_dog_price_content = (LinearLayout) findViewById(R.id.ll_large_dog_price_content);
        et_large_dog_price = (EditText) findViewById(R.id.et_large_dog_price);
        cb_large_dog = (CheckBox) findViewById(R.id.cb_large_dog);
        tv_large_dog = (TextView) findViewById(R.id.tv_large_dog);

        ll_cat_price_content = (LinearLayout) findViewById(R.id.ll_cat_price_content);
        et_cat_price = (EditText) findViewById(R.id.et_cat_price);
        cb_cat = (CheckBox) findViewById(R.id.cb_cat);
        tv_cat = (TextView) findViewById(R.id.tv_cat);

        ll_small_pet_price_content = (LinearLayout) findViewById(R.id.ll_small_pet_price_content);
        et_small_pet_price = (EditText) findViewById(R.id.et_small_pet_price);
        cb_small_pet = (CheckBox) findViewById(R.id.cb_small_pet);
        tv_small_pet = (TextView) findViewById(R.id.tv_small_pet);

        ll_pup_price_content = (LinearLayout) findViewById(R.id.ll_pup_price_content);
        et_pup_price = (EditText) findViewById(R.id.et_pup_price);
        cb_pup = (CheckBox) findViewById(R.id.cb_pup);
        tv_pup = (TextView) findViewById(R.id.tv_pup);

        ll_bath_price_content = (LinearLayout) findViewById(R.id.ll_bath_price_content);
        et_bath_price = (EditText) findViewById(R.id.et_bath_price);
        cb_bath = (CheckBox) findViewById(R.id.cb_bath);
        tv_bath = (TextView) findViewById(R.id.tv_bath);

        ll_pick_up_price_content = (LinearLayout) findViewById(R.id.ll_pick_up_price_content);
        et_pick_up_price = (EditText) findViewById(R.id.et_pick_up_price);
        cb_pick_up = (CheckBox) findViewById(R.id.cb_pick_up);
        tv_pick_up = (TextView) findViewById(R.id.tv_pick_up);

        et_brief = (EditText) findViewById(R.id.et_brief);//简介
        mobile_info = (TextView) findViewById(R.id.mobile_info);//联系方式
        mobile_prompt = (TextView) findViewById(R.id.mobile_prompt);//联系方式提示
        tv_isopen = (TextView) findViewById(R.id.tv_isopen);
        tv_save = (TextView) findViewById(R.id.tv_save);
        tv_order_state = (TextView) findViewById(R.id.tv_order_state);
        tv_service_state_info = (TextView) findViewById(R.id.tv_service_state_info);
        cb_service_state = getCheckBox(R.id.cb_service_state);
    }

    /**
     * CheckBox选择改变监听
     */
    protected void checkBoxChange() {
        // This listener is empty, so toggling the service-state checkbox changes no data and does
        // not set isFix.
        cb_service_state.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
        // The listeners reach the server list by position 0 to 7, so the list must hold at least
        // eight entries, ordered the same way initCheck resolves them by service id. Checking
        // stores is_open "0" (on) and unchecking stores "1"; isFix is raised only when the stored
        // value actually changes.
        cb_small_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(0).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(0).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(0).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(0).setIs_open("1");
                }
                // Re-rendering shows or hides the price row. The checkbox already has the state
                // just stored, so setChecked inside initCheck does not fire this listener again.
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 1, the medium-dog row.
        cb_medium_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(1).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(1).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(1).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(1).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 2, the large-dog row.
        cb_large_dog.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(2).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(2).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(2).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(2).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 3, the cat row.
        cb_cat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(3).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(3).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(3).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(3).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 4, the small-pet row.
        cb_small_pet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(4).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(4).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(4).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(4).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 5, the puppy row.
        cb_pup.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(5).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(5).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(5).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(5).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 6, the bath row.
        cb_bath.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(6).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(6).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(6).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(6).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });
        // Same handling for list index 7, the pick-up row, the last position the listeners touch.
        cb_pick_up.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (!"0".equals(mFosterHomeSetting.getData().getServer().get(7).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(7).setIs_open("0");
                } else {
                    if (!"1".equals(mFosterHomeSetting.getData().getServer().get(7).getIs_open())) {
                        isFix = true;
                    }
                    mFosterHomeSetting.getData().getServer().get(7).setIs_open("1");
                }
                initCheck(mFosterHomeSetting.getData().getServer());
            }
        });

    }

    @Override
    protected void initEvents() {
        super.initEvents();
        top_bar_left_imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        top_bar_title.setText("编辑寄养家庭");
        // Reachable only while there are no photos. Request code 17 is handled in
        // onActivityResult, which reads only the photo_list_object extra back.
        iv_add_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFix = true;
                Intent intent = new Intent(getBaseContext(), FosterHomeEnvironAlbumActivity.class);
                intent.putStringArrayListExtra("photo_list", imageUrlList);
                startActivityForResult(intent, 17);
            }
        });
        tv_isopen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isFix = true;
                // Flips mobile_status between "0" and "1". Any value other than "0", including a
                // missing one, becomes "0".
                if ("0".equals(checkNull(mFosterHomeSetting.getData().getMobile_status()))) {
                    mFosterHomeSetting.getData().setMobile_status("1");
                } else {
                    mFosterHomeSetting.getData().setMobile_status("0");
                }
                initMobileInfo(mFosterHomeSetting);
            }
        });
        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveData();
            }
        });
        // Only "0" shows the not-taking label; "1", null or anything else shows the taking-orders
        // label.
        if ("0".equals(orderState)) {
            tv_order_state.setText("暂不接单");
        } else {
            tv_order_state.setText("开始接单");
        }
        tv_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null or empty state ignores the tap. "1" switches order-taking off through
                // OrderOperate. Any other value opens the temporary order screen with request 291,
                // and an OK result from it switches order-taking on in onActivityResult.
                if (orderState != null && orderState.length() > 0) {
                    if ("1".equals(orderState)) {//当前正在接单
                        //修改接单状态
                        OrderOperate();
                    } else {//当前不接单
                        //打开FosterHomeTempOrderActivity
                        startActivityForResult(new Intent(FosterHomeSettingActivity.this, FosterHomeTempOrderActivity.class), 291);
                    }
                }
            }
        });
        et_brief.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // et_Content keeps the latest text for saving. isFix is raised when the text
                // differs from the loaded introduction, so this watcher expects mFosterHomeSetting
                // to be loaded already.
                et_Content = editable.toString();
                if (!checkNull(et_Content).equals(mFosterHomeSetting.getData().getPersonal_introduce())) {
                    isFix = true;
                }

                // This is only a warning while typing. inputVerify enforces the limit by rejecting
                // more than 500 characters, so text of exactly 500 warns here but still saves.
                if (et_Content.length() >= 500) {
                    showToast("寄养家庭简介内容不能大于500个字符");
                }

            }
        });
    }

    /**
     * 编辑提交
     */
    private void saveData() {
        // A return of 0 from isNetworkAvailable means no connection; in that case nothing is built
        // or sent.
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            FosterHomeSaveEntity saveInfo = new FosterHomeSaveEntity();
            // checkData has to run first, because initCheckEdit reads the server list and the
            // photo string that it copies into saveInfo.
            checkData(saveInfo);
            // The && short-circuits, so the introduction checks and their toasts run only after
            // the photos and services pass.
            if (initCheckEdit(saveInfo) && inputVerify()) {
                mHudProgress = ProgressHUD.show(this, "保存中...", true, false, null);
                JSON.toJSONString(saveInfo);
                // The uid comes from the logged-in user, otherwise from the intent id. The whole
                // entity is sent as a JSON string.
                familyModel.setFosterSetInfo(UserUtils.getUserInfo(mContext) == null ? id : UserUtils.getUserInfo(mContext).uid, JSON.toJSONString(saveInfo), new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest() {
                    @Override
                    public void request(Object response) {
                        // The dialog is dismissed before the response is examined, so it closes on
                        // success and on failure alike.
                        if (mHudProgress != null && mHudProgress.isShowing()) {
                            mHudProgress.dismiss();
                        }
                        JSON.toJSONString(response);
                        BaseEntity entity = null;
                        // A response that is not a BaseEntity leaves entity null, and that is
                        // reported as a network error.
                        if (response instanceof BaseEntity) {
                            entity = (BaseEntity) response;
                        }
                        if (entity != null) {
                            // Status "1" means success: the message is shown and the screen
                            // finishes directly, without the discard prompt in onBackPressed. Any
                            // other status shows the message and keeps the user here with the
                            // edits intact.
                            if ("1".equals(entity.status)) {
                                showToast(checkNull(entity.msg));
                                finish();
                            } else {
                                showToast(checkNull(entity.msg));
                            }
                        } else {
                            showToastNetError();
                        }
                    }
                }));
            }
        }
    }

    /**
     * 整理要保存的数据
     */
    private void checkData(FosterHomeSaveEntity saveInfo) {
        // Builds saveInfo.photo by appending each image id with a comma after every id except the
        // last; for ids 11, 12, 13 it appends "11,", "12," and then "13". The cover is the id of
        // an image whose isCover is "1": if several are flagged the last one wins, and if none is
        // flagged the cover is left unset.
        for (int i = 0; i < mFosterHomeSetting.getData().getImg_list().size(); i++) {
            if ("1".equals(mFosterHomeSetting.getData().getImg_list().get(i).isCover)) {
                saveInfo.cover = checkNull(mFosterHomeSetting.getData().getImg_list().get(i).getImg_id());
            }
            if ((i + 1) == mFosterHomeSetting.getData().getImg_list().size()) {
                saveInfo.photo = saveInfo.photo + checkNull(mFosterHomeSetting.getData().getImg_list().get(i).getImg_id());
            } else {
                saveInfo.photo = saveInfo.photo + checkNull(mFosterHomeSetting.getData().getImg_list().get(i).getImg_id()) + ",";
            }
        }
        // The server list is assigned, not copied, so it already holds the checkbox and price
        // edits made on this screen.
        saveInfo.server = mFosterHomeSetting.getData().getServer();
        saveInfo.mobile_status = mFosterHomeSetting.getData().getMobile_status();
        // The introduction comes from et_Content, which the text watcher keeps in step with the
        // box.
        saveInfo.personal_introduce = et_Content;
    }

    @Override
    protected void onLoadDatas() {
        super.onLoadDatas();
        // Loads the setting for the logged-in uid, or for the intent id when nobody is logged in.
        // A response that is not a FosterHomeSetting, or one without data, reports failure through
        // onDataArrived(false) and leaves the form unfilled, with no listeners attached.
        familyModel.getFosterSetInfo(UserUtils.getUserInfo(mContext) != null ? UserUtils.getUserInfo(mContext).uid : id, new ResponseHandler().setClazz(FosterHomeSetting.class).setiRequest(new IRequest() {
            @Override
            public void request(Object response) {
                FosterHomeSetting t = null;
                if (response instanceof FosterHomeSetting) {
                    t = (FosterHomeSetting) response;
                }
                if (t != null && t.getData() != null) {
                    onDataArrived(true);
                    updataUI(t);
                } else {
                    onDataArrived(false);
                }
            }
        }));
    }

    /**
     * 更新界面
     */
    private void updataUI(final FosterHomeSetting t) {
        // Stored before any listener is attached, because the price watchers and checkbox
        // listeners read and write this object.
        mFosterHomeSetting = t;
        // The watchers go on before initCheck fills the price boxes. Filling the boxes therefore
        // runs them, and they copy each shown price back into the setting.
        addEditListence();
        // 图片
        prepareViewPage(mContext, t.getData().getImg_list());
        //共用
        ImageLoader.getInstance().displayImage(checkNull(t.getData().getAvatar()), iv_icon_head, CommonUtil.getSimpleOptions(R.drawable.bone_background));
        tv_head_name.setText(checkNull(t.getData().getShop_title()));
        tv_address.setText(checkNull(t.getData().getStreet_addr()));
        // The setting is kept in the view tag so the click handler can read it. The profile screen
        // receives the logged-in user's uid and name, or the intent id and the shop title when
        // nobody is logged in.
        iv_icon_head.setTag(t);
        iv_icon_head.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FosterHomeSetting foster_t = (FosterHomeSetting) view.getTag();
                if (foster_t != null) {
                    Intent it = new Intent(mContext, OtherActivity.class);
                    it.putExtra("uid", UserUtils.getUserInfo(mContext) == null ? id : UserUtils.getUserInfo(mContext).uid);
                    it.putExtra("name", UserUtils.getUserInfo(mContext) == null ? checkNull(foster_t.getData().getShop_title()) : UserUtils.getUserInfo(mContext).username);
                    it.putExtra("face", foster_t.getData().getAvatar());
                    startActivity(it);
                }
            }
        });
        //家庭认证
        setVerifyInfo(t.getData().getVerify_type());
        //服务项目及价格
        if (t.getData().getServer() != null && t.getData().getServer().size() > 0) {
            checkBoxChange();
            initCheck(t.getData().getServer());
        } else {
            ll_server_content.setVisibility(View.GONE);
        }
        //家庭简介
        et_brief.setText(checkNull(t.getData().getPersonal_introduce()));
        // While a finger is on the introduction box, the parent is asked not to intercept, so a
        // parent cannot take over a scroll inside the text. ACTION_UP hands control back, and
        // returning false lets the EditText still handle the touch itself.
        et_brief.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                return false;
            }
        });
        //联系方式,是否公开
        mobile_info.setText("手机号  " + checkNull(t.getData().getMobile()));
        // Sets the toggle label and the prompt from mobile_status; the phone number above is shown
        // either way.
        initMobileInfo(t);
    }

    /**
     * 修改接单状态
     */
    protected void OrderOperate() {
        // Same no-network guard as saveData; without a connection no request is made.
        if (CommonUtil.isNetworkAvailable(mContext) == 0) {
            showToastNetError();
        } else {
            mHudProgress = ProgressHUD.show(this, "保存中...", true, false, null);
            FamilyModel familyModel = new FamilyModel(mContext);
            // Sends the "OPEN" operation with an empty third argument for the logged-in uid.
            // Unlike load and save there is no fallback to the intent id, so a logged-in user is
            // required here.
            familyModel.fosterOrderOperate(UserUtils.getUserInfo(mContext).uid, "OPEN", "", new ResponseHandler().setClazz(BaseEntity.class).setiRequest(new IRequest() {
                @Override
                public void request(Object response) {
                    if (mHudProgress != null && mHudProgress.isShowing()) {
                        mHudProgress.dismiss();
                    }
                    BaseEntity entity = null;
                    if (response instanceof BaseEntity) {
                        entity = (BaseEntity) response;
                    }
                    if (entity != null) {
                        if ("1".equals(entity.status)) {
                            // 更新接单状态
                            if (orderState != null && orderState.length() > 0) {
                                orderState = "0";
                            }

                            tv_order_state.setText("暂不接单");
                            //通知寄养主界面更新
                            EventBus.getDefault().post(new FosterMsg("1"));
                            //弹出提示
                            showToast(entity.msg);
                        } else {
                            //弹出提示
                            showToast(entity.msg);
                        }

                    } else {
                        showToastNetError();
                    }
                }
            }));
        }
    }

    /**
     * 家庭认证信息
     */
    protected void setVerifyInfo(List<FosterHomeData.Verify> list) {
        // Lays the badges out in rows. Fewer than four go into one row; four or more give a row
        // with the first three and a second row with the fourth, and entries past index 3 are not
        // shown. Five entries give a row [0, 1, 2] and a row [3], and an empty list adds one empty
        // row.
        if (list.size() < 4) {
            LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            for (FosterHomeData.Verify e : list) {
                v.addView(setView(e));
            }
            verify.addView(v);
        } else {
            LinearLayout v = (LinearLayout) getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            for (int i = 0; i < 3; i++) {
                v.addView(setView(list.get(i)));
            }
            LinearLayout v1 = (LinearLayout) getLayoutInflater().inflate(R.layout.foster_verify_line, null);
            v1.addView(setView(list.get(3)));
            verify.addView(v);
            verify.addView(v1);
        }
    }

    /**
     * 认证信息
     */
    protected View setView(FosterHomeData.Verify entity) {
        // Inflates a badge without a parent. The icon is loaded through ImageLoader from the
        // entity's icon address, and the name is set as text.
        View view = getLayoutInflater().inflate(R.layout.foster_verify_item, null);
        ImageView iv = (ImageView) view.findViewById(R.id.home_icon);
        TextView tx = (TextView) view.findViewById(R.id.home);
        ImageLoader.getInstance().displayImage(entity.getIcon(), iv);
        tx.setText(entity.getName());
        return view;
    }

    /**
     * 保存之前输入信息的验证
     */
    private boolean inputVerify() {
        // Each rule runs and shows its own toast, so empty text fails both the empty check and the
        // under-30 check. The accepted length is 30 to 500 characters inclusive: 29 fails and 501
        // fails.
        boolean result = true;

        if (TextUtils.isEmpty(et_Content)) {
            showToast("请您填写寄养家庭简介");
            result = false;
        }

        if (et_Content.length() < 30) {
            showToast("寄养家庭简介内容不能少于30个字符");
            result = false;
        }

        if (et_Content.length() > 500) {
            showToast("寄养家庭简介内容不能大于500个字符");
            result = false;
        }

        return result;

    }

    /**
     * 手机号
     */
    private void initMobileInfo(FosterHomeSetting t) {
        // "0" shows the public label, the contactable prompt and the unselected look. Any other
        // value, including null, shows the private label with the toggle selected.
        if ("0".equals(t.getData().getMobile_status())) {
            tv_isopen.setText("公开");
            mobile_prompt.setText("(宠物主人现在可以直接联系我)");
            tv_isopen.setSelected(false);
        } else {
            tv_isopen.setText("不公开");
            mobile_prompt.setText("(宠物主人现在不可以直接联系我)");
            tv_isopen.setSelected(true);
        }
    }

    /**
     * 给服务的价格赋值
     */
    protected void initCheck(List<FosterHomeSettingServer> server) {
        // Each entry is matched by its service_id from 1 to 8 rather than by list position, so
        // list order does not matter here and ids outside 1 to 8 are skipped. A service_id that is
        // not an integer makes parseInt throw NumberFormatException.
        int j = server.size();
        for (int i = 0; i < j; i++) {
            int service_id = Integer.parseInt(checkNull(server.get(i).getService_id()));
            switch (service_id) {
                case 1://小型犬
                    tv_small_dog.setText(checkNull(server.get(i).getService_name()));
                    // is_open "0" means on: the box is checked and the price row is shown and
                    // filled. Otherwise the row is hidden, but the old price text stays in the
                    // box.
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_small_dog.setChecked(true);
                        ll_small_dog_price_content.setVisibility(View.VISIBLE);
                        et_small_dog_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_small_dog.setChecked(false);
                        ll_small_dog_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 2.
                case 2://中型犬
                    tv_medium_dog.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_medium_dog.setChecked(true);
                        ll_medium_dog_price_content.setVisibility(View.VISIBLE);
                        et_medium_dog_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_medium_dog.setChecked(false);
                        ll_medium_dog_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 3.
                case 3://大型犬
                    tv_large_dog.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_large_dog.setChecked(true);
                        ll_large_dog_price_content.setVisibility(View.VISIBLE);
                        et_large_dog_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_large_dog.setChecked(false);
                        ll_large_dog_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 4.
                case 4://猫
                    tv_cat.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_cat.setChecked(true);
                        ll_cat_price_content.setVisibility(View.VISIBLE);
                        et_cat_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_cat.setChecked(false);
                        ll_cat_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 5.
                case 5://小宠
                    tv_small_pet.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_small_pet.setChecked(true);
                        ll_small_pet_price_content.setVisibility(View.VISIBLE);
                        et_small_pet_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_small_pet.setChecked(false);
                        ll_small_pet_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 6.
                case 6://幼犬
                    tv_pup.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_pup.setChecked(true);
                        ll_pup_price_content.setVisibility(View.VISIBLE);
                        et_pup_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_pup.setChecked(false);
                        ll_pup_price_content.setVisibility(View.GONE);
                    }

                    break;
                // Same handling for service id 7.
                case 7://洗澡
                    tv_bath.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_bath.setChecked(true);
                        ll_bath_price_content.setVisibility(View.VISIBLE);
                        et_bath_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_bath.setChecked(false);
                        ll_bath_price_content.setVisibility(View.GONE);
                    }
                    break;
                // Same handling for service id 8, the last id handled.
                case 8://接送
                    tv_pick_up.setText(checkNull(server.get(i).getService_name()));
                    if ("0".equals(server.get(i).getIs_open())) {
                        cb_pick_up.setChecked(true);
                        ll_pick_up_price_content.setVisibility(View.VISIBLE);
                        et_pick_up_price.setText(checkNull(server.get(i).getService_price()));
                    } else {
                        cb_pick_up.setChecked(false);
                        ll_pick_up_price_content.setVisibility(View.GONE);
                    }
                    break;
            }
        }
    }

    /**
     * 服务项验证
     */
    protected boolean initCheckEdit(FosterHomeSaveEntity saveInfo) {
        int i;
        boolean valid;
        boolean isMian = false;
        boolean isZero = false;
        boolean isEmply = false;
        // isMian is set if any of the first five entries is open. In an id-ordered list those are
        // the five animal services, so bath or pick-up alone do not count. A list with fewer than
        // five entries throws IndexOutOfBoundsException here.
        for (i = 0; i < 5; i++) {
            if ("0".equals(checkNull(saveInfo.server.get(i).getIs_open()))) {
                isMian = true;
            }
        }
        // Only open services are checked. An empty price sets isEmply. An empty price or a lone
        // "." is treated as "0", so parseFloat never sees them, and any value at or below zero
        // sets isZero. "0.00" parses to 0 and sets isZero, and "." becomes "0" and sets it too.
        for (i = 0; i < saveInfo.server.size(); i++) {
            if ("0".equals(checkNull(saveInfo.server.get(i).getIs_open()))) {
                if (TextUtils.isEmpty(checkNull(saveInfo.server.get(i).getService_price()))) {
                    isEmply = true;
                }
                String price = "0";
                if (!(TextUtils.isEmpty(checkNull(saveInfo.server.get(i).getService_price())) || ".".equals(checkNull(saveInfo.server.get(i).getService_price())))) {
                    price = checkNull(saveInfo.server.get(i).getService_price());
                }
                if (Float.parseFloat(price) <= 0) {
                    isZero = true;
                }
            }
        }

        // The checks run in priority order and only the first failure is reported: photos, at
        // least one main service, a missing price, then a non-positive price. An empty price sets
        // both isEmply and isZero, but the empty-price message wins.
        if (saveInfo.photo == null || checkNull(saveInfo.photo).length() < 1) {
            showToast("您还未上传图片");
            valid = false;
        } else if (!isMian) {
            showToast("请至少开启一项寄养服务");
            valid = false;
        } else if (isEmply) {
            showToast("请输入服务金额");
            valid = false;
        } else if (isZero) {
            showToast("服务金额必须大于0");
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Each watcher gets its service's list index from 0 to 7, matching the checkbox listeners.
     * Calling this again would add a second watcher to every box.
     */
    protected void addEditListence() {
        et_small_dog_price.addTextChangedListener(new EditTextWatcher(0));//"小型犬"
        et_medium_dog_price.addTextChangedListener(new EditTextWatcher(1));//"中型犬"
        et_large_dog_price.addTextChangedListener(new EditTextWatcher(2));//"大型犬"
        et_cat_price.addTextChangedListener(new EditTextWatcher(3));//"猫"
        et_small_pet_price.addTextChangedListener(new EditTextWatcher(4));//"小宠"
        et_pup_price.addTextChangedListener(new EditTextWatcher(5));//"幼犬"
        et_bath_price.addTextChangedListener(new EditTextWatcher(6));//"洗澡"
        et_pick_up_price.addTextChangedListener(new EditTextWatcher(7));//"接送"
    }

    /**
     * Rebuilds the photo carousel from the given list. It runs on load and again after the album
     * returns.
     */
    public void prepareViewPage(Context context, ArrayList<PhotoEntity> list) {

        // A null or empty list hides the pager and shows the add-photo button instead.
        if (list != null && list.size() > 0) {
            layout_productDetail.setVisibility(View.VISIBLE);
            iv_add_photo.setVisibility(View.GONE);
            // The URL list is rebuilt from the cover paths in list order, so its positions match
            // the pager pages.
            photoEntities = list;
            imageUrlList.clear();
            for (PhotoEntity entity : list) {
                imageUrlList.add(entity.getCover_path());
            }

            // The dots are built first because RollViewPager takes mDotLists in its constructor.
            initDots(list.size());
            final RollViewPager mRollViewPager = new RollViewPager(context, mDotLists,
                    R.drawable.banner_normal, R.drawable.banner_selected, new RollViewPager.MyOnTouchCllickCallBack() {
                @Override
                public void OnTouchCllick(int position) {
                    // Tapping a photo counts as an edit and opens the album with both the URLs and
                    // the photo objects; the result comes back under request 17.
                    isFix = true;
                    Intent intent = new Intent(getBaseContext(), FosterHomeEnvironAlbumActivity.class);
                    intent.putStringArrayListExtra("photo_list", imageUrlList);
                    intent.putExtra("photo_list_object", photoEntities);
                    startActivityForResult(intent, 17);
                }
            });

            BaseUtils.initScreenWith(mContext);
            mRollViewPager.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            post_detail_viewpage.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            mRollViewPager.setImageUrl(imageUrlList);
            mRollViewPager.startViewPager();
            // The old pager is removed first, so a repeated call after an album result replaces
            // the pager instead of stacking a second one.
            mViewPagerContainer.removeAllViews();
            mViewPagerContainer.addView(mRollViewPager);
            // Shows the total photo count next to the current-position text.
            product_detail_size_total.setText("" + imageUrlList.size());
            mRollViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                @Override
                public void onPageSelected(int position) {
                    if (imageUrlList.size() > 0) {
                        // The pager position can run past the image count, so it is reduced modulo
                        // the count and made 1-based. With 3 images, position 4 shows 4 % 3 + 1 =
                        // 2.
                        product_detail_size.setText(position % imageUrlList.size() + 1 + "");
                    } else {
                        product_detail_size.setText("1");
                    }
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        } else {
            layout_productDetail.setVisibility(View.GONE);
            iv_add_photo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Creates one square 5dp dot per image, with the first marked selected. The margins are raw
     * pixels (5 left and right, 8 bottom), not dp, and each call replaces the previous list.
     */
    protected void initDots(int size) {
        mDotLists = new ArrayList<View>();
        for (int i = 0; i < size; i++) {
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    BaseUtils.dip2px(mContext, 5), BaseUtils.dip2px(mContext, 5));
            layoutParams.setMargins(5, 0, 5, 8);
            ImageView dot = new ImageView(mContext);
            if (i == 0) {
                dot.setBackgroundResource(R.drawable.banner_selected);
            } else {
                dot.setBackgroundResource(R.drawable.banner_normal);
            }
            dot.setLayoutParams(layoutParams);
            mDotLists.add(dot);
        }
    }

    @Override
    public void onBackPressed() {
        // With edits present, a dialog asks before leaving and ignores taps outside it; cancel
        // keeps the screen and confirm closes it with the slide-right exit animation. Without
        // edits the screen closes straight away with the same animation.
        if (isFix) {
            AlertDialog alertDialog = new AlertDialog.Builder(mContext)
                    .setMessage("是否放弃编辑")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            overridePendingTransition(0, R.anim.base_slide_right_out);
                            finish();
                        }
                    }).create();
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.show();
        } else {
            overridePendingTransition(0, R.anim.base_slide_right_out);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 291 is the temporary-order screen. An OK result means order-taking is now on, so
        // the state becomes "1", the label updates and a FosterMsg event is posted.
        if (resultCode == RESULT_OK && requestCode == 291) {
            //更新接单状态
            orderState = "1";
            tv_order_state.setText("开始接单");
            //发event 更新寄养主界面
            EventBus.getDefault().post(new FosterMsg("1"));
        }
        // Request 17 is the photo album. The returned list replaces the one in the setting, so the
        // next save uses it, and the pager is rebuilt; a result without photo_list_object is
        // ignored.
        if (resultCode == RESULT_OK && requestCode == 17&&data.hasExtra("photo_list_object")) {
            mFosterHomeSetting.getData().setImg_list((ArrayList<PhotoEntity>) data.getSerializableExtra("photo_list_object"));
            prepareViewPage(mContext, (ArrayList<PhotoEntity>) data.getSerializableExtra("photo_list_object"));
        }
    }


    /**
     * Keeps one service's price in mFosterHomeSetting in step with its box, and trims the format
     * while the user types.
     */
    class EditTextWatcher implements TextWatcher {
        /**
         * Index into the server list, from 0 to 7 as assigned by addEditListence.
         */
        int pos;

        public EditTextWatcher(int pos) {
            this.pos = pos;
        }

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable edt) {
            // The raw text is stored before any trimming. The edits below re-enter this method,
            // and the nested call stores the trimmed text, so the stored value ends up matching
            // the box.
            String temp = edt.toString();
            if (!checkNull(temp).equals(mFosterHomeSetting.getData().getServer().get(pos).getService_price())) {
                isFix = true;
            }
            mFosterHomeSetting.getData().getServer().get(pos).setService_price(temp);
            // 保留2位小数
            int posDot = temp.indexOf(".");
            // For no dot or a leading dot: a leading dot gets a "0" inserted, so ".5" becomes
            // "0.5". Text longer than four characters loses its fifth character, so typing "12345"
            // leaves "1234". Each such edit runs the watcher again on the new text.
            if (posDot <= 0) {
                if (posDot == 0) {
                    edt.insert(0, "0");
                }
                if (temp.length() > 4) {
                    edt.delete(4, 5);
                }
                return;
            }
            // With a dot after the first character, a third decimal is removed. "1.234" has 5 - 1
            // - 1 = 3 decimals, so delete(4, 5) leaves "1.23".
            if ((temp.length() - posDot - 1) > 2) {
                edt.delete(posDot + 3, posDot + 4);
            }
        }
    }

}
